package unnamed;

/**
 * Constant order fixes ordinal(); inserting or reordering constants changes those values.
 */
public enum PlaybackState5 {
    WAITING,
    PLAYING,
    BUFFERING,
    INTERRUPTED
}

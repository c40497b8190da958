package unnamed;

/**
 * Adding or reordering constants changes their ordinal values.
 */
public enum PlaybackState3 {
    IDLE,
    STARTING,
    PLAYING,
    FAILED,
    PAUSED,
}

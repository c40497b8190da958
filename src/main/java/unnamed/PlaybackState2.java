package unnamed;

/**
 * The states are declared in this order, so their ordinals follow it.
 */
public enum PlaybackState2 {

    IDLE,
    STARTING,
    PLAYING,
    FAILED,
    PAUSED
}

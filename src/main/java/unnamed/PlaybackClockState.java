/*
 * Four states a playback clock can be in, in declaration order.
 */
package unnamed;

public enum PlaybackClockState {
    WAITING,
    PLAYING,
    BUFFERING,
    INTERRUPTED
}

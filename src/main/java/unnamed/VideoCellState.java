/*
 * Five states a video cell can be in: idle, starting, playing, failed or paused.
 */
package unnamed;

public enum VideoCellState {
    IDLE,
    STARTING,
    PLAYING,
    FAILED,
    PAUSED,
}

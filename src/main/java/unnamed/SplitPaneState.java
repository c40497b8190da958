/*
 * Five states, whose ordinals follow declaration order: IDLE first, PAUSED last.
 */
package unnamed;

public enum SplitPaneState {

    IDLE,
    STARTING,
    PLAYING,
    FAILED,
    PAUSED
}

/*
 * Alignment progress states; DelayPicker displays them and reacts specially to ALIGNED and
 * REALIGNED.
 */
package unnamed;

public enum AlignState {
    NONE,
    ALIGNING,
    ALIGNED,
    REALIGNED,
    FAILED
}

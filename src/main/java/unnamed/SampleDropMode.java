/*
 * Names three sample handling states: pass through, discard after next sample metadata,
 * discarding.
 */
package unnamed;

public enum SampleDropMode {
    PASS_THROUGH,
    DISCARD_AFTER_NEXT_SAMPLE_METADATA,
    DISCARDING
}

/*
 * Three constants naming responses to a segment error; no behaviour is attached to them here.
 */
package unnamed;

public enum SegmentErrorAction {
    NONE,
    ABORT_SEGMENT,
    RECONNECT
}

package unnamed;

/**
 * Where cues are wanted from: positionUs (Long.MIN_VALUE + 1 for from the start), and whether the
 * cues before it follow afterwards (emitBefore).
 */
public final class SeekTarget {
    public final long positionUs;
    public final boolean emitBefore;

    public SeekTarget(long positionUs, boolean emitBefore) {
        this.positionUs = positionUs;
        this.emitBefore = emitBefore;
    }
}

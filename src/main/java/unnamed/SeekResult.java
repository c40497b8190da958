package unnamed;

/**
 * What a SeekReader found at the position it read: type -3 the target is here, -2 the read was
 * before the target, -1 after it, 0 the target was found. For -2 and -1, position is the stream
 * time and timestamp the byte position that narrow the search; for 0, timestamp is the byte
 * position of the target.
 */
public final class SeekResult {
    public final int type;
    public final long position;
    public final long timestamp;

    public SeekResult(int type, long position, long timestamp) {
        this.type = type;
        this.position = position;
        this.timestamp = timestamp;
    }
}

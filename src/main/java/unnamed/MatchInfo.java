package unnamed;

/**
 * A match a block coder writes ahead of a block: when enabled, size bytes of per-block data
 * follow, or, with size 0, the fixed data.
 */
public final class MatchInfo {
    public final boolean enabled;
    public final int size;
    public final byte[] data;

    public MatchInfo(boolean enabled, int size, byte[] data) {
        this.enabled = enabled;
        this.size = size;
        this.data = data;
    }
}

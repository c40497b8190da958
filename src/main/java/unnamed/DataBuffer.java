package unnamed;

/**
 * A piece of memory handed out by a buffer pool: the bytes from offset on in data.
 */
public final class DataBuffer {
    public final byte[] data;
    public final int offset;

    public DataBuffer(int offset, byte[] data) {
        this.data = data;
        this.offset = offset;
    }
}

package unnamed;

/**
 * The session table of an allocator that hands out 65536-byte buffers from a pool, counting the
 * buffers each playback session holds.
 */
public class BufferAllocator extends SessionTable {
    public final BufferPool bufferPool;
    /** The sessions, under the name the sample queue uses. */
    public final java.util.HashMap allocations = sessions;

    public BufferAllocator(BufferPool bufferPool) {
        this.bufferPool = bufferPool;
    }
}

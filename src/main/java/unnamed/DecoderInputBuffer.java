package unnamed;

/**
 * An input buffer that also carries its place in the order of queued input (sequence).
 */
public class DecoderInputBuffer extends DecoderInputBuffer2 {
    public long sequence;

    public DecoderInputBuffer(int bufferMode) {
        super(bufferMode);
    }

    /** Same as hasFlags. */
    public final boolean hasFlag(int flag) {
        return hasFlags(flag);
    }
}

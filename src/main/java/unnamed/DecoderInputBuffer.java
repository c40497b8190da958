package unnamed;

/**
 * An input buffer that also carries its place in the order of queued input (sequence).
 */
public class DecoderInputBuffer extends DecoderInputBuffer2 {
    public long sequence;

    public DecoderInputBuffer(int bufferMode) {
        super(bufferMode);
    }
}

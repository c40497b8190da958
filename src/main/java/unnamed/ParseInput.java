package unnamed;

/**
 * The input of a metadata decoder: a sample and the offset (subsampleOffsetUs) that was added to
 * its time.
 */
public class ParseInput extends DecoderInputBuffer2 {
    public long subsampleOffsetUs;

    public ParseInput() {
        super(1);
    }
}

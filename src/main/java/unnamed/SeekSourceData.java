package unnamed;

/**
 * What seeking in an Ogg stream needs to know: the stream reader (for the sample rate), where the
 * payload starts and ends, and the stream's total length in samples (its last granule).
 */
public final class SeekSourceData {
    public final OggStreamReader reader;
    public final long contentStart;
    public final long contentEnd;
    public final long financialDuration;

    public SeekSourceData(OggStreamReader reader, long contentStart, long contentEnd, long financialDuration) {
        this.reader = reader;
        this.contentStart = contentStart;
        this.contentEnd = contentEnd;
        this.financialDuration = financialDuration;
    }
}

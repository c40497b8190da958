package unnamed;

/**
 * Receives one track's output from an extractor: its format, then the sample bytes, then for each
 * sample its time, flags, size and the offset of its end before the bytes written since. The
 * other methods are the same calls under the names some extractors use.
 */
public interface ResultSink {
    void format(Format format);

    void sampleData(int length, ByteReader data);

    void sampleMetadata(long timeUs, int flags, int size, int offset, ByteSlice cryptoData);

    /**
     * Reads up to length sample bytes straight from the input; returns how many were read, or -1
     * at the end of the input when allowEndOfInput is set.
     */
    int readSample(ExtractorInput2 input, int length, boolean allowEndOfInput);

    /** Tells the output the track's duration in microseconds, a hint it may use or ignore. */
    default void setBufferSize(long durationUs) {
    }

    default void setFormat(Format format) {
        format(format);
    }

    /** Outputs the format the builder describes. */
    default void setFormat(TrackFormat format) {
        format(new Format(format));
    }

    default void deliver(Format format) {
        format(format);
    }

    /** Outputs length bytes of data; every part of a sample is written the same way. */
    default void write(ByteReader data, int length, int sampleDataPart) {
        sampleData(length, data);
    }

    default void commitSample(long timeUs, int flags, int size, int offset, ByteSlice cryptoData) {
        sampleMetadata(timeUs, flags, size, offset, cryptoData);
    }

    default void writeFrom(int length, ByteReader data) {
        sampleData(length, data);
    }

    default void commit(long timeUs, int flags, int size, int offset, ByteSlice cryptoData) {
        sampleMetadata(timeUs, flags, size, offset, cryptoData);
    }
}

package unnamed;

/**
 * Receives one track's output from an extractor: its format, then the sample bytes, then for each
 * sample its time, flags, size and the offset of its end before the bytes written since.
 */
public interface ResultSink {
    void format(Format format);

    void sampleData(int length, ByteReader data);

    void sampleMetadata(long timeUs, int flags, int size, int offset, ByteSlice cryptoData);
}

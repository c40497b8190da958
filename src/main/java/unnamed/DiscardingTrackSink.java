/*
 * A track sink that accepts formats and metadata and discards every sample byte, reading sample
 * data through a fixed scratch buffer.
 */
package unnamed;

import java.io.IOException;

/**
 * A track output that takes everything and keeps nothing: sample bytes are skipped.
 */
public final class DiscardingTrackSink implements TrackSink {
    public final byte[] scratch = new byte[4096];

    @Override
    public void format(Format format) {
    }

    @Override
    public void sampleData(int length, ByteReader data) {
        data.skipBytes(length);
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, ByteSlice cryptoData) {
    }

    @Override
    public int readSample(ExtractorInput2 input, int length, boolean allowEndOfInput) {
        int read;
        try {
            // Reads at most 4096 bytes per call into scratch, which is overwritten each time;
            // callers get the count read and must call again for the rest. IOException is rethrown
            // unchecked.
            read = input.read(scratch, 0, Math.min(scratch.length, length));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (read == -1) {
            if (allowEndOfInput) {
                return -1;
            }
            throw new IllegalStateException("Unexpected end of input");
        }
        return read;
    }
}

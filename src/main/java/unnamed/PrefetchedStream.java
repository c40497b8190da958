package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A response body whose first bytes were already read with the headers: those bytes (the first
 * count of prefix) come first, then the rest of the socket stream.
 */
public final class PrefetchedStream extends SourceStream {
    public final byte[] prefix;
    public final int count;
    public final InputStream source;
    public int position;

    public PrefetchedStream(byte[] prefix, Object count, InputStream source) {
        this.prefix = prefix;
        this.count = ((Number) count).intValue();
        this.source = source;
    }

    @Override
    public int read() throws IOException {
        if (this.position < this.count) {
            return this.prefix[this.position++] & 0xFF;
        }
        return this.source.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        int left = this.count - this.position;
        if (left > 0) {
            int n = Math.min(left, length);
            System.arraycopy(this.prefix, this.position, buffer, offset, n);
            this.position += n;
            return n;
        }
        return this.source.read(buffer, offset, length);
    }

    @Override
    public int available() throws IOException {
        return (this.count - this.position) + this.source.available();
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }
}

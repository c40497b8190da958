/*
 * Adapts a DataSource to InputStream: each read form funnels into the three-argument read, which
 * opens the source with dataSpec on first use and then delegates to it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one request of a DataSource as an InputStream. The source is opened on the first read
 * and closed once by close.
 */
public final class SourceInputStream extends InputStream {
    public final DataSource dataSource;
    public final DataSpec dataSpec;
    private final byte[] singleByteArray;
    private boolean opened;
    private boolean closed;

    public SourceInputStream(DataSource dataSource, DataSpec dataSpec) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.singleByteArray = new byte[1];
    }

    @Override
    public int read() throws IOException {
        // The one-byte buffer is reused, and masking with 0xFF turns byte 0xFF into 255 instead of
        // -1, which callers would take as end of stream.
        int length = read(this.singleByteArray);
        return length == -1 ? -1 : (this.singleByteArray[0] & 0xFF);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        AppHelper.checkState(!this.closed);
        checkOpened();
        return this.dataSource.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        // The closed flag makes repeated close calls reach the source only once; closing before
        // any read still closes the never-opened source.
        if (!this.closed) {
            this.dataSource.close();
            this.closed = true;
        }
    }

    private void checkOpened() throws IOException {
        if (!this.opened) {
            this.dataSource.open(this.dataSpec);
            this.opened = true;
        }
    }
}

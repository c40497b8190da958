package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a data source as an input stream. The source is opened with dataSpec on the first read
 * (unless its owner opened it already and set opened) and closed with the stream.
 */
public final class CipherWrapperSource extends InputStream {
    public final DataSource upstream;
    public final DataSpec dataSpec;
    private final byte[] singleByteArray = new byte[1];
    public boolean opened;
    private boolean closed;

    public CipherWrapperSource(DataSource upstream, DataSpec dataSpec) {
        this.upstream = upstream;
        this.dataSpec = dataSpec;
    }

    @Override
    public int read() throws IOException {
        int length = read(this.singleByteArray, 0, 1);
        return length == -1 ? -1 : this.singleByteArray[0] & 0xFF;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        AppHelper.checkState(!this.closed);
        if (!this.opened) {
            this.upstream.open(this.dataSpec);
            this.opened = true;
        }
        return this.upstream.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        if (!this.closed) {
            this.upstream.close();
            this.closed = true;
        }
    }
}

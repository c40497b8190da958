/*
 * Wraps one DataSource and hands open, read, close, the response headers, the URI and transfer
 * listeners to it unchanged, returning its results and letting its IOExceptions through. It keeps
 * no state of its own, so the order of open, read and close follows the wrapped source's rules.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/**
 * The source a key request reads from: a DataSource handed on as it is, every call going to it.
 */
public final class UpstreamSource implements DataSource {
    public final DataSource source;

    public UpstreamSource(DataSource source) {
        this.source = source;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Returns whatever length the wrapped source reports for the request.
        return this.source.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return this.source.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }

    @Override
    public Map getResponseHeaders() {
        return this.source.getResponseHeaders();
    }

    @Override
    public Uri getUri() {
        return this.source.getUri();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        this.source.addTransferListener(transferListener);
    }
}

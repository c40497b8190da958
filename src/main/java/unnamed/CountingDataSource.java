/*
 * Wraps another DataSource and forwards every call to it, adding up the bytes each read returns.
 * open first records the requested URI. After the upstream open, whether it succeeds or throws, it
 * replaces that URI with the upstream's own URI when non-null and takes the upstream's response
 * headers. getUri and getResponseHeaders still ask the upstream directly rather than these fields.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

/**
 * 透明计量包装：统计成功读取的字节数。
 */
public final class CountingDataSource implements DataSource {

    public final DataSource upstream;
    /**
     * Running total across every open; nothing here resets it, so a reused wrapper keeps counting
     * from its previous value.
     */
    public long bytesRead;
    public Uri uri;
    public Map responseHeaders;

    public CountingDataSource(DataSource upstream) {
        this.upstream = Objects.requireNonNull(upstream);
        this.uri = Uri.EMPTY;
        this.responseHeaders = Collections.emptyMap();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        this.upstream.addTransferListener(Objects.requireNonNull(transferListener));
    }

    @Override
    public Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = this.upstream.read(buffer, offset, readLength);
        // -1 marks end of input and must not be added, or the total would drop by one each time
        // the end is reached.
        if (read != -1) {
            this.bytesRead += (long) read;
        }

        return read;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.uri = dataSpec.uri;
        this.responseHeaders = Collections.emptyMap();

        long j;
        try {
            j = this.upstream.open(dataSpec);
        } finally {
            Uri uri = this.upstream.getUri();
            if (uri != null) {
                this.uri = uri;
            }

            this.responseHeaders = this.upstream.getResponseHeaders();
        }

        return j;
    }

    @Override
    public void close() throws IOException {
        this.upstream.close();
    }
}

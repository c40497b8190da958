/*
 * IOException for a failed HTTP load that wraps the cause and keeps the request's DataSpec, the
 * URI used, the response headers and the elapsed time in milliseconds.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

public final class HttpLoadException extends IOException {
    public final DataSpec dataSpec;
    public final long elapsedMs;
    public final Map responseHeaders;
    public final Uri uri;

    public HttpLoadException(DataSpec dataSpec, Uri uri, Map responseHeaders, long elapsedMs, Exception cause) {
        super(cause);
        this.dataSpec = dataSpec;
        this.uri = uri;
        this.responseHeaders = responseHeaders;
        this.elapsedMs = elapsedMs;
    }
}

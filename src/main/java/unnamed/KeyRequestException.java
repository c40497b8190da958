package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

/**
 * A key request that failed: the request as first made, the uri last opened, its response headers
 * and the bytes read before the failure, with the cause.
 */
public final class KeyRequestException extends IOException {
    public final DataSpec dataSpec;
    public final Uri uri;
    public final Map responseHeaders;
    public final long bytesLoaded;

    public KeyRequestException(DataSpec dataSpec, Uri uri, Map responseHeaders, long bytesLoaded, Exception cause) {
        super(cause);
        this.dataSpec = dataSpec;
        this.uri = uri;
        this.responseHeaders = responseHeaders;
        this.bytesLoaded = bytesLoaded;
    }
}

package unnamed;

import android.net.Uri;

import java.util.Map;

/** A DataSpec made by the licence and redirect requests. */
public final class RequestSpec extends DataSpec {
    public RequestSpec(Uri uri, int httpMethod, byte[] body, Map headers, long position, long length, int flags) {
        super(uri, httpMethod, body, headers, position, length, flags);
    }
}

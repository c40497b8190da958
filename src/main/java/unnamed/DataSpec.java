/*
 * Holds one immutable request that data sources open; buildUpon hands every value to a
 * RequestSpecBuilder, so a changed request is made as a new copy while this one stays untouched.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes one request to a data source: the uri, the HTTP method (1 GET, 2 POST, 3 HEAD), an
 * optional body and headers, the byte range (length -1 is unbounded) and flags.
 */
public class DataSpec {
    public final Uri uri;
    public final int httpMethod;
    public final byte[] body;
    public final Map headers;
    public final long position;
    public final long length;
    public final int flags;

    public DataSpec(Uri uri, int httpMethod, byte[] body, Map headers, long position, long length, int flags) {
        // Position must be zero or more, and length positive or -1; for example a length of 0
        // throws.
        if (position < 0 || (length <= 0 && length != -1)) {
            throw new IllegalArgumentException();
        }
        // A null uri fails here with a NullPointerException before any field is set.
        uri.getClass();
        this.uri = uri;
        this.httpMethod = httpMethod;
        // An empty body is stored as null, so readers only need to test for null.
        this.body = body != null && body.length != 0 ? body : null;
        // The headers are copied, so later changes to the caller's map do not show here.
        this.headers = Collections.unmodifiableMap(new HashMap(headers));
        this.position = position;
        this.length = length;
        this.flags = flags;
    }

    public final RequestSpecBuilder buildUpon() {
        RequestSpecBuilder builder = new RequestSpecBuilder();
        builder.uri = uri;
        builder.httpMethod = httpMethod;
        builder.body = body;
        builder.headers = headers;
        builder.position = position;
        builder.length = length;
        builder.flags = flags;
        return builder;
    }

    @Override
    public final String toString() {
        String method = httpMethod == 1 ? "GET" : httpMethod == 2 ? "POST" : "HEAD";
        return "DataSpec[" + method + " " + uri + ", " + position + ", " + length + ", " + flags + "]";
    }
}

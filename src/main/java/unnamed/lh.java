package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * A data request as zz0's callbacks name it: the same thing as DataSpec.
 */
public final class lh extends DataSpec {
    public lh(Uri uri, int httpMethod, byte[] body, Map headers, long position, long length, int flags) {
        super(uri, httpMethod, body, headers, position, length, flags);
    }
}

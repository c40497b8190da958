package unnamed;

import android.net.Uri;

import java.util.Map;

/** The fields of a DataSpec, to be changed before building a new one. */
public final class RequestSpecBuilder {
    public Uri uri;
    public int httpMethod;
    public byte[] body;
    public Map headers;
    public long position;
    public long length;
    public int flags;
}

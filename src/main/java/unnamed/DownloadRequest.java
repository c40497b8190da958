/*
 * Plain mutable holder for one request: URI, headers, body, retry count, type, offset and length.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class DownloadRequest {
    public Map headers;
    public byte[] body;
    public int retries;
    public int type;
    public Uri uri;
    public long offset;
    public long length;
}

package unnamed;

import android.net.Uri;

/**
 * A variant stream listed by a multivariant playlist, by its address.
 */
public final class UriItem {
    public final Uri uri;

    public UriItem(Uri uri) {
        this.uri = uri;
    }
}

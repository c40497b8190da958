/*
 * Callback with a start notice and a per-Uri hook returning a boolean.
 */
package unnamed;

import android.net.Uri;

public interface MediaUriListener {
    void onStart();

    boolean onUri(Uri uri, VariantStore variantStore, boolean flag);
}

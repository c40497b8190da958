/*
 * An LruCache whose entries are weighed in bytes. sizeOf adds the icon bitmap's allocation size to
 * the overlay's and counts a missing overlay as zero, so maxSize is a byte budget.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache<String, CacheEntry> {
    @Override // android.util.LruCache
    public int sizeOf(String key, CacheEntry entry) {
        int iconBytes = entry.value.icon.getAllocationByteCount();
        Bitmap bitmap = entry.value.overlay;
        return iconBytes + (bitmap != null ? bitmap.getAllocationByteCount() : 0);
    }

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }
}

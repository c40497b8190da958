package unnamed;

import android.os.SystemClock;
import android.view.View;

import io.dalvitor.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Channel logos (badges) for the views that draw them. A badge not yet in memory is loaded
 * through ImageCache; while it loads the caller draws its fallback, and once it arrives every
 * listener hears its logo address and every view that asked is redrawn. A logo that failed to
 * load is not asked for again for a while. All of it runs on the main thread, like ImageCache.
 */
public final class BadgeProvider {
    /** How long a logo address that failed to load is left alone. */
    public static final long RETRY_AFTER_MS = 300000L;

    /** The views that drew a badge; redrawn when a badge arrives. */
    public static final WeakHashMap views = new WeakHashMap();
    /** Actions run after those views are redrawn. */
    public static final ArrayList tasks = new ArrayList();
    /** Callbacks told the logo address of each badge that arrived or changed. */
    public static final ArrayList listeners = new ArrayList();
    /** The loads in flight, by size and address. */
    public static final HashSet pendingKeys = new HashSet();
    /** When the loads of a logo address failed, by address and then by source. */
    public static final HashMap failureTimes = new HashMap();
    /** The last badge given for each logo address. */
    public static final HashMap cache = new HashMap();
    /** Every logo address a badge was asked for. */
    public static final HashSet keys = new HashSet();
    public static final HashSet primaryIds = new HashSet();
    public static final HashSet secondaryIds = new HashSet();
    /** Whether the last badge asked for is being loaded, so that it may still come. */
    public static boolean asyncLoading;

    private BadgeProvider() {
    }

    /**
     * The channel's badge at widthPx × scale pixels, or null when there is none yet (a load may
     * then be running, see asyncLoading) or the channel has no logo. A non-null view is redrawn
     * when a badge arrives.
     */
    public static ThemedBitmap badgeFor(Channel2 channel, View view, float widthPx, float scale) {
        asyncLoading = false;
        if (!AppSettings.getShowLogos()) {
            return null;
        }
        String url = ImageUrlBuilder.logoUrl(channel);
        if (url.length() == 0) {
            return null;
        }
        keys.add(url);
        if (view != null) {
            views.put(view, Boolean.TRUE);
        }
        int size = Math.max(1, (int) (widthPx * scale));
        ThemedBitmap bitmap = ImageCache.getMemoryBitmap(url, size);
        if (bitmap != null) {
            cache.put(url, bitmap);
            return bitmap;
        }
        String key = size + "|" + url;
        if (pendingKeys.contains(key)) {
            asyncLoading = true;
            return (ThemedBitmap) cache.get(url);
        }
        Map failed = (Map) failureTimes.get(url);
        Long failedAt = failed != null ? (Long) failed.get(0) : null;
        if (failedAt != null && SystemClock.elapsedRealtime() - failedAt < RETRY_AFTER_MS) {
            return (ThemedBitmap) cache.get(url);
        }
        pendingKeys.add(key);
        asyncLoading = true;
        ImageCache.load(url, size, null, new CacheUpdateCallback(0, key, url));
        return (ThemedBitmap) cache.get(url);
    }

    /**
     * The same as badgeFor.
     */
    public static ThemedBitmap loadBadge(Channel2 channel, View view, float widthPx, float scale) {
        return badgeFor(channel, view, widthPx, scale);
    }

    /**
     * Tells the listeners that the badge of this logo address arrived or failed.
     */
    public static void notifyUpdated(String url) {
        cache.remove(url);
        Iterator it = new ArrayList(listeners).iterator();
        while (it.hasNext()) {
            ((Callback) it.next()).invoke(url);
        }
    }

    /**
     * Redraws the views waiting for badges once a load has ended.
     */
    public static void processPending() {
        refresh();
    }

    /**
     * Tells the listeners that the badge of one logo address, or of every one for null, must be
     * drawn again.
     */
    public static void updateFor(String url) {
        if (url != null) {
            notifyUpdated(url);
            return;
        }
        Iterator it = new ArrayList(keys).iterator();
        while (it.hasNext()) {
            notifyUpdated((String) it.next());
        }
    }

    /**
     * Redraws every view that drew a badge, then runs the waiting actions.
     */
    public static void refresh() {
        App.mainHandler.post(new BackgroundTask3(16));
    }
}

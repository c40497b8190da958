/*
 * A single Runnable that carries one of three deferred jobs, chosen by kind, which each
 * constructor fixes. Kind 0 swaps a themed bitmap in the image memory cache and hands the new one
 * on. Kind 1 forwards a load-started event to the analytics collector. Kind 2 finishes a pending
 * surface swap on a video decoder. The five generic fields hold each job's arguments in different
 * slots, so run casts them back according to kind.
 */
package unnamed;

import android.util.LruCache;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class DispatchTask6 implements Runnable {
    public final int kind;
    public final Object owner;

    public final Object payload;
    public final int index;
    public final Object extra;

    public final Object callback;

    public DispatchTask6(ThemedBitmap themedBitmap, int n, String string, ThemedBitmap themedBitmap2, SwitchLambda switchLambda) {
        this.kind = 0;
        this.owner = themedBitmap;
        this.index = n;
        this.extra = string;
        this.payload = themedBitmap2;
        this.callback = switchLambda;
    }

    /**
     * The slots differ from kind 0: payload holds the Pair, extra the load info and callback the
     * load data.
     */
    public DispatchTask6(WindowEventForwarder eventForwarder, Pair pair, LoadEventInfo loadInfo, MediaLoadData loadData, int n) {
        this.kind = 1;
        this.owner = eventForwarder;
        this.payload = pair;
        this.extra = loadInfo;
        this.callback = loadData;
        this.index = n;
    }

    public DispatchTask6(VideoDecoder videoDecoder, DualSurfaceLayout dualSurfaceLayout, int n, Surface surface, RenderTarget renderTarget) {
        this.kind = 2;
        this.owner = videoDecoder;
        this.payload = dualSurfaceLayout;
        this.index = n;
        this.extra = surface;
        this.callback = renderTarget;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        SurfaceView view = null;
        Object swapped = null;
        switch (kind) {
            case 0: {
                ThemedBitmap themedBitmap = (ThemedBitmap) this.owner;
                int n = this.index;
                String string = (String) this.extra;
                ThemedBitmap themedBitmap2 = (ThemedBitmap) this.payload;
                SwitchLambda switchLambda = (SwitchLambda) this.callback;
                // Clears the in-flight marker for the source bitmap whether or not the cache is
                // updated afterwards.
                ImageCache.loadingKeys.remove(themedBitmap);
                // The cache key joins the index and the string with '|'; for example, 3 and "dark"
                // give "3|dark".
                String key = n + "|" + string;
                LruCache memoryCache = ImageCache.memoryCache;
                CacheEntry cacheEntry = (CacheEntry) memoryCache.get(key);
                // Replace the cached bitmap only if it is still the one this task started from.
                if ((cacheEntry != null ? cacheEntry.value : swapped) == themedBitmap) {
                    // Reuses the old entry's expiresAt, so the replacement does not extend the
                    // entry's lifetime.
                    memoryCache.put(key, new CacheEntry(themedBitmap2, cacheEntry.expiresAt));
                }
                // The callback receives the new bitmap even when the cache entry was missing or
                // held a different bitmap.
                switchLambda.invoke(themedBitmap2);
                return;
            }
            case 1: {
                WindowEventForwarder eventForwarder = (WindowEventForwarder) this.owner;
                Pair pair = (Pair) this.payload;
                LoadEventInfo loadInfo = (LoadEventInfo) this.extra;
                MediaLoadData loadData = (MediaLoadData) this.callback;
                int n = this.index;
                // Pair.first is unboxed as the window index and Pair.second is cast to the media
                // period id; index is passed through unchanged.
                eventForwarder.host.analyticsCollector.onLoadStarted((Integer) pair.first, (MediaPeriodId) pair.second, loadInfo, loadData, n);
                return;
            }
            default: {
                VideoDecoder videoDecoder = (VideoDecoder) this.owner;
                DualSurfaceLayout layout = (DualSurfaceLayout) this.payload;
                int n = this.index;
                Surface surface = (Surface) this.extra;
                RenderTarget renderTarget = (RenderTarget) this.callback;
                // Cleared first, so the decoder stops referring to a pending swap even when the
                // checks below abandon it.
                videoDecoder.pendingSwap = null;
                // Nothing is done if the decoder was released or detached, or now uses a different
                // layout than the one this task was built for.
                if (!videoDecoder.released && !videoDecoder.detached && videoDecoder.surfaceContainer == layout) {
                    SurfaceCallback layoutCallback = layout.surfaceCallback;
                    SurfaceView pendingSurface = layout.pendingSurface;
                    // A swap happens only when the layout has a prepared surface that was prepared
                    // for this same index n. Otherwise swapped stays null and the fallback task is
                    // posted below.
                    if (pendingSurface != null && n == layout.pendingIndex) {
                        // Bring the prepared surface to front and move the old one off screen.
                        view = layout.activeSurface;
                        PendingSurfaceCallback pendingCallback = layout.pendingCallback;
                        if (pendingCallback != null) {
                            // The pending callback is removed before promotion, so the promoted
                            // surface no longer reports to it.
                            pendingSurface.getHolder().removeCallback(pendingCallback);
                        }
                        layout.pendingSurface = null;
                        layout.pendingCallback = null;
                        // When forwarding is on, the layout's own callback moves from the old
                        // active surface to the new one, so it keeps following whichever surface
                        // is in front.
                        if (layout.forwardCallbacks) {
                            view.getHolder().removeCallback(layoutCallback);
                            pendingSurface.getHolder().addCallback(layoutCallback);
                        }
                        pendingSurface.setTranslationX(0.0F);
                        // Shifts the old surface right by the largest of the screen width, the
                        // layout width and 4096 pixels. For example, 1080 and 1080 give 4096. This
                        // places it past the visible area without removing it.
                        view.setTranslationX(Math.max(layout.getResources().getDisplayMetrics().widthPixels,
                                Math.max(layout.getWidth(), 4096)));
                        layout.activeSurface = pendingSurface;
                        // The old view is kept in retiredSurfaces rather than dropped, and
                        // refreshSurfaces then runs with the new active surface already set.
                        layout.retiredSurfaces.add(view);
                        layout.refreshSurfaces();
                        if (layout.active) {
                            layout.updateVisibility(false, true);
                        }
                        layout.requestLayout();
                        swapped = view;
                    }
                    // Resets the decoder's pending index only if it still names this swap, so a
                    // newer request is left in place.
                    if (videoDecoder.pendingIndex == n) {
                        videoDecoder.pendingIndex = 0;
                    }
                    if (swapped == null) {
                        // Without a swap, a DecoderTask for this index with the value 2 is posted
                        // to the decoder's handler instead.
                        videoDecoder.handler.post(new DecoderTask(videoDecoder, n, 2));
                    } else {
                        SurfaceView surfaceView = videoDecoder.surfaceView;
                        if (surfaceView != null) {
                            SurfaceHolder holder = surfaceView.getHolder();
                            if (holder != null) {
                                // The decoder's callback follows the new video surface.
                                // surfaceReady is set before the listener hears of the swap.
                                holder.removeCallback(videoDecoder.surfaceCallback);
                            }
                        }
                        // The new video surface is read from the layout only after the swap above,
                        // so it reflects the promoted surface.
                        videoDecoder.surfaceView = layout.getVideo();
                        layout.getVideo().getHolder().addCallback(videoDecoder.surfaceCallback);
                        videoDecoder.surfaceReady = true;
                        MultiTask listener = videoDecoder.listener;
                        if (listener != null) {
                            listener.invoke();
                        }
                        // The follow-up handler task receives the surface, the render target, the
                        // layout and the view that was moved off screen.
                        videoDecoder.handler.post(new SurfaceSwapTask(videoDecoder, n, surface, renderTarget, layout, view));
                    }
                }
                return;
            }
        }
    }
}

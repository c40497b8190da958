/*
 * Keeps at most one preloaded playback source, identified by a key built from the channel's URL,
 * user agent, referer and headers. preload keeps the current source when the key matches;
 * otherwise it releases that source, runs several URL checks, creates a new one and schedules
 * timeoutRunnable after 2000 ms. release cancels that runnable, detaches and stops the source, and
 * clears all the shared state.
 */
package unnamed;

import android.content.Context;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class PreloadManager
{
    public static PlaybackCallback player;
    public static String currentKey;
    /**
     * Only ever cleared here, by release.
     */
    public static final ArrayList pendingItems = new ArrayList();
    public static final BackgroundTask3 timeoutRunnable = new BackgroundTask3(6);
    
    public static void preload(final Context context, final Channel2 channel) {
        final BackgroundTask3 runnable = PreloadManager.timeoutRunnable;
        final String url = channel.url;
        // A repeat call for the same key cancels the pending timeout instead of rebuilding the
        // source.
        if (StringUtils3.areEqual(PreloadManager.currentKey, keyOf(channel)) && PreloadManager.player != null) {
            App.mainHandler.removeCallbacks(runnable);
            return;
        }
        // The old source is released before the checks, so a URL that is rejected still ends the
        // previous preload.
        release();
        final boolean enabled = LocalNetworkPermission.enabled;
        if (LocalNetworkPermission.needsLocalNetworkPermission(url)) {
            return;
        }
        // A nonzero Native.hashText result skips preloading for this URL.
        if (Native.hashText(url) != 0) {
            return;
        }
        if (!UrlRefTracker.acquireOrDefer(url, null)) {
            return;
        }
        final Set streamProtocols = PlaybackController.streamProtocols;
        final Context applicationContext = context.getApplicationContext();
        final PlaybackCallback source = CodecFactory.createSource(applicationContext, channel, 12);
        if (source == null) {
            return;
        }
        PreloadManager.player = source;
        PreloadManager.currentKey = keyOf(channel);
        source.setListener(new EventDispatcher2(18, source));
        source.release();
        // Only this post schedules the runnable; both a repeat preload with the same key and
        // release remove it.
        App.mainHandler.postDelayed(runnable, 2000L);
    }
    
    public static void release() {
        App.mainHandler.removeCallbacks(PreloadManager.timeoutRunnable);
        final PlaybackCallback player = PreloadManager.player;
        if (player != null) {
            player.setListener(null);
        }
        final PlaybackCallback currentPlayer = PreloadManager.player;
        if (currentPlayer != null) {
            currentPlayer.stop();
        }
        PreloadManager.player = null;
        PreloadManager.currentKey = null;
        PreloadManager.pendingItems.clear();
    }
    
    /**
     * Null fields are appended as "null" and the headers through the list's toString, so two
     * channels share a key only when all four values render identically.
     */
    public static String keyOf(final Channel2 channel) {
        final String url = channel.url;
        final String userAgent = channel.userAgent;
        final String referer = channel.referer;
        final List headers = channel.headers;
        final StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("\n");
        sb.append(userAgent);
        sb.append("\n");
        sb.append(referer);
        sb.append("\n");
        sb.append(headers);
        return sb.toString();
    }
}

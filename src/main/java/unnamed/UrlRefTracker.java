/*
 * Counts how many users hold each network endpoint, keyed by the lowercase "host:port" from
 * normalizeUrlKey, so different URLs to one server share a count. acquire and release change the
 * counts. hasCachedUrl and acquireOrDefer read the counts together with SingleConnectionRegistry
 * to decide whether work may go ahead. When an endpoint listed in SingleConnectionRegistry gets
 * its first holder, evictUrl cancels fetches, preview captures and listing requests aimed at it.
 */
package unnamed;

import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class UrlRefTracker {
    /**
     * Maps an endpoint key to an Integer holder count; a key is removed rather than kept at zero.
     */
    public static final HashMap refCounts = new HashMap();
    public static final HashMap lastUsedTimes = new HashMap();

    public static boolean hasCachedUrl(String url, boolean restricted) {
        url.getClass();
        HashMap counts = refCounts;
        if (counts.isEmpty()) {
            return false;
        }
        String key = normalizeUrlKey(url);
        // An unparseable URL or an endpoint with no holder gives false; otherwise the registry
        // check used depends on restricted.
        return key != null && counts.containsKey(key) && (restricted ? SingleConnectionRegistry.isRestricted(key) : SingleConnectionRegistry.contains(key));
    }

    public static boolean acquireOrDefer(String url, Task2 task) {
        url.getClass();
        HashMap counts = refCounts;
        // Returning true means proceed; false comes only when the endpoint is held and listed in
        // the registry, and there is no task or the key is restricted.
        if (counts.isEmpty()) {
            return true;
        }
        String key = normalizeUrlKey(url);
        if (key == null || !counts.containsKey(key)) {
            return true;
        }
        if (SingleConnectionRegistry.contains(key)) {
            if (task == null || SingleConnectionRegistry.isRestricted(key)) {
                return false;
            }
            // With a task, work still proceeds, but a BackgroundJob2 carrying the key and the
            // current time is also posted to App.mainHandler for 10000 ms later.
            App.mainHandler.postDelayed(new BackgroundJob2(key, SystemClock.elapsedRealtime(), task, 6), 10000L);
        }
        lastUsedTimes.put(key, Long.valueOf(SystemClock.elapsedRealtime()));
        return true;
    }

    /**
     * Returns the key to pass to release later, or null for an unsupported URL, in which case
     * nothing is counted.
     */
    public static String acquire(String url) {
        url.getClass();
        String key = normalizeUrlKey(url);
        if (key == null) {
            return null;
        }
        HashMap counts = refCounts;
        Integer current = (Integer) counts.get(key);
        int count = (current != null ? current.intValue() : 0) + 1;
        counts.put(key, Integer.valueOf(count));
        // Eviction happens only on the step from 0 to 1, so later holders of the same endpoint do
        // not cancel work again.
        if (count == 1 && SingleConnectionRegistry.contains(key)) {
            evictUrl(key);
        }
        return key;
    }

    // Reduces a URL to "host:port", filling in the scheme's default port.
    public static String normalizeUrlKey(String url) {
        url.getClass();
        // "://" missing or at index 0 gives null.
        int schemeEnd = StringUtils.indexOf$default(url, "://", 0, false, 6);
        if (schemeEnd <= 0) {
            return null;
        }
        String scheme = url.substring(0, schemeEnd).toLowerCase(Locale.ROOT);
        scheme.getClass();
        int port;
        switch (scheme) {
            case "http":
                port = 80;
                break;
            case "rtmp":
                port = 1935;
                break;
            case "rtsp":
                port = 554;
                break;
            case "https":
                port = 443;
                break;
            case "rtmps":
                port = 443;
                break;
            case "rtsps":
                port = 322;
                break;
            default:
                // URLs with schemes outside this table are never counted.
                return null;
        }
        int length = url.length();
        int hostStart = schemeEnd + 3;
        int urlLength = url.length();
        int authorityEnd = length;
        // The authority ends at the first '/', '?' or '#', or at the end of the string, and user
        // info up to the last '@' is then dropped.
        for (int pos = hostStart; pos < urlLength; pos++) {
            char ch = url.charAt(pos);
            if (ch == '#' || ch == '/' || ch == '?') {
                authorityEnd = pos;
                break;
            }
        }
        String authority = url.substring(hostStart, authorityEnd);
        String hostPort = authority.substring(authority.lastIndexOf('@') + 1);
        int portSeparator;
        // A bracketed IPv6 host keeps its brackets, and only a colon right after ']' separates the
        // port; other hosts split at the first ':'.
        if (StringUtils2.startsWith(hostPort, "[", false)) {
            int bracketEnd = StringUtils.indexOf$default(hostPort, "]:", 0, false, 6);
            portSeparator = bracketEnd < 0 ? -1 : bracketEnd + 1;
        } else {
            portSeparator = StringUtils.indexOf$default(hostPort, ':', 0, 6);
        }
        String host = portSeparator < 0 ? hostPort : hostPort.substring(0, portSeparator);
        if (host.length() == 0) {
            return null;
        }
        if (portSeparator >= 0) {
            Integer parsedPort = NumberParser.toIntOrNull(hostPort.substring(portSeparator + 1), 10);
            if (parsedPort != null) {
                port = parsedPort.intValue();
            }
        }
        String lowerHost = host.toLowerCase(Locale.ROOT);
        lowerHost.getClass();
        return lowerHost.concat(":" + port);
    }

    /**
     * Takes the key returned by acquire; null or unknown keys are ignored, and reaching zero drops
     * both the count and the last-used time.
     */
    public static void release(String key) {
        if (key != null) {
            HashMap counts = refCounts;
            Integer current = (Integer) counts.get(key);
            if (current != null) {
                int count = current.intValue() - 1;
                if (count <= 0) {
                    counts.remove(key);
                    lastUsedTimes.remove(key);
                } else {
                    counts.put(key, Integer.valueOf(count));
                }
            }
        }
    }

    public static void evictUrl(String key) {
        key.getClass();
        if (refCounts.containsKey(key)) {
            ArrayList pendingQueue = StreamFetchManager.pendingQueue;
            CollectionExtensions.removeAllMatching(pendingQueue, new CallbackTask2(key, 0));
            HashMap activeTasks = StreamFetchManager.activeTasks;
            Iterable taskUrls = activeTasks.keySet();
            taskUrls.getClass();
            // Matches are collected first and removed afterwards, because removing from a HashMap
            // while iterating it throws ConcurrentModificationException; the preview loop below
            // copies its matches for the same reason.
            ArrayList matchingUrls = new ArrayList();
            for (Object taskUrl : taskUrls) {
                if (StringUtils3.areEqual(normalizeUrlKey((String) taskUrl), key)) {
                    matchingUrls.add(taskUrl);
                }
            }
            if (!matchingUrls.isEmpty()) {
                Iterator it = matchingUrls.iterator();
                while (it.hasNext()) {
                    RequestState requestState = (RequestState) activeTasks.remove((String) it.next());
                    if (requestState != null) {
                        StreamFetchManager.cancelTask(requestState);
                    }
                }
                StreamFetchManager.processQueue();
            }
            HashMap pendingRequests = PreviewManager.pendingRequests;
            if (!pendingRequests.isEmpty()) {
                LinkedHashMap matchingRequests = new LinkedHashMap();
                // pendingRequests maps a request id to an item id, and an item matches when its
                // channel URL normalizes to this key.
                for (Map.Entry entry : (Set<Map.Entry>) pendingRequests.entrySet()) {
                    int itemId = ((Number) entry.getValue()).intValue();
                    Channel2 channel2 = (Channel2) PreviewManager.itemsById.get(itemId);
                    String channelUrl;
                    String channelKey;
                    if (channel2 != null && (channelUrl = channel2.url) != null) {
                        channelKey = normalizeUrlKey(channelUrl);
                    } else {
                        channelKey = null;
                    }
                    if (StringUtils3.areEqual(channelKey, key)) {
                        matchingRequests.put(entry.getKey(), entry.getValue());
                    }
                }
                if (!matchingRequests.isEmpty()) {
                    // For each match the request is removed, its decoder cancelled, the item's
                    // callback invoked with a translated message and the native stream configured
                    // with false; applyCommands runs once after all of them.
                    for (Map.Entry entry : (Set<Map.Entry>) matchingRequests.entrySet()) {
                        long requestId = ((Number) entry.getKey()).longValue();
                        int itemId = ((Number) entry.getValue()).intValue();
                        pendingRequests.remove(Long.valueOf(requestId));
                        FramePreviewDecoder.cancel(requestId);
                        Callback callback1 = (Callback) PreviewManager.callbacks.remove(Integer.valueOf(itemId));
                        if (callback1 != null) {
                            callback1.invoke(Strings.translate("未截取到画面"));
                        }
                        Native.configureStream(PreviewManager.getHandle(), requestId, false, SystemClock.elapsedRealtime());
                    }
                    PreviewManager.applyCommands();
                }
            }
            CancelableRequest cancelableRequest = ListingFetcher.pendingRequest;
            // A pending listing fetch is cancelled too if its URL maps to the same endpoint.
            if (cancelableRequest != null && StringUtils3.areEqual(normalizeUrlKey(cancelableRequest.url), key)) {
                ListingFetcher.cancel();
            }
        }
    }
}

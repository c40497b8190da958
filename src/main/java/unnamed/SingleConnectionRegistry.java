package unnamed;

import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Servers ("host:port") known to allow only one connection at a time, stored in the preference
 * "singleConnHosts" as "host\ttime" lines. Time 0 marks a limit the server declared itself
 * (restricted), which never expires; any other time is when a disconnect suggested the limit,
 * and such an entry is dropped after 7 days or when two connections are seen playing.
 */
public final class SingleConnectionRegistry {

    public static final SynchronizedLazy prefStore = new SynchronizedLazy(new LazyProvider(26));

    /** The stored hosts, loaded (and cleaned of expired entries) when the class is first used. */
    public static final LinkedHashMap hosts = (LinkedHashMap) new LazyProvider(27).invoke();

    /** Host → elapsedRealtime of the last time it was registered. */
    public static final HashMap lastSeen = new HashMap();

    private SingleConnectionRegistry() {
    }

    public static Map connections() {
        return hosts;
    }

    public static boolean contains(String key) {
        return hosts.containsKey(key);
    }

    public static boolean isRestricted(String key) {
        Long time = (Long) hosts.get(key);
        return time != null && time.longValue() == 0L;
    }

    /**
     * Records key as allowing one connection; restricted entries never expire, and an entry
     * already restricted stays so. reason is reported when the host is new.
     */
    public static void register(String key, String reason, boolean restricted) {
        Long previous = (Long) hosts.get(key);
        long time = restricted || (previous != null && previous.longValue() == 0L) ? 0L : System.currentTimeMillis();
        lastSeen.put(key, Long.valueOf(SystemClock.elapsedRealtime()));
        hosts.put(key, Long.valueOf(time));
        persist();
        if (previous == null) {
            Diagnostics.reportProblem(reason);
        }
    }

    public static void persist() {
        StringBuilder sb = new StringBuilder();
        Iterator it = hosts.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append((String) entry.getKey()).append('\t').append(entry.getValue());
        }
        ((SharedPreferences) prefStore.getValue()).edit().putString("singleConnHosts", sb.toString()).apply();
    }

    /**
     * The server of a channel key. A key is the URL's UTF-8 length, ':', the URL and the source
     * key; null when the key is not of that form or the URL has no host.
     */
    public static String serverKey(String channelKey) {
        if (channelKey == null) {
            return null;
        }
        int colon = channelKey.indexOf(':');
        if (colon <= 0) {
            return null;
        }
        int length;
        try {
            length = Integer.parseInt(channelKey.substring(0, colon));
        } catch (NumberFormatException e) {
            return null;
        }
        int bytes = 0;
        int end = colon + 1;
        while (bytes < length && end < channelKey.length()) {
            char c = channelKey.charAt(end);
            if (c < 128) {
                bytes += 1;
            } else if (c < 2048) {
                bytes += 2;
            } else if (Character.isHighSurrogate(c) && end + 1 < channelKey.length()
                    && Character.isLowSurrogate(channelKey.charAt(end + 1))) {
                bytes += 4;
                end++;
            } else if (!Character.isSurrogate(c)) {
                bytes += 3;
            } else {
                bytes += 1;
            }
            end++;
        }
        if (bytes != length) {
            return null;
        }
        return UrlRefTracker.normalizeUrlKey(channelKey.substring(colon + 1, end));
    }
}

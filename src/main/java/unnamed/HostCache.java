/*
 * Keeps a persisted, insertion-ordered record of hosts taken from URLs. The record is held both as
 * a list for order and as a set for lookups, each obtained through a SynchronizedLazy. extractHost
 * pulls the host from a URL string. updateHost adds or removes that host under the singleton's
 * lock, changing the list and the set together. After each change, a string built from the whole
 * list is written to shared preferences under v6Hosts.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public final class HostCache {

    public static final HostCache INSTANCE = new HostCache();

    public static final SynchronizedLazy prefs = new SynchronizedLazy(new LazyProvider(6));

    public static final SynchronizedLazy hostList = new SynchronizedLazy(new LazyProvider(7));

    public static final SynchronizedLazy hostSet = new SynchronizedLazy(new LazyProvider(8));

    public static HashSet getHostSet() {
        return (HashSet) hostSet.getValue();
    }

    public static ArrayList getHostList() {
        return (ArrayList) hostList.getValue();
    }

    /** Returns the host part of a URL (with brackets for IPv6 literals), or null if there is none. */
    public static String extractHost(String value) {
        value.getClass();
        // With no scheme separator there is no host: a negative position becomes null and the
        // method returns null.
        Integer schemeSeparator = CharSequenceUtils.R(value, "://", 0, false, 6);
        if (!(schemeSeparator.intValue() >= 0)) {
            schemeSeparator = null;
        }
        if (schemeSeparator == null) {
            return null;
        }
        int authorityStart = schemeSeparator.intValue() + 3;
        int authorityEnd = value.length();
        int searchEnd = value.length();
        int index = authorityStart;
        while (true) {
            if (index >= searchEnd) {
                break;
            }
            char currentChar = value.charAt(index);
            if (currentChar != '/' && currentChar != '?' && currentChar != '#') {
                index++;
            } else {
                authorityEnd = index;
                break;
            }
        }
        // Skip user info before the last '@'
        int searchEnd2 = authorityEnd - 1;
        String authority = value;
        int userInfoEnd = CharSequenceUtils.V(authority, '@', searchEnd2, 4);
        // Only an '@' position at or after authorityStart counts, so a match before the authority
        // is ignored.
        if (userInfoEnd >= authorityStart) {
            authorityStart = userInfoEnd + 1;
        }
        // IPv6 literal
        if (authorityStart < authorityEnd && value.charAt(authorityStart) == '[') {
            int segmentMin = authorityStart;
            int searchEnd3 = authorityEnd;
            return value.substring(segmentMin, searchEnd3);
        }
        // Drop the port
        String text = authority;
        int lastIndex = CharSequenceUtils.Q(text, ':', authorityStart, 4);
        // A ':' position is taken as the port separator only if it falls inside the authority.
        if (authorityStart <= lastIndex && lastIndex < authorityEnd) {
            authorityEnd = lastIndex;
        }
        // An empty host gives null.
        if (authorityEnd > authorityStart) {
            int index2 = authorityEnd;
            return value.substring(authorityStart, index2);
        }
        return null;
    }

    /** Adds or removes the URL's host; keeps at most 512 hosts, evicting the oldest, and persists the list. */
    public final void updateHost(String url, boolean state) {
        url.getClass();
        String host = extractHost(url);
        // Bracketed hosts are never recorded.
        if (host == null || StringUtils2.startsWith(host, "[", false)) {
            return;
        }
        // Lower-casing with Locale.ROOT makes case variants share one entry and keeps the key
        // independent of the device locale.
        String key = host.toLowerCase(Locale.ROOT);
        key.getClass();
        String persist;
        synchronized (this) {
            // Adding a host already present, or removing one that is absent, returns before any
            // write.
            if (getHostSet().contains(key) == state) {
                return;
            }
            if (state) {
                getHostSet().add(key);
                getHostList().add(key);
                // The list keeps insertion order, so index 0 is the oldest. Dropping it from both
                // the list and the set caps the store at 512 hosts.
                if (getHostList().size() > 512) {
                    int eIndex = 0;
                    getHostSet().remove(getHostList().remove(eIndex));
                }
            } else {
                getHostSet().remove(key);
                getHostList().remove(key);
            }
            // The string to save is built while holding the lock, so it matches the state just
            // changed. The preference write happens after the lock is released.
            persist = IterableJoiner.R0(getHostList(), "\n", null, null, null, 62);
        }
        ((SharedPreferences) prefs.getValue()).edit().putString("v6Hosts", persist).apply();
    }
}

/*
 * Extends CookieManager with a logical-clock stamp per stored cookie and a cap on the store's
 * size. put stamps new cookies when a response carries Set-Cookie, and above 256 cookies it evicts
 * down to 192 in CookieComparator order. get refreshes the stamps of cookies the store holds for
 * the URI. Both change cookieAccessMap and accessCounter only while holding the lock on
 * cookieAccessMap.
 */
package unnamed;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TimestampedCookieManager extends CookieManager {
    /**
     * Logical clock, bumped once per stamping pass; stamps order cookies by recency, not by wall
     * time.
     */
    public long accessCounter;

    /**
     * Keyed by HttpCookie equality (name, domain, path); each value keeps the URI the cookie
     * arrived with and its latest stamp.
     */
    public final HashMap cookieAccessMap = new HashMap();

    @Override
    public final void put(URI uri, Map map) throws IOException {
        // The store is updated first, so the cookies read below include those from this response.
        super.put(uri, map);
        if (map != null) {
            Set<String> keys = map.keySet();
            if (keys != null && !keys.isEmpty()) {
                for (String entry : keys) {
                    // Only the first Set-Cookie key, matched in any case, triggers the
                    // bookkeeping, and the method then returns.
                    if (entry != null && StringUtils2.equalsIgnoreCase(entry, "Set-Cookie")) {
                        synchronized (this.cookieAccessMap) {
                            List<HttpCookie> cookies = getCookieStore().getCookies();
                            long cookieIndex = this.accessCounter + 1;
                            this.accessCounter = cookieIndex;
                            for (HttpCookie cookie : cookies) {
                                // A cookie seen before keeps its entry and stamp; only new cookies
                                // get the current stamp.
                                if (this.cookieAccessMap.get(cookie) == null) {
                                    this.cookieAccessMap.put(cookie, new CookieTimestamp(uri, cookieIndex));
                                }
                            }
                            // More entries than stored cookies means some cookies left the store;
                            // retainAll drops their entries.
                            if (this.cookieAccessMap.size() > cookies.size()) {
                                Collection cookieList = ListUtils.toSet(cookies);
                                Set<?> entries = this.cookieAccessMap.keySet();
                                entries.retainAll((Collection<?>) cookieList);
                            }
                            if (cookies.size() > 256) {
                                // Evict the least recently used cookies, keeping 192.
                                List oldest = ListUtils.sortedWith(cookies, new CookieComparator(1, this));
                                // For example, 300 cookies remove the first 108 of the sorted
                                // list, leaving 192.
                                oldest = ListUtils.take(oldest, cookies.size() - 192);
                                Iterator iterator = oldest.iterator();
                                while (iterator.hasNext()) {
                                    HttpCookie httpCookie = (HttpCookie) iterator.next();
                                    try {
                                        CookieStore cookieStore = getCookieStore();
                                        CookieTimestamp cookieTimestamp3 = (CookieTimestamp) cookieAccessMap.get(httpCookie);
                                        // Removal uses the URI recorded with the cookie, or null
                                        // when there is no record; the map entry is dropped even
                                        // if removal throws.
                                        URI cookieUri = cookieTimestamp3 != null ? cookieTimestamp3.uri : null;
                                        cookieStore.remove(cookieUri, httpCookie);
                                    } catch (Throwable th) {
                                    }
                                    cookieAccessMap.remove(httpCookie);
                                }
                                // If the store still holds more than 256 cookies, both the store
                                // and the map are emptied.
                                if (getCookieStore().getCookies().size() > 256) {
                                    getCookieStore().removeAll();
                                    cookieAccessMap.clear();
                                }
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final Map get(URI uri, Map map) throws IOException {
        // A request that already carries a Cookie header, in any case, gets an empty map, so the
        // manager adds no cookies of its own.
        if (map != null) {
            Set<String> keys = map.keySet();
            if (keys != null && !keys.isEmpty()) {
                Iterator iterator = keys.iterator();
                while (iterator.hasNext()) {
                    if (StringUtils2.equalsIgnoreCase((String) iterator.next(), "Cookie")) {
                        return EmptyMaps.INSTANCE;
                    }
                }
            }
        }

        Map headers = super.get(uri, map);
        if (uri != null) {
            Collection<List<String>> values = headers.values();
            // Stamps are refreshed only when some header list from super.get is non-empty, once
            // per call: the counter advances one step and every recorded cookie the store returns
            // for this URI takes that stamp.
            if (values == null || !values.isEmpty()) {
                Iterator it = values.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (!((List) next).isEmpty()) {
                        synchronized (this.cookieAccessMap) {
                            long nextCookieTimestamp = this.accessCounter + 1;
                            this.accessCounter = nextCookieTimestamp;
                            for (HttpCookie httpCookie : getCookieStore().get(uri)) {
                                CookieTimestamp cookieTimestamp = (CookieTimestamp) this.cookieAccessMap.get(httpCookie);
                                if (cookieTimestamp != null) {
                                    cookieTimestamp.accessTime = nextCookieTimestamp;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        return headers;
    }
}

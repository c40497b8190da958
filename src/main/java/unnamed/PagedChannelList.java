/*
 * A read-only list of channels held on the native side, loaded 100 at a time as JSON frames chosen
 * by the source's handle and a token, turned into Channel2 objects through the source's
 * transformer and kept in a cache of pages. get drives the loading; refreshToken is its recovery
 * path when the native side answers with a short error frame, swapping in a new token from the
 * refresher. findChannelIndex asks the native side directly, retrying once after a refresh.
 * Equality is identity, so two lists over the same data never compare equal.
 */
package unnamed;

import io.dalvitor.Native;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PagedChannelList extends AbstractChannelList implements RandomAccess {
    public final Cache source;
    /**
     * Replaced by refreshToken while other threads may be reading it in get; volatile makes the
     * new token visible to them.
     */
    public volatile int token;
    /**
     * Fixed at construction; get checks indexes against it, not against how many channels the
     * frames actually hold.
     */
    public final int count;
    /**
     * May be null, and then no token refresh is ever tried.
     */
    public final Task2 refresher;
    public final BoundedLruMap pageCache;

    public PagedChannelList(Cache cache, int i, int i2, UiTask uiTask) {
        this.source = cache;
        this.token = i;
        this.count = i2;
        this.refresher = uiTask;
        this.pageCache = new BoundedLruMap(32, 0.75F, true, 5);
    }

    // Fetches a new token from the refresher when the native side answers the current one with an error.
    public final boolean refreshToken() {
        Task2 task2 = this.refresher;
        if (task2 == null) {
            return false;
        }
        // A probe frame with offset 0 and count 0; only its error state matters here.
        byte[] response = Native.makeFrame(this.source.handle, this.token, 0, 0);
        // A frame counts as an error only when it is under 96 bytes and contains the quoted
        // "error" key; anything else means the current token still works.
        if (response.length >= 96 || !StringUtils.contains(new String(response, Charsets.UTF_8), "\"error\"", false)) {
            return false;
        }
        // The refresher yields the new token as an Integer, or null when it has none.
        Integer num = (Integer) task2.invoke();
        if (num == null) {
            return false;
        }
        this.token = num.intValue();
        return true;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Channel2)) {
            return false;
        }
        return super.contains((Channel2) obj);
    }

    public final int findChannelIndex(Channel2 channel2) {
        int index = Native.mixValues(this.source.handle, this.token, channel2.id);
        // A negative index is retried once, and only if a refresh gave a new token; a second
        // negative result is returned as is.
        return (index >= 0 || !refreshToken()) ? index : Native.mixValues(this.source.handle, this.token, channel2.id);
    }

    @Override
    public final Channel2 get(int i) {
        try {
            if (i < 0 || i >= this.count) {
                throw new IndexOutOfBoundsException(i + " / " + this.count);
            }
            // Channels are loaded in pages of 100 and cached by page number.
            int i2 = i / 100;
            List list;
            // The lock covers only the cache lookup and put, not the native fetch, so two threads
            // missing the same page may both load it and the later put replaces the earlier one.
            synchronized (this.pageCache) {
                list = (List) this.pageCache.get(i2);
            }
            if (list == null) {
                ExecutorService executorService = ChannelListCache.executor;
                int handle = this.source.handle;
                int token = this.token;
                // For example, i = 250 gives page 2, offset 200, and position 50 within the page.
                int offset = i2 * 100;
                byte[] bs = Native.makeFrame(handle, token, offset, 100);
                // Only frames short enough to be an error are checked, so a full page is not
                // decoded twice as a string.
                if (this.refresher != null && bs.length < 96) {
                    Charset charset = Charsets.UTF_8;
                    if (StringUtils.contains(new String(bs, charset), "\"error\"", false) && refreshToken()) {
                        bs = Native.makeFrame(this.source.handle, this.token, offset, 100);
                    }
                }
                ChannelTransformer transformer = this.source.channelTransformer;
                EmptyList empty = EmptyList.INSTANCE;
                Charset utf8 = Charsets.UTF_8;
                String s = new String(bs, utf8);
                JSONObject object = new JSONObject(s);
                // An error frame caches an empty page, so every index in it yields the placeholder
                // channel until that page leaves the cache.
                if (!object.has("error")) {
                    boolean hasRules = object.optBoolean("rules");
                    JSONArray array = object.optJSONArray("channels");
                    if (array != null) {
                        int length = array.length();
                        ArrayList page = new ArrayList<>(length);
                        for (int k = 0; k < length; k++) {
                            JSONObject jsonObject = array.getJSONObject(k);
                            String name = jsonObject.getString("name");
                            int id = jsonObject.getInt("id");
                            String url = jsonObject.getString("url");
                            String group = jsonObject.optString("group");
                            String logo = jsonObject.optString("logo");
                            String userAgent = jsonObject.optString("ua");
                            String referer = jsonObject.optString("referer");
                            List headers;
                            // Headers and rule are read only when the frame sets "rules";
                            // otherwise they are the empty list and "".
                            if (hasRules) {
                                JSONArray headerArray = jsonObject.optJSONArray("headers");
                                if (headerArray == null) {
                                    headers = empty;
                                } else {
                                    int headerCount = headerArray.length();
                                    ArrayList headerList = new ArrayList<>(headerCount);
                                    headers = headerList;
                                    for (int n = 0; n < headerCount; n++) {
                                        // Each header is a two-element JSON array of name and
                                        // value.
                                        JSONArray header = headerArray.getJSONArray(n);
                                        String headerName = header.getString(0);
                                        String headerValue = header.getString(1);
                                        headerList.add(new ObjectPair(headerName, headerValue));
                                    }
                                }
                            } else {
                                headers = empty;
                            }
                            String rule;
                            if (hasRules) {
                                rule = jsonObject.optString("rule");
                            } else {
                                rule = "";
                            }
                            JSONObject drm = jsonObject.optJSONObject("drm");
                            String tvgName = null;
                            String keys;
                            if (drm != null) {
                                keys = drm.optString("keys");
                            } else {
                                keys = null;
                            }
                            // A missing drm object or keys field becomes "".
                            String drmKeys = keys == null ? "" : keys;
                            String line = jsonObject.optString("line");
                            String rawTvgName = jsonObject.optString("tvg_name");
                            // tvg_name is kept only when it differs from name; an equal or missing
                            // one becomes "".
                            if (!StringUtils3.areEqual(rawTvgName, name)) {
                                tvgName = rawTvgName;
                            }
                            if (tvgName == null) {
                                tvgName = "";
                            }
                            String properties = ChannelJson.readProperties(jsonObject);
                            String extras = ChannelJson.readExtras(jsonObject);
                            // The transformer may replace each channel before it is cached.
                            page.add((Channel2) transformer.apply(new Channel2(id, name, url, group, logo, userAgent, referer, headers, rule, drmKeys, line, tvgName, properties, extras, 512)));
                        }
                        list = page;
                    } else {
                        list = empty;
                    }
                } else {
                    list = empty;
                }
                synchronized (this.pageCache) {
                    this.pageCache.put(Integer.valueOf(i2), list);
                }
            }
            // getOrNull gives null past the end of a page shorter than 100.
            Channel2 channel2 = (Channel2) ListUtils.getOrNull(i % 100, list);
            if (channel2 == null) {
                // The placeholder has id -1 and empty strings, so callers get a value instead of
                // an exception for a hole in a page.
                return new Channel2(-1, "", "", "", "", "", "", null, null, null, null, null, null, null, 32640);
            }
            return channel2;
        } catch (Throwable thrown) {
            // Checked exceptions such as JSONException from parsing leave get unchanged, without
            // being wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public final int getSize() {
        return this.count;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity equality keeps lists over the same native data distinct, matching hashCode
        // below.
        return this == obj;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Channel2)) {
            return -1;
        }
        return super.indexOf((Channel2) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Channel2)) {
            return -1;
        }
        return super.lastIndexOf((Channel2) obj);
    }

    // Lets checked exceptions such as JSONException leave get() unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

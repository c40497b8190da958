/*
 * Talks to a Stalker-style portal over HttpURLConnection. handshake tries candidate endpoints,
 * reads the profile (with an optional auth step) and stores the session (portal, token, random,
 * cookies, expiry) in the access-ordered sessionCache under sessionLock. resolvePlaybackUrlAsync
 * picks a profile and hands the work to the io executor; resolvePlaybackUrl reuses an unexpired
 * cached session or handshakes, then asks the portal for a stream link, re-handshaking once if a
 * cached session is rejected. Lower helpers open connections with manual redirects, read capped
 * bodies, collect Set-Cookie values, merge headers and stream paged JSON to cache files, with
 * Native building request descriptors and parsing every response. Cancellation travels in a shared
 * AtomicBoolean, and the live connection is published in a one-element array held by the returned
 * task handle.
 */
package unnamed;

import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StalkerRequests {

    // 在内存中缓存 handshake / profile 的结果
    public static final LinkedHashMap<String, HttpResponse> sessionCache =
        new LinkedHashMap<String, HttpResponse>(16, 0.75f, true);
    // 这片锁用来保护 sessionCache，避免多个播放/加载请求同时读写
    public static final Object sessionLock = new Object();

    // 判断地址是否以 stalker:// 开头（忽略大小写）
    public static boolean isStalkerUrl(final String url) {
        return StringUtils2.startsWith(url, "stalker://", true);
    }

    // 发起 GET 请求，返回响应字节和服务器设置的 cookie
    public static ObjectPair fetchBytes(final String urlString, final ArrayList headers,
                                                final AtomicBoolean cancelled, final int connTimeout, final int readTimeout,
                                                final int maxBytes, final HttpURLConnection[] connRef) throws IOException {
        // openConnection either returns a connection with a 2xx status or reports failure through
        // ErrorUtils.fail, so the read below only handles success bodies.
        final HttpURLConnection conn = openConnection(urlString, headers, cancelled, connTimeout, readTimeout, connRef);
        try {
            // Cookies are taken from the response headers before the body is consumed.
            final String cookies = extractCookies(conn);
            final byte[] buf = new byte[16384];
            final ByteArrayOutputStream output = new ByteArrayOutputStream(4096);

            // 把http响应体读到内存字节数组中
            final InputStream input = conn.getInputStream();
            try {
                int bytesRead;
                while (!cancelled.get() && (bytesRead = input.read(buf)) >= 0) {
                    // The cap is checked before writing, so the buffer never grows past maxBytes;
                    // e.g. with maxBytes 524288, 520000 bytes held plus a 16384-byte read gives
                    // 536384 and fails.
                    if (output.size() + bytesRead > maxBytes) throw new IOException("返回数据过大");
                    output.write(buf, 0, bytesRead);
                }
            } catch (final Throwable th) {
                // The stream is closed with the pending throwable passed along, and that throwable
                // is then rethrown unchanged.
                MediaUtil.closeFinally(input, th);
                throw th;
            }
            MediaUtil.closeFinally(input, null);

            // A cancel only stops the loop quietly, so this check turns a partial body into an
            // error instead of returning truncated data.
            if (cancelled.get()) throw new IOException("已取消");
            return new ObjectPair(output.toByteArray(), cookies);
        } finally {
            // The slot is cleared only while it still holds this connection, so a different
            // connection stored there later stays in place.
            if (connRef != null && connRef[0] == conn) connRef[0] = null;
            conn.disconnect();
        }
    }

    // 打开连接并手动处理重定向
    public static HttpURLConnection openConnection(final String urlString, final ArrayList headers,
                                                    final AtomicBoolean cancelled, final int connectTimeout,
                                                    final int readTimeout, final HttpURLConnection[] connRef) throws IOException {
        URL url;
        // A malformed address becomes null, so it is reported through ErrorUtils.fail rather than
        // escaping as a MalformedURLException.
        try { url = new URL(urlString); } catch (final Throwable th) { url = null; }
        if (url == null) { ErrorUtils.fail("地址无效"); return null; }

        // The bridge is built once, only when RewriteRules is enabled, and is shared by every
        // redirect hop.
        final CodecFactory2 bridge = RewriteRules.INSTANCE.isEnabled() ? new CodecFactory2(null) : null;

        // 自己处理 301~308 重定向，每次都重新设置自定义请求头
        for (int redirect = 0; redirect < 6; redirect++) {
            if (cancelled.get()) { ErrorUtils.fail("已取消"); return null; }
            final HttpURLConnection conn = RewriteRules.openConnection(bridge, url);
            // Each hop's connection replaces the previous one in connRef, so whoever holds the
            // array always sees the in-flight request.
            if (connRef != null) connRef[0] = conn;
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // Built-in redirects are off so 3xx responses come back here, which lets the loop
            // count hops and reapply the custom headers on every hop.
            conn.setInstanceFollowRedirects(false);
            // Each header item must be an ObjectPair of two Strings; anything else fails with a
            // ClassCastException.
            for (final Object item : headers) { final ObjectPair entry = (ObjectPair) item; conn.setRequestProperty((String) entry.first, (String) entry.second); }
            final int status = conn.getResponseCode();
            // Any 2xx connection is returned still open, and the caller must disconnect it.
            if (200 <= status && status < 300) return conn;
            final String location = conn.getHeaderField("Location");
            conn.disconnect();
            if (301 <= status && status < 309 && location != null && location.length() != 0) {
                url = new URL(url, location);
                continue;
            }
            // Any other status, such as 404, or a 3xx without a Location header, fails with a
            // message that includes the status code.
            ErrorUtils.fail(StringHelpers.concatInt("服务器返回 ", status));
            return null;
        }
        ErrorUtils.fail("重定向次数过多");
        return null;
    }

    // 从 http 响应头里提取需要保存的 cookie
    public static String extractCookies(final HttpURLConnection conn) {
        final List<String> kvs = new ArrayList<String>();
        for (final Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            final String key = e.getKey(); final List<String> vals = e.getValue();
            // getHeaderFields can carry a null key for the status line, so null keys are skipped
            // along with headers other than Set-Cookie.
            if (key == null || !key.equalsIgnoreCase("Set-Cookie") || vals == null) continue;
            for (final String v : vals) {
                // Only the part before the first ';' is kept, dropping cookie attributes, e.g.
                // "sid=abc; Path=/; HttpOnly" becomes "sid=abc".
                final String kv = StringUtils.trim(StringUtils.substringBefore(v, ';', v)).toString();
                // 跳过 mac、stb_lang、timezone 这几个 cookie
                final String name = StringUtils.trim(StringUtils.substringBefore(kv, '=', kv)).toString().toLowerCase(Locale.ROOT);
                // Values without '=' are dropped, and the names mac, stb_lang and timezone are
                // compared after trimming and lowercasing.
                if (!StringUtils.contains(kv, '=') || UiUtils.setOf(new String[]{"mac", "stb_lang", "timezone"}).contains(name)) continue;
                kvs.add(kv);
            }
        }
        // The kept pairs are joined in header order with "; ", e.g. "sid=abc; token=x".
        return ListUtils.joinToString(kvs, "; ", null, null, null, 62);
    }

    // 在缓存目录创建临时文件，并记录到待删除列表
    public static final File createCacheFile(final String prefix, final ArrayList<File> filesToDelete) {
        // Only the File object is made here, named "sp-<prefix>-<uuid>" in the app cache dir. It
        // goes on the deletion list before any download, so cleanup covers it even if the download
        // fails.
        final File file = new File(MediaUtil.getAppContext().getCacheDir(), "sp-" + prefix + "-" + UUID.randomUUID());
        filesToDelete.add(file);
        return file;
    }

    // 把分页接口返回的 json 一页一页写到文件里，返回条目总数
    public static int downloadPagesToFile(final String baseUrl, final ArrayList headers,
                                           final File file, final AtomicBoolean cancelled, final int maxPages) throws IOException,
            JSONException {
        int total = 0;
        final BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(file), 32768);
        try {
            // Flushing inside the try sends a failed final write through the close-with-throwable
            // path; only the item total from fetchPages is returned.
            total = fetchPages(baseUrl, headers, output, cancelled, maxPages).left;
            output.flush();
        } catch (final Throwable th) {
            MediaUtil.closeFinally(output, th);
            throw th;
        }
        output.close();
        return total;
    }

    /** downloadPagesToFile under the name the portal build uses. */
    public static int downloadPages(final String baseUrl, final ArrayList headers, final File file,
                                    final AtomicBoolean cancelled, final int maxPages) throws IOException, JSONException {
        // Delegates unchanged to downloadPagesToFile.
        return downloadPagesToFile(baseUrl, headers, file, cancelled, maxPages);
    }

    // 按页请求 Stalker API，并把每页 json 写到输出流
    public static PositionTracker fetchPages(final String baseUrl, final ArrayList headers,
                                              final BufferedOutputStream output, final AtomicBoolean cancelled,
                                              final int maxPages) throws IOException, JSONException {
        int total = 0; int pageCount = 0;
        // The page number is appended directly to baseUrl, so baseUrl must end with the page
        // parameter, e.g. "...&p=" becomes "...&p=3".
        for (int page = 1; page <= maxPages; page++) {
            if (cancelled.get()) break;
            byte[] data;
            try {
                data = (byte[]) fetchBytes(baseUrl + page, headers, cancelled, 10000, 30000, 16777216, null).first;
            } catch (final Throwable th) {
                data = null;
            }
            if (data == null) break;
            // A fetched page counts toward pageCount even if it then turns out to hold no items.
            pageCount++;
            final JSONObject result = Native.fetchJsonSigned("page", new String(data, Charsets.UTF_8), "");
            final int count = result.optInt("count", 0);
            if (count <= 0) break;
            // The raw page bytes are written followed by a newline (10), giving one JSON document
            // per line.
            output.write(data); output.write(10); total += count;
            final int tot = result.optInt("total", 0); final int per = result.optInt("per_page", 0);
            // Paging stops when the reported total is reached, a short page arrives, has_more is
            // false with no total, or maxPages is hit. E.g. total 95 with per_page 20: pages 1–4
            // give 80, and page 5 with 15 items reaches 95 and stops.
            if ((tot > 0 && total >= tot) || (per > 0 && count < per) || (!result.optBoolean("has_more", false) && tot == 0) || page == maxPages) break;
        }
        return new PositionTracker(total, pageCount);
    }

    // 把会话参数组装成 JSON 交给 Native 处理
    public static JSONObject buildSessionConfig(final String server, final String mac, final String user,
                                                                       final String pass, final String dev1, final String dev2,
                                                                       final String sn, final boolean tv,
                                                                       final boolean vod) {
        // Any failure building or parsing the JSON is rethrown unchecked through sneakyThrow.
        try {
            final String json = new JSONObject()
                .put("server", server).put("mac", mac).put("user", user).put("pass", pass)
                .put("dev1", dev1).put("dev2", dev2).put("sn", sn)
                .put("tv", tv).put("vod", vod).toString();
            return Native.parseJson(json);
        } catch (final Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // 依次尝试各个门户入口完成握手，再读取 profile，成功后缓存会话
    public static ObjectPair handshake(final String server, final SourceOverride credentials,
                                         final String preferredEndpoint, final AtomicBoolean cancelled,
                                         final int connectTimeout, final int readTimeout,
                                         final HttpURLConnection[] connRef) throws IOException, JSONException {
        // Native is called with an empty portal, token and random to get the initial headers, the
        // handshake path and the endpoint list.
        final JSONObject initial = Native.fetchJsonQuad(server, "", "", "");
        final ArrayList initialHeaders = buildHeaders(initial.getJSONObject("headers"), credentials, "");
        final String handshakePath = initial.getString("handshake");
        final JSONArray endpoints = initial.getJSONArray("endpoints");
        final ArrayList<String> candidates = new ArrayList<String>(endpoints.length() + 1);
        // The preferred endpoint goes first, and the portal's endpoints follow in order without
        // duplicates.
        if (preferredEndpoint.length() > 0) candidates.add(preferredEndpoint);
        final int count = endpoints.length();
        for (int idx = 0; idx < count; idx++) {
            final String endpoint = endpoints.getString(idx);
            if (!candidates.contains(endpoint)) candidates.add(endpoint);
        }

        // This default message is reported only if no endpoint gives a token, an error field or an
        // IOException message.
        String lastError = "服务器回的不是 Stalker Portal 接口，请检查服务器地址";
        String portal = ""; String token = ""; String random = ""; String cookies = "";
        for (final String endpoint : candidates) {
            if (cancelled.get()) { ErrorUtils.fail("已取消"); return null; }
            try {
                final ObjectPair response = fetchBytes(endpoint + handshakePath, initialHeaders, cancelled,
                    connectTimeout, readTimeout, 524288, connRef);
                final JSONObject result = Native.fetchJsonSigned("handshake", new String((byte[]) response.first, Charsets.UTF_8), "");
                final String found = result.optString("token");
                // A reply with no token records its error, if any, and moves on to the next
                // endpoint.
                if (found.length() <= 0) {
                    final String error = result.optString("error");
                    if (error.length() > 0) lastError = error;
                    continue;
                }
                random = result.optString("random");
                cookies = (String) response.second;
                token = found; portal = endpoint;
                break;
            } catch (final IOException e) {
                // An IOException moves on to the next endpoint unless the request was cancelled;
                // other exceptions propagate immediately.
                if (cancelled.get()) throw e;
                final String message = e.getMessage();
                if (message != null) lastError = message;
            }
        }
        if (token.length() == 0) { ErrorUtils.fail(lastError); return null; }

        // The second descriptor is built from the winning portal, token and random, and its
        // headers also carry the handshake cookies.
        final JSONObject session = Native.fetchJsonQuad(server, portal, token, random);
        final ArrayList sessionHeaders = buildHeaders(session.getJSONObject("headers"), credentials, cookies);
        final String profileUrl = StringHelpers.concatTwo(portal, session.getString("profile"));
        final boolean hasAuth = session.optBoolean("has_auth");
        final String doAuth = session.optString("do_auth");
        final Charset charset = Charsets.UTF_8;
        String profileText = new String((byte[]) fetchBytes(profileUrl, sessionHeaders, cancelled, connectTimeout, readTimeout,
            1048576, connRef).first, charset);
        JSONObject profile = Native.fetchJsonSigned("profile", profileText, "");
        // Auth runs only when the profile demands it and the descriptor offers has_auth with a
        // do_auth path; the profile is then fetched again.
        if (profile.optBoolean("auth_required") && hasAuth && doAuth.length() > 0) {
            final String authError = Native.fetchJsonSigned("do_auth",
                new String((byte[]) fetchBytes(portal.concat(doAuth), sessionHeaders, cancelled, connectTimeout, readTimeout,
                    524288, connRef).first, charset), "").optString("error");
            if (authError.length() > 0) { ErrorUtils.fail(authError); return null; }
            profileText = new String((byte[]) fetchBytes(profileUrl, sessionHeaders, cancelled, connectTimeout, readTimeout,
                1048576, connRef).first, charset);
            profile = Native.fetchJsonSigned("profile", profileText, "");
        }
        final String profileError = profile.optString("error");
        if (profileError.length() > 0) { ErrorUtils.fail(profileError); return null; }
        // A profile that still demands auth after the optional auth step is treated as an
        // unauthorised MAC or missing credentials.
        if (profile.optBoolean("auth_required")) { ErrorUtils.fail("MAC 地址未授权或需要填写用户名和密码"); return null; }

        // The expiry is 1200000 ms, which is 20 minutes, on the elapsedRealtime clock, so changes
        // to the wall clock do not affect it.
        final HttpResponse entry = new HttpResponse(portal, token, random, cookies, SystemClock.elapsedRealtime() + 1200000L);
        synchronized (sessionLock) {
            sessionCache.put(server, entry);
            // 只保留最近使用的 32 个会话
            while (sessionCache.size() > 32) {
                final Iterator<Map.Entry<String, HttpResponse>> oldest = sessionCache.entrySet().iterator();
                if (!oldest.hasNext()) break;
                oldest.next(); oldest.remove();
            }
        }
        // Returns the session together with the raw profile text.
        return new ObjectPair(entry, profileText);
    }

    // 丢弃指定服务器的会话缓存，用于重新握手
    public static void invalidateSession(final String server) {
        // The key is derived with StringHelpers.trimmedOf, and removal takes the same lock as the
        // readers.
        final String serverUrl = StringHelpers.trimmedOf(server, server); synchronized (sessionLock) { sessionCache.remove(serverUrl); }
    }

    // 把URL下载到本地文件
    public static void downloadToFile(final String urlString, final ArrayList headers,
                                       final File file, final AtomicBoolean cancelled, final int maxBytes) throws IOException {
        // The caller's cancel flag is shared, but no connection array is passed, so nothing
        // outside can reach this connection.
        final HttpURLConnection conn = openConnection(urlString, headers, cancelled, 10000, 30000, null); try {
            final byte[] buf = new byte[65536];
            final FileOutputStream output = new FileOutputStream(file);
            try {
                final InputStream input = conn.getInputStream();
                long written = 0L;
                // 逐块读输入流写到目标文件，如果body过大，直接抛错，快速失败
                try {
                    while (!cancelled.get()) {
                        final int bytesRead = input.read(buf);
                        if (bytesRead < 0) break;
                        // The count is checked before writing, so the file never exceeds maxBytes.
                        // E.g. with maxBytes 100000, a second 65536-byte chunk brings the count to
                        // 131072 and fails, leaving 65536 bytes in the file.
                        written += bytesRead;
                        if (written > maxBytes) throw new IOException("列表文件过大");
                        output.write(buf, 0, bytesRead);
                    }
                } catch (final Throwable th) {
                    MediaUtil.closeFinally(input, th);
                    throw th;
                }
                MediaUtil.closeFinally(input, null);
            } catch (final Throwable th) {
                MediaUtil.closeFinally(output, th);
                throw th;
            }
            output.close();
            // Checked after closing, so a download stopped by cancel fails instead of passing as
            // complete; the partial file is left on disk.
            if (cancelled.get()) throw new IOException("已取消");
        } finally { conn.disconnect(); }
    }

    // 合并服务器给的请求头、Cookie、浏览器标识和自定义请求头
    public static ArrayList buildHeaders(final JSONObject headersObj,
                                                                                final SourceOverride headers,
                                                                                final String cookies) throws JSONException {
        final String ua = headers.userAgent;
        final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        final Iterator<String> keys = headersObj.keys();
        while (keys.hasNext()) { final String key = keys.next(); map.put(key, headersObj.getString(key)); }
        // Session cookies are appended to any portal Cookie value, e.g. "a=1" plus "sid=2" gives
        // "a=1; sid=2".
        if (cookies.length() > 0) {
            String existing = map.get("Cookie");
            if (existing == null) existing = "";
            map.put("Cookie", existing.length() != 0 ? StringHelpers.concatThree(existing, "; ", cookies) : cookies);
        }
        final String referer = headers.referer;
        // A non-empty user agent or referer from the override replaces the portal's value.
        if (ua.length() > 0) map.put("User-Agent", ua);
        if (referer.length() > 0) map.put("Referer", referer);
        // 自定义请求头替换同名（忽略大小写）的已有请求头
        for (final Object item : (List) headers.headers) {
            final ObjectPair extra = (ObjectPair) item;
            final String name = (String) extra.first; final String value = (String) extra.second;
            String existingKey = null;
            // The case-insensitive match is removed and the custom name reinserted, so its
            // spelling wins and it moves to the end of the order.
            for (final String key : map.keySet()) {
                if (StringUtils2.equalsIgnoreCase(key, name)) { existingKey = key; break; }
            }
            if (existingKey != null) map.remove(existingKey);
            map.put(name, value);
        }
        // Insertion order is kept as a list of String ObjectPairs, the form openConnection reads.
        final ArrayList list =
            new ArrayList(ListUtils.sizeOrDefault(map.entrySet(), 10));
        for (final Map.Entry<String, String> entry : map.entrySet()) {
            list.add(new ObjectPair(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    // 在后台线程解析播放地址，返回可用于取消的句柄
    public static Task2 resolvePlaybackUrlAsync(final String pid, final String locator, final Callback callback) {
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        final HttpURLConnection[] conns = new HttpURLConnection[1];
        Profile pl = null;
        // The given pid is looked up first; if it is null or not found, the first profile that is
        // a subscription with a MAC is used.
        if (pid != null) pl = AppState.findPlaylist(pid);
        if (pl == null) {
            final Iterator iterator = AppState.profiles.iterator();
            while (iterator.hasNext()) {
                final Profile candidate = (Profile) iterator.next();
                if (candidate.isSubscriptionWithMac()) { pl = candidate; break; }
            }
        }
        // Checked again because a profile found by pid may not be a subscription with a MAC.
        if (pl != null && pl.isSubscriptionWithMac()) {
            final String srv = StringUtils.trim(pl.address).toString();
            final SourceOverride rc = pl.toSourceOverride();
            // The endpoint saved in the profile's stalker state becomes the preferred handshake
            // endpoint.
            final JSONObject config = AppState.loadStalkerState(pl.id);
            String endpoint = null;
            if (config != null) endpoint = config.optString("endpoint");
            final String preferred = endpoint == null ? "" : endpoint;
            // The background action and the returned handle share the cancel flag and the
            // connection slot.
            App.ioExecutor.execute(new BackgroundAction(cancelled, srv, rc, preferred, locator, conns, callback));
            return new MultiTask(cancelled, conns, 26);
        }
        // With no usable profile, MultiTask2 is posted to the main handler with the callback, and
        // a handle is still returned.
        App.mainHandler.post(new MultiTask2(cancelled, callback, 8));
        return new MultiTask(cancelled, conns, 26);
    }

    // 用缓存的会话（或重新握手）向门户请求播放地址
    public static String resolvePlaybackUrl(final String server, final SourceOverride headers, final String config,
                                            final String cmd, final AtomicBoolean cancelled,
                                            final HttpURLConnection[] conns) {
        try {
            HttpResponse session; boolean cacheHit = false;
            // Expired entries are removed under the lock, and the get itself updates access order,
            // which is why the lock is needed.
            synchronized (sessionLock) {
                session = sessionCache.get(server);
                if (session != null && SystemClock.elapsedRealtime() >= session.expiresNs) {
                    sessionCache.remove(server);
                    session = null;
                }
            }
            if (session != null) {
                cacheHit = true;
            } else {
                // The config argument is passed as the preferred endpoint.
                session = (HttpResponse) handshake(server, headers, config, cancelled, 8000, 10000, conns).first;
            }
            // At most two rounds, and the second happens only after a cached session is rejected.
            for (int attempt = 0; attempt < 2; attempt++) {
                if (cancelled.get()) { ErrorUtils.fail("已取消"); return null; }
                final JSONObject create = Native.fetchJsonSigned("create_url", cmd, session.baseUrl);
                final String createError = create.optString("error");
                if (createError.length() > 0) { ErrorUtils.fail(createError); return null; }
                // Headers are rebuilt each round from the current session, so a re-handshake's
                // token and cookies take effect.
                final JSONObject hdr = Native.fetchJsonQuad(server, session.baseUrl, session.token, session.settings).getJSONObject("headers");
                final ArrayList httpHeaders = buildHeaders(hdr, headers, session.cookies);
                final String url = create.getString("url");
                final String alt = create.optString("alt");
                final String fallback = create.optString("fallback");
                JSONObject link;
                try {
                    final byte[] bytes = (byte[]) fetchBytes(url, httpHeaders, cancelled, 8000, 10000, 524288, conns).first;
                    link = Native.fetchJsonSigned("create_link", new String(bytes, Charsets.UTF_8), session.baseUrl);
                } catch (final Throwable e) {
                    // Unless cancelled, a failed link request becomes a reauth-flagged error, so a
                    // stale cached session can be retried below.
                    if (cancelled.get()) throw e;
                    String message = e.getMessage();
                    if (message == null) message = "网络请求失败";
                    link = new JSONObject().put("reauth", true).put("error", message);
                }
                final String cmdUrl = link.optString("url");
                if (cmdUrl.length() > 0) return cmdUrl;
                // The alternate URL is tried only when no reauth was asked for, and any failure
                // there is ignored.
                if (alt.length() > 0 && !link.optBoolean("reauth")) {
                    String altFinal;
                    try {
                        final byte[] bytes = (byte[]) fetchBytes(alt, httpHeaders, cancelled, 8000, 10000, 524288, conns).first;
                        altFinal = Native.fetchJsonSigned("create_link", new String(bytes, Charsets.UTF_8), session.baseUrl).optString("url");
                    } catch (final Throwable th) {
                        altFinal = "";
                    }
                    if (altFinal.length() > 0) return altFinal;
                }
                // A retry happens only for a session taken from the cache on the first round; a
                // rejected fresh handshake goes straight to fallback or error.
                if (link.optBoolean("reauth") && cacheHit && attempt == 0) {
                    invalidateSession(server);
                    // The re-handshake prefers the portal the rejected session used.
                    session = (HttpResponse) handshake(server, headers, session.baseUrl, cancelled, 8000, 10000, conns).first;
                    cacheHit = false;
                    continue;
                }
                if (fallback.length() > 0) return fallback;
                final String error = link.optString("error");
                ErrorUtils.fail(error.length() == 0 ? "无法获取播放地址" : error);
                return null;
            }
            ErrorUtils.fail("无法获取播放地址");
            return null;
        } catch (final Throwable th) {
            // Any failure, checked or not, is rethrown as is without a throws clause.
            throw sneakyThrow(th);
        }
    }

    // 不声明受检异常，直接抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception passes through undeclared. The
        // RuntimeException return type lets callers write "throw sneakyThrow(th)" to end a method.
        throw (T) thrown;
    }
}

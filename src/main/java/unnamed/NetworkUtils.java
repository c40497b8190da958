/*
 * Static helpers behind a media client's networking, language and settings code. URL handling runs
 * from splitUrlParts, which indexes scheme, path, query and fragment, through resolveUrl to
 * removeDotSegments, which edits the joined buffer in place. fetchResponse is a small HTTP/1.1 GET
 * client: it opens a socket through connectSocket, may wrap it in TLS, writes the request with
 * encodeUrl, reads the header block with readHttpHeaders and hands back the socket with a body
 * stream, looping on redirects and one digest-auth retry. The other helpers build and parse pssh
 * boxes, normalize language tags for locale selection, parse subscription JSON and make TextViews,
 * reading shared state such as UiStyle, DebugLog.verboseEnabled, RewriteRules.INSTANCE and the
 * default ProxySelector and CookieHandler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaFormat;
import android.net.Uri;
import android.net.ssl.SSLSockets;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.CookieHandler;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods, so it acts as a namespace; being abstract it cannot be instantiated
 * directly.
 */
public abstract class NetworkUtils {

    /**
     * Removes "." and ".." path segments of output between cursor and the exclusive end, in place,
     * shifting end as characters are deleted, and returns the whole buffer as a string. Trace for
     * "a/./b/../c" with cursor 0 and end 10: "./" is deleted, giving "a/b/../c", then "b/../" is
     * deleted, giving "a/c". Text before cursor and after end is left alone, which lets resolveUrl
     * pass a scheme and authority prefix and a query suffix.
     */
    public static String removeDotSegments(final StringBuilder output, int cursor, int end) {
        // An empty or inverted range leaves the buffer unchanged.
        if (cursor >= end) return output.toString();
        // A leading slash is stepped over so it is never deleted; cursor then marks the lowest
        // position a ".." may erase back to.
        if (output.charAt(cursor) == '/') cursor++;

        int segStart = cursor;
        int last = cursor;

        // last scans for the next '/'; reaching end also counts as a segment end, so a trailing
        // segment without a slash is checked too. next is the index just past the segment and its
        // slash.
        while (last <= end) {
            int next;
            if (last == end) {
                next = last;
            } else {
                if (output.charAt(last) != '/') {
                    ++last;
                    continue;
                }
                next = last + 1;
            }

            if ((last == segStart + 1) && output.charAt(segStart) == '.') {
                // "." segment: drop it and rescan from the same position
                output.delete(segStart, next);
                // end shrinks by the deleted length so the scan still stops at the original end of
                // the path.
                end -= next - segStart;
                last = segStart;
            } else if (last == segStart + 2
                    && output.charAt(segStart) == '.' && output.charAt(segStart + 1) == '.') {
                // ".." segment: drop it together with the preceding segment
                final int r = output.lastIndexOf("/", segStart - 2) + 1;
                // r is the start of the segment before "..", found by searching back from two
                // characters before it; with no earlier slash, lastIndexOf gives -1 and r becomes
                // 0. Clamping to cursor keeps the deletion out of the leading slash and the
                // prefix, so "/../a" becomes "/a".
                final int s = r > cursor ? r : cursor;
                output.delete(s, next);
                end -= next - s;
                // Scanning resumes at r so the segment now sitting there is checked again, which
                // lets "a/b/../../c" collapse all the way to "c".
                segStart = r;
                last = r;
            } else {
                // An ordinary segment is kept; the next segment starts right after its slash.
                last++;
                segStart = last;
            }
        }

        return output.toString();
    }

    /**
     * Looks up a SubtitleTargetLanguage by exact, case-sensitive code, using defaultValue when
     * value is empty. When nothing matches it falls back to the "en" entry, and it throws
     * NoSuchElementException only if that entry is also absent. A null value throws from length().
     */
    public static SubtitleTargetLanguage findLanguage(String value, String defaultValue) {
        String lang = value.length() == 0 ? defaultValue : value;
        SubtitleTargetLanguage selected = null;
        for (SubtitleTargetLanguage language : (Iterable<SubtitleTargetLanguage>) SubtitleTargetLanguage.entries) {
            if (language.code.equals(lang)) {
                selected = language;
                break;
            }
        }
        if (selected == null) {
            for (SubtitleTargetLanguage language : (Iterable<SubtitleTargetLanguage>) SubtitleTargetLanguage.entries) {
                if (language.code.equals("en")) {
                    return language;
                }
            }
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        return selected;
    }

    /**
     * Resolves relative against base using the index arrays of splitUrlParts ([0] scheme colon or
     * -1, [1] path start, [2] query start, [3] fragment start or length). Each branch copies a
     * prefix of base, appends relative and removes dot segments only inside the newly formed path.
     * Null inputs count as empty strings.
     */
    public static String resolveUrl(String base, String relative) {
        StringBuilder maxResolvedUrl = new StringBuilder();
        if (base == null) {
            base = "";
        }
        if (relative == null) {
            relative = "";
        }
        int[] relativePathParts = splitUrlParts(relative);
        // relative has its own scheme, so base is ignored and only relative's path is normalized.
        if (relativePathParts[0] != -1) {
            maxResolvedUrl.append(relative);
            removeDotSegments(maxResolvedUrl, relativePathParts[1], relativePathParts[2]);
            return maxResolvedUrl.toString();
        }
        int[] baseUrlParts = splitUrlParts(base);
        if (relativePathParts[3] == 0) {
            maxResolvedUrl.append(base, 0, baseUrlParts[3]).append(relative);
            return maxResolvedUrl.toString();
        }
        // A query-only reference such as "?q=1" replaces base's query and fragment while keeping
        // base's path.
        if (relativePathParts[2] == 0) {
            maxResolvedUrl.append(base, 0, baseUrlParts[2]).append(relative);
            return maxResolvedUrl.toString();
        }
        if (relativePathParts[1] != 0) {
            int length = baseUrlParts[0] + 1;
            maxResolvedUrl.append(base, 0, length).append(relative);
            return removeDotSegments(maxResolvedUrl, relativePathParts[1] + length, length + relativePathParts[2]);
        }
        // An absolute path replaces base's path, query and fragment, keeping its scheme and
        // authority.
        if (relative.charAt(relativePathParts[1]) == '/') {
            maxResolvedUrl.append(base, 0, baseUrlParts[1]).append(relative);
            return removeDotSegments(maxResolvedUrl, baseUrlParts[1], baseUrlParts[1] + relativePathParts[2]);
        }
        if (baseUrlParts[0] + 2 >= baseUrlParts[1] || baseUrlParts[1] != baseUrlParts[2]) {
            int delimPosition;
            int lastSlash = base.lastIndexOf('/', baseUrlParts[2] - 1);
            if (lastSlash == -1) {
                delimPosition = baseUrlParts[1];
            } else {
                delimPosition = lastSlash + 1;
            }
            maxResolvedUrl.append(base, 0, delimPosition).append(relative);
            return removeDotSegments(maxResolvedUrl, baseUrlParts[1], delimPosition + relativePathParts[2]);
        }
        maxResolvedUrl.append(base, 0, baseUrlParts[1]).append('/').append(relative);
        return removeDotSegments(maxResolvedUrl, baseUrlParts[1],
                baseUrlParts[1] + relativePathParts[2] + 1);
    }

    /**
     * Same resolution as resolveUrl, parsed into an android.net.Uri.
     */
    public static Uri resolveUri(String base, String relative) {
        return Uri.parse(resolveUrl(base, relative));
    }

    /**
     * Zero has its own localized label. Other values are given an explicit sign before filling the
     * hours template: 3 becomes "+3", while -2 keeps the "-" that the integer already carries.
     */
    public static String formatTimeShift(int timeshiftHours) {
        if (timeshiftHours == 0) {
            return Localizer.translate("不调整", new Object[0]);
        }
        return Localizer.translate("{0} 小时",
                new Object[]{TextHelpers.concatInt(timeshiftHours > 0 ? "+" : "", timeshiftHours)});
    }

    /**
     * Reads a JSON array as strings, drops empty ones and removes duplicates while keeping
     * first-seen order, so ["a","","b","a"] gives [a, b]. A null array yields the shared
     * EmptyListHolder.INSTANCE.
     */
    public static List parseStringSet(JSONArray arr) {
        if (arr == null) {
            return EmptyListHolder.INSTANCE;
        }
        int len = arr.length();
        ArrayList list = new ArrayList(len);
        for (int i = 0; i < len; i++) {
            list.add(arr.optString(i));
        }
        ArrayList filtered = new ArrayList();
        for (Object obj : list) {
            if (((String) obj).length() > 0) {
                filtered.add(obj);
            }
        }
        return ListUtils.toList(new LinkedHashSet(filtered));
    }

    /**
     * Percent-encodes the request target for the HTTP request line. When every char lies in
     * '!'..'~', the input is returned as is. Otherwise the whole string is converted to UTF-8, and
     * each byte outside 33..126 becomes %XX with uppercase hex. A space gives "%20" and "é" gives
     * "%C3%A9". '%' itself is kept, so existing escapes survive.
     */
    public static String encodeUrl(String input) {
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if ('!' <= c && c < 127) {
            } else {
                StringBuilder sb = new StringBuilder(input.length() + 32);
                byte[] bytes = input.getBytes(Charsets.UTF_8);
                for (byte b : bytes) {
                    // Non-ASCII bytes are negative in Java; masking moves them to 128..255 so the
                    // range test and the high-nibble shift work. The low nibble is the same either
                    // way.
                    int b2 = 255 & b;
                    if (33 <= b2 && b2 < 127) {
                        sb.append((char) b2);
                    } else {
                        sb.append('%');
                        String HEX_DIGITS = "0123456789ABCDEF";
                        sb.append(HEX_DIGITS.charAt(b2 >> 4));
                        sb.append(HEX_DIGITS.charAt(b & 15));
                    }
                }
                return sb.toString();
            }
        }
        return input;
    }

    /**
     * Builds a TextView; the getClass calls throw NullPointerException for a null context or
     * typeface. maxLines of 1 gives a single-line view; any other value caps the lines at maxLines
     * with 1.3x line spacing. Both forms ellipsize at the end.
     */
    public static final TextView createTextView(Context context, CharSequence text, float textSizeDp,
                                                int color, Typeface typeface, int maxLines) {
        context.getClass();
        typeface.getClass();
        TextView tv = new TextView(context);
        tv.setText(text);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dp size is scaled by UiStyle.density here;
        // 14 dp at density 2 gives 28 px.
        tv.setTextSize(0, textSizeDp * UiStyle.density);
        tv.setTextColor(color);
        tv.setTypeface(typeface);
        tv.setIncludeFontPadding(false);
        if (maxLines != 1) {
            tv.setMaxLines(maxLines);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setLineSpacing(0.0f, 1.3f);
            return tv;
        }
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    /**
     * Bits of defaultMask replace arguments with shared styles: 4 uses UiStyle.colorSelected, 8
     * uses UiStyle.regularTypeface and 16 forces a single line. A mask of 20 keeps the given
     * typeface but applies the selected color and one line. No other bits are examined.
     */
    public static TextView createTextViewWithDefaults(Context context, CharSequence text, float textSizeDp,
                                                      int color, Typeface typeface, int maxLines, int defaultMask) {
        if ((defaultMask & 4) != 0) {
            color = UiStyle.colorSelected;
        }
        if ((defaultMask & 8) != 0) {
            typeface = UiStyle.regularTypeface;
        }
        if ((defaultMask & 16) != 0) {
            maxLines = 1;
        }
        return createTextView(context, text, textSizeDp, color, typeface, maxLines);
    }

    /**
     * The preset intervals 0, 1, 2, 6, 12 and 24 each have their own localized string, with 0
     * meaning no automatic update; any other value goes through the generic hours template.
     */
    public static String formatUpdateInterval(int hours) {
        switch (hours) {
            case 0:
                return Localizer.translate("不自动更新", new Object[0]);
            case 1:
                return Localizer.translate("1 小时", new Object[0]);
            case 2:
                return Localizer.translate("2 小时", new Object[0]);
            case 6:
                return Localizer.translate("6 小时", new Object[0]);
            case 12:
                return Localizer.translate("12 小时", new Object[0]);
            case 24:
                return Localizer.translate("24 小时", new Object[0]);
            default:
                return Localizer.translate("{0} 小时", new Object[]{hours});
        }
    }

    /**
     * Returns true when requests to url would go direct. A host found, lower-cased, in
     * SocketConnection.activeSockets gives false at once. Otherwise the default ProxySelector
     * decides, and no selector, a null list or an empty list all count as direct. Any throwable,
     * such as one from a malformed URL or URI, is caught and yields false.
     */
    public static boolean isProxyBypassed(String url) {
        Object result;
        try {
            ConcurrentHashMap.KeySetView excluded = SocketConnection.activeSockets;
            if (!excluded.isEmpty()) {
                String host = new URL(url).getHost();
                String lowerCase = host.toLowerCase(Locale.ROOT);
                if (excluded.contains(lowerCase)) {
                    return false;
                }
            }
            ProxySelector def = ProxySelector.getDefault();
            boolean bypassed = true;
            if (def != null) {
                List<Proxy> proxies = def.select(new URI(url));
                if (proxies != null) {
                    // Bypassed only when every selected proxy is a direct connection
                    for (Proxy proxy : proxies) {
                        if (proxy.type() != Proxy.Type.DIRECT) {
                            bypassed = false;
                            break;
                        }
                    }
                }
            }
            result = bypassed;
        } catch (Throwable th) {
            result = new Failure(th);
        }
        return result instanceof Failure ? false : (Boolean) result;
    }

    /**
     * Moves index by offset within 0..size-1 and returns in-range results as they are. Out of
     * range, wrap jumps to the opposite end instead of taking a modulo, so index 3 with offset 3
     * and size 5 gives 0. Without wrap, or when size is 0 or negative, index comes back unchanged.
     */
    public static final int wrapIndex(int index, int offset, int size, boolean wrap) {
        int newIndex = index + offset;
        if (size <= 0) {
            return index;
        }
        if (newIndex >= 0 && newIndex < size) {
            return newIndex;
        }
        if (!wrap) {
            return index;
        }
        return offset > 0 ? 0 : size - 1;
    }

    /**
     * Builds a pssh box: size, type, a zero version-and-flags word, the 16-byte system ID, the
     * data length and the data. The fixed part is 4+4+4+16+4 = 32 bytes, so 10 bytes of data give
     * a 42-byte box whose first word is 42. A null or empty data array writes length 0 and nothing
     * after it. parsePsshAtom reads this layout back.
     */
    public static byte[] buildPsshAtom(UUID uuid, byte[] data) {
        int dataSize = data != null ? data.length : 0;
        ByteBuffer psshBoxContent = ByteBuffer.allocate(dataSize + 32);
        psshBoxContent.putInt(psshBoxContent.capacity());
        // 'pssh' box type
        psshBoxContent.putInt(1886614376);
        psshBoxContent.putInt(0);
        psshBoxContent.putLong(uuid.getMostSignificantBits());
        psshBoxContent.putLong(uuid.getLeastSignificantBits());
        if (data == null || data.length == 0) {
            psshBoxContent.putInt(0);
        } else {
            psshBoxContent.putInt(data.length);
            psshBoxContent.put(data);
        }
        return psshBoxContent.array();
    }

    /**
     * Puts line under accumulated with a newline between them; a null or empty line leaves
     * accumulated unchanged.
     */
    public static final String appendLine(String accumulated, String line) {
        String line2 = line;
        return (line2 == null || line2.length() == 0) ? accumulated : TextHelpers.concatThree(accumulated, "\n", line2);
    }

    /**
     * Counts entry lines, skipping blank lines and lines that start with "#" or "//" after
     * trimming. It returns the count in the localized entries template, or null when there are
     * none. A null content throws at getClass.
     */
    public static String countEntries(String content) {
        content.getClass();
        int count = 0;
        Iterator it = new LineIterator(content);
        while (it.hasNext()) {
            String line = (String) it.next();
            String trimmed = TextHelpers.trimmed(line, line);
            // Blank lines and "#" or "//" comment lines are not counted
            if (trimmed.length() > 0 && !StringUtils2.startsWith(trimmed, "#", false)
                    && !StringUtils2.startsWith(trimmed, "//", false)) {
                count++;
                // If the count wraps past Integer.MAX_VALUE it turns negative, and the overflow is
                // reported through ListUtils2.throwIndexOverflow; the throw null ends the path
                // with a NullPointerException should that call return.
                if (count < 0) {
                    ListUtils2.throwIndexOverflow();
                    throw null;
                }
            }
        }
        Integer valueOf = count;
        if (count <= 0) {
            valueOf = null;
        }
        if (valueOf != null) {
            return Localizer.translate("{0} 条", new Object[]{Integer.valueOf(valueOf.intValue())});
        }
        return null;
    }

    /**
     * Narrows j to a byte after passing AppHelper.logCheckLong whether j fits 0..255 (j >> 8 == 0,
     * so negative values fail too). The cast keeps the low eight bits, so 200 becomes (byte) -56.
     */
    public static byte toByteChecked(long j) {
        byte b;
        long j2 = j;
        boolean z = j2 >> 8 == 0;
        AppHelper.logCheckLong(j2, "out of range: %s", z);
        b = (byte) j;
        return b;
    }

    /**
     * Opens a TCP connection to host, trying its resolved addresses one at a time within a shared
     * timeoutMs budget. callback receives each new Socket before it connects. The first failure is
     * thrown at the end, with later failures attached as suppressed exceptions. When no attempt
     * was made, a SocketTimeoutException is thrown. Checked exceptions pass through sneakyThrow
     * undeclared.
     */
    public static Socket connectSocket(String host, int port, int timeoutMs, Callback callback) {
        try {
            InetAddress[] arrayAllByName = InetAddress.getAllByName(host);
            List interleaved;
            if (arrayAllByName.length >= 2) {
                ArrayList ipv6 = new ArrayList();
                ArrayList ipv4 = new ArrayList();
                for (InetAddress address : arrayAllByName) {
                    if (address instanceof Inet6Address) {
                        ipv6.add(address);
                    } else {
                        ipv4.add(address);
                    }
                }
                // Alternate address families, starting with the family of the first resolved address
                ObjectPair families;
                if (arrayAllByName[0] instanceof Inet6Address) {
                    families = new ObjectPair(ipv6, ipv4);
                } else {
                    families = new ObjectPair(ipv4, ipv6);
                }
                List primary = (List) families.first;
                List secondary = (List) families.second;
                // Indices run up to the length of the larger list, so leftovers of one family come
                // last. For [v6a, v6b, v4a] the order is v6a, v4a, v6b, because the missing IPv4
                // at index 1 is filtered out.
                IntRange2 range = MediaStreamUtils.createRangeUntil(0, Math.max(primary.size(), secondary.size()));
                ArrayList merged = new ArrayList();
                Iterator indexIterator = range.iterator();
                while (true) {
                    IntRangeIterator indices = (IntRangeIterator) indexIterator;
                    if (!indices.hasNext) {
                        break;
                    }
                    int index = indices.nextInt();
                    CollectionAppend.addAll(merged, ArrayOps.filterNotNull(new InetAddress[]{
                            (InetAddress) CollectionOps.getOrNull(index, primary),
                            (InetAddress) CollectionOps.getOrNull(index, secondary)}));
                }
                interleaved = merged;
            } else {
                interleaved = ArrayOps.toList(arrayAllByName);
            }
            // The deadline covers all attempts together; a timeoutMs of 0 or less ends the loop
            // before any attempt.
            long deadline = timeoutMs + SystemClock.elapsedRealtime();
            IOException firstError = null;
            Iterator it = interleaved.iterator();
            int attempt = 0;
            while (it.hasNext()) {
                int attempt2 = attempt + 1;
                InetAddress address = (InetAddress) it.next();
                int remaining = (int) (deadline - SystemClock.elapsedRealtime());
                if (remaining <= 0) {
                    break;
                }
                Socket socket = new Socket();
                callback.invoke(socket);
                // A callback that closes the socket stops every further attempt.
                if (socket.isClosed()) {
                    if (firstError != null) {
                        throw firstError;
                    }
                    throw new SocketException("Socket closed");
                }
                try {
                    socket.setTcpNoDelay(true);
                    InetSocketAddress socketAddress = new InetSocketAddress(address, port);
                    // Every address but the last gets at most half of the remaining time, capped at 3 s
                    if (attempt != interleaved.size() - 1) {
                        // attempt equals the index of the current address, since it advances only
                        // after a failure; the last address gets all the remaining time. With
                        // 10000 ms left an earlier attempt gets 3000 ms, and with 4000 ms it gets
                        // 2000 ms. The max keeps the value at least 1 ms, because Socket.connect
                        // treats 0 as no timeout.
                        remaining = Math.max(1, Math.min(remaining / 2, 3000));
                    }
                    socket.connect(socketAddress, remaining);
                    // Logs only when an earlier address failed; attempt2 is the 1-based position
                    // of the address that connected.
                    if (attempt > 0 && DebugLog.verboseEnabled) {
                        DebugLog.log("连接：第 " + attempt2 + " 个地址（" + describeAddress(address)
                                + "）连上，前面的连不上："
                                + (firstError != null ? firstError.getClass().getSimpleName() : null));
                    }
                    return socket;
                } catch (IOException exception) {
                    // The failed socket is closed quietly so a close error cannot hide the connect
                    // error.
                    try {
                        socket.close();
                    } catch (Throwable th) {
                    }
                    if (firstError == null) {
                        firstError = exception;
                    } else {
                        ThrowableOps.addSuppressed(firstError, exception);
                    }
                    attempt = attempt2;
                }
            }
            // Logs the failure of the whole address list, named through ValueMapper(23), only when
            // more than one address was tried.
            if (interleaved.size() > 1 && DebugLog.verboseEnabled) {
                DebugLog.log("连接：" + interleaved.size() + " 个地址（"
                        + ListUtils.joinToString(interleaved, "、", null, null, new ValueMapper(23), 30)
                        + "）都连不上");
            }
            if (firstError != null) {
                throw firstError;
            }
            // Reached only when the deadline passed before any connect was tried, or when the
            // address list was empty.
            throw new SocketTimeoutException("连接超时");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies characters in 8192-char chunks until read returns -1; neither stream is closed or
     * flushed here.
     */
    public static void copyReader(Reader reader, Writer writer) throws IOException {
        char[] buf = new char[8192];
        int n = reader.read(buf);
        while (n >= 0) {
            writer.write(buf, 0, n);
            n = reader.read(buf);
        }
    }

    /**
     * Follows the Set.equals contract: identity first, then same size and containsAll. A non-Set,
     * or a containsAll that throws NullPointerException or ClassCastException, gives false.
     */
    public static boolean setEquals(Set set, Object obj) {
        if (set != obj) {
            if (obj instanceof Set) {
                Set other = (Set) obj;
                try {
                    if (set.size() == other.size() && set.containsAll(other)) {
                        return true;
                    }
                } catch (NullPointerException | ClassCastException e) {
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    /** An address as the connection log names it: describeAddress. */
    public static String addressKey(InetAddress address) {
        return describeAddress(address);
    }

    /**
     * Labels an address as "IPv6" or "IPv4", followed by a space and the tag from
     * Diagnostics.classifyAddress when that tag is non-empty. The host address text goes only to
     * classifyAddress and is not appended here, so connectSocket's logs show families and tags.
     */
    public static String describeAddress(InetAddress address) {
        String family = address instanceof Inet6Address ? "IPv6" : "IPv4";
        String host = address.getHostAddress();
        if (host == null) {
            host = "";
        }
        String tag = Diagnostics.classifyAddress(host);
        StringBuilder sb = new StringBuilder(family);
        String suffix = tag.length() != 0 ? " ".concat(tag) : "";
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Returns a filtering view of set. When set is already a FilteredCollection, the view is built
     * over its source with an AndPredicate of the old predicate followed by the new one, so
     * repeated calls keep one wrapper level. Sorted sets get a FilteredSortedSet, which keeps
     * their ordering. A null set throws from requireNonNull.
     */
    public static FilteredCollection filterSet(Set set, ObjectFilter predicate) {
        if (set instanceof SortedSet) {
            if (!(set instanceof FilteredCollection)) {
                return new FilteredSortedSet((SortedSet) set, predicate);
            }
            FilteredCollection origin = (FilteredCollection) set;
            return new FilteredSortedSet((SortedSet) origin.source,
                    new AndPredicate(Arrays.asList(new ObjectFilter[]{origin.predicate, predicate})));
        }
        if (!(set instanceof FilteredCollection)) {
            return new FilteredCollection(Objects.requireNonNull(set), predicate);
        }
        FilteredCollection origin2 = (FilteredCollection) set;
        return new FilteredCollection((Set) origin2.source,
                new AndPredicate(Arrays.asList(new ObjectFilter[]{origin2.predicate, predicate})));
    }

    /**
     * Normalizes tag and matches SpeechSourceLang codes ignoring case, so "zh_TW" finds an entry
     * coded "zh-Hant" if one exists. With no match, the first entry of SpeechSourceLang.entries is
     * returned.
     */
    public static SpeechSourceLang findByTag(String tag) {
        String normalized = normalizeLanguageTag(tag);
        for (SpeechSourceLang language : (Iterable<SpeechSourceLang>) SpeechSourceLang.entries) {
            if (language.code.equalsIgnoreCase(normalized)) {
                return language;
            }
        }
        return (SpeechSourceLang) ListUtils.first(SpeechSourceLang.entries);
    }

    /**
     * Only "id" is required, and getString throws when it is absent. error is null when missing or
     * JSON null. updateHours is at least 1, and both shifts are clamped to Profile.SHIFT_RANGE.
     */
    public static Profile parseSubscription(JSONObject obj) throws JSONException {
        String id = obj.getString("id");
        id.getClass();
        // optString yields "" for a missing key, so these getClass null checks do not fail on
        // absent optional fields.
        String name = obj.optString("name");
        name.getClass();
        // kind defaults to "subscription"; autoUpdate, inAll, preview and captions default to true
        // when absent.
        String kind = obj.optString("kind", "subscription");
        kind.getClass();
        String address = obj.optString("address");
        address.getClass();
        boolean autoUpdate = obj.optBoolean("autoUpdate", true);
        String epgUrl = obj.optString("epgURL");
        epgUrl.getClass();
        String userAgent = obj.optString("userAgent");
        userAgent.getClass();
        String referer = obj.optString("referer");
        referer.getClass();
        String headers = obj.optString("headers");
        headers.getClass();
        long updatedAt = obj.optLong("updatedAt");
        String error = obj.isNull("error") ? null : obj.optString("error");
        int channels = obj.optInt("channels");
        int groups = obj.optInt("groups");
        // A missing updateHours defaults to 24, and 0 or negative values become 1.
        int updateHours = obj.optInt("updateHours", 24);
        if (updateHours < 1) {
            updateHours = 1;
        }
        boolean trial = obj.optBoolean("trial");
        boolean forceUpdate = obj.optBoolean("forceUpdate");
        IntRange2 shiftRange = Profile.SHIFT_RANGE;
        int epgShift = MediaStreamUtils.clampIntRange(obj.optInt("epgShift"), shiftRange);
        int catchupShift = MediaStreamUtils.clampIntRange(obj.optInt("catchupShift"), shiftRange);
        String catchupRules = obj.optString("catchupRules");
        catchupRules.getClass();
        boolean inAll = obj.optBoolean("inAll", true);
        // Both EPG lists go through parseStringSet, so absent arrays become empty lists, blanks
        // are dropped and duplicates are removed.
        List epgOrder = parseStringSet(obj.optJSONArray("epgOrder"));
        List epgOff = parseStringSet(obj.optJSONArray("epgOff"));
        JSONObject epgPinsObj = obj.optJSONObject("epgPins");
        Map epgPins = null;
        // Each key of epgPins is paired with a value taken from the object. The pairs are filtered
        // by ValueMapper(25), and those kept are collected in iteration order before
        // MapOps.copyOf. An absent object gives EmptyMapHolder.INSTANCE.
        if (epgPinsObj != null) {
            Iterator<String> it = epgPinsObj.keys();
            it.getClass();
            OnceSequence keys = new OnceSequence(new ObjectIterable(4, it));
            LazyIterable pairs = new LazyIterable(keys, new EventDispatcher2(19, epgPinsObj));
            FilteredIterable filteredPairs = new FilteredIterable(pairs, false, new ValueMapper(25));
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            SequenceIterator it2 = new SequenceIterator(filteredPairs);
            while (it2.hasNext()) {
                ObjectPair pair = (ObjectPair) it2.next();
                linkedHashMap.put(pair.first, pair.second);
            }
            epgPins = MapOps.copyOf(linkedHashMap);
        }
        if (epgPins == null) {
            epgPins = EmptyMapHolder.INSTANCE;
        }
        boolean preview = obj.optBoolean("preview", true);
        boolean captions = obj.optBoolean("captions", true);
        return new Profile(id, name, kind, address, autoUpdate, epgUrl, userAgent, referer, headers, updatedAt,
                error, channels, groups, updateHours, trial, forceUpdate, epgShift, catchupShift, catchupRules, inAll,
                epgOrder, epgOff, epgPins, preview, captions);
    }

    /**
     * Performs an HTTP/1.1 GET and returns the open socket with a body stream. It runs at most six
     * rounds, and each redirect and the single digest-auth retry use up one round. currentUrl is
     * the logical URL passed to headersFor, DigestAuth and the result, while target is the URL
     * actually contacted after rewriting. On success the caller owns the socket; when an exception
     * occurs inside a round, the socket is closed before the exception propagates.
     */
    public static SocketConnection fetchResponse(String url, BinaryFunction headersFor, CallbackList mediaProcessors,
                                                 Callback socketConfigurator) throws IOException {
        try {
            url.getClass();
            URL currentUrl = new URL(url);
            CodecFactory2 rewriter = null;
            // With rewrite rules on, each round maps currentUrl through
            // CodecFactory2.resolveRedirect. RewriteRules.resolveHostHeader may then supply a Host
            // value that differs from the contacted host.
            if (RewriteRules.INSTANCE.isEnabled()) {
                rewriter = new CodecFactory2(mediaProcessors);
            }
            int redirects = 0;
            boolean authRetried = false;
            while (redirects < 6) {
                URL target;
                if (rewriter == null) {
                    target = currentUrl;
                } else {
                    target = new URL(rewriter.resolveRedirect(currentUrl.toString()));
                }
                boolean https = TextMatch.equalsText(target.getProtocol(), "https");
                if (!https && !TextMatch.equalsText(target.getProtocol(), "http")) {
                    throw new ChunkException(TextHelpers.concatTwo("不支持 ", target.getProtocol()));
                }
                // An explicit port wins; otherwise 443 is used for https and 80 for http.
                int port = target.getPort() > 0 ? target.getPort() : https ? 443 : 80;
                String hostHeaderOverride = rewriter == null
                        ? null
                        : RewriteRules.resolveHostHeader(currentUrl.toString(), target.toString());
                // host is the name used for TLS and the certificate check: the override with its
                // port and IPv6 brackets stripped, so "[::1]:8443" gives "::1" and "h:8080" gives
                // "h".
                String host;
                if (hostHeaderOverride == null) {
                    host = target.getHost();
                } else if (TextOps.startsWithChar(hostHeaderOverride, '[')) {
                    // Bracketed IPv6 literal
                    String inner = hostHeaderOverride.substring(1);
                    host = StringUtils.substringBefore(inner, ']', inner);
                } else {
                    host = StringUtils.substringBefore(hostHeaderOverride, ':', hostHeaderOverride);
                }
                // The TCP connection still goes to target's host, with a fixed 10 s connect
                // budget.
                String connectHost = target.getHost();
                connectHost.getClass();
                Socket socket = connectSocket(connectHost, port, 10000, socketConfigurator);
                try {
                    if (https) {
                        // The TLS socket is layered over the connected socket and closes it when
                        // closed itself (autoClose is true).
                        SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                                .createSocket(socket, host, port, true);
                        // Session tickets and ALPN are best effort: any throwable is swallowed and
                        // the handshake proceeds without them.
                        try {
                            if (SSLSockets.isSupportedSocket(sslSocket)) {
                                SSLSockets.setUseSessionTickets(sslSocket, true);
                            }
                        } catch (Throwable th) {
                        }
                        try {
                            SSLParameters parameters = sslSocket.getSSLParameters();
                            parameters.setApplicationProtocols(new String[]{"http/1.1"});
                            sslSocket.setSSLParameters(parameters);
                        } catch (Throwable th) {
                        }
                        sslSocket.setSoTimeout(10000);
                        sslSocket.startHandshake();
                        // Hostname matching happens here, comparing host rather than the contacted
                        // address with the session's certificate; a mismatch closes the socket and
                        // fails the request.
                        if (!CertificateHostChecker.verifyHost(host, sslSocket.getSession())) {
                            sslSocket.close();
                            throw new ChunkException("证书与域名不匹配");
                        }
                        socket = sslSocket;
                        // socketConfigurator runs again on the TLS socket, having already seen the
                        // plain socket in connectSocket.
                        socketConfigurator.invoke(sslSocket);
                    }
                    // The 10 s read timeout applies only during the TLS handshake and while the
                    // response headers are read. It is reset to 0 before the body is handed out.
                    socket.setSoTimeout(10000);
                    String path = target.getPath();
                    if (path.length() == 0) {
                        path = "/";
                    }
                    String queryStr = target.getQuery();
                    String query2 = queryStr != null ? "?" + queryStr : "";
                    String requestTarget = encodeUrl(path + query2);
                    // Without an override, the Host header is the target host plus ":port" only
                    // when the URL gave a port.
                    String hostHeader = hostHeaderOverride;
                    if (hostHeader == null) {
                        hostHeader = target.getHost() + (target.getPort() > 0 ? ":" + target.getPort() : "");
                    }
                    StringBuilder request = new StringBuilder(
                            "GET " + requestTarget + " HTTP/1.1\r\nHost: " + hostHeader + "\r\n");
                    // finalHeaders maps a key to an ObjectPair of header name and value.
                    // headersFor fills it through the RequestTask and sees the logical URL, not
                    // the rewritten one. A "cookie" key there suppresses the CookieHandler lookup.
                    LinkedHashMap finalHeaders = new LinkedHashMap();
                    headersFor.apply(currentUrl.toString(), new RequestTask(2, finalHeaders));
                    CookieHandler handler = CookieHandler.getDefault();
                    URI cookieUri = null;
                    if (handler != null) {
                        try {
                            String cookiePath = target.getPath();
                            // The cookie URI is built from target's scheme, host, port and path,
                            // without the query; a failure here only disables cookie handling for
                            // this round.
                            cookieUri = new URI(target.getProtocol(), null, target.getHost(), target.getPort(),
                                    cookiePath.length() == 0 ? "/" : cookiePath, null, null);
                        } catch (Throwable th) {
                            cookieUri = null;
                        }
                    }
                    if (cookieUri != null && !finalHeaders.containsKey("cookie")) {
                        List cookies;
                        try {
                            cookies = (List) handler.get(cookieUri, EmptyMapHolder.INSTANCE).get("Cookie");
                        } catch (Throwable th) {
                            cookies = null;
                        }
                        if (cookies != null && !cookies.isEmpty()) {
                            // Several cookies are joined with "; " into one Cookie header.
                            finalHeaders.put("cookie", new ObjectPair("Cookie",
                                    ListUtils.joinToString(cookies, "; ", null, null, null, 62)));
                        }
                    }
                    for (Object value : finalHeaders.values()) {
                        ObjectPair head = (ObjectPair) value;
                        request.append((String) head.first).append(": ").append((String) head.second).append("\r\n");
                    }
                    // Connection: close means that a body with neither chunking nor Content-Length
                    // ends when the server closes the connection.
                    request.append("Accept: */*\r\nConnection: close\r\n\r\n");
                    OutputStream outputStream = socket.getOutputStream();
                    byte[] requestBytes = request.toString().getBytes(Charsets.UTF_8);
                    outputStream.write(requestBytes);
                    outputStream.flush();
                    InputStream inputStream = socket.getInputStream();
                    // readHttpHeaders returns the header text, the count of body bytes already
                    // read, and those bytes, which PrefetchedStream replays later.
                    DispatchArgs response = readHttpHeaders(inputStream);
                    String headerText = (String) response.first;
                    List headerLines = StringUtils.split(headerText, new String[]{"\r\n"});
                    CharSequence statusLine = (CharSequence) ListUtils.first(headerLines);
                    // The status code is the second space-separated token, so "HTTP/1.1 200 OK"
                    // gives 200; a missing or non-numeric token rejects the response.
                    String statusStr = (String) CollectionOps.getOrNull(1, TextOps.splitChars(statusLine, new char[]{' '}));
                    Integer parsedCode = statusStr != null ? NumberParser.toIntOrNull(statusStr, 10) : null;
                    if (parsedCode == null) {
                        throw new ChunkException("非 HTTP 响应");
                    }
                    int responseCode = parsedCode;
                    HashMap responseHeaders = new HashMap();
                    List authHeaders = null;
                    List setCookies = null;
                    // Header names are trimmed and lower-cased. For a repeated name the last value
                    // wins, except Set-Cookie and WWW-Authenticate, which collect every value.
                    // Lines without a colon after the first character are skipped.
                    Iterator it = ListUtils.drop(1, headerLines).iterator();
                    while (it.hasNext()) {
                        String line = (String) it.next();
                        int colonPos = TextOps.indexOfChar(line, ':', 0, 6);
                        if (colonPos > 0) {
                            String key = TextOps.trimmedSeq(line.substring(0, colonPos)).toString()
                                    .toLowerCase(Locale.ROOT);
                            String trimmedValue = TextOps.trimmedSeq(line.substring(colonPos + 1)).toString();
                            if (key.equals("set-cookie")) {
                                if (setCookies == null) {
                                    setCookies = new ArrayList();
                                }
                                setCookies.add(trimmedValue);
                            } else if (key.equals("www-authenticate")) {
                                if (authHeaders == null) {
                                    authHeaders = new ArrayList();
                                }
                                authHeaders.add(trimmedValue);
                            } else {
                                responseHeaders.put(key, trimmedValue);
                            }
                        }
                    }
                    // Set-Cookie values are stored in the CookieHandler under the same cookie URI;
                    // storage errors are ignored.
                    if (setCookies != null && cookieUri != null) {
                        try {
                            ObjectPair[] cookieEntries = new ObjectPair[]{new ObjectPair("Set-Cookie", setCookies)};
                            LinkedHashMap<String, List<String>> cookieHeaders =
                                    new LinkedHashMap<>(MapOps.mapCapacity(1));
                            MapOps.putAll(cookieHeaders, cookieEntries);
                            handler.put(cookieUri, cookieHeaders);
                        } catch (Throwable th) {
                        }
                    }
                    // A 401 is retried once when DigestAuth.parseChallenge accepts the challenges
                    // for the logical URL. The retry uses up a round, and a second 401 is returned
                    // to the caller.
                    if (responseCode == 401 && !authRetried) {
                        if (DigestAuth.parseChallenge(currentUrl.toString(), authHeaders)) {
                            socket.close();
                            authRetried = true;
                            redirects++;
                            continue;
                        }
                    }
                    // A 3xx other than 304 is followed when it carries a Location header; a 3xx
                    // without Location is returned as a normal response.
                    if (300 <= responseCode && responseCode < 400 && responseCode != 304) {
                        if (responseHeaders.get("location") != null) {
                            socket.close();
                            String location = (String) responseHeaders.get("location");
                            boolean hasNonAscii = false;
                            for (int i3 = 0; i3 < location.length(); i3++) {
                                if (location.charAt(i3) >= '\u0080') {
                                    hasNonAscii = true;
                                    break;
                                }
                            }
                            if (hasNonAscii) {
                                // Non-ASCII Location arrives as ISO-8859-1 chars; re-decode the raw bytes as UTF-8
                                try {
                                    // For "é" sent as the UTF-8 bytes C3 A9, the header text holds
                                    // two Latin-1 chars. Re-encoding them as ISO-8859-1 restores
                                    // the bytes, and UTF-8 decoding gives "é". Invalid UTF-8
                                    // leaves the Latin-1 text in place.
                                    CharsetDecoder decoder = Charsets.UTF_8.newDecoder();
                                    byte[] bytes = location.getBytes(Charsets.ISO_8859_1);
                                    location = decoder.decode(ByteBuffer.wrap(bytes)).toString();
                                } catch (Throwable th) {
                                }
                            }
                            // Location is resolved against currentUrl, the logical URL, so a
                            // relative redirect stays on the pre-rewrite address.
                            currentUrl = new URL(currentUrl, location);
                            redirects++;
                            continue;
                        }
                    }
                    socket.setSoTimeout(0);
                    // PrefetchedStream yields the body bytes that were read along with the headers
                    // first, then reads from the socket.
                    PrefetchedStream prefetchedStream =
                            new PrefetchedStream((byte[]) response.third, response.second, inputStream);
                    InputStream contentStream;
                    String transferEncoding = (String) responseHeaders.get("transfer-encoding");
                    // Chunked encoding takes precedence over Content-Length. Otherwise a parseable
                    // Content-Length caps the stream, and without one the stream reads until the
                    // server closes.
                    if (transferEncoding != null && StringUtils.contains(transferEncoding, "chunked", true)) {
                        contentStream = new ChunkedInputStream(new BufferedInputStream(prefetchedStream, 65536));
                    } else {
                        String contentLength = (String) responseHeaders.get("content-length");
                        Long length = contentLength != null ? NumberParser.toLongOrNull(contentLength, 10) : null;
                        if (length != null) {
                            contentStream = new LimitedInputStream(prefetchedStream, Long.parseLong(contentLength));
                        } else {
                            contentStream = prefetchedStream;
                        }
                    }
                    return new SocketConnection(responseCode, currentUrl.toString(),
                            (String) responseHeaders.get("date"), socket, contentStream);
                } catch (Exception e3) {
                    try {
                        socket.close();
                    } catch (Throwable th6) {
                    }
                    throw e3;
                }
            }
            // Reached after six rounds without a final response.
            throw new ChunkException("跳转次数过多");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the MediaFormat integer for key, or null when the key is absent or getInteger
     * throws, as for a value stored under another type.
     */
    public static final Integer getIntegerOrNull(MediaFormat mediaFormat, String key) {
        Integer value = null;
        if (mediaFormat.containsKey(key)) {
            try {
                value = mediaFormat.getInteger(key);
            } catch (Throwable th) {
                value = null;
            }
        }
        return value;
    }

    /** Returns the scheme colon, path start, query start and fragment start (or length) of a URL. */
    public static int[] splitUrlParts(String url) {
        int[] parts = new int[4];
        if (TextUtils.isEmpty(url)) {
            parts[0] = -1;
            return parts;
        }
        int length = url.length();
        // The first '#' ends the searched part, so a '?' after it is ignored.
        int fragmentIndex = url.indexOf('#');
        if (fragmentIndex != -1) {
            length = fragmentIndex;
        }
        int queryIndex = url.indexOf('?');
        if (queryIndex == -1 || queryIndex > length) {
            queryIndex = length;
        }
        int slashIndex = url.indexOf('/');
        int schemeLimit = slashIndex == -1 || slashIndex > queryIndex ? queryIndex : slashIndex;
        int schemeColon = url.indexOf(':');
        // A colon counts as the scheme separator only before the first '/' and the query, so
        // "a/b:c" has no scheme and gets -1.
        if (schemeColon > schemeLimit) {
            schemeColon = -1;
        }
        int secondSlash = schemeColon + 2;
        int pathStart;
        // When "//" follows the scheme colon, or starts the string when there is no scheme, the
        // authority runs to the next '/' or to the query. Otherwise the path begins right after
        // the colon, or at 0.
        if (secondSlash < queryIndex && url.charAt(schemeColon + 1) == '/' && url.charAt(secondSlash) == '/') {
            pathStart = url.indexOf('/', schemeColon + 3);
            if (pathStart == -1 || pathStart > queryIndex) {
                pathStart = queryIndex;
            }
        } else {
            pathStart = schemeColon + 1;
        }
        parts[0] = schemeColon;
        parts[1] = pathStart;
        parts[2] = queryIndex;
        parts[3] = length;
        return parts;
    }

    /**
     * Follows the Set.hashCode contract: the sum of element hashes, with null counted as 0 and
     * wrapping on overflow, so element order does not matter.
     */
    public static int hashSet(Set set) {
        int sum = 0;
        for (Object element : set) {
            sum += element != null ? element.hashCode() : 0;
        }
        return sum;
    }

    /**
     * Summarizes a multi-line setting. The first non-blank trimmed line is cut before its first
     * '=' and then before its first ':', trimmed and shortened to 24 characters. With more than
     * one non-blank line, the localized line-count suffix is appended. "User-Agent: x\nReferer=y"
     * gives "User-Agent" plus a suffix with 2. When there are no content lines, the localized
     * not-set text is returned.
     */
    public static String summarizeFirstLine(String raw) {
        raw.getClass();
        Iterable lines = StringUtils.lines(raw);
        ArrayList trimmedLines = new ArrayList(ListUtils.sizeOrDefault(lines, 10));
        for (Object line : lines) {
            trimmedLines.add(TextOps.trimmedSeq((String) line).toString());
        }
        ArrayList contentLines = new ArrayList();
        for (Object line : trimmedLines) {
            if (((String) line).length() > 0) {
                contentLines.add(line);
            }
        }
        String strFirstOrNull = (String) ListUtils.firstOrNull(contentLines);
        if (strFirstOrNull == null) {
            return Localizer.translate("未设置", new Object[0]);
        }
        String line = strFirstOrNull;
        String beforeEquals = StringUtils.substringBefore(line, '=', line);
        return TextOps.truncate(TextOps.trimmedSeq(StringUtils.substringBefore(beforeEquals, ':', beforeEquals)).toString(), 24)
                .concat(contentLines.size() > 1
                        ? Localizer.translate(" 等 {0} 行", new Object[]{Integer.valueOf(contentLines.size())})
                        : "");
    }

    /**
     * Checks both sets for null through AppHelper.checkNotNull and wraps them in a SetUnion.
     */
    public static SetUnion unionSet(Set set, ImmutableHashSet immutableHashSet) {
        AppHelper.checkNotNull(set, "set1");
        AppHelper.checkNotNull(immutableHashSet, "set2");
        return new SetUnion(set, immutableHashSet);
    }

    /**
     * Maps a source type name: "manual" to 0, "file" to 2, and every other string, unknown ones
     * included, to 1. Null throws at getClass.
     */
    public static int parseSourceType(String str) {
        str.getClass();
        switch (str) {
            case "manual":
                return 0;
            case "file":
                return 2;
            default:
                return 1;
        }
    }

    public static final IterableSource readLines(BufferedReader bufferedReader) {
        return new OnceSequence(new ObjectIterable(3, bufferedReader));
    }

    /**
     * Normalizes a language tag to the codes used by SpeechSourceLang and pickBestLocale. The tag
     * is trimmed, '_' becomes '-', and it is lower-cased with Locale.US so the result does not
     * depend on the device locale. Null or blank gives "en".
     */
    public static String normalizeLanguageTag(String tag) {
        String normalized;
        String trimmed;
        if (tag != null && (trimmed = TextOps.trimmedSeq(tag).toString()) != null) {
            String replaced = trimmed.replace('_', '-');
            normalized = replaced.toLowerCase(Locale.US);
        } else {
            normalized = null;
        }
        String tag2 = normalized == null ? "" : normalized;
        if (tag2.length() == 0) {
            return "en";
        }
        // Chinese variants are tested in order. Cantonese comes first, so "zh-hk" and "zh-mo" give
        // "yue"; then Traditional, then Simplified, whose results keep mixed case ("zh-Hant",
        // "zh-Hans").
        if (tag2.equals("yue") || StringUtils2.startsWith(tag2, "yue-", false) || tag2.equals("zh-hk")
                || tag2.equals("zh-mo")) {
            return "yue";
        }
        if (tag2.equals("zh-hant") || StringUtils2.startsWith(tag2, "zh-hant-", false) || tag2.equals("zh-tw")) {
            return "zh-Hant";
        }
        if (tag2.equals("zh") || tag2.equals("cmn") || tag2.equals("zh-hans")
                || StringUtils2.startsWith(tag2, "zh-hans-", false) || StringUtils2.startsWith(tag2, "cmn-hans", false)
                || tag2.equals("zh-cn") || tag2.equals("zh-sg")) {
            return "zh-Hans";
        }
        // cmn-hant tags reach this point because the Simplified test matches only "cmn" exactly or
        // the "cmn-hans" prefix.
        if (StringUtils2.startsWith(tag2, "cmn-hant", false)) {
            return "zh-Hant";
        }
        // Map three-letter and legacy codes of the primary subtag to two-letter codes
        String primary = StringUtils.substringBefore(tag2, '-', tag2);
        // Other tags keep only their primary subtag, so "pt-br" gives "pt", "zh-foo" gives "zh",
        // and an unlisted code such as "nl-be" gives "nl".
        switch (primary) {
            case "jp":
                return "ja";
            case "ara":
                return "ar";
            case "deu":
                return "de";
            case "eng":
                return "en";
            case "fra":
            case "fre":
                return "fr";
            case "ger":
                return "de";
            case "ita":
                return "it";
            case "jpn":
                return "ja";
            case "kor":
                return "ko";
            case "por":
                return "pt";
            case "rus":
                return "ru";
            case "spa":
                return "es";
            case "tha":
                return "th";
            case "ukr":
                return "uk";
            case "vie":
                return "vi";
            default:
                return primary;
        }
    }

    /**
     * Parses a pssh box into a DispatchArgs holding the system UUID (first), the version (second)
     * and the data (third), or returns null after a warning when the box is malformed. The box
     * must fill atomData exactly: the size word must equal the array length, and the data length
     * must equal the bytes left.
     */
    public static DispatchArgs parsePsshAtom(byte[] atomData) {
        DispatchArgs result;
        ByteReader input = new ByteReader(atomData);
        // 32 bytes is the smallest possible box: header, system ID and data length.
        if (input.limit < 32) {
            return null;
        }
        input.setPosition(0);
        int inputLength = input.bytesLeft();
        int readLength = input.readInt();
        if (readLength != inputLength) {
            StringUtils3.warn("PsshAtomUtil", "Advertised atom size (" + readLength + ") does not match buffer size: " + inputLength);
            return null;
        }
        int atomType = input.readInt();
        if (atomType != 1886614376) {
            TextHelpers.sendIntMessage(atomType, "Atom type is not pssh: ", "PsshAtomUtil");
            return null;
        }
        // Only versions 0 and 1 are accepted; version 1 adds a key ID list before the data.
        int readVersion = AtomVersions.versionOf(input.readInt());
        if (readVersion > 1) {
            TextHelpers.sendIntMessage(readVersion, "Unsupported pssh version: ", "PsshAtomUtil");
            return null;
        }
        UUID readSystemId = new UUID(input.readLong(), input.readLong());
        if (readVersion == 1) {
            // An unsigned count above Integer.MAX_VALUE turns negative in the cast. Both that case
            // and a count larger than the 16-byte IDs that fit in the bytes left are rejected
            // before the array is allocated.
            int keyIdCount = (int) input.readUnsignedInt();
            if (keyIdCount < 0 || keyIdCount > input.bytesLeft() / 16) {
                StringUtils3.warn("PsshAtomUtil", "Key ID count (" + keyIdCount + ") does not fit the bytes left: " + input.bytesLeft());
                return null;
            }
            UUID[] keyIds = new UUID[keyIdCount];
            // Key IDs are read to move past them; the result holds only the system ID, the version
            // and the data.
            for (int readIndex = 0; readIndex < keyIdCount; readIndex++) {
                keyIds[readIndex] = new UUID(input.readLong(), input.readLong());
            }
        }
        // A data length that differs from the remaining bytes, including when bytes trail the
        // data, rejects the box. The 42-byte box buildPsshAtom makes for 10 bytes passes: size 42,
        // version 0, 10 bytes left.
        int readLength2 = (int) input.readUnsignedInt();
        int inputLength2 = input.bytesLeft();
        if (readLength2 != inputLength2) {
            StringUtils3.warn("PsshAtomUtil", "Atom data size (" + readLength2 + ") does not match the bytes left: " + inputLength2);
            return null;
        }
        byte[] data = new byte[readLength2];
        input.readBytes(0, readLength2, data);
        result = new DispatchArgs();
        result.first = readSystemId;
        result.second = readVersion;
        result.third = data;
        return result;
    }

    /**
     * Returns the data of a pssh box only when its system ID equals schemeUuid; a malformed box or
     * another system ID gives null.
     */
    public static byte[] extractPsshData(UUID schemeUuid, byte[] psshAtom) {
        DispatchArgs atom = parsePsshAtom(psshAtom);
        if (atom == null) {
            return null;
        }
        UUID readSystemId = (UUID) atom.first;
        if (!schemeUuid.equals(readSystemId)) {
            StringUtils3.warn("PsshAtomUtil", "UUID mismatch. Expected: " + schemeUuid + ", got: " + readSystemId + ".");
            return null;
        }
        return (byte[]) atom.third;
    }

    /**
     * Picks the entry of available that best fits preferred. The preferred tag is normalized;
     * available entries are compared with '_' as '-' and in lower case, but returned in their own
     * spelling. A list of regional variants is tried first, in order, and then any entry of the
     * same language, in list order. An empty list or no match gives null.
     */
    public static String pickBestLocale(String preferred, List available) {
        if (available.isEmpty()) return null;
        String candidatePrefix = normalizeLanguageTag(preferred);
        int capacity = MapOps.mapCapacity(ListUtils.sizeOrDefault(available, 10));
        // Keys are normalized forms mapped to the original strings; when two entries normalize
        // alike, the later one is kept.
        Map ci = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        Iterator it = available.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            String replaced = TextMatch.replaceChar((String) next, '_', '-');
            String lower = replaced.toLowerCase(Locale.US);
            ci.put(lower, next);
        }
        List cands;
        // Candidate lists hold the preferred regions in priority order; a language without a list
        // tries only its own code.
        switch (candidatePrefix) {
            case "zh-Hans":
                cands = ListUtils2.listOf(new String[]{"cmn-hans-cn", "zh-cn", "zh-hans-cn", "cmn-hans-sg", "zh-sg", "cmn-hans"});
                break;
            case "zh-Hant":
                cands = ListUtils2.listOf(new String[]{"cmn-hant-tw", "zh-tw", "zh-hant-tw", "cmn-hant-hk", "zh-hk"});
                break;
            case "yue":
                cands = ListUtils2.listOf(new String[]{"yue-hant-hk", "zh-hk", "yue-hk"});
                break;
            case "en":
                cands = ListUtils2.listOf(new String[]{"en-us", "en-gb", "en-au", "en-ca"});
                break;
            case "fr":
                cands = ListUtils2.listOf(new String[]{"fr-fr", "fr-ca"});
                break;
            case "es":
                cands = ListUtils2.listOf(new String[]{"es-es", "es-us", "es-419"});
                break;
            case "pt":
                cands = ListUtils2.listOf(new String[]{"pt-br", "pt-pt"});
                break;
            case "de":
                cands = ListUtils2.listOf("de-de");
                break;
            case "it":
                cands = ListUtils2.listOf("it-it");
                break;
            case "ja":
                cands = ListUtils2.listOf("ja-jp");
                break;
            case "ko":
                cands = ListUtils2.listOf("ko-kr");
                break;
            case "ru":
                cands = ListUtils2.listOf("ru-ru");
                break;
            case "ar":
                cands = ListUtils2.listOf(new String[]{"ar-sa", "ar-eg", "ar-ae"});
                break;
            case "uk":
                cands = ListUtils2.listOf("uk-ua");
                break;
            case "th":
                cands = ListUtils2.listOf("th-th");
                break;
            case "vi":
                cands = ListUtils2.listOf("vi-vn");
                break;
            default:
                String lc = candidatePrefix.toLowerCase(Locale.US);
                cands = ListUtils2.listOf(lc);
                break;
        }
        for (Object cand : cands) {
            String forExact = (String) ci.get((String) cand);
            if (forExact != null) return forExact;
        }
        // No preferred regional variant: fall back to any entry of the same language
        String pfx = StringUtils.substringBefore(candidatePrefix, '-', candidatePrefix);
        String lower = pfx.toLowerCase(Locale.US);
        Iterator it3 = available.iterator();
        while (it3.hasNext()) {
            Object next3 = it3.next();
            String replaced = TextMatch.replaceChar((String) next3, '_', '-');
            String lower2 = replaced.toLowerCase(Locale.US);
            boolean matches;
            // The Chinese groups match script prefixes and legacy region codes; other languages
            // match the bare code or the code followed by '-'. For "zh_TW" with ["zh-Hant-HK",
            // "en-US"], no candidate matches exactly, and the fallback returns "zh-Hant-HK".
            switch (candidatePrefix) {
                case "zh-Hans":
                    matches = StringUtils2.startsWith(lower2, "cmn-hans", false)
                            || StringUtils2.startsWith(lower2, "zh-hans", false) || lower2.equals("zh-cn");
                    break;
                case "zh-Hant":
                    matches = StringUtils2.startsWith(lower2, "cmn-hant", false)
                            || StringUtils2.startsWith(lower2, "zh-hant", false) || lower2.equals("zh-tw");
                    break;
                case "yue":
                    matches = StringUtils2.startsWith(lower2, "yue", false) || lower2.equals("zh-hk")
                            || StringUtils2.startsWith(lower2, "zh-hk-", false)
                            || StringUtils2.startsWith(lower2, "zh-hant-hk", false);
                    break;
                default:
                    matches = lower2.equals(lower) || StringUtils2.startsWith(lower2, lower.concat("-"), false);
                    break;
            }
            if (matches) {
                return (String) next3;
            }
        }
        return null;
    }

    /**
     * Reads from inputStream until the blank line that ends an HTTP header block, within 32768
     * bytes. The returned DispatchArgs holds in first the header text without the final CRLFCRLF,
     * decoded as ISO-8859-1 so each byte maps to one char; third holds the bytes already read past
     * it and second their count. End of stream before the blank line, or a full buffer without
     * one, throws ChunkException.
     */
    public static DispatchArgs readHttpHeaders(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[32768];
        int totalLength = 0;
        while (totalLength < 32768) {
            int nBytesRead = inputStream.read(buffer, totalLength, 32768 - totalLength);
            if (nBytesRead < 0) {
                throw new ChunkException("响应头前连接断开");
            }
            int totalLength2 = totalLength + nBytesRead;
            // Look for the "\r\n\r\n" that ends the header block
            for (int i2 = Math.max(3, totalLength2 - nBytesRead); i2 < totalLength2; i2++) {
                // Only newly read bytes are tested, but each test looks three bytes back, so a
                // terminator split across reads is still found; starting at index 3 keeps those
                // look-backs inside the buffer.
                if (buffer[i2] == 10 && buffer[i2 - 1] == 13 && buffer[i2 - 2] == 10) {
                    int headerEnd = i2 - 3;
                    if (buffer[headerEnd] == 13) {
                        Charset charset = Charsets.ISO_8859_1;
                        String str = new String(buffer, 0, headerEnd, charset);
                        byte[] remainder = ArrayOps.copyOfRange(i2 + 1, totalLength2, buffer);
                        DispatchArgs dispatchArgs = new DispatchArgs();
                        dispatchArgs.first = str;
                        dispatchArgs.third = remainder;
                        // Example: a single read of "HTTP/1.1 200 OK\r\n\r\nab" (21 bytes) matches
                        // at index 18, giving 15 header bytes and the 2 body bytes "ab".
                        dispatchArgs.second = (totalLength2 - i2) - 1;
                        return dispatchArgs;
                    }
                }
            }
            totalLength = totalLength2;
        }
        throw new ChunkException("响应头过大");
    }

    /**
     * Works like readHttpHeaders but with an 8192-byte limit and no exceptions of its own. It
     * returns the ISO-8859-1 text before the first CRLFCRLF, or null on end of stream, a
     * zero-length read, or a full buffer without the terminator. Bytes already read past the
     * terminator are not returned.
     */
    public static String readHeaderBlock(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[8192];
        int totalLength = 0;
        while (totalLength < 8192) {
            int nBytesRead = inputStream.read(buffer, totalLength, 8192 - totalLength);
            if (nBytesRead <= 0) {
                break;
            }
            int totalLength2 = totalLength + nBytesRead;
            // The scan restarts three bytes before the new data so a terminator split across reads
            // is matched; limit keeps start2 + 3 inside the bytes read.
            int start2 = Math.max(0, (totalLength2 - nBytesRead) - 3);
            int limit = totalLength2 - 3;
            while (start2 < limit) {
                if (buffer[start2] == 13 && buffer[start2 + 1] == 10 && buffer[start2 + 2] == 13 && buffer[start2 + 3] == 10) {
                    return new String(buffer, 0, start2, Charsets.ISO_8859_1);
                }
                start2++;
            }
            totalLength = totalLength2;
        }
        return null;
    }

    /**
     * Reads reader to its end through copyReader into a StringWriter; the reader is not closed
     * here.
     */
    public static final String readAllText(Reader reader) throws IOException {
        StringWriter buf = new StringWriter();
        copyReader(reader, buf);
        String stringWriter = buf.toString();
        stringWriter.getClass();
        return stringWriter;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure leaves the cast unchecked at runtime, so a checked exception leaves without
        // a throws clause. Callers write throw sneakyThrow(e) so the compiler sees that path end.
        throw (T) thrown;
    }
}

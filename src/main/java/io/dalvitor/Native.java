/*
 * Bridges Java callers to a native library loaded when the class initializes, through private
 * static native methods grouped at the end of the class. Most public methods are one-line wrappers
 * that pass their arguments to one native method, sometimes in a different order or with a fixed
 * extra value. The richer methods encode String arguments as UTF-8 bytes, call native code, decode
 * the UTF-8 reply as JSON and copy its fields into value objects such as EPG entries, channels,
 * stats and search hits. Failures are handled in one of three ways: parseJsonOrThrow turns a
 * non-empty "error" field into an exception; a Failure-wrapping try/catch swallows any throwable
 * and returns a fallback; or the throwable is passed through rethrow unchanged. No method keeps
 * instance state, and the only static field is pool, which is set once in the static initializer.
 */
package io.dalvitor;

import android.os.SystemClock;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CatchupEntry;
import unnamed.ChannelEntry;
import unnamed.EpgHit;
import unnamed.EpgEntry;
import unnamed.EmptyList;
import unnamed.EpgMatch;
import unnamed.NowNextInfo;
import unnamed.CatchupResult;
import unnamed.MediaStreamUtils;
import unnamed.DebugLog;
import unnamed.HeaderRules;
import unnamed.ItemSpec;
import unnamed.EpgStats;
import unnamed.Failure;
import unnamed.IntRange;
import unnamed.IntRangeIterator;
import unnamed.SharedResource;
import unnamed.SearchGroupHit;
import unnamed.SourceOverride;
import unnamed.ProRequiredException;
import unnamed.SynchronizedLazy;
import unnamed.Channel2;
import unnamed.ObjectPair;
import unnamed.EpgResult;
import unnamed.DeviceConfig;
import unnamed.ResolvedStream;
import unnamed.ResponseParser;
import unnamed.StringBuilders;
import unnamed.CharUtils;
import unnamed.Preconditions;
import unnamed.LazyProvider;
import unnamed.Charsets;
import unnamed.Strings;
import unnamed.ListUtils;

/**
 * Entry point into the native library {@code libtivimini}. Most calls hand UTF-8 bytes to native code and
 * read a UTF-8 JSON answer back.
 */
public final class Native {
    /**
     * Set once in the static initializer, after the native library has loaded, to a
     * SynchronizedLazy built over a LazyProvider constructed with 5; nothing else in this class
     * writes it.
     */
    public static final SynchronizedLazy pool;

    static {
        // Must run before any native method here is invoked. If loading throws, class
        // initialization fails, and every later use of Native fails with an initialization error
        // instead of reaching native code.
        System.loadLibrary("dalvitor");
        LazyProvider provider = new LazyProvider(5);
        pool = new SynchronizedLazy(provider);
    }

    /**
     * Sends both strings as UTF-8 together with the numeric arguments to c2, then builds a
     * SharedResource from the JSON reply. It returns null when the reply is not JSON, is flagged
     * "cancelled" or carries an "error" key. A reply that has "slots" produces per-slot
     * SearchGroupHit groups and an empty top-level id array. Otherwise the top-level "ids" array
     * is read and the slot list is empty. Both shapes share the same "total" and "gens" handling.
     */
    public static SharedResource parseSlotInfo(String first, String second, int port, long hash, int count, int code,
            long offset) {
        try {
            Charset utf8 = Charsets.UTF_8;
            byte[] firstBytes = first.getBytes(utf8);
            byte[] secondBytes = second.getBytes(utf8);
            byte[] response = c2(firstBytes, secondBytes, port, hash, count, code, offset);
            Object parsed;
            // Only parsing the reply is guarded here, so malformed elements further down still
            // throw JSONException, which the outer catch passes on unchanged.
            try {
                String text = new String(response, utf8);
                parsed = new JSONObject(text);
            } catch (Throwable e) {
                parsed = new Failure(e);
            }
            // A Failure marks a reply that could not be parsed, and it is treated exactly like a
            // missing reply.
            JSONObject json = (JSONObject) (parsed instanceof Failure ? null : parsed);
            // Uses has() rather than a non-empty test, so {"error":""} still yields null here,
            // whereas parseJsonOrThrow would accept it.
            if (json == null || json.optBoolean("cancelled") || json.has("error")) {
                return null;
            }
            int index = 0;
            // Defaults to 0 when the reply has no "total", or when "total" is not numeric.
            int total = json.optInt("total", 0);
            JSONArray gensArray = json.optJSONArray("gens");
            // One shared empty list stands in both for absent "gens" and for the slot list on the
            // plain-ids path below.
            List empty = EmptyList.INSTANCE;
            List gens;
            if (gensArray == null) {
                gens = empty;
            } else {
                int length = gensArray.length();
                ArrayList gensList = new ArrayList<>(length);
                gens = gensList;
                for (int i = 0; i < length; i++) {
                    // Each "gens" element must be a two-element array [slot, gen], read as int
                    // then long. For example, [[3, 17]] becomes one ObjectPair of 3 and 17L. A
                    // non-array element or a missing index throws JSONException.
                    JSONArray pair = gensArray.getJSONArray(i);
                    Integer slot = pair.getInt(0);
                    Long gen = pair.getLong(1);
                    gensList.add(new ObjectPair(slot, gen));
                }
            }
            JSONArray slotsArray = json.optJSONArray("slots");
            if (slotsArray != null) {
                int length = slotsArray.length();
                ArrayList slots = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    // Every "slots" element must be a JSON object, because getJSONObject throws
                    // otherwise. A slot without "ids" gets an empty int array.
                    JSONObject slotJson = slotsArray.getJSONObject(i);
                    JSONArray idsArray = slotJson.optJSONArray("ids");
                    int[] ids;
                    if (idsArray == null) {
                        ids = new int[0];
                    } else {
                        int idCount = idsArray.length();
                        ids = new int[idCount];
                        for (int j = 0; j < idCount; j++) {
                            ids[j] = idsArray.getInt(j);
                        }
                    }
                    // A missing "slot" reads as 0. The number is stored as its decimal string, so
                    // slot 4 becomes the group key "4".
                    int slot = slotJson.optInt("slot");
                    slotJson.optLong("gen", 0L);
                    int slotTotal = slotJson.optInt("total");
                    slots.add(new SearchGroupHit(String.valueOf(slot), slotTotal, ids));
                }
                // On the slots path the top-level "ids" field is not consulted, and the resource
                // carries an empty id array.
                int[] ids = new int[0];
                return new SharedResource(total, ids, slots, gens);
            }
            // Reached only when "slots" is absent. Missing "ids" gives a zero-length array, and
            // non-numeric entries throw JSONException.
            JSONArray idsArray = json.optJSONArray("ids");
            int[] ids;
            if (idsArray == null) {
                ids = new int[0];
            } else {
                int length = idsArray.length();
                ids = new int[length];
                for (; index < length; index++) {
                    ids[index] = idsArray.getInt(index);
                }
            }
            return new SharedResource(total, ids, empty, gens);
        } catch (Throwable thrown) {
            // rethrow throws the original throwable itself, so callers see the native or JSON
            // exception rather than a wrapper.
            throw rethrow(thrown);
        }
    }

    public static final long currentTick() {
        return ei();
    }

    public static final byte[] encodeRange(long offset, long desc) {
        return i3(offset, desc);
    }

    public static final void closeHandle(long desc) {
        s8(desc);
    }

    public static final void configureHandle(long desc, boolean offset, long count) {
        na(desc, offset, count);
    }

    public static final int readHandleCode(long offset) {
        return dc(offset);
    }

    public static final void disposeHandle(long length) {
        c4(length);
    }

    /**
     * Reads the record at the given index from fn and maps it to an EpgMatch. The reply is parsed
     * directly, so an "error" field is not turned into an exception, while non-JSON bytes raise
     * JSONException.
     */
    public static EpgMatch loadCacheConfig(int port) throws JSONException {
        JSONObject json = new JSONObject(new String(fn(port), Charsets.UTF_8));
        String cache = json.optString("cache");
        int length = cache.length();
        File none = null;
        // optString returns "" for a missing key, so both an absent and an empty "cache" give a
        // null File rather than new File("").
        if (length <= 0) {
            cache = null;
        }
        File cacheFile = cache != null ? new File(cache) : none;
        String id = json.optString("id");
        String name = json.optString("name");
        boolean pinned = json.optBoolean("pinned");
        return new EpgMatch(cacheFile, id, name, pinned);
    }

    /**
     * v5 takes (long, int, int, long). This wrapper therefore swaps its first two arguments and
     * passes port before offset, giving v5(desc1, desc, port, offset).
     */
    public static final void writeSlotData(int desc, long desc1, long offset, int port) {
        v5(desc1, desc, port, offset);
    }

    public static final byte[] readSlotBytes(int port, int port1) {
        return s9(port, port1);
    }

    public static final void setIdList(long desc, long port, int[] ids) {
        // The id array goes in the middle position of sl, ahead of the second long.
        sl(desc, ids, port);
    }

    public static final void writeBlock(long offset, long desc, byte[] length) {
        fg(offset, desc, length);
    }

    public static final void flushAll() {
        c5();
    }

    /**
     * Runs a catch-up query for one index with the UTF-8 query bytes and a day value, and returns
     * the reply's rows together with its "at" position. An "error" field in the reply throws
     * through parseJsonOrThrow.
     */
    public static CatchupResult queryCatchupRows(int id, String data, int day) throws JSONException {
        byte[] bytes = data.getBytes(Charsets.UTF_8);
        JSONObject json = parseJsonOrThrow(kv(id, bytes, day));
        JSONArray rows = json.optJSONArray("rows");
        // A reply without "rows" is treated as an empty row list, so the result still carries
        // "at".
        if (rows == null) {
            rows = new JSONArray();
        }
        // -1 marks a reply with no "at" field.
        int at = json.optInt("at", -1);
        int length = rows.length();
        ArrayList list = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            JSONObject row = rows.getJSONObject(i);
            // Absent fields arrive as empty strings, because optString yields "" for a missing
            // key. A row without "cache" therefore gets new File(""). A non-object row throws
            // JSONException.
            list.add(new CatchupEntry(new File(row.optString("cache")), Objects.requireNonNull(row.optString("id")),
                    Objects.requireNonNull(row.optString("name")),
                    Objects.requireNonNull(row.optString("now"))));
        }
        return new CatchupResult(at, list);
    }

    public static final void releaseBuffer(long desc) {
        tz(desc);
    }

    /**
     * Argument order matches p8 exactly: the index, then the long, then the int.
     */
    public static final long computeOffset(int id, long cache, int port) {
        return p8(id, cache, port);
    }

    public static final void readBuffer(long desc) {
        new String(q6(desc), Charsets.UTF_8);
    }

    public static final void writeBytes(long desc, byte[] id) {
        mp(desc, id);
    }

    /**
     * Sends the UTF-8 channel text to p7 and builds a SourceOverride from four fields of the
     * reply. Those fields are the user agent ("ua"), the referer, the headers given as [name,
     * value] pairs, and a list of unsupported entries taken from "bad". Missing "ua" or "referer"
     * become "". Missing "headers" becomes the shared empty list. The reply is parsed directly, so
     * an "error" field is not raised here.
     */
    public static SourceOverride parseRequestOptions(String channel) {
        try {
            Charset utf8 = Charsets.UTF_8;
            byte[] bytes = channel.getBytes(utf8);
            byte[] response = p7(bytes);
            String text = new String(response, utf8);
            JSONObject json = new JSONObject(text);
            JSONArray bad = json.optJSONArray("bad");
            String userAgent = json.optString("ua");
            String referer = json.optString("referer");
            JSONArray headersArray = json.optJSONArray("headers");
            List headers;
            if (headersArray == null) {
                headers = EmptyList.INSTANCE;
            } else {
                int length = headersArray.length();
                ArrayList list = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    // Each header must be a two-element string array. For example, ["Origin", "x"]
                    // becomes the pair ("Origin", "x"). Any other shape throws JSONException,
                    // which is rethrown unchanged.
                    JSONArray pair = headersArray.getJSONArray(i);
                    String key = pair.getString(0);
                    String value = pair.getString(1);
                    list.add(new ObjectPair(key, value));
                }
                headers = list;
            }
            // The bound is the length of "bad", or 0 when the reply has no "bad" array.
            IntRange range = MediaStreamUtils.createRangeUntil(0, bad != null ? bad.length() : 0);
            // The range's size, or 10 when it has none, is used only as the list's starting
            // capacity.
            int capacity = ListUtils.sizeOrDefault(range, 10);
            ArrayList unsupported = new ArrayList<>(capacity);
            Iterator iterator = range.iterator();
            while (true) {
                IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
                // The loop ends by reading the iterator's hasNext field directly. The finished
                // SourceOverride is returned from inside the loop.
                if (!rangeIterator.hasNext) {
                    return new SourceOverride(userAgent, referer, headers, unsupported);
                }
                int index = rangeIterator.nextInt();
                // Entries are copied in index order. A non-string entry is converted by getString,
                // or throws JSONException if it cannot be.
                unsupported.add(bad.getString(index));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Asks q3 for now, next and past EPG hits for one source URL. The arguments are the UTF-8 URL,
     * desc, a fixed 30, then meta. A reply flagged "cancelled" yields null. The reply is parsed
     * directly, so non-JSON bytes raise JSONException and "error" is not raised.
     */
    public static EpgResult queryEpg(long desc, long meta, String xmlUrl) throws JSONException {
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = xmlUrl.getBytes(utf8);
        byte[] response = q3(bytes, desc, 30, meta);
        String text = new String(response, utf8);
        JSONObject json = new JSONObject(text);
        if (json.optBoolean("cancelled")) {
            return null;
        }
        // Each of the three lists is read independently, and a missing key gives an empty list
        // rather than null.
        List now = parseEpgHits("now", json);
        List next = parseEpgHits("next", json);
        List past = parseEpgHits("past", json);
        return new EpgResult(now, next, past);
    }

    public static final long computeChecksum(byte[] offset, int count, boolean port, long offset1) {
        return z5(offset, count, port, offset1);
    }

    public static final byte[] snapshotBytes(long desc) {
        return p9(desc);
    }

    /**
     * Joins the list into one newline-separated string, with each item mapped through
     * ResponseParser(12) by ListUtils.joinToString. It sends the string as UTF-8 to l8 with the
     * index, then reports the reply's "changed" flag, which is false when absent. Error replies
     * throw.
     */
    public static boolean isChanged(int desc, List length) {
        byte[] bytes = ListUtils.joinToString(length, "\n", null, null, new ResponseParser(12), 30)
                .getBytes(Charsets.UTF_8);
        return parseJsonOrThrow(l8(desc, bytes)).optBoolean("changed");
    }

    public static final void setEnabled(long desc, boolean length) {
        q9(desc, length);
    }

    /**
     * Converts the text to UTF-8 for k5, and lets parseJsonOrThrow raise any "error" the reply
     * carries.
     */
    public static JSONObject parseJson(String text) {
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        return parseJsonOrThrow(k5(bytes));
    }

    /**
     * Reads the array under key as EpgHit values, or the shared empty list when the key is missing
     * or not an array. Missing numbers default to 0 and a missing title to "". An element that is
     * not an object throws JSONException.
     */
    public static final List parseEpgHits(String key, JSONObject json) throws JSONException {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return EmptyList.INSTANCE;
        }
        int length = array.length();
        ArrayList list = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            JSONObject hit = array.getJSONObject(i);
            // The fields map in order "i", "start", "stop", "title". For example,
            // {"i":2,"start":100,"stop":160,"title":"A"} becomes EpgHit(2, 100, 160, "A").
            list.add(new EpgHit(hit.optInt("i"), hit.optLong("start"), hit.optLong("stop"),
                    Objects.requireNonNull(hit.optString("title"))));
        }
        return list;
    }

    public static final void fillBuffers(long desc, int desc1, byte[] port, int desc2, byte[] cache, long desc3) {
        fd(desc, desc1, port, desc2, cache, desc3);
    }

    public static final boolean isReady(int length) {
        return dg(length);
    }

    public static final void releaseBytes(byte[] id) {
        lc(id);
    }

    public static final void updateKeys(long desc, byte[] desc1, byte[] desc2) {
        oo(desc, desc1, desc2);
    }

    /**
     * Returns the reply's "kind", or "" when it is missing. Any failure also yields "", including
     * a non-JSON reply and an error reply that parseJsonOrThrow throws, so the error message never
     * reaches the caller.
     */
    public static String readKind(byte[] offset) {
        Object result;
        try {
            result = parseJsonOrThrow(z3(offset)).optString("kind");
        } catch (Throwable e) {
            result = new Failure(e);
        }
        return (String) (result instanceof Failure ? "" : result);
    }

    public static final void freeHandle(long length) {
        q4(length);
    }

    public static final byte[] sliceBytes(long desc, long desc1, long desc2) {
        return ly(desc, desc1, desc2);
    }

    /**
     * Arguments pass to vu in the same order: int, boolean, int.
     */
    public static final boolean checkFlag(int id, boolean id1, int length) {
        return vu(id, id1, length);
    }

    public static final boolean isInRange(int length, int desc) {
        return ur(length, desc);
    }

    public static final long hashBytes(byte[] data) {
        // Opens the web server (WebServerController) at port 18888, data naming the dir for
        // request bodies; the handle, or 0 when it can't listen.
        return xy(18888, data);
    }

    public static final void dropHandle(long length) {
        q2(length);
    }

    public static final void resetState() {
        q5();
    }

    public static final byte[] concatBytes(byte[] desc, byte[] desc1) {
        return pa(desc, desc1);
    }

    /**
     * Looks up the long description of one EPG entry, using the index and the entry's start time
     * as the key for tx.
     */
    public static String readDescription(int port, EpgEntry offset) {
        boolean hasDesc = offset.hasDesc;
        Object fallback = "";
        // Entries whose hasDesc flag is false return "" without calling native code at all.
        if (!hasDesc) {
            return "";
        }
        Object result;
        try {
            // The reply is parsed directly, so an "error" reply simply lacks "desc" and gives "".
            // A parse failure gives "" too, through the fallback below.
            result = new JSONObject(new String(tx(port, offset.start), Charsets.UTF_8)).optString("desc");
        } catch (Throwable e) {
            result = new Failure(e);
        }
        return (String) (!(result instanceof Failure) ? result : fallback);
    }

    public static final void processBytes(byte[] data) {
        p3(data);
    }

    public static final void stopHandle(long length) {
        zj(length);
    }

    public static final byte[] getBytesFromHandle(long desc) {
        return c1(desc);
    }

    /**
     * Only the path string is used, exactly as File.getPath returns it; it is not made absolute or
     * canonical before its UTF-8 bytes are handed to yl.
     */
    public static int hashPath(File desc) {
        String path = desc.getPath();
        byte[] bytes = path.getBytes(Charsets.UTF_8);
        return yl(bytes);
    }

    public static final int lookupIndex(int id, long offset) {
        // xs takes the long first, so the two arguments are swapped relative to this method's own
        // order.
        return xs(offset, id);
    }

    /**
     * Lists the programmes for one index over a window given by start and duration, in epoch
     * seconds. Along with them it sends the current time in seconds and the zone offset in effect
     * at start. Any failure to parse the reply or find "programmes" gives an empty list. Malformed
     * programmes are treated more strictly, as noted below.
     */
    public static List fetchProgrammes(long start, int desc, long duration) {
        try {
            long nowSec = System.currentTimeMillis() / 1000L;
            Object parsed;
            try {
                // TimeZone.getOffset expects milliseconds and returns milliseconds, including
                // daylight saving at that instant, so start is scaled up and the result scaled
                // down. For example, a zone at UTC+8 gives 28,800,000 ms, which is passed as 28800
                // seconds.
                parsed = new JSONObject(new String(nn(desc, start, duration, nowSec,
                        TimeZone.getDefault().getOffset(1000L * start) / 1000), Charsets.UTF_8))
                        .getJSONArray("programmes");
            } catch (Throwable e) {
                parsed = new Failure(e);
            }
            JSONArray array = (JSONArray) (parsed instanceof Failure ? null : parsed);
            if (array == null) {
                return EmptyList.INSTANCE;
            }
            int length = array.length();
            ArrayList list = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                // Unlike the reply as a whole, each programme must carry "start", "stop" and
                // "title". A missing field throws JSONException, which is rethrown rather than
                // turned into an empty list.
                JSONObject programme = array.getJSONObject(i);
                long programmeStart = programme.getLong("start");
                long programmeStop = programme.getLong("stop");
                String title = programme.getString("title");
                // An empty title is replaced by a fixed text formatted with no arguments, so
                // entries always show some label.
                if (title.length() == 0) {
                    title = Strings.format("\u65e0\u4fe1\u606f", new Object[0]);
                }
                // "catchup" defaults to 0 and "desc" to false. The desc flag later decides whether
                // readDescription calls native code.
                int catchup = programme.optInt("catchup", 0);
                boolean hasDesc = programme.optBoolean("desc");
                list.add(new EpgEntry(programmeStart, programmeStop, title, catchup, hasDesc));
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Each of the five strings must be non-null, since getBytes is called on each one. They go to
     * bs in argument order, and an "error" field in the reply throws.
     */
    public static JSONObject fetchSignedPayload(String offset, String port, String port1, String desc, String hash) {
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = offset.getBytes(utf8);
        byte[] bytes1 = port.getBytes(utf8);
        byte[] bytes2 = port1.getBytes(utf8);
        byte[] bytes3 = desc.getBytes(utf8);
        byte[] bytes4 = hash.getBytes(utf8);
        return parseJsonOrThrow(bs(bytes, bytes1, bytes2, bytes3, bytes4));
    }

    /**
     * Three strings, each non-null, go as UTF-8 to nt in argument order, and error replies throw.
     */
    public static JSONObject fetchTripleSigned(String offset, String port, String port1) {
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = offset.getBytes(utf8);
        byte[] bytes1 = port.getBytes(utf8);
        byte[] bytes2 = port1.getBytes(utf8);
        return parseJsonOrThrow(nt(bytes, bytes1, bytes2));
    }

    /**
     * hn takes (handle, length, buffer, offset, count). This wrapper passes total as the length,
     * always 0 as the buffer offset, and desc2 as the count.
     */
    public static final void writeToHandle(long offset, byte[] data, int total, int desc2) {
        hn(offset, total, data, 0, desc2);
    }

    public static final void clearHandle(long length) {
        nw(length);
    }

    public static final byte[] getRawBytes(long desc) {
        return sa(desc);
    }

    public static final byte[] encodeBytes(byte[] data) {
        return x3(data);
    }

    /**
     * Three strings, each non-null, go as UTF-8 to cl in argument order, and error replies throw.
     */
    public static JSONObject signTriple(String offset, String port, String desc) {
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = offset.getBytes(utf8);
        byte[] bytes1 = port.getBytes(utf8);
        byte[] bytes2 = desc.getBytes(utf8);
        return parseJsonOrThrow(cl(bytes, bytes1, bytes2));
    }

    /**
     * Five strings, each non-null, go as UTF-8 to y5 in argument order, and error replies throw.
     */
    public static JSONObject signFiveFields(String offset, String port, String port1, String desc, String hash) {
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = offset.getBytes(utf8);
        byte[] bytes1 = port.getBytes(utf8);
        byte[] bytes2 = port1.getBytes(utf8);
        byte[] bytes3 = desc.getBytes(utf8);
        byte[] bytes4 = hash.getBytes(utf8);
        return parseJsonOrThrow(y5(bytes, bytes1, bytes2, bytes3, bytes4));
    }

    /**
     * ie takes (long, int, int, long), so the offset moves to the front and port moves ahead of
     * value.
     */
    public static final void setTimeRange(int key, long offset, long value, int port) {
        ie(offset, key, port, value);
    }

    /**
     * The string is encoded as UTF-8 before hashing, so two strings that encode to the same bytes
     * always give the same result from n0.
     */
    public static long hashString(String desc) {
        byte[] bytes = desc.getBytes(Charsets.UTF_8);
        return n0(bytes);
    }

    /**
     * Always passes true as h8's flag; this wrapper offers no way to pass false.
     */
    public static final void activateHandle(long handle) {
        h8(handle, true);
    }

    public static final void updateRange(int offset, long offset1, long desc, long desc1) {
        rh(offset, offset1, desc, desc1);
    }

    /**
     * Four strings, each non-null, go as UTF-8 to u2 in argument order, and error replies throw.
     */
    public static JSONObject signQuad(String offset, String port, String port1, String desc) {
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = offset.getBytes(utf8);
        byte[] bytes1 = port.getBytes(utf8);
        byte[] bytes2 = port1.getBytes(utf8);
        byte[] bytes3 = desc.getBytes(utf8);
        return parseJsonOrThrow(u2(bytes, bytes1, bytes2, bytes3));
    }

    /**
     * Returns null instead of throwing on any failure. That covers a null text, a non-JSON reply
     * and a reply with a non-empty "error".
     */
    public static JSONObject parseOptionalJson(String text) {
        Object result;
        try {
            byte[] bytes = text.getBytes(Charsets.UTF_8);
            result = parseJsonOrThrow(tq(bytes));
        } catch (Throwable e) {
            result = new Failure(e);
        }
        return (JSONObject) (result instanceof Failure ? null : result);
    }

    public static final int measureBytes(long desc, byte[] desc1) {
        return k6(desc, desc1);
    }

    /**
     * The reply is parsed directly, so an "error" field does not throw. A non-JSON reply is
     * rethrown as JSONException.
     */
    public static JSONObject decodeJson(long data, long offset, byte[] desc, int port) {
        try {
            return new JSONObject(new String(ec(data, offset, desc, port), Charsets.UTF_8));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final byte[] getBytesById(long desc) {
        return ra(desc);
    }

    /**
     * Both strings must be non-null. The reply bytes are returned as a UTF-8 string without JSON
     * parsing.
     */
    public static final String transformString(long desc, String first, String second, long desc2) {
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = first.getBytes(utf8);
        byte[] bytes1 = second.getBytes(utf8);
        byte[] response = rg(desc, bytes, bytes1, desc2);
        return new String(response, utf8);
    }

    /**
     * fr takes (data, offset, length), so the buffer offset is fixed at 0 and desc1 is the length.
     */
    public static final int indexOfBytes(int desc1, byte[] desc) {
        return fr(desc, 0, desc1);
    }

    public static JSONObject parseJsonLite(String text) {
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        return parseJsonOrThrow(sh(bytes));
    }

    public static final void releaseObject(long offset) {
        wq(offset);
    }

    /**
     * kq takes the long first, so the two arguments are swapped. The reply is parsed without an
     * "error" check.
     */
    public static JSONObject fetchJsonObject(int length, long offset) {
        try {
            return new JSONObject(new String(kq(offset, length), Charsets.UTF_8));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void updateBytes(long offset, byte[] length) {
        oy(offset, length);
    }

    public static final void closeObject(long offset) {
        rf(offset);
    }

    public static final void resetIndex(int desc) {
        wx(desc);
    }

    public static final void writeBuffers(long offset, int desc, byte[] desc1, int desc2, byte[] offset1, long desc3,
            long total) {
        pz(offset, desc, desc1, desc2, offset1, desc3, total);
    }

    /**
     * The reply is parsed without an "error" check, and a parse failure is rethrown as is.
     */
    public static JSONObject readJsonPair(long offset, long length) {
        try {
            return new JSONObject(new String(yy(offset, length), Charsets.UTF_8));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final boolean isAvailable() {
        // Always passes true to bi.
        return bi(true);
    }

    public static final void resetCounters() {
        rd();
    }

    public static final int getCounter() {
        return w7();
    }

    public static final long computeHash(byte[] key, byte[] data, int id, boolean id1, long length) {
        return zm(key, data, id, id1, length);
    }

    /**
     * hg takes the two longs first, then the int, then the UTF-8 id bytes. The reply is parsed
     * without an "error" check.
     */
    public static JSONObject requestJsonWithBytes(int data, long desc, long desc1, String id) {
        try {
            Charset utf8 = Charsets.UTF_8;
            byte[] bytes = id.getBytes(utf8);
            byte[] response = hg(desc, desc1, data, bytes);
            String text = new String(response, utf8);
            return new JSONObject(text);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final int mapIndex(int desc) {
        return fh(desc);
    }

    public static final void resetBuffers() {
        re();
    }

    public static final boolean checkTriple(int desc, int desc1, int desc2) {
        return od(desc, desc1, desc2);
    }

    public static final byte[] readSlice(long offset, long offset1, long desc) {
        return k7(offset, offset1, desc);
    }

    /**
     * Declares JSONException instead of routing it through rethrow. A non-JSON reply therefore
     * surfaces as a checked exception, and "error" is not checked.
     */
    public static JSONObject fetchJsonById(long offset) throws JSONException {
        return new JSONObject(new String(dm(offset), Charsets.UTF_8));
    }

    public static final byte[] combineBytes(byte[] desc, byte[] desc1, byte[] desc2, byte[] desc3) {
        return m2(desc, desc1, desc2, desc3);
    }

    /**
     * The text must be non-null; its UTF-8 bytes go to r3 with port and offset in the same order.
     */
    public static final int matchString(String text, int port, long offset) {
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        return r3(bytes, port, offset);
    }

    public static JSONObject parseJsonFromString(String text) {
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        return parseJsonOrThrow(s1(bytes));
    }

    public static final int scoreValue(int id, long data) {
        // r7 takes the long first, so the two arguments are swapped.
        return r7(data, id);
    }

    public static JSONObject queryJsonRange(long offset, long desc, long length) {
        try {
            return new JSONObject(new String(ij(offset, desc, length), Charsets.UTF_8));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final byte[] decodeBytes(byte[] desc) {
        return zk(desc);
    }

    /**
     * The text must be non-null, and only its UTF-8 bytes reach r1.
     */
    public static final void sendString(String text) {
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        r1(bytes);
    }

    /**
     * Uses s6 for the native step, and parseJsonOrThrow raises any "error" in the reply.
     */
    public static JSONObject parseJsonPayload(String text) {
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        return parseJsonOrThrow(s6(bytes));
    }

    public static final byte[] readChunk(long offset) {
        return xk(offset);
    }

    public static final void setRange(long desc, long length) {
        qk(desc, length);
    }

    public static final byte[] compressBytes(byte[] desc) {
        return es(desc);
    }

    /**
     * Encodes the string as UTF-8 and returns r4's int as is.
     */
    public static final int computeStringHash(String desc) {
        byte[] bytes = desc.getBytes(Charsets.UTF_8);
        return r4(bytes);
    }

    /**
     * Three non-null strings go as UTF-8 to s5. The reply is parsed with no "error" check, and
     * JSONException is declared.
     */
    public static JSONObject fetchJsonSigned(String desc, String port, String desc1) throws JSONException {
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = desc.getBytes(utf8);
        byte[] bytes1 = port.getBytes(utf8);
        byte[] bytes2 = desc1.getBytes(utf8);
        byte[] response = s5(bytes, bytes1, bytes2);
        String text = new String(response, utf8);
        return new JSONObject(text);
    }

    public static final byte[] fetchBlob(long length) {
        return zg(length);
    }

    public static final int readIntoBuffer(long desc, int desc1, ByteBuffer data) {
        return m5(desc, desc1, data);
    }

    public static final byte[] readSnapshot() {
        return hy();
    }

    public static final void flushHandles() {
        rc();
    }

    /**
     * Four non-null strings go as UTF-8 to s4, and error replies throw.
     */
    public static JSONObject fetchJsonQuad(String offset, String port, String port1, String desc) {
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = offset.getBytes(utf8);
        byte[] bytes1 = port.getBytes(utf8);
        byte[] bytes2 = port1.getBytes(utf8);
        byte[] bytes3 = desc.getBytes(utf8);
        return parseJsonOrThrow(s4(bytes, bytes1, bytes2, bytes3));
    }

    public static final void storeBytes(long desc, byte[] offset) {
        mk(desc, offset);
    }

    public static final long combineLongs(long data, long desc) {
        return qi(data, desc);
    }

    public static final void clearCaches() {
        j8();
    }

    /**
     * The text must be non-null. rb's boolean result is not passed back to the caller.
     */
    public static final void submitText(String text) {
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        rb(bytes);
    }

    /**
     * Like parseOptionalJson but via s2: any failure, including an error reply, gives null.
     */
    public static JSONObject parseJsonBytes(String text) {
        Object result;
        try {
            byte[] bytes = text.getBytes(Charsets.UTF_8);
            result = parseJsonOrThrow(s2(bytes));
        } catch (Throwable e) {
            result = new Failure(e);
        }
        return (JSONObject) (result instanceof Failure ? null : result);
    }

    /**
     * Asks d3 for the current time window of one channel, using the channel id and the current
     * epoch second, and turns it into an EpgEntry titled with the channel's name. Returns null
     * when the reply is unreadable, has no "from", or describes an empty or inverted window.
     */
    public static EpgEntry fetchCurrentProgram(Channel2 channel) {
        try {
            Object parsed;
            try {
                parsed = new JSONObject(
                        new String(d3(channel.id, System.currentTimeMillis() / 1000L), Charsets.UTF_8));
            } catch (Throwable e) {
                parsed = new Failure(e);
            }
            JSONObject json = (JSONObject) (parsed instanceof Failure ? null : parsed);
            // The window must be strictly increasing. For example, from=1000 with to=1000 gives
            // null, and a missing "to" reads as 0, so any positive "from" also gives null.
            if (json == null || !json.has("from") || json.optLong("to") <= json.optLong("from")) {
                return null;
            }
            // Both bounds are read again with getLong. These reads cannot miss "from", which was
            // checked above, and "to" here is known to be greater than "from".
            return new EpgEntry(json.getLong("from"), json.getLong("to"), channel.name, 2, 16);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final int compareValues(long desc, long desc1, long desc2) {
        return v1(desc, desc1, desc2);
    }

    public static final int toIndex(int desc) {
        return zh(desc);
    }

    /**
     * desc1 may be null, and is then passed to r5 as a null array. desc2 must be non-null because
     * its bytes are taken unconditionally.
     */
    public static final void writeStrings(long desc, String desc1, String desc2) {
        byte[] port;
        if (desc1 != null) {
            port = desc1.getBytes(Charsets.UTF_8);
        } else {
            port = null;
        }
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = desc2.getBytes(utf8);
        byte[] response = r5(desc, port, bytes);
        new String(response, utf8);
    }

    public static final byte[] joinBytes(byte[] first, byte[] port) {
        return cs(first, port);
    }

    public static final void storeValue(int offset, long desc) {
        // d9 takes the long first, so the two arguments are swapped.
        d9(desc, offset);
    }

    public static final void stopSession(long length) {
        hv(length);
    }

    /**
     * Sends the list to e2 as newline-joined UTF-8 text, with each item mapped by
     * ResponseParser(11), and reads the import statistics. Error replies throw.
     */
    public static EpgStats queryStats(int data, List xmlUrl) {
        byte[] bytes = ListUtils.joinToString(xmlUrl, "\n", null, null, new ResponseParser(11), 30)
                .getBytes(Charsets.UTF_8);
        JSONObject json = parseJsonOrThrow(e2(data, bytes));
        // Missing counts default to 0 and "truncated" to false, while "parts" defaults to 1. A
        // reply with no fields therefore gives (0, 0, 0, 0, false, 1).
        return new EpgStats(json.optInt("channels"), json.optInt("programmes"), json.optInt("matched"),
                json.optInt("ms"), json.optBoolean("truncated"), json.optInt("parts", 1));
    }

    public static final String readText() {
        return new String(r9(), Charsets.UTF_8);
    }

    public static final int compareBytes(int desc, byte[] desc1, byte[] data) {
        return r8(desc, desc1, data);
    }

    public static final void setSessionActive(long data) {
        ba(data, true);
    }

    public static final long getHandleTime(int desc) {
        return wb(desc);
    }

    /**
     * Returns the reply's "url", or "" when the reply has none. A reply with a non-empty "error"
     * throws instead.
     */
    public static String fetchUrl(String data, String encoding, String third) {
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = data.getBytes(utf8);
        byte[] bytes1 = encoding.getBytes(utf8);
        byte[] bytes2 = third.getBytes(utf8);
        String url = parseJsonOrThrow(va(bytes, bytes1, bytes2)).optString("url");
        return url;
    }

    public static final void openSession(int port, long desc, long desc1, long data, boolean length) {
        r2(port, desc, desc1, data, length);
    }

    public static final int mixValues(int desc, int port, int desc1) {
        return g3(desc, port, desc1);
    }

    public static final void setLimit(int desc, long driver) {
        // u6 takes the long first, so the two arguments are swapped.
        u6(driver, desc);
    }

    public static final int countIds(long desc, int desc1, long[] ids) {
        return sz(desc, desc1, ids);
    }

    /**
     * Looks up one channel from three UTF-8 strings, and error replies throw. "name", "group" and
     * "url" are required: getString throws JSONException when any is missing, and that exception
     * is rethrown. The last field is always "".
     */
    public static ChannelEntry fetchChannel(String data, String xmlUrl, String id) {
        try {
            Charset utf8 = Charsets.UTF_8;
            byte[] bytes = data.getBytes(utf8);
            byte[] bytes1 = xmlUrl.getBytes(utf8);
            byte[] bytes2 = id.getBytes(utf8);
            JSONObject json = parseJsonOrThrow(cg(bytes, bytes1, bytes2));
            return new ChannelEntry(Objects.requireNonNull(json.getString("name")),
                    Objects.requireNonNull(json.getString("group")), Objects.requireNonNull(json.getString("url")),
                    "");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final byte[] encryptBytes(byte[] desc) {
        return py(desc);
    }

    public static final byte[] wrapBytes(int desc, byte[] value) {
        return mi(desc, value);
    }

    public static final void setReady(long data) {
        m4(data, true);
    }

    public static final void fillArray(long desc, long start, long offset, long[] data) {
        z1(desc, start, offset, data);
    }

    public static final int getLimit() {
        return m9();
    }

    public static final byte[] filterBytes(byte[] input) {
        return vm(input);
    }

    public static final int clampValue(int desc, int data, int offset) {
        return zr(desc, data, offset);
    }

    public static final byte[] readRaw(long length) {
        return un(length);
    }

    /**
     * r6 takes (handle, long, int), so length moves ahead of desc.
     */
    public static final void setPosition(long offset, int desc, long length) {
        r6(offset, length, desc);
    }

    /**
     * Sends the entry's name, group, url and encoding fields, all of which must be non-null, to
     * fz. It returns the reply's "m3u" text, which getString requires to be present.
     */
    public static String buildM3u(ChannelEntry data) {
        try {
            String name = data.name;
            Charset utf8 = Charsets.UTF_8;
            byte[] bytes = name.getBytes(utf8);
            byte[] bytes1 = data.group.getBytes(utf8);
            byte[] bytes2 = data.url.getBytes(utf8);
            byte[] bytes3 = data.encoding.getBytes(utf8);
            String m3u = parseJsonOrThrow(fz(bytes, bytes1, bytes2, bytes3)).getString("m3u");
            return m3u;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void closeConnection(long desc) {
        gl(desc);
    }

    public static final byte[] unwrapBytes(byte[] offset) {
        return x6(offset);
    }

    public static final byte[] getIds(long desc, long[] ids) {
        return ge(desc, ids);
    }

    public static final void destroyHandle(long length) {
        x4(length);
    }

    /**
     * Returns null when the reply's "list" flag is false or absent. Otherwise "channels" must be
     * an array, and each element an object whose missing fields become "". Error replies throw.
     */
    public static ArrayList parseChannelList(String width) {
        try {
            byte[] bytes = width.getBytes(Charsets.UTF_8);
            JSONObject json = parseJsonOrThrow(sg(bytes));
            if (!json.optBoolean("list")) {
                return null;
            }
            JSONArray channels = json.getJSONArray("channels");
            int length = channels.length();
            ArrayList list = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                JSONObject channel = channels.getJSONObject(i);
                list.add(new ChannelEntry(Objects.requireNonNull(channel.optString("name")),
                        Objects.requireNonNull(channel.optString("group")),
                        Objects.requireNonNull(channel.optString("url")),
                        Objects.requireNonNull(channel.optString("extra"))));
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void pauseSession(long length) {
        aq(length);
    }

    public static final byte[] makeFrame(int desc, int port, int data, int desc1) {
        return df(desc, port, data, desc1);
    }

    /**
     * Reports whether the reply's "changed" flag is set. Any failure gives false instead of
     * throwing, including a null text, a non-JSON reply and a reply with only "error".
     */
    public static final boolean checkChangedFlag(String xmlUrl, int desc) {
        Object result;
        try {
            Charset utf8 = Charsets.UTF_8;
            byte[] bytes = xmlUrl.getBytes(utf8);
            // z8 takes the int first, so the index precedes the UTF-8 text.
            byte[] response = z8(desc, bytes);
            String text = new String(response, utf8);
            result = new JSONObject(text).optBoolean("changed");
        } catch (Throwable e) {
            result = new Failure(e);
        }
        Boolean fallback = Boolean.FALSE;
        return (Boolean) (result instanceof Failure ? fallback : result);
    }

    public static final int readToBuffer(long desc, ByteBuffer data, int desc1, boolean id) {
        return lo(desc, data, desc1, id);
    }

    public static final void freeResource(long offset) {
        zu(offset);
    }

    public static final int writeFromBuffer(long desc, long desc1, ByteBuffer data) {
        return f9(desc, desc1, data);
    }

    /**
     * xo takes (handle, buffer, offset, length), so the buffer offset is fixed at 0 and desc is
     * the length.
     */
    public static final void writeBytesAt(long offset, int desc, byte[] data) {
        xo(offset, data, 0, desc);
    }

    public static final byte[] buildPacket(int desc, int data, int desc1, byte[] port, long total) {
        return zn(desc, data, desc1, port, total);
    }

    public static final int toCode(int desc) {
        return sx(desc);
    }

    public static final int countByIds(long desc, int[] desc1) {
        return cq(desc, desc1);
    }

    public static final void releaseIndex(int desc1, long desc) {
        // rk takes the long first, so the two arguments are swapped.
        rk(desc, desc1);
    }

    public static final void deleteHandle(long length) {
        z7(length);
    }

    public static final byte[] readSnapshotBytes(long length) {
        return s3(length);
    }

    public static final boolean toggleFlag(boolean hash) {
        return jc(hash);
    }

    public static final byte[] getFrameBytes(long offset) {
        return fv(offset);
    }

    public static final void endSession(long length) {
        v6(length);
    }

    public static final byte[] readBlockBytes(long offset) {
        return k8(offset);
    }

    public static final void applyIds(long data, long desc, long[] ids) {
        a9(data, desc, ids);
    }

    public static final int transferBuffers(long desc, ByteBuffer data, int desc1, int desc2, ByteBuffer desc3) {
        return q1(desc, data, desc1, desc2, desc3);
    }

    /**
     * The input must be non-null; its UTF-8 bytes are hashed by k4.
     */
    public static final int hashText(String input) {
        byte[] bytes = input.getBytes(Charsets.UTF_8);
        return k4(bytes);
    }

    public static final long getFlagValue(boolean desc) {
        return v3(desc);
    }

    public static final void flushHandle(long desc) {
        hx(desc);
    }

    public static final byte[] readFrame(long offset) {
        return fl(offset);
    }

    public static final void setIds(long desc, int[] ids) {
        j9(desc, ids);
    }

    public static final long computeDigest(byte[] input) {
        return l4(input);
    }

    /**
     * Arguments pass to v7 in the same order; none are reordered or defaulted.
     */
    public static final void writeFrame(long desc, boolean desc1, long desc2, byte[] data, int id, int first,
            int second) {
        v7(desc, desc1, desc2, data, id, first, second);
    }

    public static final void cancelHandle(long length) {
        tg(length);
    }

    public static final int getStatus(long length) {
        return dq(length);
    }

    public static final void resetHandle(long length) {
        td(length);
    }

    public static final byte[] readStream(long offset) {
        return om(offset);
    }

    public static final int countItems(long desc, long[] ids) {
        return v9(desc, ids);
    }

    public static final void startHandle(long length) {
        // Always passes true as xz's flag.
        xz(length, true);
    }

    public static final void pollHandle(long length) {
        pb(length);
    }

    public static final long readTimestamp() {
        return ah();
    }

    public static final byte[] mergeBytes(byte[] desc, byte[] desc1, byte[] desc2, byte[] desc3) {
        return b2(desc, desc1, desc2, desc3);
    }

    public static final long getHandleValue(int desc) {
        return t8(desc);
    }

    public static final byte[] readPayload(long offset) {
        return h4(offset);
    }

    public static final byte[] readRecord(long offset) {
        return zs(offset);
    }

    public static final int combineInts(int desc, int desc1) {
        return v2(desc, desc1);
    }

    public static final boolean containsIds(long length, long[] desc) {
        return a6(length, desc);
    }

    public static final byte[] readChunkBytes(long offset) {
        return db(offset);
    }

    public static final byte[] readInitBytes(long length) {
        return ih(length);
    }

    public static final byte[] buildLargePacket(byte[] desc, byte[] port, byte[] port1, byte[] desc1, byte[] xmlUrl,
            byte[] id, byte[] desc2, int data, int mode, long total) {
        // All ten arguments pass to jk in the same order.
        return jk(desc, port, port1, desc1, xmlUrl, id, desc2, data, mode, total);
    }

    public static final void setCounter(int desc1, long desc) {
        // m3 takes the long first, so the arguments are swapped, and m3's int result is not
        // returned.
        m3(desc, desc1);
    }

    public static final long getOffset2(long offset) {
        return kd(offset);
    }

    public static final int readFully(long offset, ByteBuffer data) {
        return y2(offset, data);
    }

    public static final int getLength(long handle) {
        return he(handle);
    }

    public static final int computeCheck(long desc) {
        return l6(desc);
    }

    public static final byte[] buildPacket2(byte[] desc, int desc1, byte[] data, byte[] data1, byte[] desc2,
            byte[] desc3, byte[] port, byte[] offset) {
        // Passes all eight arguments to bt unchanged.
        return bt(desc, desc1, data, data1, desc2, desc3, port, offset);
    }

    /** An edit of the kernel's saved state: the state, the edit's kind and its six fields; answers the new state. */
    public static final byte[] k(byte[] state, int kind, byte[] first, byte[] second, byte[] third, byte[] fourth,
            byte[] fifth, byte[] sixth) {
        // Same call as buildPacket2, so both methods give the same result for the same arguments.
        return bt(state, kind, first, second, third, fourth, fifth, sixth);
    }

    public static final byte[] readSectionBytes(long offset) {
        return b6(offset);
    }

    public static final byte[] readBatch(long offset) {
        return nj(offset);
    }

    public static final int maxValue(int[] desc) {
        return bg(desc);
    }

    public static final void writeRegion(long offset, int desc, byte[] data) {
        // du takes (handle, buffer, offset, length), so the buffer offset is fixed at 0 and desc
        // is the length.
        du(offset, data, 0, desc);
    }

    public static final int readAt(long offset, int desc, byte[] data) {
        // Same layout as writeRegion: ax reads with the buffer offset fixed at 0 and desc as the
        // length, and its int result is returned.
        return ax(offset, data, 0, desc);
    }

    public static final void releaseBuffers(long offset) {
        v8(offset);
    }

    public static final int getSize(long length) {
        return w9(length);
    }

    public static final int toIntFlag(boolean fp) {
        return ml(fp);
    }

    public static final void setKey(long desc, byte[] key) {
        eg(desc, key);
    }

    public static final byte[] readSegment(long length) {
        return e7(length);
    }

    public static final void writeIds(int desc, int[] ids) {
        er(desc, ids);
    }

    public static final void setFlag(long desc, boolean length) {
        rl(desc, length);
    }

    public static final int getState(long offset) {
        return st(offset);
    }

    public static final long readSessionId() {
        return k2();
    }

    /**
     * Two non-null strings go as UTF-8 to w6. The reply is parsed with no "error" check, and
     * JSONException is declared.
     */
    public static JSONObject fetchPairJson(String first, String port) throws JSONException {
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = first.getBytes(utf8);
        byte[] bytes1 = port.getBytes(utf8);
        byte[] response = w6(bytes, bytes1);
        String text = new String(response, utf8);
        return new JSONObject(text);
    }

    public static final int computeIndex(int desc, long desc1) {
        // jv takes the long first, so the two arguments are swapped.
        return jv(desc1, desc);
    }

    public static final long readLongFrom(long offset, byte[] data) {
        // xn takes the byte array first, so the array and the offset are swapped.
        return xn(data, offset);
    }

    public static final int findIndex(long desc, long[] desc1) {
        return g7(desc, desc1);
    }

    public static final void setOptions(int desc, long desc1) {
        // b8 takes a long handle, an int and three more longs. This wrapper swaps its two
        // arguments into the first two slots and fixes the remaining three at 0.
        b8(desc1, desc, 0L, 0L, 0L);
    }

    public static final void setBounds(long desc, long length) {
        tl(desc, length);
    }

    /**
     * Three non-null strings go as UTF-8 to v4. The reply is parsed with no "error" check, and
     * JSONException is declared.
     */
    public static JSONObject parseTripleJson(String first, String port, String port1) throws JSONException {
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = first.getBytes(utf8);
        byte[] bytes1 = port.getBytes(utf8);
        byte[] bytes2 = port1.getBytes(utf8);
        byte[] response = v4(bytes, bytes1, bytes2);
        String text = new String(response, utf8);
        return new JSONObject(text);
    }

    public static final int findCode(int desc, long offset) {
        // wu takes the long first, so the two arguments are swapped.
        return wu(offset, desc);
    }

    public static final int countLines(long length) {
        return yt(length);
    }

    public static final int readWithOffset(long offset, ByteBuffer data, int desc, long offset1) {
        return p6(offset, data, desc, offset1);
    }

    public static final int compareKeys(byte[] first, byte[] port) {
        return og(first, port);
    }

    public static final boolean isEnabled(boolean length) {
        return ng(length);
    }

    public static final void configureRange(long desc, long offset, long range) {
        hz(desc, offset, range);
    }

    public static final int readFromBuffer(long desc, ByteBuffer data) {
        return n6(desc, data);
    }

    /**
     * Like queryStats, but sends two file paths and a URL as UTF-8 with the index, duration and
     * mode to nu. The paths are used as File.getPath returns them. Missing counts default the same
     * way, with "parts" defaulting to 1.
     */
    public static EpgStats queryStatsFor(int data, File desc, File desc1, String xmlUrl, long duration, int desc2) {
        String path = desc.getPath();
        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = path.getBytes(utf8);
        String path1 = desc1.getPath();
        byte[] bytes1 = path1.getBytes(utf8);
        byte[] bytes2 = xmlUrl.getBytes(utf8);
        JSONObject json = parseJsonOrThrow(nu(data, bytes, bytes1, bytes2, duration, desc2));
        return new EpgStats(json.optInt("channels"), json.optInt("programmes"), json.optInt("matched"),
                json.optInt("ms"), json.optBoolean("truncated"), json.optInt("parts", 1));
    }

    public static final int getCodeLength(long length) {
        return m7(length);
    }

    public static final void closeRecord(long length) {
        n2(length);
    }

    public static final void finishHandle(long desc) {
        c9(desc);
    }

    /** Parses a native JSON answer and throws when it carries an "error" message. */
    public static JSONObject parseJsonOrThrow(byte[] desc) {
        try {
            JSONObject json = new JSONObject(new String(desc, Charsets.UTF_8));
            // optString gives "" for a missing key, so only a non-empty "error" throws.
            // {"error":""} is returned as an ordinary object.
            String error = json.optString("error");
            if (error.length() > 0) {
                // A truthy "pro" chooses ProRequiredException over IllegalStateException. For
                // example, {"error":"x","pro":true} throws ProRequiredException("x"), and
                // {"error":"x"} throws IllegalStateException("x").
                throw json.optBoolean("pro") ? new ProRequiredException(error) : new IllegalStateException(error);
            }
            return json;
        } catch (Throwable thrown) {
            // The error exceptions above and a JSONException from non-JSON bytes all leave
            // unchanged, as does the failure from a null array.
            throw rethrow(thrown);
        }
    }

    public static final void startSession(long data) {
        ii(data, true);
    }

    public static final long packPair(int desc, int desc1) {
        return n1(desc, desc1);
    }

    /**
     * Asks us for now/next information for several ids at one time. It returns an array with
     * exactly one slot per id, in id order. Slots are null where no information exists, and every
     * slot is null when the reply is not a JSON array.
     */
    public static NowNextInfo[] parseNextItems(long offset, int[] desc) {
        Object parsed;
        try {
            parsed = new JSONArray(new String(us(desc, offset), Charsets.UTF_8));
        } catch (Throwable e) {
            parsed = new Failure(e);
        }
        JSONArray array = (JSONArray) (parsed instanceof Failure ? null : parsed);
        if (array == null) {
            // Failure still yields an array of the ids' length, so callers can always index it by
            // id position.
            return new NowNextInfo[desc.length];
        }
        int length = desc.length;
        NowNextInfo[] infos = new NowNextInfo[length];
        for (int i = 0; i < length; i++) {
            // optJSONObject returns null past the reply's end or for non-object elements. For
            // example, three ids with a two-element reply leave the third slot null. Elements past
            // the last id are ignored.
            JSONObject item = array.optJSONObject(i);
            NowNextInfo info;
            if (item == null) {
                info = null;
            } else {
                String title = item.optString("title");
                // Empty titles become null rather than "", and the same holds for the next title
                // below. Times missing from the reply read as 0.
                String curTitle = title.length() == 0 ? null : title;
                long curStart = item.optLong("start", 0L);
                long curStop = item.optLong("stop", 0L);
                String next = item.optString("next");
                String nextTitle = next.length() == 0 ? null : next;
                long nextStart = item.optLong("next_start", 0L);
                info = new NowNextInfo(curTitle, curStart, curStop, nextTitle, nextStart);
            }
            infos[i] = info;
        }
        return infos;
    }

    public static final void releaseRecord(long offset) {
        k9(offset);
    }

    public static final void loadIds(long offset, long[] ids) {
        yn(offset, ids);
    }

    public static final int countMatching(long desc, long[] data) {
        return n5(desc, false, data);
    }

    public static final float toFloatValue(double value) {
        return qz(value);
    }

    public static final void configureStream(long offset, long desc, boolean enabled, long data) {
        g4(offset, desc, enabled, data);
    }

    public static String decodeUtf8(byte[] data) {
        // A null array gives null instead of throwing.
        if (data != null) {
            return new String(data, Charsets.UTF_8);
        }
        return null;
    }

    public static final long getMonotonicTime() {
        return k1();
    }

    public static final byte[] readStateBytes(long handle) {
        return pv(handle);
    }

    public static final int submitBytes(long handle, byte[] data) {
        return n3(handle, data);
    }

    public static final void loadBytes(byte[] data) {
        lv(data);
    }

    public static final void setMode(int mode, long handle) {
        // pg takes the handle first, so mode and handle are swapped.
        pg(handle, mode);
    }

    public static final byte[] transformBytes(long handle, byte[] data) {
        return k3(handle, data);
    }

    public static final int queryPosition(long handle, int index, long value) {
        return u9(handle, index, value);
    }

    public static final int writeWithOffset(long handle, ByteBuffer buffer, int length, long offset) {
        return n4(handle, buffer, length, offset);
    }

    /**
     * Parses the playlist file at the given path in native code, then converts the JSON reply into
     * an ItemSpec with id base 0. When verbose logging is on, it logs the time spent on the native
     * parse and on the conversion separately, in microseconds. HeaderRules is loaded first, before
     * the native parse runs.
     */
    public static ItemSpec parsePlaylist(File file) throws JSONException {
        HeaderRules.instance.ensureLoaded();
        byte[] response;
        if (!DebugLog.verboseEnabled) {
            String path = file.getPath();
            byte[] bytes = path.getBytes(Charsets.UTF_8);
            response = je(bytes);
        } else {
            // Elapsed nanoseconds divided by 1000 give whole microseconds. For example, 2,345,678
            // ns logs as 2345.
            long startNanos = SystemClock.elapsedRealtimeNanos();
            String path = file.getPath();
            byte[] bytes = path.getBytes(Charsets.UTF_8);
            response = je(bytes);
            DebugLog.log("\u5217\u8868 \u5185\u6838\u89e3\u6790 "
                    + (SystemClock.elapsedRealtimeNanos() - startNanos) / 1000L + " \u00b5s");
        }
        // Built unconditionally, but logged only on the verbose path below. The size is the reply
        // length divided by 1024 with integer division, so a 2,500-byte reply shows 2.
        String label = StringBuilders.concat(response.length / 1024, "\u5217\u8868 JSON \u8f6c\u5bf9\u8c61\uff08",
                " KB\uff09");
        if (!DebugLog.verboseEnabled) {
            ItemSpec defaults = ItemSpec.DEFAULT;
            // Same conversion as the verbose path, with no timing.
            return Preconditions.toItemSpec(parseJsonOrThrow(response), 0);
        }
        long startNanos = SystemClock.elapsedRealtimeNanos();
        ItemSpec defaults = ItemSpec.DEFAULT;
        ItemSpec spec = Preconditions.toItemSpec(parseJsonOrThrow(response), 0);
        long micros = (SystemClock.elapsedRealtimeNanos() - startNanos) / 1000L;
        DebugLog.log(new StringBuilder(label).append(" ").append(micros).append(" \u00b5s").toString());
        return spec;
    }

    public static final void setStreamParam(long handle, int index, long value) {
        xp(handle, index, value);
    }

    /**
     * Builds a DeviceConfig from the UTF-8 source text, and error replies throw. "host" and "port"
     * are required, and getString or getInt throws JSONException when either is missing. "source"
     * and "fcc" default to "", and both flags default to false.
     */
    public static DeviceConfig parseDeviceConfig(String source) {
        try {
            byte[] bytes = source.getBytes(Charsets.UTF_8);
            JSONObject json = parseJsonOrThrow(fw(bytes));
            return new DeviceConfig(Objects.requireNonNull(json.getString("host")), json.getInt("port"),
                    Objects.requireNonNull(json.optString("source")), json.optBoolean("multicast"),
                    Objects.requireNonNull(json.optString("fcc")), json.optBoolean("huawei"));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Resolves the stream for one channel over a catch-up window from start to stop, in epoch
     * seconds. It sends the window to u0 together with the current second and the zone offset in
     * effect at start. A non-empty "error" throws, and a missing "url" raises JSONException.
     */
    public static ResolvedStream resolveCatchup(Channel2 channel, long start, long stop) throws JSONException {
        Channel2 original = channel;
        // Offset in seconds at start, including daylight saving; for example, UTC-5 gives -18000.
        int zoneOffset = TimeZone.getDefault().getOffset(start * 1000L) / 1000;
        JSONObject json = parseJsonOrThrow(u0(channel.id, start, stop, System.currentTimeMillis() / 1000L, zoneOffset));
        if (DebugLog.verboseEnabled) {
            // The reply's "note" is logged only when verbose logging is on and has no other
            // effect.
            DebugLog.log("\u56de\u770b " + channel.name + "\uff1a" + json.optString("note"));
        }
        int id = channel.id;
        String name = channel.name;
        String url = json.getString("url");
        String group = channel.group;
        String logo = channel.logo;
        String ownUserAgent = channel.userAgent;
        // The channel's own user agent wins. Only when it is empty is the reply's "ua" used,
        // falling back to "" if absent. The referer follows the same rule.
        String userAgent = ownUserAgent.length() == 0 ? json.optString("ua") : ownUserAgent;
        String ownReferer = channel.referer;
        String referer = ownReferer.length() == 0 ? json.optString("referer") : ownReferer;
        List headers = channel.headers;
        String epgId = channel.rule;
        SourceOverride override = channel.override;
        String catchupMode = channel.drm;
        String catchupSource = channel.label;
        String tvgName = channel.tvgName;
        String extra = channel.extra;
        String sourceName = channel.sourceName;
        // Copies every other field of the channel unchanged; only url, user agent and referer can
        // differ from the original.
        Channel2 resolved = new Channel2(id, name, url, group, logo, userAgent, referer, headers, epgId, override,
                catchupMode, catchupSource, tvgName, extra, sourceName);
        long startMs = json.optLong("start_ms");
        // The rebuilt channel is returned only when "start_ms" is 0, negative or absent. For a
        // positive start_ms, say 5000, the original channel is returned with that value instead.
        // "inferred" defaults to false.
        return new ResolvedStream(startMs <= 0L ? resolved : original, json.optBoolean("inferred"), startMs);
    }

    public static final byte[] readSelection(long handle, long offset, int[] ids) {
        return sk(handle, offset, ids);
    }

    public static final void detachHandle(long handle) {
        n8(handle);
    }

    /**
     * Parses one source's playlist file with ud, passing the source index. It converts the result
     * with an id base of index << 24 and, when verbose, logs the native parse time. HeaderRules is
     * loaded first.
     */
    public static ItemSpec parseSourcePlaylist(int index, File file) throws JSONException {
        HeaderRules.instance.ensureLoaded();
        boolean verbose = DebugLog.verboseEnabled;
        String label = StringBuilders.concat(index, "\u5217\u8868 \u5185\u6838\u89e3\u6790\uff08\u6e90 ", "\uff09");
        byte[] response;
        if (!DebugLog.verboseEnabled) {
            String path = file.getPath();
            byte[] bytes = path.getBytes(Charsets.UTF_8);
            response = ud(index, bytes);
        } else {
            long startNanos = SystemClock.elapsedRealtimeNanos();
            String path = file.getPath();
            byte[] bytes = path.getBytes(Charsets.UTF_8);
            response = ud(index, bytes);
            long micros = (SystemClock.elapsedRealtimeNanos() - startNanos) / 1000L;
            DebugLog.log(new StringBuilder(label).append(" ").append(micros).append(" \u00b5s").toString());
        }
        ItemSpec defaults = ItemSpec.DEFAULT;
        // The base is index shifted left by 24 bits: index 2 gives 33,554,432. From index 128
        // upward the shift reaches the sign bit, so 128 gives -2,147,483,648.
        return Preconditions.toItemSpec(parseJsonOrThrow(response), index << 24);
    }

    public static final long readUptime() {
        return hh();
    }

    public static final String readAppVersion() {
        return new String(ru(), Charsets.UTF_8);
    }

    /**
     * Asks wn for the programme airing at the given time on one channel, together with the current
     * second and the zone offset at that time, and wraps it as an EpgEntry. Returns null when the
     * reply is unreadable or lacks "start". "stop" and "title" are then required, and their
     * absence is rethrown as JSONException.
     */
    public static EpgEntry fetchNowProgram(Channel2 channel, long start) {
        try {
            long nowSec = System.currentTimeMillis() / 1000L;
            Object parsed;
            try {
                parsed = new JSONObject(new String(
                        wn(channel.id, start, nowSec, TimeZone.getDefault().getOffset(1000L * start) / 1000),
                        Charsets.UTF_8));
            } catch (Throwable e) {
                parsed = new Failure(e);
            }
            JSONObject json = (JSONObject) (parsed instanceof Failure ? null : parsed);
            if (json == null || !json.has("start")) {
                return null;
            }
            long end = json.getLong("stop");
            long programStart = json.getLong("start");
            String title = json.getString("title");
            // Empty titles are replaced by the same fixed text used in fetchProgrammes.
            String shownTitle = title.length() == 0 ? Strings.format("\u65e0\u4fe1\u606f", new Object[0]) : title;
            // 2 when the programme ends after the current second, otherwise 1. With now=1000,
            // stop=1200 gives 2, and stop=1000 or stop=900 gives 1.
            int catchup = end > nowSec ? 2 : 1;
            return new EpgEntry(programStart, end, shownTitle, catchup, 16);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void writeData(long desc, byte[] offset) {
        sv(desc, offset);
    }

    public static final byte[] encodeBase(byte[] text) {
        return ic(text);
    }

    public static final boolean isSupported() {
        // Always passes true to ce.
        return ce(true);
    }

    public static final void setLogLevel(int desc, long driver) {
        w2(driver, desc);
    }

    public static final byte[] readEntries(int desc) {
        return j7(desc);
    }

    /**
     * Reads name/template pairs from z9's JSON array, with each name passed through
     * CharUtils.normalizeName. Any failure, including one at a later element, discards the entries
     * already built and returns the shared empty list.
     */
    public static final List parseTemplates() {
        Object result;
        try {
            JSONArray array = new JSONArray(new String(z9(), Charsets.UTF_8));
            int length = array.length();
            ArrayList list = new ArrayList<>(length);
            result = list;
            for (int i = 0; i < length; i++) {
                JSONObject item = array.getJSONObject(i);
                String name = item.getString("name");
                String normalized = CharUtils.normalizeName(name);
                String template = item.getString("tpl");
                list.add(new ObjectPair(normalized, template));
            }
        } catch (Throwable e) {
            result = new Failure(e);
        }
        return (List) (result instanceof Failure ? EmptyList.INSTANCE : result);
    }

    /**
     * Returns the reply's "lang" for the given index at the current second. A missing or empty
     * value gives null, as does any failure, so callers never see "".
     */
    public static String getLanguage(int port) {
        long nowSec = System.currentTimeMillis() / 1000L;
        Object result;
        try {
            result = new JSONObject(new String(lq(port, nowSec), Charsets.UTF_8)).optString("lang");
        } catch (Throwable e) {
            result = new Failure(e);
        }
        String lang = (String) (result instanceof Failure ? null : result);
        return lang != null && lang.length() > 0 ? lang : null;
    }

    public static final byte[] unpackBytes(byte[] key) {
        return h9(key);
    }

    public static void preloadData() {
        new String(c3(), Charsets.UTF_8);
    }

    public static final byte[] readRangeBytes(long length, long desc) {
        return g8(length, desc);
    }

    public static final void closeStream(long data) {
        jt(data);
    }

    /**
     * Asks y8 which lines of the given text it could not read. When there are some, it returns a
     * message listing their numbers. It returns null when there are none or when anything fails.
     */
    public static final String describeBadLines(String data) {
        Object fallback = null;
        Object message;
        try {
            Charset utf8 = Charsets.UTF_8;
            byte[] bytes = data.getBytes(utf8);
            byte[] response = y8(bytes);
            String text = new String(response, utf8);
            JSONArray bad = new JSONObject(text).optJSONArray("bad");
            if (bad == null || bad.length() == 0) {
                message = null;
            } else {
                int length = bad.length();
                ArrayList lines = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    lines.add(Integer.valueOf(bad.optInt(i)));
                }
                // The line numbers are joined with a fixed separator and placed at {0} of a fixed
                // message. For example, bad [3, 7] yields the message with "3", the separator and
                // "7" in that slot.
                message = Strings.format("\u7b2c {0} \u884c\u770b\u4e0d\u61c2",
                        new Object[]{ListUtils.joinToString(lines, "\u3001", null, null, null, 62)});
            }
        } catch (Throwable e) {
            message = new Failure(e);
        }
        return (String) (!(message instanceof Failure) ? message : fallback);
    }

    /**
     * Returns the reply's "url" for the index, or "" when it is missing or anything fails.
     */
    public static String getUrl(int port) {
        Object result;
        try {
            result = new JSONObject(new String(el(port), Charsets.UTF_8)).optString("url");
        } catch (Throwable e) {
            result = new Failure(e);
        }
        return (String) (result instanceof Failure ? "" : result);
    }

    public static final void setRetry(int desc, long offset) {
        // w4 takes the long first, so the two arguments are swapped.
        w4(offset, desc);
    }

    public static final boolean checkSignature(long offset, byte[] data) {
        return s7(offset, data);
    }

    public static final void setIndex(int desc, long offset) {
        // fi takes the long first, so the two arguments are swapped.
        fi(offset, desc);
    }

    public static final byte[] readLabelBytes(long offset) {
        return lm(offset);
    }

    /**
     * Each native declaration below must match a method the library binds for this class. Changing
     * a name, parameter type or return type breaks that binding, and the call then fails with
     * UnsatisfiedLinkError.
     */
    private static final native boolean a6(long handle, long[] ids);

    private static final native void a9(long handle, long offset, long[] ids);

    private static final native long ah();

    private static final native void aq(long handle);

    private static final native int ax(long handle, byte[] buffer, int offset, int length);

    private static final native byte[] b2(byte[] first, byte[] second, byte[] third, byte[] fourth);

    private static final native byte[] b6(long handle);

    private static final native void b8(long handle, int index, long first, long second, long third);

    private static final native void ba(long handle, boolean enabled);

    private static final native int bg(int[] values);

    private static final native boolean bi(boolean flag);

    private static final native byte[] bs(byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] fifth);

    private static final native byte[] bt(byte[] first, int value, byte[] second, byte[] third, byte[] fourth,
            byte[] fifth, byte[] sixth, byte[] seventh);

    private static final native byte[] c1(long handle);

    private static final native byte[] c2(byte[] first, byte[] second, int port, long hash, int count, int code,
            long offset);

    private static final native byte[] c3();

    private static final native void c4(long handle);

    private static final native void c5();

    private static final native void c9(long handle);

    private static final native boolean ce(boolean flag);

    private static final native byte[] cg(byte[] first, byte[] second, byte[] third);

    private static final native byte[] cl(byte[] first, byte[] second, byte[] third);

    private static final native int cq(long handle, int[] ids);

    private static final native byte[] cs(byte[] first, byte[] second);

    private static final native byte[] d3(int channelId, long now);

    private static final native void d9(long handle, int value);

    private static final native byte[] db(long handle);

    private static final native int dc(long handle);

    private static final native byte[] df(int first, int second, int third, int fourth);

    private static final native boolean dg(int value);

    private static final native byte[] dm(long handle);

    private static final native int dq(long handle);

    private static final native void du(long handle, byte[] buffer, int offset, int length);

    private static final native byte[] e2(int index, byte[] lines);

    private static final native byte[] e7(long handle);

    private static final native byte[] ec(long handle, long offset, byte[] data, int length);

    private static final native void eg(long handle, byte[] key);

    private static final native long ei();

    private static final native byte[] el(int index);

    private static final native void er(int index, int[] ids);

    private static final native byte[] es(byte[] data);

    private static final native byte[] f3(int index, byte[] data);

    private static final native int f7(int value);

    private static final native int f9(long handle, long offset, ByteBuffer buffer);

    private static final native void fd(long handle, int first, byte[] firstData, int second, byte[] secondData,
            long value);

    private static final native void fg(long handle, long offset, byte[] data);

    private static final native int fh(int value);

    private static final native void fi(long handle, int index);

    private static final native byte[] fl(long handle);

    private static final native byte[] fn(int index);

    private static final native int fr(byte[] data, int offset, int length);

    private static final native byte[] fv(long handle);

    private static final native byte[] fw(byte[] source);

    private static final native byte[] fz(byte[] name, byte[] group, byte[] url, byte[] extra);

    private static final native int g3(int first, int second, int third);

    private static final native void g4(long handle, long offset, boolean enabled, long value);

    private static final native int g7(long handle, long[] ids);

    private static final native byte[] g8(long handle, long offset);

    private static final native byte[] ge(long handle, long[] ids);

    private static final native void gl(long handle);

    private static final native byte[] h2(byte[] data);

    private static final native byte[] h4(long handle);

    private static final native void h8(long handle, boolean enabled);

    private static final native byte[] h9(byte[] data);

    private static final native int he(long handle);

    private static final native byte[] hg(long start, long stop, int index, byte[] query);

    private static final native long hh();

    private static final native void hn(long handle, int length, byte[] buffer, int offset, int count);

    private static final native void hv(long handle);

    private static final native void hx(long handle);

    private static final native byte[] hy();

    private static final native void hz(long handle, long offset, long range);

    private static final native int i2(int first, int second, byte[] data);

    private static final native byte[] i3(long offset, long length);

    private static final native byte[] ic(byte[] data);

    private static final native void ie(long handle, int key, int port, long value);

    private static final native byte[] ih(long handle);

    private static final native void ii(long handle, boolean enabled);

    private static final native byte[] ij(long handle, long offset, long length);

    private static final native byte[] j7(int index);

    private static final native void j8();

    private static final native void j9(long handle, int[] ids);

    private static final native boolean jc(boolean flag);

    private static final native byte[] je(byte[] path);

    private static final native byte[] jk(byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] fifth,
            byte[] sixth, byte[] seventh, int count, int mode, long value);

    private static final native void jt(long handle);

    private static final native int jv(long handle, int index);

    private static final native long k1();

    private static final native long k2();

    private static final native byte[] k3(long handle, byte[] data);

    private static final native int k4(byte[] text);

    private static final native byte[] k5(byte[] text);

    private static final native int k6(long handle, byte[] data);

    private static final native byte[] k7(long handle, long offset, long length);

    private static final native byte[] k8(long handle);

    private static final native void k9(long handle);

    private static final native long kd(long handle);

    private static final native byte[] kq(long handle, int index);

    private static final native byte[] kv(int index, byte[] query, int day);

    private static final native long l4(byte[] data);

    private static final native int l6(long handle);

    private static final native byte[] l8(int index, byte[] lines);

    private static final native void lc(byte[] data);

    private static final native byte[] lm(long handle);

    private static final native int lo(long handle, ByteBuffer buffer, int length, boolean flag);

    private static final native byte[] lq(int index, long now);

    private static final native void lv(byte[] data);

    private static final native byte[] ly(long handle, long offset, long length);

    private static final native byte[] m2(byte[] first, byte[] second, byte[] third, byte[] fourth);

    private static final native int m3(long handle, int index);

    private static final native void m4(long handle, boolean enabled);

    private static final native int m5(long handle, int index, ByteBuffer buffer);

    private static final native int m7(long handle);

    private static final native int m9();

    private static final native byte[] mi(int index, byte[] data);

    private static final native void mk(long handle, byte[] data);

    private static final native int ml(boolean flag);

    private static final native void mp(long handle, byte[] data);

    private static final native long n0(byte[] text);

    private static final native long n1(int first, int second);

    private static final native void n2(long handle);

    private static final native int n3(long handle, byte[] data);

    private static final native int n4(long handle, ByteBuffer buffer, int length, long offset);

    private static final native int n5(long handle, boolean flag, long[] ids);

    private static final native int n6(long handle, ByteBuffer buffer);

    private static final native byte[] n7(byte[] first, byte[] second, long value, int index);

    private static final native void n8(long handle);

    private static final native void na(long handle, boolean enabled, long value);

    private static final native boolean ng(boolean flag);

    private static final native byte[] nj(long handle);

    private static final native byte[] nn(int index, long start, long duration, long now, int zoneOffset);

    private static final native byte[] nq(byte[] data);

    private static final native byte[] nt(byte[] first, byte[] second, byte[] third);

    private static final native byte[] nu(int index, byte[] source, byte[] target, byte[] url, long duration,
            int mode);

    private static final native void nw(long handle);

    private static final native boolean od(int first, int second, int third);

    private static final native int og(byte[] first, byte[] second);

    private static final native byte[] om(long handle);

    private static final native void oo(long handle, byte[] first, byte[] second);

    private static final native void oy(long handle, byte[] data);

    private static final native void p3(byte[] data);

    private static final native int p6(long handle, ByteBuffer buffer, int length, long offset);

    private static final native byte[] p7(byte[] channel);

    private static final native long p8(int index, long offset, int port);

    private static final native byte[] p9(long handle);

    private static final native byte[] pa(byte[] first, byte[] second);

    private static final native void pb(long handle);

    private static final native void pg(long handle, int index);

    private static final native byte[] pv(long handle);

    private static final native byte[] py(byte[] data);

    private static final native void pz(long handle, int first, byte[] firstData, int second, byte[] secondData,
            long value, long total);

    private static final native int q1(long handle, ByteBuffer input, int offset, int length, ByteBuffer output);

    private static final native void q2(long handle);

    private static final native byte[] q3(byte[] url, long start, int limit, long now);

    private static final native void q4(long handle);

    private static final native void q5();

    private static final native byte[] q6(long handle);

    private static final native void q7(long handle);

    private static final native void q9(long handle, boolean enabled);

    private static final native long qi(long first, long second);

    private static final native void qk(long handle, long length);

    private static final native float qz(double value);

    private static final native void r1(byte[] text);

    private static final native void r2(int index, long first, long second, long third, boolean flag);

    private static final native int r3(byte[] text, int port, long offset);

    private static final native int r4(byte[] text);

    private static final native byte[] r5(long handle, byte[] first, byte[] second);

    private static final native void r6(long handle, long offset, int index);

    private static final native int r7(long handle, int index);

    private static final native int r8(int index, byte[] first, byte[] second);

    private static final native byte[] r9();

    private static final native byte[] ra(long handle);

    private static final native boolean rb(byte[] text);

    private static final native void rc();

    private static final native void rd();

    private static final native void re();

    private static final native void rf(long handle);

    private static final native byte[] rg(long handle, byte[] first, byte[] second, long value);

    private static final native void rh(int index, long first, long second, long third);

    private static final native void rk(long handle, int index);

    private static final native void rl(long handle, boolean enabled);

    private static final native byte[] ru();

    private static final native byte[] s1(byte[] text);

    private static final native byte[] s2(byte[] text);

    private static final native byte[] s3(long handle);

    private static final native byte[] s4(byte[] first, byte[] second, byte[] third, byte[] fourth);

    private static final native byte[] s5(byte[] first, byte[] second, byte[] third);

    private static final native byte[] s6(byte[] text);

    private static final native boolean s7(long handle, byte[] data);

    private static final native void s8(long handle);

    private static final native byte[] s9(int first, int second);

    private static final native byte[] sa(long handle);

    private static final native byte[] sg(byte[] text);

    private static final native byte[] sh(byte[] text);

    private static final native byte[] sk(long handle, long offset, int[] ids);

    private static final native void sl(long handle, int[] ids, long value);

    private static final native int st(long handle);

    private static final native void sv(long handle, byte[] data);

    private static final native int sx(int value);

    private static final native int sz(long handle, int index, long[] ids);

    private static final native long t8(int index);

    private static final native void td(long handle);

    private static final native void tg(long handle);

    private static final native void tl(long handle, long length);

    private static final native byte[] tq(byte[] text);

    private static final native byte[] tx(int index, long start);

    private static final native void tz(long handle);

    private static final native byte[] u0(int channelId, long start, long stop, long now, int zoneOffset);

    private static final native long u1(boolean first, boolean second);

    private static final native byte[] u2(byte[] first, byte[] second, byte[] third, byte[] fourth);

    private static final native void u3(long handle);

    private static final native void u4(long handle, int index, byte[] data);

    private static final native byte[] u5(long handle, int index);

    private static final native void u6(long handle, int index);

    private static final native int u7(long first, long second);

    private static final native int u8(long handle, int index, long first, long second, int count);

    private static final native int u9(long handle, int index, long value);

    private static final native byte[] ud(int index, byte[] path);

    private static final native byte[] un(long handle);

    private static final native boolean ur(int first, int second);

    private static final native byte[] us(int[] ids, long time);

    private static final native int v1(long first, long second, long third);

    private static final native int v2(int first, int second);

    private static final native long v3(boolean flag);

    private static final native byte[] v4(byte[] first, byte[] second, byte[] third);

    private static final native void v5(long handle, int first, int second, long value);

    private static final native void v6(long handle);

    private static final native void v7(long handle, boolean flag, long value, byte[] data, int offset, int first,
            int second);

    private static final native void v8(long handle);

    private static final native int v9(long handle, long[] ids);

    private static final native byte[] va(byte[] first, byte[] second, byte[] third);

    private static final native byte[] vm(byte[] data);

    private static final native boolean vu(int index, boolean flag, int length);

    private static final native int vv(int first, int second, byte[] data);

    private static final native long w1(long first, long second, long third, long fourth);

    private static final native void w2(long handle, int index);

    private static final native void w3(long handle);

    private static final native void w4(long handle, int index);

    private static final native void w5(long handle, int index);

    private static final native byte[] w6(byte[] first, byte[] second);

    private static final native int w7();

    private static final native int w9(long handle);

    private static final native long wb(int index);

    private static final native byte[] wn(int channelId, long at, long now, int zoneOffset);

    private static final native void wq(long handle);

    private static final native int wu(long handle, int index);

    private static final native void wx(int index);

    private static final native byte[] x3(byte[] data);

    private static final native void x4(long handle);

    private static final native byte[] x6(byte[] data);

    private static final native byte[] xk(long handle);

    private static final native long xn(byte[] data, long offset);

    private static final native void xo(long handle, byte[] buffer, int offset, int length);

    private static final native void xp(long handle, int index, long value);

    private static final native int xs(long handle, int index);

    private static final native long xy(int seed, byte[] data);

    private static final native void xz(long handle, boolean enabled);

    private static final native int y2(long handle, ByteBuffer buffer);

    private static final native byte[] y5(byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] fifth);

    private static final native byte[] y8(byte[] text);

    private static final native int yl(byte[] path);

    private static final native void yn(long handle, long[] ids);

    private static final native int yt(long handle);

    private static final native byte[] yy(long handle, long offset);

    private static final native void z1(long handle, long first, long second, long[] ids);

    private static final native byte[] z3(byte[] data);

    private static final native long z5(byte[] data, int count, boolean flag, long offset);

    private static final native void z7(long handle);

    private static final native byte[] z8(int index, byte[] text);

    private static final native byte[] z9();

    private static final native byte[] zg(long handle);

    private static final native int zh(int value);

    private static final native void zj(long handle);

    private static final native byte[] zk(byte[] data);

    private static final native long zm(byte[] key, byte[] data, int id, boolean flag, long length);

    private static final native byte[] zn(int first, int second, int third, byte[] data, long value);

    private static final native int zr(int first, int second, int third);

    private static final native byte[] zs(long handle);

    private static final native void zu(long handle);

    /** Rethrows any throwable, checked or not, without wrapping it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged. At
        // call sites T is inferred as RuntimeException, so no throws clause is needed, and writing
        // "throw rethrow(x)" lets the compiler see the path end.
        throw (T) thrown;
    }
}

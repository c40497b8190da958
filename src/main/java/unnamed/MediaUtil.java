/*
 * Collects static helpers for a media player app. Bit-level parsers read AAC AudioSpecificConfig,
 * Opus TOC bytes, FLAC frame headers and MPEG-TS packet headers, and an XMP reader turns
 * motion-photo attributes and container directories into a Playback of ContainerItems. Readers and
 * writers for dex profile and metadata files share DexProfile objects: the readers fill their
 * offsets, classCount, checksum and methodFlags, and the writers serialize those same fields.
 * Another group stores audio/video mix pairs as one preference string, passed through Native, and
 * picks a remembered partner channel for a channel. The rest covers EGL and GL error checks,
 * caption text sizing, day labels, a POST that follows redirects, and small array and collection
 * routines. Static state includes the cached AudioManager and the memory check result cached on
 * DownloadResult.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class MediaUtil {

    /**
     * Cached system audio service. getAudioManager, which is synchronized, reads and writes it,
     * and reads it back after its background task releases the latch.
     */
    public static AudioManager audioManager;
    public static MediaSupport mediaSupport;
    public static Boolean cachedState;
    /**
     * Indexed by the 4-bit AAC sampling frequency index 0..12. readAacSamplingFrequency handles 15
     * as an escape to an explicit 24-bit rate and rejects 13 and 14.
     */
    public static final int[] sampleRateTable = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000,
            11025, 8000, 7350};
    /**
     * Maps the 4-bit AAC channel configuration to a channel count; -1 marks values that
     * parseAudioSpecificConfig rejects. For example config 11 gives 7 channels, while config 8
     * throws.
     */
    public static final int[] channelConfigMap = {0, 1, 2, 3, 4, 5, 6, 8, -1, -1, -1, 7, 8, -1, 8, -1};
    /**
     * Shared zero-length instances, so an empty result needs no new allocation.
     */
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final MediaSupport EMPTY_PAIR = new MediaSupport(null, null, null);
    public static final byte[] profileTag = {112, 114, 111, 0};
    public static final byte[] metadataTag = {112, 114, 109, 0};
    /**
     * Checked in order on an rdf:Description. The first key that is present decides the outcome:
     * value 1 marks a motion photo, and any other value makes parseXmp return null.
     */
    public static final String[] motionPhotoKeys = {"Camera:MotionPhoto", "GCamera:MotionPhoto", "Camera:MicroVideo",
            "GCamera:MicroVideo"};
    /**
     * Read in order once the motion-photo flag is 1. The first present value becomes the
     * presentation timestamp, unless it is -1, in which case the timestamp stays unset.
     */
    public static final String[] motionPhotoTimestampKeys = {"Camera:MotionPhotoPresentationTimestampUs",
            "GCamera:MotionPhotoPresentationTimestampUs", "Camera:MicroVideoPresentationTimestampUs",
            "GCamera:MicroVideoPresentationTimestampUs"};
    /**
     * Read in order for the byte offset of the embedded video. The first present key yields a
     * two-item container list: an image at 0 and a video at that offset.
     */
    public static final String[] microVideoOffsetKeys = {"Camera:MicroVideoOffset", "GCamera:MicroVideoOffset"};

    /** The application context, set when App is created. */
    public static Context getAppContext() {
        App app = App.instance;
        return app;
    }

    /**
     * Closes the resource after its block ended. A failure to close is added to cause, the
     * block's own failure, instead of replacing it; with no cause it is thrown.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable th) {
            cause.addSuppressed(th);
        }
    }

    /**
     * Consumes 4 bits, plus 24 more when the index is 15. Index 3 returns 48000; index 15 returns
     * the next 24 bits as the rate. Fewer than 24 remaining bits, or an index of 13 or 14, throws
     * MediaException.
     */
    public static int readAacSamplingFrequency(BitReader reader) throws MediaException {
        int idx = reader.readBits(4);
        if (idx == 15) {
            if (reader.bitsLeft() < 24) {
                throw MediaException.create(null, "AAC header insufficient data");
            }
            return reader.readBits(24);
        }
        if (idx >= 13) {
            throw MediaException.create(null, "AAC header wrong Sampling Frequency Index");
        }
        return sampleRateTable[idx];
    }

    /**
     * A missing preference gives a zero-length array, and the Native encode and decode calls
     * receive that array unchanged.
     */
    public static byte[] loadAvPairs() {
        String t = AppSettings.getPreferences().getString("avPairs", null);
        return (t == null ? "" : t).getBytes(Charsets.UTF_8);
    }

    /**
     * XORs the high 32 bits into the low 32, the same mix Long.hashCode uses. Example:
     * 0x1_00000001 becomes 0x1_00000000, which casts to 0.
     */
    public static int hashLong(long value) {
        return (int) (value ^ value >>> 32);
    }

    public static String extractHost(String url) {
        String url2 = StringUtils.substringAfter(url, "://", url);
        String url3 = StringUtils.substringBefore(url2, '/', url2);
        if (url3.length() == 0) {
            return StringUtils.substringAfterLast(url, '/', url);
        }
        return url3;
    }

    public static boolean hasEglExtension(String ext) throws ConfigException {
        // eglQueryString needs an initialized display, so initialization comes first. A missing
        // display, a failed initialize or a pending GL error throws ConfigException rather than
        // returning false.
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        checkEglCondition("No EGL display.", !display.equals(EGL14.EGL_NO_DISPLAY));
        checkEglCondition("Error in eglInitialize.", EGL14.eglInitialize(display, new int[1], 0, new int[1], 0));
        checkGlErrors();
        String extensions = EGL14.eglQueryString(display, EGL14.EGL_EXTENSIONS);
        // The test is a substring match on the space-separated list, so a name that is part of a
        // longer extension name also matches. A null extensions string gives false.
        return extensions != null && extensions.contains(ext);
    }

    /**
     * True only on API level 34, and only for a NoSuchMethodError whose message names the
     * NotProvisionedException constructor. Any other error, or any other API level, gives false.
     */
    public static boolean isNotProvisionedError(Throwable error) {
        return Build.VERSION.SDK_INT == 34 && error instanceof NoSuchMethodError && error.getMessage() != null
                && error.getMessage().contains("Landroid/media/NotProvisionedException;.<init>(");
    }

    /**
     * Same test as isNotProvisionedError, but for a missing ResourceBusyException constructor.
     */
    public static boolean isResourceBusyError(Throwable error) {
        return Build.VERSION.SDK_INT == 34 && error instanceof NoSuchMethodError && error.getMessage() != null
                && error.getMessage().contains("Landroid/media/ResourceBusyException;.<init>(");
    }

    /**
     * Builds the "source<TAB>name" line that parseTabPair splits. An empty part gives null,
     * because parseTabPair would reject such a line anyway.
     */
    public static String joinTabbed(String source, String name) {
        if (source.length() == 0 || name.length() == 0) {
            return null;
        }
        return Joins.concatThree(source, "\t", name);
    }

    public static LinkedHashMap buildSourceNameMap(List urls) {
        // Parallel to urls: index i holds the host of url i. The list is scanned in full again for
        // every url below to count collisions.
        ArrayList rawHosts = new ArrayList<>(ListUtils.sizeOrDefault(urls, 10));
        Iterator iterator = urls.iterator();
        while (iterator.hasNext()) {
            rawHosts.add(extractHost((String) iterator.next()));
        }
        // Loaded once for the whole call; the map is keyed by url.
        Map epgMetaMap = ChannelStore.loadEpgMeta();
        ArrayList pairs = ListUtils.zip(urls, rawHosts);
        int capacity = MapUtils.mapCapacity(ListUtils.sizeOrDefault(pairs, 10));
        // Pre-sized from the pair count, but never below 16 buckets.
        LinkedHashMap names = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        int size = pairs.size();
        int index = 0;
        while (index < size) {
            ObjectPair pair = (ObjectPair) pairs.get(index);
            index++;
            String url = (String) pair.first;
            String shortName = (String) pair.second;
            String hostName = StringUtils.substringAfterLast(url, '/', url);
            EpgMeta meta = (EpgMeta) epgMetaMap.get(url);
            resolve: {
                // A non-empty EPG name wins over the derived host name
                if (meta != null) {
                    String metaName = meta.name;
                    if (metaName != null && metaName.length() > 0) {
                        shortName = metaName;
                        break resolve;
                    }
                }
                // The count includes the current url itself, so only a result above 1 means the
                // host is shared.
                int sameHostCount = 0;
                int hostCount = rawHosts.size();
                int i = 0;
                while (i < hostCount) {
                    Object host = rawHosts.get(i);
                    i++;
                    // The ++ < 0 test only fires when the int count overflows.
                    if (StringUtils3.areEqual((String) host, shortName) && ++sameHostCount < 0) {
                        ListUtils2.throwCountOverflow();
                        throw null;
                    }
                }
                // The equals test avoids names such as "h/h" for a url without a path, where the
                // last path part is the host itself.
                if (sameHostCount > 1 && !hostName.equals(shortName)) {
                    shortName = shortName + "/" + hostName;
                }
            }
            names.put(url, shortName);
        }
        return names;
    }

    /**
     * Looks for a remembered partner channel and returns it paired with its delay, or 0 when no
     * delay was saved. Returns null when the channel url appears in "avPairsNoAuto" or when no
     * entry resolves. It also returns null after handing a listener to callback, which lets the
     * caller load an unknown source first.
     */
    public static ObjectPair selectAvMix(Channel2 channel, Callback callback, Task2 onDone) {
        String noAutoPref = AppSettings.getPreferences().getString("avPairsNoAuto", null);
        List noAuto;
        if (noAutoPref != null) {
            // The preference holds one url per line; blank lines are dropped before the lookup.
            Iterable lines = StringUtils.split(noAutoPref, new char[]{'\n'});
            ArrayList filtered = new ArrayList<>();
            for (Object line : lines) {
                if (((String) line).length() > 0) {
                    filtered.add(line);
                }
            }
            noAuto = filtered;
        } else {
            noAuto = EmptyList.INSTANCE;
        }
        String url = channel.url;
        if (noAuto.contains(url)) {
            return null;
        }
        // Only the first list from loadMixPairs (the saved pairs) is consulted. Entries whose url
        // is the channel's own are skipped.
        Iterable globalMixed = (Iterable) loadMixPairs(channel).first;
        ArrayList others = new ArrayList<>();
        for (Object item : globalMixed) {
            if (!((ChannelEntry) item).url.equals(url)) {
                others.add(item);
            }
        }
        // Decided once for all remaining entries, before the loop starts.
        boolean shouldTry = StreamCopier.canRequestSources(others);
        int size = others.size();
        int index = 0;
        while (index < size) {
            ChannelEntry entry = (ChannelEntry) others.get(index);
            index++;
            Channel2 match = null;
            // An entry with the same name is first matched by url among channels similar to this
            // one; otherwise the lookup falls back to StreamCopier.findChannel.
            if (entry.name.equals(channel.name)) {
                Iterator iterator = ChannelStore.findSimilarChannels(channel).iterator();
                while (iterator.hasNext()) {
                    Channel2 candidate = (Channel2) iterator.next();
                    if (StringUtils3.areEqual(candidate.url, entry.url)) {
                        match = candidate;
                        break;
                    }
                }
            }
            if (match == null) {
                match = StreamCopier.findChannel(entry.sourceId, entry.name, entry.url);
            }
            if (match != null) {
                Integer delay = entry.delay;
                Integer delayValue = delay != null ? delay.intValue() : 0;
                return new ObjectPair(match, delayValue);
            }
            // At the first entry whose source is not yet known, and only when both callback and
            // onDone are given, the method returns null right after invoking callback. Later
            // entries are not tried on that call.
            if (shouldTry && entry.sourceId.length() > 0) {
                if (!ChannelStore.isKnownKey(entry.sourceId) && callback != null && onDone != null) {
                    // Source unknown yet: ask the caller to load it, then retry
                    BoolBox done = new BoolBox();
                    ResultHolder holder = new ResultHolder();
                    // holder is filled in after the listener is built with it, so holder refers to
                    // the same listener object that callback receives.
                    SwitchLambda listener = new SwitchLambda(done, holder, onDone, 0);
                    holder.value = listener;
                    callback.invoke(listener);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Height from ascent to descent, in pixels, using integer font metrics and excluding leading.
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public static float measureTextHeight(float textSize, boolean bold) {
        Paint paint = new TextPaint(1);
        paint.setTextSize(textSize);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        return fm.descent - fm.ascent;
    }

    /**
     * Asks Native to decode the stored blob for this target's source id, name and url, and expects
     * JSON with "pairs" and "recent" arrays. Returns (pairs, recent). The "avMixRemember" setting
     * being off, a null decode result and invalid JSON each give two empty lists.
     */
    public static ObjectPair loadMixPairs(Channel2 target) {
        boolean enabled = AppSettings.getPreferences().getBoolean("avMixRemember", true);
        EmptyList empty = EmptyList.INSTANCE;
        if (!enabled) {
            return new ObjectPair(empty, empty);
        }
        String targetKey = ChannelStore.getSourceId(target);
        // A channel without a source id is looked up under "".
        String key = targetKey == null ? "" : targetKey;
        String json = Native.decodeUtf8(Native.combineBytes(loadAvPairs(), toUtf8Bytes(key), toUtf8Bytes(target.name),
                toUtf8Bytes(target.url)));
        if (json != null) {
            Object parsed;
            // A parse failure is kept as a Failure value instead of being thrown, and is then
            // treated like absent data.
            try {
                parsed = new JSONObject(json);
            } catch (Throwable e) {
                parsed = new Failure(e);
            }
            JSONObject object = (JSONObject) (parsed instanceof Failure ? null : parsed);
            if (object != null) {
                List pairs = parsePairList("pairs", object);
                List recent = parsePairList("recent", object);
                return new ObjectPair(pairs, recent);
            }
        }
        return new ObjectPair(empty, empty);
    }

    /**
     * Reads the array at key as objects with source, name, url and an optional delay. Elements
     * that are not objects are skipped, and optString fills a missing string with "". A missing
     * array returns the shared empty list.
     */
    public static final List parsePairList(String key, JSONObject obj) {
        JSONArray arr = obj.optJSONArray(key);
        if (arr == null) {
            return EmptyList.INSTANCE;
        }
        IntRange2 range = MediaStreamUtils.createRangeUntil(0, arr.length());
        ArrayList entries = new ArrayList<>();
        Iterator iterator = range.iterator();
        while (true) {
            IntRangeIterator indexes = (IntRangeIterator) iterator;
            // hasNext is read as a field of the range iterator; the method returns the collected
            // entries once indexes 0..length-1 are used up.
            if (!indexes.hasNext) {
                return entries;
            }
            JSONObject item = arr.optJSONObject(indexes.nextInt());
            ChannelEntry entry = null;
            if (item != null) {
                String source = item.optString("source");
                String name = item.optString("name");
                String url = item.optString("url");
                Integer delay = null;
                // delay stays null unless the key exists, so an absent delay can be told apart
                // from 0. optInt gives 0 for a value that is not a number.
                if (item.has("delay")) {
                    delay = item.optInt("delay");
                }
                entry = new ChannelEntry(source, name, url, delay);
            }
            if (entry != null) {
                entries.add(entry);
            }
        }
    }

    /**
     * With no extra values, returns first unchanged.
     */
    public static int maxOf(int first, int... rest) {
        for (int value : rest) {
            first = Math.max(first, value);
        }
        return first;
    }

    /**
     * Keeps the strings that parseTabPair accepts, drops later duplicates and keeps first-seen
     * order. An empty input returns the shared empty list; a non-String element fails the cast.
     */
    public static List filterValidEntries(List entries) {
        if (entries.isEmpty()) {
            return EmptyList.INSTANCE;
        }
        HashSet seen = new HashSet<>(entries.size());
        ArrayList validEntries = new ArrayList<>(entries.size());
        for (String entry : (List<String>) entries) {
            if (parseTabPair(entry) != null && seen.add(entry)) {
                validEntries.add(entry);
            }
        }
        return validEntries;
    }

    public static float computeMinDimension(Context context, float textSize, float scale) {
        // Unit 2 is COMPLEX_UNIT_SP, so the result never drops below 12sp in pixels. Example at
        // density 2 and font scale 1: textSize 20 times scale 0.65 is 13, which is raised to 24.
        return Math.max(textSize * scale, TypedValue.applyDimension(2, 12.0F, context.getResources().getDisplayMetrics()));
    }

    /**
     * Parses an MPEG-4 AudioSpecificConfig. The codecs string keeps the first object type, so SBR
     * (5) and PS (29) streams report "mp4a.40.5" and "mp4a.40.29", while the sample rate is the
     * extension rate read after it. With isEnabled false, only the rate, channel and extension
     * fields are read. Any failure propagates unchanged through sneakyThrow.
     */
    public static ParsedItem parseAudioSpecificConfig(BitReader reader, boolean isEnabled) {
        try {
            int objectType = reader.readBits(5);
            if (objectType == 31) {
                // Escape value 31 means a 6-bit extension follows, giving 32 plus those bits; 31
                // followed by 3 gives 35.
                objectType = reader.readBits(6) + 32;
            }
            int sampleRate = readAacSamplingFrequency(reader);
            int channelConfig = reader.readBits(4);
            String codecs = Joins.concatInt("mp4a.40.", objectType);
            // For SBR or PS, an extension sampling frequency replaces sampleRate, and the
            // underlying object type is read next. Type 22 also carries its own 4-bit channel
            // configuration.
            if (objectType == 5 || objectType == 29) {
                sampleRate = readAacSamplingFrequency(reader);
                int extensionType = reader.readBits(5);
                objectType = extensionType == 31 ? reader.readBits(6) + 32 : extensionType;
                if (objectType == 22) {
                    channelConfig = reader.readBits(4);
                }
            }
            if (isEnabled) {
                // Object types outside 1-4, 6, 7, 17 and 19-23 are rejected before any
                // GASpecificConfig bits are read.
                if (objectType != 1 && objectType != 2 && objectType != 3 && objectType != 4 && objectType != 6
                        && objectType != 7 && objectType != 17) {
                    switch (objectType) {
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                            break;
                        default:
                            throw MediaException.ofMessage("Unsupported audio object type: " + objectType);
                    }
                }
                // frameLengthFlag: a set bit is only logged, and parsing continues.
                if (reader.readBit()) {
                    StringUtils3.logWarning("AacUtil", "Unexpected frameLengthFlag = 1");
                }
                // dependsOnCoreCoder: when set, the 14-bit coreCoderDelay is skipped.
                if (reader.readBit()) {
                    reader.skipBits(14);
                }
                boolean extensionFlag = reader.readBit();
                // Configuration 0 means a program config element follows. That element is not
                // parsed, so this throws UnsupportedOperationException rather than MediaException.
                if (channelConfig == 0) {
                    throw new UnsupportedOperationException();
                }
                // Types 6 and 20 carry a 3-bit layer number, which is skipped.
                if (objectType == 6 || objectType == 20) {
                    reader.skipBits(3);
                }
                // Extension fields: 16 bits for type 22, three flag bits for types 17, 19, 20 and
                // 23, then one more flag bit.
                if (extensionFlag) {
                    if (objectType == 22) {
                        reader.skipBits(16);
                    }
                    if (objectType == 17 || objectType == 19 || objectType == 20 || objectType == 23) {
                        reader.skipBits(3);
                    }
                    reader.skipBits(1);
                }
                switch (objectType) {
                    case 17:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23: {
                        // Error-resilient types end with a 2-bit epConfig; values 2 and 3 throw.
                        int epConfig = reader.readBits(2);
                        if (epConfig == 2 || epConfig == 3) {
                            throw MediaException.ofMessage("Unsupported epConfig: " + epConfig);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            // Only 4 bits are read, so the index stays within the 16-entry table; a -1 entry
            // throws MediaException.
            int channelCount = channelConfigMap[channelConfig];
            if (channelCount == -1) {
                throw MediaException.create(null, null);
            }
            return new ParsedItem(sampleRate, codecs, channelCount);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns a Playback of kind 2 with the presentation timestamp (Long.MIN_VALUE + 1 when unset)
     * and the container items. It returns null when no items are found, when an rdf:Description
     * lacks all four motion-photo keys, or when its flag is not 1. The first element must be
     * x:xmpmeta. A later Container or GContainer directory replaces items taken from a
     * Description.
     */
    public static Playback parseXmp(String xmpString) throws XmlPullParserException, MediaException {
        try {
            XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(new StringReader(xmpString));
            xpp.next();
            if (!MediaStreamUtils.isStartTag(xpp, "x:xmpmeta")) {
                throw MediaException.create(null, "Couldn't find xmp metadata");
            }
            AbstractCollection containers = ImmutableArrayList.EMPTY;
            // Long.MIN_VALUE + 1, the value used throughout for an unset timestamp.
            long offsetMicros = -9223372036854775807L;
            do {
                xpp.next();
                if (MediaStreamUtils.isStartTag(xpp, "rdf:Description")) {
                    int offsetKeyIndex = 0;
                    int keyIndex = 0;
                    description: while (true) {
                        // All four flag keys are missing on this Description, so the whole parse
                        // returns null.
                        if (keyIndex >= 4) {
                            return null;
                        }
                        String motionPhotoValue = MediaStreamUtils.getAttributeValue(xpp, motionPhotoKeys[keyIndex]);
                        if (motionPhotoValue != null) {
                            if (Integer.parseInt(motionPhotoValue) == 1) {
                                int timestampIndex = 0;
                                // Stops at the first timestamp key that is present. When none is
                                // present, or the value is -1, the fallback below resets
                                // offsetMicros to unset.
                                while (true) {
                                    if (timestampIndex < 4) {
                                        String timestampString = MediaStreamUtils.getAttributeValue(xpp,
                                                motionPhotoTimestampKeys[timestampIndex]);
                                        if (timestampString == null) {
                                            timestampIndex++;
                                            continue;
                                        }
                                        offsetMicros = Long.parseLong(timestampString);
                                        if (offsetMicros != -1L) {
                                            break;
                                        }
                                    }
                                    offsetMicros = -9223372036854775807L;
                                    break;
                                }
                                // When no micro-video offset is found, the items are cleared and
                                // the scan moves on to later tags, so a directory further down can
                                // still supply them.
                                for (; offsetKeyIndex < 2; offsetKeyIndex++) {
                                    String offsetString = MediaStreamUtils.getAttributeValue(xpp,
                                            microVideoOffsetKeys[offsetKeyIndex]);
                                    if (offsetString != null) {
                                        long videoOffset = Long.parseLong(offsetString);
                                        // The video offset goes in the first field, the same field
                                        // parseXmpDirectory fills with an item's length.
                                        containers = ImmutableList.of(new ContainerItem(0L, 0L, "image/jpeg"),
                                                new ContainerItem(videoOffset, 0L, "video/mp4"));
                                        break description;
                                    }
                                }
                                containers = ImmutableArrayList.EMPTY;
                                break;
                            }
                            return null;
                        }
                        keyIndex++;
                    }
                } else if (MediaStreamUtils.isStartTag(xpp, "Container:Directory")) {
                    containers = parseXmpDirectory(xpp, "Container", "Item");
                } else if (MediaStreamUtils.isStartTag(xpp, "GContainer:Directory")) {
                    containers = parseXmpDirectory(xpp, "GContainer", "GContainerItem");
                }
            } while (!MediaStreamUtils.isEndTag(xpp, "x:xmpmeta"));
            if (!containers.isEmpty()) {
                return new Playback(2, offsetMicros, containers);
            }
            return null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Collects one ContainerItem per namespace:Item until the closing namespace:Directory tag,
     * reading the entry-prefixed Mime, Semantic, Length and Padding attributes. With "GContainer"
     * and "GContainerItem", it looks for GContainer:Item and GContainerItem:Mime. An item without
     * Mime or Semantic discards every item; a missing Length or Padding counts as 0; Semantic is
     * required but not stored.
     */
    public static ImmutableArrayList parseXmpDirectory(XmlPullParser xpp, String namespace, String entry)
            throws IOException, XmlPullParserException {
        ArrayTypeBuilder directoryItems = ImmutableList.builder();
        String itemElementName = namespace.concat(":Item");
        String directoryElementName = namespace.concat(":Directory");
        do {
            xpp.next();
            if (MediaStreamUtils.isStartTag(xpp, itemElementName)) {
                String itemMimeTypeAttrName = entry.concat(":Mime");
                String semanticAttrName = entry.concat(":Semantic");
                String itemLengthAttrName = entry.concat(":Length");
                String itemPaddingAttrName = entry.concat(":Padding");
                String itemMimeType = MediaStreamUtils.getAttributeValue(xpp, itemMimeTypeAttrName);
                String itemSemantic = MediaStreamUtils.getAttributeValue(xpp, semanticAttrName);
                String itemLengthString = MediaStreamUtils.getAttributeValue(xpp, itemLengthAttrName);
                String itemPaddingString = MediaStreamUtils.getAttributeValue(xpp, itemPaddingAttrName);
                if (itemMimeType == null || itemSemantic == null) {
                    return ImmutableArrayList.EMPTY;
                }
                long itemLength = itemLengthString != null ? Long.parseLong(itemLengthString) : 0L;
                long itemPadding = itemPaddingString != null ? Long.parseLong(itemPaddingString) : 0L;
                directoryItems.add(new ContainerItem(itemLength, itemPadding, itemMimeType));
            }
        } while (!MediaStreamUtils.isEndTag(xpp, directoryElementName));
        return directoryItems.build();
    }

    /**
     * Maps a key to a tier through findTierByKey, and returns null when the key is unknown. Only
     * when isLowMemoryDevice returns true is the tier replaced: MIXED if the PRIMARY model is
     * missing but SECONDARY is available, otherwise DEFAULT.
     */
    public static DownloadResult resolveMemoryTier(Context context, String rawKey) {
        DownloadResult tier = findTierByKey(rawKey);
        if (tier == null) {
            return null;
        }
        if (!isLowMemoryDevice(context, tier)) {
            return tier;
        }
        if (!StreamCopier.isModelAvailable(context, DownloadResult.PRIMARY)
                && StreamCopier.isModelAvailable(context, DownloadResult.SECONDARY)) {
            return DownloadResult.MIXED;
        }
        return DownloadResult.DEFAULT;
    }

    /**
     * Returns true only for the MIXED tier on hardware that passes the core and RAM check, and
     * only while neither the "asrMixedEnOff@484783" preference nor PRIMARY's boolean preference is
     * set. The hardware result is computed once per process and cached on DownloadResult; the
     * preferences are read on every call.
     */
    public static boolean isLowMemoryDevice(Context context, DownloadResult tier) {
        if (tier == DownloadResult.MIXED) {
            Boolean cachedResult = DownloadResult.cachedLowMemory;
            boolean result;
            if (cachedResult != null) {
                result = cachedResult;
            } else {
                Object service = context.getSystemService("activity");
                ActivityManager manager;
                if (service instanceof ActivityManager) {
                    manager = (ActivityManager) service;
                } else {
                    manager = null;
                }
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                // Without an ActivityManager, totalMem keeps its default of 0, so the hardware
                // check fails.
                if (manager != null) {
                    manager.getMemoryInfo(memoryInfo);
                }
                long totalRam = memoryInfo.totalMem;
                // At least 4 cores and 2600 MiB of RAM
                result = Runtime.getRuntime().availableProcessors() >= 4 && totalRam >= 2726297600L;
                DownloadResult.cachedLowMemory = result;
            }
            if (result) {
                if (!AppSettings.getPreferences().getBoolean("asrMixedEnOff@484783", false)
                        && !AppSettings.getBooleanPref(DownloadResult.PRIMARY.code)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads entryCount 16-bit deltas and stores their running sums, so deltas 3, 2, 5 give 3, 5,
     * 10. The writers reverse this by emitting each offset minus the previous one.
     */
    public static int[] readCumulativeOffsets(ByteArrayInputStream input, int entryCount) throws IOException {
        int[] values = new int[entryCount];
        int cumulativeValue = 0;
        for (int i = 0; i < entryCount; i++) {
            cumulativeValue += (int) StringUtils3.readUInt(input, 2);
            values[i] = cumulativeValue;
        }
        return values;
    }

    /**
     * The duration in microseconds of an Opus packet, from its TOC byte (byte0) and, for code 3
     * packets, the frame count byte (byte1).
     */
    public static long computeAacFrameDuration(byte byte0, byte byte1) {
        int toc = byte0 & 0xFF;
        int frames;
        // The low two TOC bits give the frame count: code 0 is one frame, codes 1 and 2 are two
        // frames, and code 3 takes the count from the low 6 bits of byte1.
        switch (toc & 0x3) {
            case 0:
                frames = 1;
                break;
            case 1:
            case 2:
                frames = 2;
                break;
            default:
                frames = byte1 & 0x3F;
                break;
        }
        // config is the top five TOC bits. Configs 16 and up take 2.5 ms shifted by size, configs
        // 12-15 take 10 or 20 ms, and lower configs take 10, 20, 40 or 60 ms. Example: toc 0xFC
        // gives config 31, size 3 and 2500 << 3 = 20000 µs, with code 0 meaning one frame.
        int config = toc >> 3;
        int length = config & 0x3;
        int frameDurationUs;
        if (config >= 16) {
            frameDurationUs = 2500 << length;
        } else if (config >= 12) {
            frameDurationUs = 10000 << (length & 0x1);
        } else if (length == 3) {
            frameDurationUs = 60000;
        } else {
            frameDurationUs = 10000 << length;
        }
        return (long) frames * frameDurationUs;
    }

    /**
     * Decodes a FLAC block size code: 1 gives 192; 2-5 give 576 << (n-2), so 4 gives 2304; 8-15
     * give 256 << (n-8), so 12 gives 4096. Codes 6 and 7 read a following 8- or 16-bit value plus
     * one and advance the reader. Code 0 gives -1.
     */
    public static int readFlacBlockSize(int blockSizeCode, ByteReader reader) {
        switch (blockSizeCode) {
            case 1:
                return 192;
            case 2:
            case 3:
            case 4:
            case 5:
                return 576 << blockSizeCode - 2;
            case 6:
                return reader.readUnsignedByte() + 1;
            case 7:
                return reader.readUnsignedShort() + 1;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 256 << blockSizeCode - 8;
            default:
                return -1;
        }
    }

    /**
     * Reads a dex count (1 byte for V1, 2 for V2) and two 4-byte sizes, then decompresses the
     * payload with readCompressed and merges it into existingProfiles. On failure it reports
     * through ProfileLog.fail and returns null. V1 is refused when magic is DEX_META_BASELINE.
     */
    public static DexProfile[] readDexMetadata(FileInputStream input, byte[] version, byte[] magic,
            DexProfile[] existingProfiles) throws IOException {
        byte[] metaV1 = StreamCopier.DEX_META_V1;
        if (Arrays.equals(version, metaV1)) {
            if (!Arrays.equals(StreamCopier.DEX_META_BASELINE, magic)) {
                if (Arrays.equals(version, metaV1)) {
                    int idCount = (int) StringUtils3.readUInt(input, 1);
                    long dataSize = StringUtils3.readUInt(input, 4);
                    byte[] dataBuffer = StringUtils3.readCompressed(input, (int) StringUtils3.readUInt(input, 4),
                            (int) dataSize);
                    // The next read must give -1 (end of stream) or 0; any other byte means
                    // content after the payload and fails.
                    if (input.read() <= 0) {
                        try (ByteArrayInputStream byteArrayInput = new ByteArrayInputStream(dataBuffer)) {
                            return readDexMetadataV1(byteArrayInput, idCount, existingProfiles);
                        }
                    }
                    ProfileLog.fail("Content found after the end of file");
                    return null;
                }
                ProfileLog.fail("Unsupported meta version");
                return null;
            }
            ProfileLog.fail("Requires new Baseline Profile Metadata. Please rebuild the APK with Android Gradle Plugin 7.2 Canary 7 or higher");
            return null;
        }
        if (Arrays.equals(version, StreamCopier.DEX_META_V2)) {
            int idCount = (int) StringUtils3.readUInt(input, 2);
            long dataSize = StringUtils3.readUInt(input, 4);
            byte[] dataBuffer = StringUtils3.readCompressed(input, (int) StringUtils3.readUInt(input, 4),
                    (int) dataSize);
            if (input.read() <= 0) {
                try (ByteArrayInputStream byteArrayInput = new ByteArrayInputStream(dataBuffer)) {
                    return readDexMetadataV2(byteArrayInput, magic, idCount, existingProfiles);
                }
            }
            ProfileLog.fail("Content found after the end of file");
            return null;
        }
        ProfileLog.fail("Unsupported meta version");
        return null;
    }

    /**
     * Matches entries to existingProfiles by position, so the names must appear in the same order.
     * Each matched profile gets its classCount and class offsets set in place. Returns the same
     * array, an empty array for an empty payload, or null on a count or order mismatch.
     */
    public static DexProfile[] readDexMetadataV1(ByteArrayInputStream input, int idCount, DexProfile[] existingProfiles)
            throws IOException {
        int available = input.available();
        if (available == 0) {
            return new DexProfile[0];
        }
        if (idCount == existingProfiles.length) {
            String[] dexFileNames = new String[idCount];
            int[] entryCounts = new int[idCount];
            // All name headers (name length, class count, name bytes) come first; the offset
            // blocks follow below in the same order.
            for (int i = 0; i < idCount; i++) {
                int nameLength = (int) StringUtils3.readUInt(input, 2);
                entryCounts[i] = (int) StringUtils3.readUInt(input, 2);
                dexFileNames[i] = new String(StringUtils3.readBytes(input, nameLength), StandardCharsets.UTF_8);
            }
            for (int i = 0; i < idCount; i++) {
                DexProfile existingProfile = existingProfiles[i];
                if (!existingProfile.name.equals(dexFileNames[i])) {
                    ProfileLog.fail("Order of dexfiles in metadata did not match baseline");
                    return null;
                }
                existingProfile.classCount = entryCounts[i];
                existingProfile.offsets = readCumulativeOffsets(input, existingProfile.classCount);
            }
            return existingProfiles;
        }
        ProfileLog.fail("Mismatched number of dex files found in metadata");
        return null;
    }

    /**
     * Each record holds 2 skipped bytes, a 2-byte name length, the name, a 4-byte checksum, a
     * 2-byte class count and that many offset deltas. Profiles are matched by name, not position.
     * The checksum is always stored, class data only when magic is DEX_META_V4, but the offsets
     * are read either way so the stream stays aligned.
     */
    public static DexProfile[] readDexMetadataV2(ByteArrayInputStream input, byte[] magic, int idCount,
            DexProfile[] existingProfiles) throws IOException {
        if (input.available() == 0) {
            return new DexProfile[0];
        }
        if (idCount == existingProfiles.length) {
            for (int i = 0; i < idCount; i++) {
                StringUtils3.readUInt(input, 2);
                int nameLength = (int) StringUtils3.readUInt(input, 2);
                String dexFileName = new String(StringUtils3.readBytes(input, nameLength), StandardCharsets.UTF_8);
                long checksum = StringUtils3.readUInt(input, 4);
                int classCount = (int) StringUtils3.readUInt(input, 2);
                DexProfile dexProfile;
                find: {
                    if (existingProfiles.length > 0) {
                        // Match on the part after "!" or ":" when present
                        int separatorIndex = dexFileName.indexOf("!");
                        // Example: "base.apk!classes2.dex" is matched as "classes2.dex". A
                        // separator at index 0 keeps the whole name.
                        if (separatorIndex < 0) {
                            separatorIndex = dexFileName.indexOf(":");
                        }
                        String elementName;
                        if (separatorIndex > 0) {
                            elementName = dexFileName.substring(separatorIndex + 1);
                        } else {
                            elementName = dexFileName;
                        }
                        for (int j = 0; j < existingProfiles.length; j++) {
                            if (existingProfiles[j].name.equals(elementName)) {
                                dexProfile = existingProfiles[j];
                                break find;
                            }
                        }
                    }
                    dexProfile = null;
                }
                if (dexProfile == null) {
                    ProfileLog.fail("Missing profile key: ".concat(dexFileName));
                    return null;
                }
                dexProfile.checksum = checksum;
                int[] offsets = readCumulativeOffsets(input, classCount);
                if (Arrays.equals(magic, StreamCopier.DEX_META_V4)) {
                    dexProfile.classCount = classCount;
                    dexProfile.offsets = offsets;
                }
            }
            return existingProfiles;
        }
        ProfileLog.fail("Mismatched number of dex files found in metadata");
        return null;
    }

    /**
     * Takes epoch seconds. Builds "<day> HH:mm–HH:mm": the first fixed label for a start on or
     * after today's local midnight, the second for the previous day, and otherwise
     * Strings.formatDate of that day's midnight. startOfDay(today - 1) steps one second back into
     * the previous day and rounds to its midnight.
     */
    public static final String formatTimeRange(long start, long end) {
        long today = startOfDay(System.currentTimeMillis() / 1000L);
        long day = startOfDay(start);
        String dayLabel = day >= today ? Localizer.format("\u4eca\u5929", new Object[0])
                : day >= startOfDay(today - 1L) ? Localizer.format("\u6628\u5929", new Object[0])
                : Strings.formatDate(day);
        // DateFormat expects milliseconds, so both times are scaled from seconds; the pattern is
        // 24-hour, in the device time zone.
        CharSequence startTime = DateFormat.format("HH:mm", start * 1000L);
        CharSequence endTime = DateFormat.format("HH:mm", end * 1000L);
        return new StringBuilder(dayLabel).append(" ").append((Object) startTime).append("\u2013")
                .append((Object) endTime).toString();
    }

    /**
     * Same framing as readDexMetadata: a 1-byte dex count, uncompressed then compressed size, the
     * compressed payload, then end of stream. The payload goes to readProfileEntries, which
     * attaches packageName to each profile.
     */
    public static DexProfile[] readProfileMetadata(FileInputStream input, byte[] version, String packageName)
            throws IOException {
        if (Arrays.equals(version, StreamCopier.PROFILE_META_V1)) {
            int dexCount = (int) StringUtils3.readUInt(input, 1);
            long compressedSize = StringUtils3.readUInt(input, 4);
            byte[] data = StringUtils3.readCompressed(input, (int) StringUtils3.readUInt(input, 4),
                    (int) compressedSize);
            if (input.read() <= 0) {
                try (ByteArrayInputStream stream = new ByteArrayInputStream(data)) {
                    return readProfileEntries(stream, packageName, dexCount);
                }
            }
            ProfileLog.fail("Content found after the end of file");
            return null;
        }
        ProfileLog.fail("Unsupported version");
        return null;
    }

    /**
     * Trims and lowercases with Locale.ROOT, so "Audio/AAC " matches "audio/aac" whatever the
     * device locale. Several aliases share one label; both G.711 types, for example, report PCM. A
     * null or unknown type gives null.
     */
    public static String mimeToCodecName(String mime) {
        String norm;
        String key;
        if (mime != null && (norm = StringUtils.trim(mime).toString()) != null) {
            key = norm.toLowerCase(Locale.ROOT);
        } else {
            key = null;
        }
        if (key != null) {
            switch (key) {
                case "audio/aac":
                case "audio/aac-adts":
                case "audio/mp4a-latm":
                    return "AAC";
                case "audio/ac3":
                    return "AC3";
                case "audio/ac4":
                    return "AC-4";
                case "audio/av3a":
                case "audio/avs3":
                case "audio/vivid":
                    return "Audio Vivid";
                case "audio/dra":
                case "audio/x-dra":
                    return "DRA";
                case "audio/eac3":
                case "audio/eac3-joc":
                    return "E-AC3";
                case "audio/flac":
                    return "FLAC";
                case "audio/mp2":
                case "audio/mpeg-l2":
                    return "MP2";
                case "audio/mp3":
                case "audio/mpeg":
                    return "MP3";
                case "audio/opus":
                    return "Opus";
                case "audio/raw":
                case "audio/g711-mlaw":
                case "audio/g711-alaw":
                    return "PCM";
                case "audio/vnd.dts":
                case "audio/dts":
                case "audio/vnd.dts.hd":
                    return "DTS";
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * First reads numDexFiles headers (name length, class count, data size, checksum, method
     * count, name). Then, for each dex in the same order, it reads the method records, the class
     * offset deltas and the method flag bitmap. Flags are kept in methodFlags by method index: 1
     * for a method that has a record, 2 and 4 from the two halves of the bitmap. Returns null when
     * a record section reads past its stated size.
     */
    public static DexProfile[] readProfileEntries(ByteArrayInputStream input, String packageName, int numDexFiles)
            throws IOException {
        if (input.available() == 0) {
            return new DexProfile[0];
        }
        DexProfile[] dexProfiles = new DexProfile[numDexFiles];
        for (int i = 0; i < numDexFiles; i++) {
            int nameLength = (int) StringUtils3.readUInt(input, 2);
            int numClasses = (int) StringUtils3.readUInt(input, 2);
            long dataSize = StringUtils3.readUInt(input, 4);
            long checksum = StringUtils3.readUInt(input, 4);
            long numMethodIds = StringUtils3.readUInt(input, 4);
            // The header's data size is stored in the field that the loop below reads as
            // dataOffset.
            dexProfiles[i] = new DexProfile(packageName,
                    new String(StringUtils3.readBytes(input, nameLength), StandardCharsets.UTF_8), checksum, numClasses,
                    (int) dataSize, (int) numMethodIds, new int[numClasses], new TreeMap<>());
        }
        for (int i = 0; i < numDexFiles; i++) {
            DexProfile dexProfileData = dexProfiles[i];
            int remaining = input.available();
            int dataSize = dexProfileData.dataOffset;
            int numMethodIds = dexProfileData.methodCount;
            TreeMap methodFlags = dexProfileData.methodFlags;
            // dataStart is the available() count at which this dex's records end: with 500 bytes
            // available and a data size of 120, reading stops at 380.
            int dataStart = remaining - dataSize;
            int methodIndex = 0;
            while (input.available() > dataStart) {
                // Method indexes are delta-encoded, so deltas 5 then 3 mark methods 5 and 8.
                methodIndex += (int) StringUtils3.readUInt(input, 2);
                methodFlags.put(methodIndex, 1);
                // Inline caches are skipped
                for (int inlineCachesCount = (int) StringUtils3.readUInt(input, 2); inlineCachesCount > 0;
                        inlineCachesCount--) {
                    StringUtils3.readUInt(input, 2);
                    int dexPcMapCount = (int) StringUtils3.readUInt(input, 1);
                    // A count of 6 or 7 has nothing after it. Otherwise each of that many entries
                    // has a 1-byte dex reference and a 1-byte count of 2-byte class indexes.
                    if (dexPcMapCount != 6 && dexPcMapCount != 7) {
                        for (; dexPcMapCount > 0; dexPcMapCount--) {
                            StringUtils3.readUInt(input, 1);
                            for (int classSetCount = (int) StringUtils3.readUInt(input, 1); classSetCount > 0;
                                    classSetCount--) {
                                StringUtils3.readUInt(input, 2);
                            }
                        }
                    }
                }
            }
            // The records must end exactly at the stated size; landing anywhere else fails.
            if (input.available() != dataStart) {
                ProfileLog.fail("Read too much data during profile line parse");
                return null;
            }
            dexProfileData.offsets = readCumulativeOffsets(input, dexProfileData.classCount);
            // Two bits per method, rounded up to whole bytes: 10 methods need 20 bits, so 3 bytes.
            // BitSet.valueOf numbers bits least-significant first within each byte, as
            // writeProfileEntry sets them. Bits 0..n-1 give flag 2, and bits n..2n-1 give flag 4.
            BitSet flags = BitSet.valueOf(StringUtils3.readBytes(input, (numMethodIds * 2 + 7 & ~7) / 8));
            for (int index = 0; index < numMethodIds; index++) {
                int existingBitsInt;
                if (flags.get(index)) {
                    existingBitsInt = 2;
                } else {
                    existingBitsInt = 0;
                }
                if (flags.get(index + numMethodIds)) {
                    existingBitsInt |= 4;
                }
                if (existingBitsInt != 0) {
                    // ORed with the flag 1 that the record pass may already have set.
                    Integer existingBits = (Integer) methodFlags.get(index);
                    if (existingBits == null) {
                        existingBits = 0;
                    }
                    methodFlags.put(index, existingBitsInt | existingBits.intValue());
                }
            }
        }
        return dexProfiles;
    }

    public static byte[] toUtf8Bytes(String str) {
        return str.getBytes(Charsets.UTF_8);
    }

    /**
     * Saves the source/target pairing through Native.buildLargePacket when remembering is on and
     * the controller is active. A missing source id becomes "", and a missing target id reuses the
     * source key. The elapsed seconds since startTime are stored, or Integer.MAX_VALUE when the
     * mix was skipped or has completed. The current epoch second is included.
     */
    public static void recordMixUsage(AlignmentController mixController, boolean wasSkipped) {
        Channel2 target = mixController.target;
        Channel2 source = mixController.source;
        if (AppSettings.getPreferences().getBoolean("avMixRemember", true) && mixController.isActive) {
            String sourceKey = ChannelStore.getSourceId(source);
            if (sourceKey == null) {
                sourceKey = "";
            }
            String targetId = ChannelStore.getSourceId(target);
            String targetKey = targetId == null ? sourceKey : targetId;
            int elapsedSec = !wasSkipped && !mixController.isCompleted
                    ? (int) ((SystemClock.elapsedRealtime() - mixController.startTime) / 1000L)
                    : Integer.MAX_VALUE;
            saveAvPairs(Native.buildLargePacket(loadAvPairs(), toUtf8Bytes(sourceKey), toUtf8Bytes(source.name),
                    toUtf8Bytes(source.url), toUtf8Bytes(targetKey), toUtf8Bytes(target.name), toUtf8Bytes(target.url),
                    mixController.frameRate, elapsedSec, System.currentTimeMillis() / 1000L));
        }
    }

    /**
     * Pixel height of a list item. With a description it is the title, plus the smaller
     * description line, plus a gap of max(2dp, 14% of the text size); without one it is two title
     * lines. BOX aspect mode adds 14% of the text size above and below. Then 12dp is added and the
     * sum rounded up.
     */
    public static int computeItemHeight(Context context, int pixelWidth, boolean showDescription) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        float baseTextSize = scaledTextSize(context, pixelWidth);
        float titleHeight = measureTextHeight(baseTextSize, true);
        float contentHeight;
        if (showDescription) {
            int scaleIndex = AppSettings.getCaptionOriginalScale();
            float textHeight = measureTextHeight(
                    computeMinDimension(context, baseTextSize, (new float[]{0.65F, 0.78F, 1.0F})[scaleIndex]), false)
                    + titleHeight;
            contentHeight = Math.max(metric.density * 2.0F, baseTextSize * 0.14F) + textHeight;
        } else {
            contentHeight = titleHeight * 2.0F;
        }
        float paddedHeight = UnitKt.getAspectMode() == AspectMode.BOX
                ? contentHeight + baseTextSize * 0.14F * 2.0F
                : contentHeight;
        return (int) (float) Math.ceil(12.0F * metric.density + paddedHeight);
    }

    /**
     * Nulls the slots fromIndex..toIndex-1 so the array no longer holds references to them; an
     * empty or reversed range does nothing.
     */
    public static final void clearRange(Object[] array, int fromIndex, int toIndex) {
        for (; fromIndex < toIndex; fromIndex++) {
            array[fromIndex] = null;
        }
    }

    /**
     * Width in dp times 0.042, clamped to 16..24, then multiplied by the caption scale (0.8, 1.0,
     * 1.2 or 1.4), rounded to whole sp and converted to pixels. Example: 1080 px at density 2 is
     * 540 dp, giving 22.68, times 1.2 is 27.2, so 27sp. The multiplier can take the result past
     * 24.
     */
    public static float scaledTextSize(Context context, int pixelWidth) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        int scale = AppSettings.getCaptionScale();
        float multiplier = (new float[]{0.8F, 1.0F, 1.2F, 1.4F})[scale];
        return TypedValue.applyDimension(2,
                Math.round(MediaStreamUtils.clampFloat(pixelWidth / metric.density * 0.042F, 16.0F, 24.0F) * multiplier),
                metric);
    }

    public static void saveAvPairs(byte[] data) {
        // A null encoder result leaves the stored pairs unchanged. apply() writes asynchronously.
        if (data != null) {
            AppSettings.getPreferences().edit().putString("avPairs", new String(data, Charsets.UTF_8)).apply();
        }
    }

    /**
     * Searches the first size elements, which must be in ascending order. Returns a matching
     * index, or the bitwise NOT of the insertion point: for [1, 3, 5] and value 4, low ends at 2
     * and the result is -3. The >>> shift keeps mid correct even if low + high overflows.
     */
    public static final int binarySearchInt(int size, int value, int[] array) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = low + high >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                low = mid + 1;
                continue;
            }
            if (midVal <= value) {
                return mid;
            }
            high = mid - 1;
        }
        return ~low;
    }

    /**
     * First removes, from the back, the elements after endIndex that match predicate, so each
     * removal leaves unvisited indexes in place. Then it removes every element from startIndex to
     * endIndex-1 without testing. The element at endIndex is never removed, and the tail goes
     * first so the lower indexes still point at the same elements.
     */
    public static void removeMatchingRange(List list, ObjectFilter predicate, int startIndex, int endIndex) {
        for (int i = list.size() - 1; i > endIndex; i--) {
            if (predicate.apply(list.get(i))) {
                list.remove(i);
            }
        }
        for (int i = endIndex - 1; i >= startIndex; i--) {
            list.remove(i);
        }
    }

    /**
     * Same search as binarySearchInt, for long arrays, with a different argument order.
     */
    public static final int binarySearchLong(long value, int size, long[] array) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = low + high >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                low = mid + 1;
                continue;
            }
            if (midVal <= value) {
                return mid;
            }
            high = mid - 1;
        }
        return ~low;
    }

    /**
     * Splits at the first tab. Both sides must be non-empty: "a\tb" gives (a, b), while "\tb" or
     * "a\t" gives null. Any later tabs stay in the second part.
     */
    public static ObjectPair parseTabPair(String line) {
        int index = StringUtils.indexOf(line, '\t', 0, 6);
        if (index > 0 && index < line.length() - 1) {
            String first = line.substring(0, index);
            String second = line.substring(index + 1);
            return new ObjectPair(first, second);
        }
        return null;
    }

    /**
     * Builds three initialization entries: the identification header as given, the pre-skip in
     * nanoseconds, and a fixed 80,000,000 ns value, the last two as native-order 8-byte longs.
     * Pre-skip is the little-endian 16-bit value at bytes 10-11, counted at 48 kHz, so 312 samples
     * become 6,500,000 ns.
     */
    public static ArrayList buildOpusHeaders(byte[] idBytes) {
        long preSkipNanos = ((idBytes[11] & 0xff) << 8 | idBytes[10] & 0xff) * 1000000000L / 48000L;
        ArrayList initializationData = new ArrayList<>(3);
        initializationData.add(idBytes);
        initializationData.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(preSkipNanos).array());
        initializationData.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000L).array());
        return initializationData;
    }

    /**
     * Formats length elements starting at offset as "[a, b]". An element that is list itself
     * prints as "(this Collection)" instead of recursing into its own toString.
     */
    public static final String joinCollectionString(Object[] array, int offset, int length, AbstractIndexedList list) {
        StringBuilder builder = new StringBuilder(length * 3 + 2);
        builder.append("[");
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            Object item = array[offset + i];
            if (item == list) {
                builder.append("(this Collection)");
            } else {
                builder.append(item);
            }
        }
        return builder.append("]").toString();
    }

    /**
     * Checks whether the bytes at reader.position start a FLAC frame that agrees with streamInfo.
     * On a match it stores the frame's first sample number and returns true, with the reader past
     * the header, its CRC and, if present, one subframe header byte. The reader also moves forward
     * when the result is false.
     */
    public static boolean matchFlacFrameHeader(ByteReader reader, OggHeader streamInfo, int expectedSyncCode,
            TimestampHolder outputTimestampHolder) {
        int frameHeaderStartPosition = reader.position;
        // The first four bytes hold a 16-bit sync prefix, then the block size, sample rate,
        // channel and bit-depth codes, and a reserved bit.
        long frameHeaderBytes = reader.readUnsignedInt();
        long frameHeaderPrefix = frameHeaderBytes >>> 16;
        if (frameHeaderPrefix == expectedSyncCode) {
            // The lowest bit of the sync prefix marks a stream with variable block sizes.
            boolean isBlockSizeVariable = (frameHeaderPrefix & 1L) == 1L;
            int blockSizeCode = (int) (frameHeaderBytes >> 12 & 0xfL);
            int sampleRateCode = (int) (frameHeaderBytes >> 8 & 0xfL);
            int channelCode = (int) (frameHeaderBytes >> 4 & 0xfL);
            int bitsPerSampleCode = (int) (frameHeaderBytes >> 1 & 7L);
            boolean reservedBit = (frameHeaderBytes & 1L) == 1L;
            // Channel codes 0-7 must equal channels - 1; codes 8-10 need exactly 2 channels. A
            // bit-depth code of 0 defers to the stream info. The reserved bit must be clear.
            if ((channelCode <= 7 ? channelCode == streamInfo.channels - 1
                    : channelCode <= 10 && streamInfo.channels == 2)
                    && (bitsPerSampleCode == 0 || bitsPerSampleCode == streamInfo.bitDepthCode) && !reservedBit) {
                long sampleNumber;
                try {
                    sampleNumber = reader.readUtf8Long();
                } catch (NumberFormatException e) {
                    // A malformed coded number counts as no match rather than an error.
                    return false;
                }
                if (!isBlockSizeVariable) {
                    // Fixed-block streams code a frame number, which is turned into samples with
                    // maxBlockSize: frame 10 at 4096 gives sample 40960.
                    sampleNumber *= (long) streamInfo.maxBlockSize;
                }
                long totalSamples = streamInfo.totalSamples;
                // A totalSamples of 0 means the length is unknown, so any sample number passes.
                if (totalSamples == 0L || sampleNumber <= totalSamples) {
                    // The holder is written before the remaining checks, so it can change even
                    // when false is returned.
                    outputTimestampHolder.timestamp = sampleNumber;
                    int blockSize = readFlacBlockSize(blockSizeCode, reader);
                    long total = streamInfo.totalSamples;
                    // Only the last frame may be shorter than minBlockSize.
                    boolean isLastFrame = total == 0L || sampleNumber + blockSize >= total;
                    if (blockSize != -1 && (isLastFrame || blockSize >= streamInfo.minBlockSize)
                            && blockSize <= streamInfo.maxBlockSize) {
                        int sampleRate = streamInfo.sampleRate;
                        // Code 0 uses the stream's rate, and codes 1-11 must equal the stream's
                        // code. Code 12 reads kHz (48 gives 48000), 13 reads Hz, and 14 reads tens
                        // of Hz; 15 is rejected.
                        if (sampleRateCode != 0) {
                            if (sampleRateCode <= 11) {
                                if (sampleRateCode != streamInfo.sampleRateCode) {
                                    return false;
                                }
                            } else if (sampleRateCode == 12) {
                                if (reader.readUnsignedByte() * 1000 != sampleRate) {
                                    return false;
                                }
                            } else {
                                if (sampleRateCode > 14) {
                                    return false;
                                }
                                int sampleRateInHeader = reader.readUnsignedShort();
                                if ((sampleRateCode == 14 ? sampleRateInHeader * 10 : sampleRateInHeader) != sampleRate) {
                                    return false;
                                }
                            }
                        }
                        int expectedCrc = reader.readUnsignedByte();
                        int frameHeaderEndPosition = reader.position;
                        byte[] frameHeader = reader.data;
                        int crc = 0;
                        // CRC-8 over every header byte from the frame start up to, but not
                        // including, the CRC byte just read.
                        for (int position = frameHeaderStartPosition; position < frameHeaderEndPosition - 1; position++) {
                            crc = Bundles.crcTable[crc ^ frameHeader[position] & 0xff];
                        }
                        if (expectedCrc == crc) {
                            // When bytes remain, the first subframe header is read. Its top bit
                            // must be 0, and reserved types 2-7 and 13-31 reject the frame.
                            if (reader.bytesLeft() != 0) {
                                int subframeHeaderByte = reader.readUnsignedByte();
                                if ((subframeHeaderByte & 0x80) != 0) {
                                    return false;
                                }
                                int subframeType = (subframeHeaderByte & 0x7e) >> 1;
                                if (subframeType >= 2 && subframeType <= 7 || subframeType >= 13 && subframeType <= 31) {
                                    StringUtils3.logDebug("FlacFrameReader",
                                            "Ignoring frame where first subframe has a reserved type: " + subframeType);
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Summarizes header text as the first non-blank trimmed line cut to 40 characters, followed by
     * a localized count suffix when there is more than one line. Text with no non-blank lines
     * gives a fixed localized placeholder instead.
     */
    public static String summarizeHeaders(String rawInput) {
        Iterable rawLines = StringUtils.lines(rawInput);
        ArrayList lines = new ArrayList<>(ListUtils.sizeOrDefault(rawLines, 10));
        for (String line : (Iterable<String>) rawLines) {
            lines.add(StringUtils.trim(line).toString());
        }
        ArrayList nonEmpty = new ArrayList<>();
        int size = lines.size();
        int i = 0;
        while (i < size) {
            Object line = lines.get(i);
            i++;
            if (((String) line).length() > 0) {
                nonEmpty.add(line);
            }
        }
        if (nonEmpty.isEmpty()) {
            return Localizer.format("\u8bf7\u6c42\u5934\uff08User-Agent\u3001Referer \u7b49\uff09\uff0c\u4ec5\u672c\u9891\u9053",
                    new Object[0]);
        }
        return StringUtils.take((String) ListUtils.first(nonEmpty), 40)
                .concat(nonEmpty.size() > 1
                        ? Localizer.format(" \u7b49 {0} \u884c", new Object[]{Integer.valueOf(nonEmpty.size())})
                        : "");
    }

    /**
     * Drains glGetError until GL_NO_ERROR, because several error flags can be pending. The
     * messages are joined with newlines, and every code goes into the thrown ConfigException. A
     * code with no GLU string is shown in hex.
     */
    public static void checkGlErrors() throws ConfigException {
        StringBuilder errorMessages = new StringBuilder();
        StreamCopier.checkNonNegative("initialCapacity", 4);
        Object[] errorCodes = new Object[4];
        boolean hasError = false;
        int count = 0;
        while (true) {
            int glError = GLES20.glGetError();
            if (glError == GLES20.GL_NO_ERROR) {
                break;
            }
            if (hasError) {
                errorMessages.append('\n');
            }
            String errorString = GLU.gluErrorString(glError);
            if (errorString == null) {
                errorString = "error code: 0x" + Integer.toHexString(glError);
            }
            errorMessages.append("glError: ");
            errorMessages.append(errorString);
            int newCount = count + 1;
            // The code array grows only when the next code would not fit, starting from 4 slots.
            int capacity = ArrayGrowth.expandedCapacity(errorCodes.length, newCount);
            if (capacity > errorCodes.length) {
                errorCodes = Arrays.copyOf(errorCodes, capacity);
            }
            errorCodes[count] = glError;
            hasError = true;
            count = newCount;
        }
        if (hasError) {
            throw new ConfigException(errorMessages.toString(), ImmutableList.asList(count, errorCodes));
        }
    }

    /**
     * Counts the entries that are not enabled. Formats only the total when none are disabled,
     * otherwise the total and the disabled count. The < 0 test only catches int overflow.
     */
    public static String describeCount(List list) {
        int disabled = 0;
        if (!list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                if (!((ProfileSourceEntry) iterator.next()).enabled && ++disabled < 0) {
                    ListUtils2.throwCountOverflow();
                    throw null;
                }
            }
        }
        Integer total = list.size();
        if (disabled == 0) {
            return Localizer.format("{0} \u4e2a", new Object[]{total});
        }
        return Localizer.format("{0} \u4e2a\uff0c\u5173\u4e86 {1} \u4e2a", new Object[]{total, disabled});
    }

    public static void checkEglCondition(String message, boolean condition) throws ConfigException {
        if (!condition) {
            // The empty list means no GL error codes go with this failure.
            throw new ConfigException(message, ImmutableArrayList.EMPTY);
        }
    }

    /**
     * Serializes profiles in the layout that version selects, and returns false only for an
     * unrecognized version. DEX_META_BASELINE writes a table of three sections (dex files,
     * classes, methods) followed by their bytes, compressing the last two. PROFILE_META_V1 and V2
     * write a count and both sizes around compressed buildMetadataBytes output. DEX_META_V3 and V4
     * write uncompressed per-dex records. IO errors surface unchecked through sneakyThrow.
     */
    public static boolean writeDexMetadata(ByteArrayOutputStream output, byte[] version, DexProfile[] profiles) {
        try {
            byte[] metaV4 = StreamCopier.DEX_META_V4;
            byte[] metaV3 = StreamCopier.DEX_META_V3;
            byte[] baseline = StreamCopier.DEX_META_BASELINE;
            if (Arrays.equals(version, baseline)) {
                ArrayList sections = new ArrayList<>(3);
                ArrayList sectionData = new ArrayList<>(3);
                DexSection dexFilesSection;
                try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                    // Each dex record is crc, checksum and method count (4 bytes each) plus a
                    // 2-byte name length, so 14 bytes and the name. expectedSize checks that the
                    // stream matches this arithmetic.
                    StringUtils3.writeUInt16(stream, profiles.length);
                    int expectedSize = 2;
                    for (int i = 0; i < profiles.length; i++) {
                        DexProfile profile = profiles[i];
                        StringUtils3.writeUInt(stream, profile.crc, 4);
                        StringUtils3.writeUInt(stream, profile.checksum, 4);
                        StringUtils3.writeUInt(stream, profile.methodCount, 4);
                        String name = buildProfileName(profile.packageName, profile.name, baseline);
                        expectedSize += 14;
                        Charset charset = StandardCharsets.UTF_8;
                        int length = name.getBytes(charset).length;
                        StringUtils3.writeUInt16(stream, length);
                        expectedSize += length;
                        stream.write(name.getBytes(charset));
                    }
                    byte[] bytes = stream.toByteArray();
                    if (expectedSize != bytes.length) {
                        throw new IllegalStateException(
                                "Expected size " + expectedSize + ", does not match actual size " + bytes.length);
                    }
                    dexFilesSection = new DexSection(1, false, bytes);
                }
                sections.add(dexFilesSection);
                DexSection classesSection;
                try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                    int expectedSize = 0;
                    for (int i = 0; i < profiles.length; i++) {
                        DexProfile profile = profiles[i];
                        // Index (2 bytes), class count (2 bytes), then one 2-byte delta per
                        // offset. expectedSize assumes offsets.length equals classCount.
                        StringUtils3.writeUInt16(stream, i);
                        expectedSize += 4;
                        StringUtils3.writeUInt16(stream, profile.classCount);
                        expectedSize += profile.classCount * 2;
                        int previousOffset = 0;
                        for (int offset : profile.offsets) {
                            StringUtils3.writeUInt16(stream, offset - previousOffset);
                            previousOffset = offset;
                        }
                    }
                    byte[] bytes = stream.toByteArray();
                    if (expectedSize != bytes.length) {
                        throw new IllegalStateException(
                                "Expected size " + expectedSize + ", does not match actual size " + bytes.length);
                    }
                    classesSection = new DexSection(3, true, bytes);
                }
                sections.add(classesSection);
                DexSection methodsSection;
                try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                    int expectedSize = 0;
                    for (int i = 0; i < profiles.length; i++) {
                        DexProfile profile = profiles[i];
                        Iterator iterator = profile.methodFlags.entrySet().iterator();
                        // The OR of every method's flags tells writeFlagBits which flag regions to
                        // include, and is also written into the record below.
                        int methodFlags = 0;
                        while (iterator.hasNext()) {
                            methodFlags |= ((Integer) ((Map.Entry) iterator.next()).getValue()).intValue();
                        }
                        byte[] flagBytes;
                        try (ByteArrayOutputStream flagStream = new ByteArrayOutputStream()) {
                            writeFlagBits(flagStream, methodFlags, profile);
                            flagBytes = flagStream.toByteArray();
                        }
                        byte[] indexBytes;
                        try (ByteArrayOutputStream indexStream = new ByteArrayOutputStream()) {
                            writeDeltaIndexes(indexStream, profile);
                            indexBytes = indexStream.toByteArray();
                        }
                        StringUtils3.writeUInt16(stream, i);
                        // Each record is a 2-byte index and a 4-byte size, followed by size bytes:
                        // the 2-byte flag mask, the bitmap and the index deltas. So expectedSize
                        // grows by 6 plus size.
                        int sectionSize = flagBytes.length + 2 + indexBytes.length;
                        expectedSize += 6;
                        StringUtils3.writeUInt(stream, sectionSize, 4);
                        StringUtils3.writeUInt16(stream, methodFlags);
                        stream.write(flagBytes);
                        stream.write(indexBytes);
                        expectedSize += sectionSize;
                    }
                    byte[] bytes = stream.toByteArray();
                    if (expectedSize != bytes.length) {
                        throw new IllegalStateException(
                                "Expected size " + expectedSize + ", does not match actual size " + bytes.length);
                    }
                    methodsSection = new DexSection(4, true, bytes);
                }
                sections.add(methodsSection);
                // Header: section count, then one table entry of 16 bytes per section
                long dataOffset = 12L + sections.size() * 16;
                StringUtils3.writeUInt(output, sections.size(), 4);
                for (int i = 0; i < sections.size(); i++) {
                    DexSection section = (DexSection) sections.get(i);
                    int type = section.type;
                    byte[] data = section.data;
                    long typeId;
                    // Section types 1-5 are written as ids 0-4; any other type throws.
                    if (type == 1) {
                        typeId = 0L;
                    } else if (type == 2) {
                        typeId = 1L;
                    } else if (type == 3) {
                        typeId = 2L;
                    } else if (type == 4) {
                        typeId = 3L;
                    } else if (type == 5) {
                        typeId = 4L;
                    } else {
                        throw null;
                    }
                    StringUtils3.writeUInt(output, typeId, 4);
                    StringUtils3.writeUInt(output, dataOffset, 4);
                    int length;
                    // A compressed section records its compressed and then its uncompressed
                    // length; a plain one records its length and 0. dataOffset advances by the
                    // stored length, so each table entry points just past the previous section's
                    // data.
                    if (section.compressed) {
                        long uncompressedSize = data.length;
                        byte[] compressed = StringUtils3.compress(data);
                        sectionData.add(compressed);
                        StringUtils3.writeUInt(output, compressed.length, 4);
                        StringUtils3.writeUInt(output, uncompressedSize, 4);
                        length = compressed.length;
                    } else {
                        sectionData.add(data);
                        StringUtils3.writeUInt(output, data.length, 4);
                        StringUtils3.writeUInt(output, 0L, 4);
                        length = data.length;
                    }
                    dataOffset += (long) length;
                }
                // Section bodies follow the whole table, in table order.
                for (int i = 0; i < sectionData.size(); i++) {
                    output.write((byte[]) sectionData.get(i));
                }
            } else {
                byte[] profileV1 = StreamCopier.PROFILE_META_V1;
                if (Arrays.equals(version, profileV1)) {
                    // A 1-byte count, the 4-byte uncompressed size and the 4-byte compressed size,
                    // then the compressed bytes: the layout readProfileMetadata reads.
                    byte[] profileData = buildMetadataBytes(profiles, profileV1);
                    StringUtils3.writeUInt(output, profiles.length, 1);
                    StringUtils3.writeUInt(output, profileData.length, 4);
                    byte[] compressed = StringUtils3.compress(profileData);
                    StringUtils3.writeUInt(output, compressed.length, 4);
                    output.write(compressed);
                    return true;
                }
                if (Arrays.equals(version, metaV3)) {
                    // For each dex: name length, offset count, 4 bytes per method as the data
                    // size, crc and name. Then every method index is followed by a zero, and the
                    // class offsets are written as absolute values, not deltas.
                    StringUtils3.writeUInt(output, profiles.length, 1);
                    for (DexProfile profile : profiles) {
                        int flagSize = profile.methodFlags.size() * 4;
                        String name = buildProfileName(profile.packageName, profile.name, metaV3);
                        Charset charset = StandardCharsets.UTF_8;
                        StringUtils3.writeUInt16(output, name.getBytes(charset).length);
                        StringUtils3.writeUInt16(output, profile.offsets.length);
                        StringUtils3.writeUInt(output, flagSize, 4);
                        StringUtils3.writeUInt(output, profile.crc, 4);
                        output.write(name.getBytes(charset));
                        for (Integer methodIndex : (Set<Integer>) profile.methodFlags.keySet()) {
                            StringUtils3.writeUInt16(output, methodIndex);
                            StringUtils3.writeUInt16(output, 0);
                        }
                        for (int offset : profile.offsets) {
                            StringUtils3.writeUInt16(output, offset);
                        }
                    }
                } else {
                    byte[] profileV2 = StreamCopier.PROFILE_META_V2;
                    if (Arrays.equals(version, profileV2)) {
                        byte[] profileData = buildMetadataBytes(profiles, profileV2);
                        StringUtils3.writeUInt(output, profiles.length, 1);
                        StringUtils3.writeUInt(output, profileData.length, 4);
                        byte[] compressed = StringUtils3.compress(profileData);
                        StringUtils3.writeUInt(output, compressed.length, 4);
                        output.write(compressed);
                        return true;
                    }
                    if (!Arrays.equals(version, metaV4)) {
                        return false;
                    }
                    // A 2-byte dex count; method indexes and class offsets are written as absolute
                    // values.
                    StringUtils3.writeUInt16(output, profiles.length);
                    for (DexProfile dexProfile : profiles) {
                        TreeMap flags = dexProfile.methodFlags;
                        String name = buildProfileName(dexProfile.packageName, dexProfile.name, metaV4);
                        Charset charset = StandardCharsets.UTF_8;
                        StringUtils3.writeUInt16(output, name.getBytes(charset).length);
                        StringUtils3.writeUInt16(output, flags.size());
                        StringUtils3.writeUInt16(output, dexProfile.offsets.length);
                        StringUtils3.writeUInt(output, dexProfile.crc, 4);
                        output.write(name.getBytes(charset));
                        for (Integer methodIndex : (Set<Integer>) flags.keySet()) {
                            StringUtils3.writeUInt16(output, methodIndex);
                        }
                        for (int offset : dexProfile.offsets) {
                            StringUtils3.writeUInt16(output, offset);
                        }
                    }
                }
            }
            return true;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Same as closeFinally, but any failure is rethrown unchecked, and a close error is attached
     * to throwable through StreamCopier.addSuppressed.
     */
    public static final void closeSuppressed(Closeable closeable, Throwable throwable) {
        try {
            if (closeable != null) {
                if (throwable == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable closeError) {
                    StreamCopier.addSuppressed(throwable, closeError);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Treats data from packetStart as a 188-byte MPEG-TS packet and tests the adaptation field
     * control bits from byte 3; only the low two bits of the shifted value are used, so a negative
     * byte does not matter. Returns -1 when there is no payload or it would start past the packet.
     * Example: control 3 with field length 7 gives packetStart + 12.
     */
    public static int findPayloadStart(int packetStart, byte[] data) {
        int adaptationControl = data[packetStart + 3] >>> 4;
        if ((adaptationControl & 1) != 0) {
            int payloadStart = packetStart + 4;
            if ((adaptationControl & 2) != 0) {
                if (payloadStart >= packetStart + 188) {
                    return -1;
                }
                payloadStart += (data[payloadStart] & 0xff) + 1;
            }
            if (payloadStart < packetStart + 188) {
                return payloadStart;
            }
        }
        return -1;
    }

    public static int compareNullable(Comparable first, Comparable second) {
        // null sorts before any value, and two nulls are equal.
        if (first == null) {
            if (second == null) {
                return 0;
            }
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    public static void runOnMainThread(Task2 r) {
        // Already on the main looper, the task runs immediately; from any other thread it is
        // posted to App.mainHandler.
        if (StringUtils3.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            r.invoke();
            return;
        }
        App.mainHandler.post(new CallbackRunner(0, r));
    }

    public static long[] concatLongArrays(long[]... arrays) {
        // Lengths are summed in a long, so a total beyond int range fails checkArgument before
        // anything is allocated.
        long total = 0L;
        for (long[] array : arrays) {
            total += (long) array.length;
        }
        int size = (int) total;
        Checks.checkArgument(total == size, "the total number of elements (%s) in the arrays must fit in an int", total);
        long[] result = new long[size];
        int position = 0;
        for (long[] array : arrays) {
            System.arraycopy(array, 0, result, position, array.length);
            position += array.length;
        }
        return result;
    }

    /**
     * Writes the body that readProfileEntries parses: method records, class offset deltas, then
     * the 2-bit-per-method bitmap. Flag 2 sets bit methodIndex and flag 4 sets bit methodIndex +
     * methodCount. With methodCount 10, method 3 with flag 4 sets bit 13, which is bit 5 of byte
     * 1.
     */
    public static void writeProfileEntry(ByteArrayOutputStream output, DexProfile dexProfile) throws IOException {
        writeDeltaIndexes(output, dexProfile);
        int methodCount = dexProfile.methodCount;
        int previousOffset = 0;
        for (int offset : dexProfile.offsets) {
            StringUtils3.writeUInt16(output, offset - previousOffset);
            previousOffset = offset;
        }
        byte[] flagBitmap = new byte[(methodCount * 2 + 7 & ~7) / 8];
        for (Map.Entry entry : (Set<Map.Entry>) dexProfile.methodFlags.entrySet()) {
            int methodIndex = (Integer) entry.getKey();
            int flagValue = (Integer) entry.getValue();
            if ((flagValue & 2) != 0) {
                flagBitmap[methodIndex / 8] |= 1 << methodIndex % 8;
            }
            if ((flagValue & 4) != 0) {
                int bit = methodIndex + methodCount;
                int byteIndex = bit / 8;
                flagBitmap[byteIndex] = (byte) (1 << bit % 8 | flagBitmap[byteIndex]);
            }
        }
        output.write(flagBitmap);
    }

    /**
     * Precomputes the exact output size: name length plus 16 header bytes, 2 bytes per class,
     * dataOffset bytes of method records and the bitmap. It throws if the written size differs, so
     * dataOffset must equal 4 bytes for each method carrying flag 1. PROFILE_META_V2 puts each
     * header right before its entry; other versions write all headers first, as readProfileEntries
     * expects.
     */
    public static byte[] buildMetadataBytes(DexProfile[] profiles, byte[] version) throws IOException {
        int index = 0;
        int totalLength = 0;
        for (DexProfile profile : profiles) {
            int headerSize = buildProfileName(profile.packageName, profile.name, version)
                    .getBytes(StandardCharsets.UTF_8).length + 16;
            int bodySize = profile.classCount * 2 + headerSize + profile.dataOffset;
            totalLength += (profile.methodCount * 2 + 7 & ~7) / 8 + bodySize;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(totalLength);
        if (Arrays.equals(version, StreamCopier.PROFILE_META_V2)) {
            int length = profiles.length;
            for (; index < length; index++) {
                DexProfile dexProfile = profiles[index];
                writeProfileHeader(stream, dexProfile, buildProfileName(dexProfile.packageName, dexProfile.name, version));
                writeProfileEntry(stream, dexProfile);
            }
        } else {
            for (DexProfile dexProfile : profiles) {
                writeProfileHeader(stream, dexProfile, buildProfileName(dexProfile.packageName, dexProfile.name, version));
            }
            int length = profiles.length;
            for (; index < length; index++) {
                writeProfileEntry(stream, profiles[index]);
            }
        }
        if (stream.size() != totalLength) {
            throw new IllegalStateException(
                    "The bytes saved do not match expectation. actual=" + stream.size() + " expected=" + totalLength);
        }
        return stream.toByteArray();
    }

    /**
     * 16 bytes of fixed fields (name length, class count, data size, crc, method count) followed
     * by the UTF-8 name.
     */
    public static void writeProfileHeader(ByteArrayOutputStream output, DexProfile dexProfile, String dexFileName)
            throws IOException {
        Charset charset = StandardCharsets.UTF_8;
        StringUtils3.writeUInt16(output, dexFileName.getBytes(charset).length);
        StringUtils3.writeUInt16(output, dexProfile.classCount);
        StringUtils3.writeUInt(output, dexProfile.dataOffset, 4);
        StringUtils3.writeUInt(output, dexProfile.crc, 4);
        StringUtils3.writeUInt(output, dexProfile.methodCount, 4);
        output.write(dexFileName.getBytes(charset));
    }

    /**
     * Local midnight of the given epoch second, in the default time zone, returned in epoch
     * seconds. Calendar applies the zone offset and daylight saving.
     */
    public static final long startOfDay(long epochSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochSeconds * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    /**
     * Writes one methodCount-bit region for each of flags 2 and 4 present in methodFlags, in
     * ascending flag order. Example: methodFlags 6 and methodCount 10 need 20 bits, so 3 bytes;
     * method 3 with flag 2 sets bit 3, and with flag 4 sets bit 13. When only flag 4 is present,
     * its region starts at bit 0.
     */
    public static void writeFlagBits(ByteArrayOutputStream output, int methodFlags, DexProfile profileDatum)
            throws IOException {
        int methodCount = profileDatum.methodCount;
        byte[] flagBitmap = new byte[(Integer.bitCount(methodFlags & ~1) * methodCount + 7 & ~7) / 8];
        for (Map.Entry entry : (Set<Map.Entry>) profileDatum.methodFlags.entrySet()) {
            int methodIndex = (Integer) entry.getKey();
            int flagValue = (Integer) entry.getValue();
            int flagIndex = 0;
            // Flag 1 (hot) is stored elsewhere; each other set flag gets its own bit region
            for (int flag = 1; flag <= 4; flag <<= 1) {
                if (flag != 1 && (flag & methodFlags) != 0) {
                    if ((flag & flagValue) == flag) {
                        int bit = flagIndex * methodCount + methodIndex;
                        int byteIndex = bit / 8;
                        flagBitmap[byteIndex] = (byte) (1 << bit % 8 | flagBitmap[byteIndex]);
                    }
                    flagIndex++;
                }
            }
        }
        output.write(flagBitmap);
    }

    public static final String formatDayLabel(long epochSeconds) {
        long today = startOfDay(System.currentTimeMillis() / 1000L);
        // Uses the same two fixed labels and day boundaries as formatTimeRange. Older days get
        // their date and weekday instead.
        if (epochSeconds >= today) {
            return Localizer.format("\u4eca\u5929", new Object[0]);
        }
        if (epochSeconds >= startOfDay(today - 1L)) {
            return Localizer.format("\u6628\u5929", new Object[0]);
        }
        return Joins.concatThree(Localizer.formatDate(epochSeconds), " ", Localizer.formatWeekday(epochSeconds));
    }

    public static void writeDeltaIndexes(ByteArrayOutputStream output, DexProfile profileDatum) throws IOException {
        int previousIndex = 0;
        // methodFlags is a TreeMap, so keys come in ascending order and every delta is
        // non-negative. Methods without flag 1 are skipped.
        for (Map.Entry entry : (Set<Map.Entry>) profileDatum.methodFlags.entrySet()) {
            int methodIndex = (Integer) entry.getKey();
            if ((((Integer) entry.getValue()).intValue() & 1) == 0) {
                continue;
            }
            // Each record is a 2-byte delta and a zero inline-cache count, which
            // readProfileEntries reads back without entering its cache loop.
            StringUtils3.writeUInt16(output, methodIndex - previousIndex);
            StringUtils3.writeUInt16(output, 0);
            previousIndex = methodIndex;
        }
    }

    /**
     * Decodes the first length bytes, halving the resolution (powers of two) until the larger side
     * fits targetSize; -1 decodes at full size. Example: 4000 px with target 1000 goes 4000, 2000,
     * 1000, so inSampleSize is 4. The EXIF orientation then sets the rotation.
     */
    public static Bitmap decodeScaledBitmap(int length, int targetSize, byte[] rawBytes) throws IOException {
        int rotationDegrees = 0;
        int orientation = 1;
        BitmapFactory.Options opts;
        if (targetSize != -1) {
            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(rawBytes, 0, length, opts);
            int remainingDimension = Math.max(opts.outWidth, opts.outHeight);
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            for (; remainingDimension > targetSize; remainingDimension /= 2) {
                opts.inSampleSize *= 2;
            }
        } else {
            opts = null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(rawBytes, 0, length, opts);
        if (opts != null) {
            opts.inSampleSize = 1;
        }
        if (bitmap == null) {
            throw MediaException.create(new IllegalStateException(), "Could not decode image data");
        }
        ExifReader exifReader;
        try (ByteArrayInputStream byteArrayInput = new ByteArrayInputStream(rawBytes)) {
            exifReader = new ExifReader(byteArrayInput);
        }
        ExifTag tag = exifReader.getAttribute("Orientation");
        if (tag != null) {
            try {
                // An unreadable orientation keeps the default of 1, which means no rotation.
                orientation = tag.getIntValue(exifReader.byteOrder);
            } catch (NumberFormatException e) {
            }
        }
        // Only rotation is applied: 3 and 4 turn 180°, 6 and 7 turn 90°, 5 and 8 turn 270°, and
        // other values are left as they are.
        switch (orientation) {
            case 3:
            case 4:
                rotationDegrees = 180;
                break;
            case 5:
            case 8:
                rotationDegrees = 270;
                break;
            case 6:
            case 7:
                rotationDegrees = 90;
                break;
            default:
                break;
        }
        if (rotationDegrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }

    /**
     * Sends body with method code 2 and returns the whole response. On an HttpStatusException with
     * code 307 or 308 and a Location header, it repeats the request at that location with the same
     * method, body and headers, up to five times. Any other failure, including a sixth redirect,
     * is wrapped in KeyRequestException with the first request, the last opened uri, the response
     * headers and the bytes read.
     */
    public static KeyResponse executePost(UpstreamSource dataSource, String url, byte[] body, Map headers)
            throws KeyRequestException {
        CountingSource countingSource = new CountingSource(dataSource);
        Uri uri = Uri.parse(url);
        Checks.checkNotNull(uri, "The uri must be set.");
        RequestSpec dataSpec = new RequestSpec(uri, 2, body, headers, 0L, -1L, 1);
        int redirectCount = 0;
        RequestSpec currentSpec = dataSpec;
        try {
            while (true) {
                SourceInputStream inputStream = new SourceInputStream(countingSource, currentSpec);
                try {
                    byte[] responseBytes = StreamBytes.readAll(inputStream);
                    // The load info refers to the first request, not the redirected one.
                    LoadInfo loadInfo = new LoadInfo(dataSpec, countingSource.lastOpenedUri,
                            countingSource.lastResponseHeaders, SystemClock.elapsedRealtime(), 0L, responseBytes.length);
                    ResponseData response = new ResponseData(responseBytes);
                    response.loadInfo = loadInfo;
                    return new KeyResponse(response);
                } catch (HttpStatusException e) {
                    int responseCode = e.responseCode;
                    String redirectUrl = null;
                    // Follow at most five temporary/permanent redirects
                    if ((responseCode == 307 || responseCode == 308) && redirectCount < 5) {
                        Map headerFields = e.headerFields;
                        if (headerFields != null) {
                            List locations = (List) headerFields.get("Location");
                            if (locations != null && !locations.isEmpty()) {
                                redirectUrl = (String) locations.get(0);
                            }
                        }
                    }
                    if (redirectUrl == null) {
                        throw e;
                    }
                    redirectCount++;
                    RequestSpecBuilder builder = currentSpec.buildUpon();
                    Checks.checkNotNull(builder.uri = Uri.parse(redirectUrl), "The uri must be set.");
                    currentSpec = new RequestSpec(builder.uri, builder.httpMethod, builder.body, builder.headers,
                            builder.position, builder.length, builder.flags);
                } finally {
                    try {
                        // Close errors are ignored, so the response or the HTTP exception is what
                        // the caller sees.
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (Exception e) {
            throw new KeyRequestException(dataSpec, countingSource.lastOpenedUri,
                    countingSource.upstream.getResponseHeaders(), countingSource.bytesRead, e);
        }
    }

    /**
     * executePost for callers holding a plain DataSource: its failure comes as HttpLoadException,
     * with the same request, uri, headers and byte count.
     */
    public static LicenseResponse fetchWithRedirects(DataSource dataSource, String url, byte[] body, Map headers)
            throws HttpLoadException {
        try {
            return new LicenseResponse(executePost(new UpstreamSource(dataSource), url, body, headers).response);
        } catch (KeyRequestException e) {
            throw new HttpLoadException(e.dataSpec, e.uri, e.responseHeaders, e.bytesLoaded, (Exception) e.getCause());
        }
    }

    /**
     * Parses key and returns the tier whose code equals the parsed code. A key without a code, or
     * a code no tier has, gives null.
     */
    public static DownloadResult findTierByKey(String key) {
        String code = KeyParser.parse(key).code;
        if (code != null) {
            Iterator iterator = DownloadResult.ALL.iterator();
            while (iterator.hasNext()) {
                DownloadResult tier = (DownloadResult) iterator.next();
                if (StringUtils3.areEqual(tier.code, code)) {
                    return tier;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * DEX_META_V3 and V4 use ":" as the separator, every other version "!". With an empty package
     * name, only the separators in name are converted. Otherwise "classes.dex" becomes the bare
     * package name, a plain name becomes package + separator + name ("pkg!classes2.dex"), a name
     * that already has a separator gets it converted, and a plain ".apk" name is returned
     * unchanged.
     */
    public static String buildProfileName(String packageName, String name, byte[] version) {
        byte[] metaV3 = StreamCopier.DEX_META_V3;
        byte[] metaV4 = StreamCopier.DEX_META_V4;
        String separator;
        if (Arrays.equals(version, metaV4) || Arrays.equals(version, metaV3)) {
            separator = ":";
        } else {
            separator = "!";
        }
        if (packageName.length() <= 0) {
            if ("!".equals(separator)) {
                return name.replace(":", "!");
            }
            if (":".equals(separator)) {
                return name.replace("!", ":");
            }
        } else {
            if (name.equals("classes.dex")) {
                return packageName;
            }
            if (!name.contains("!") && !name.contains(":")) {
                if (!name.endsWith(".apk")) {
                    return Joins.appendAndBuild(new StringBuilder(packageName),
                            Arrays.equals(version, metaV4) || Arrays.equals(version, metaV3) ? ":" : "!", name);
                }
            } else {
                if ("!".equals(separator)) {
                    return name.replace(":", "!");
                }
                if (":".equals(separator)) {
                    return name.replace("!", ":");
                }
            }
        }
        return name;
    }

    /**
     * Synchronized, so concurrent callers wait instead of fetching the service at the same time.
     * Any non-null application context clears the cached value first. On a thread with a looper
     * other than the main one, the lookup runs on StreamCopier's background executor and this
     * thread blocks on the latch; elsewhere getSystemService is called directly.
     */
    public static synchronized AudioManager getAudioManager(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            MediaUtil.audioManager = null;
        }
        AudioManager cached = MediaUtil.audioManager;
        if (cached != null) {
            return cached;
        }
        Looper looper = Looper.myLooper();
        if (looper != null && looper != Looper.getMainLooper()) {
            // Load on a background thread and wait for it
            Latch latch = new Latch();
            StreamCopier.backgroundExecutor().execute(new ContextTask(applicationContext, latch, 1));
            latch.await();
            return MediaUtil.audioManager;
        }
        AudioManager systemService = (AudioManager) applicationContext.getSystemService("audio");
        MediaUtil.audioManager = systemService;
        return systemService;
    }

    /**
     * Any video track gives "video/mp4" immediately; otherwise any audio track gives "audio/mp4".
     * Otherwise the last HEIC or AVIF image track decides between "image/heif" and "image/avif".
     * Anything else is "application/mp4".
     */
    public static String containerMimeType(ArrayList tracks) {
        int size = tracks.size();
        boolean hasAudio = false;
        String imageMime = null;
        int i = 0;
        while (i < size) {
            Object item = tracks.get(i);
            i++;
            String sampleMimeType = ((TrackEntry) item).track.format.sampleMimeType;
            if (MimeTypeUtil.isVideo(sampleMimeType)) {
                return "video/mp4";
            }
            if (MimeTypeUtil.isAudio(sampleMimeType)) {
                hasAudio = true;
                continue;
            }
            if (MimeTypeUtil.isImage(sampleMimeType)) {
                if (Objects.equals(sampleMimeType, "image/heic")) {
                    imageMime = "image/heif";
                    continue;
                }
                if (Objects.equals(sampleMimeType, "image/avif")) {
                    imageMime = "image/avif";
                }
            }
        }
        if (hasAudio) {
            return "audio/mp4";
        }
        if (imageMime != null) {
            return imageMime;
        }
        return "application/mp4";
    }

    /** Gets a Widevine licence for initData: AppHelper.acquireWidevineLicense. */
    public static DrmIds acquireWidevineLicense(byte[] initData, String licenseUrl, String userAgent, String referer, CancellableRequest authVerifyState) {
        return AppHelper.acquireWidevineLicense(initData, licenseUrl, userAgent, referer, authVerifyState);
    }

    /**
     * Unlike getAppContext, a missing App.instance fails through throwUninitialized instead of
     * returning null.
     */
    public static Context appContext() {
        App app = App.instance;
        if (app == null) {
            StringUtils3.throwUninitialized("ctx");
            throw null;
        }
        return app;
    }

    /**
     * A list returns its final element, or fails through CollectionErrors.throwEmpty when empty.
     * Any other iterable is walked to its end, and an empty one throws from iterator.next().
     */
    public static Object last(Iterable iterable) {
        if (iterable instanceof List) {
            List list = (List) iterable;
            if (!list.isEmpty()) {
                return list.get(list.size() - 1);
            }
            CollectionErrors.throwEmpty();
            return null;
        }
        Iterator iterator = iterable.iterator();
        Object item;
        do {
            item = iterator.next();
        } while (iterator.hasNext());
        return item;
    }

    /**
     * Same TOC arithmetic as computeAacFrameDuration. Example: toc 0x0B is config 1 and code 3, so
     * frame count byte 0x03 gives 3 × 20000 = 60000 µs.
     */
    public static long opusPacketDurationUs(byte toc, byte frameCountByte) {
        int tocValue = toc & 0xff;
        int frameCountCode = toc & 3;
        int frameCount;
        if (frameCountCode != 0) {
            frameCount = 2;
            if (frameCountCode != 1 && frameCountCode != 2) {
                frameCount = frameCountByte & 0x3f;
            }
        } else {
            frameCount = 1;
        }
        int config = tocValue >> 3;
        int size = config & 3;
        return (long) frameCount
                * (config >= 16 ? 2500 << size : config >= 12 ? 10000 << (config & 1) : size == 3 ? 60000 : 10000 << size);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** The names given to programme guide addresses; an address without a name is left out. */
    public static LinkedHashMap namesByUrl(List urls) {
        LinkedHashMap names = new LinkedHashMap();
        // Insertion order follows urls; a repeated url keeps its first position and takes the
        // latest name.
        for (Object url : urls) {
            String name = ChannelStore.getEpgMeta((String) url).name;
            if (name.length() > 0) {
                names.put(url, name);
            }
        }
        return names;
    }

    /** A guide address shown without a name: its host, or its last path part when it has none. */
    public static String defaultName(String url) {
        String host = StringUtils.substringAfter(url, "://", url);
        host = StringUtils.substringBefore(host, '/', host);
        return host.length() == 0 ? StringUtils.substringAfterLast(url, '/', url) : host;
    }

    /** Microseconds to milliseconds, as Bundles.usToMs. */
    public static long usToMs(long timeUs) {
        return Bundles.usToMs(timeUs);
    }

    /** value * multiplier / divisor without overflow, as Bundles.scaleLargeValue. */
    public static long scale(long value, long multiplier, long divisor, java.math.RoundingMode roundingMode) {
        return Bundles.scaleLargeValue(value, multiplier, divisor, roundingMode);
    }

    /** The bundle key of a field number, as Bundles.keyForField. */
    public static String fieldKey(int field) {
        return Bundles.keyForField(field);
    }

    /** Copies the input to the output, as StreamCopier.copy; the number of bytes copied. */
    public static long pipeTo(FileInputStream input, java.io.OutputStream output, int bufferSize) throws IOException {
        return StreamCopier.copy(input, output, bufferSize);
    }

    /** A favourite order with each key once, where it first occurs: FavoriteLists.normalize. */
    public static java.util.List normalizeList(java.util.List order) {
        return FavoriteLists.normalize(order);
    }

    /** The kernel's saved edit state (NativeState.handle), its fields' bytes and the answered state's keeping. */
    public static byte[] getUid() {
        return NativeState.handle();
    }

    public static byte[] cleanActorId(String text) {
        return NativeState.encode(text);
    }

    public static void submit(byte[] state) {
        NativeState.apply(state);
    }
}

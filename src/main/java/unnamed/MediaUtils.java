/*
 * Groups static helpers for several separate jobs: reading metadata atoms and WAV chunk headers
 * from byte readers, managing the compact index arrays of a hash table, long arithmetic that
 * checks for overflow or saturates, converting collections to arrays, ASCII case handling,
 * building Chinese UI strings for subtitle colours and audio sync, and installing a baseline
 * profile. The hash helpers work as a group: newPowerOfTwoArray picks a byte, short or int table
 * by size, readUnsigned and writeUnsigned access it, and findEntry walks and unlinks chains with
 * mergeBits. installProfile reads, merges, serializes and writes a profile in a fixed order, then
 * calls writeLastUpdateTime so a later unforced call can skip. The colour helpers all search the
 * list that getColorOptions builds.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.customview.poolingcontainer.PoolingContainer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.math.RoundingMode;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public abstract class MediaUtils {
    /**
     * Shared empty result that toObjectArray returns when the collection is empty or its iterator
     * yields nothing, so those cases allocate no array.
     */
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final Object LOCK = new Object();
    public static final CodecFactory bufferPool = new CodecFactory(3);
    public static final byte[] baselineMagic = {0, 0, 0, 0, 16, 0, -128, 0, 0, -86, 0, 56, -101, 113};
    public static final byte[] profileMagic = {0, 0, 33, 7, -45, 17, -122, 68, -56, -63, -54, 0, 0, 0};

    /**
     * Finds the position of channel by MediaUrlUtils.isSameColor, returning -1 when channel is
     * null or has no match. A PagedChannelList uses its own search. A ChannelList is searched as
     * headList and then tailItems, and a tail hit is offset by the head count: head count 5 with a
     * match at tail position 2 gives 7. Any other list is scanned in order.
     */
    public static final int indexOf(List list, Channel2 channel) {
        // Throws NullPointerException on a null list before any search begins.
        list.getClass();
        if (channel == null) return -1;
        if (list instanceof PagedChannelList) {
            return ((PagedChannelList) list).findChannelIndex(channel);
        }
        int i = 0;
        if (list instanceof ChannelList) {
            ChannelList cl = (ChannelList) list;
            PagedChannelList left = cl.headList;
            Integer leftIndex = left.findChannelIndex(channel);
            // A negative head result becomes null, so the method returns early only on a real head
            // hit and otherwise falls through to the tail scan.
            if (!(leftIndex >= 0)) leftIndex = null;
            if (leftIndex != null) return leftIndex;
            Iterator it = cl.tailItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    // Marks "not found" once the tail iterator is used up, which the check below
                    // turns into -1.
                    i = -1;
                    break;
                }
                Object next = it.next();
                if (MediaUrlUtils.isSameColor((Channel2) next, channel)) break;
                i++;
            }
            if (i < 0) return -1;
            return left.count + i;
        }
        // Linear scan for a list of any other type; the first matching position wins.
        for (Object item : list) {
            if (MediaUrlUtils.isSameColor((Channel2) item, channel)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /** Fails with IllegalArgumentException when expression is false; see AppHelper.requireTrue. */
    public static void requireTrue(boolean expression) {
        AppHelper.requireTrue(expression);
    }

    /**
     * Math.getExponent returns 1024 for NaN and both infinities, so this accepts every finite
     * value, including zero and subnormals (exponent -1023).
     */
    public static boolean isNormalDouble(double d) {
        if (Math.getExponent(d) <= 1023) {
            return true;
        }
        return false;
    }

    /**
     * Accepts ASCII A to Z only; accented or other non-ASCII capitals give false.
     */
    public static boolean isUpperCase(char c) {
        return c >= 'A' && c <= 'Z';
    }

    /**
     * Keeps the bits of i outside mask and takes the bits inside mask from bits. For example,
     * i=0b1100, bits=0b0011, mask=0b0101 gives 0b1000 | 0b0001 = 0b1001. findEntry uses this to
     * replace a chain link without disturbing the hash bits stored beside it.
     */
    public static int mergeBits(int i, int bits, int mask) {
        int i2 = i & (~mask);
        return bits & mask | i2;
    }

    /**
     * Stores the package's lastUpdateTime as a single long in the same file that installProfile
     * reads when deciding whether to skip. Write errors are swallowed, so a failed write only
     * means the next unforced call installs again.
     */
    public static void writeLastUpdateTime(PackageInfo packageInfo, File dataPath) {
        File file = new File(dataPath, "profileinstaller_profileWrittenFor_lastUpdateTime.dat");
        try (DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file))) {
            dataOutputStream.writeLong(packageInfo.lastUpdateTime);
        } catch (IOException e) {
        }
    }

    /**
     * Emits one PeriodInfo for the group at index, covering its time up to the next group's time;
     * for times 1000 and 3000 the duration is 2000. Groups with no items emit nothing, and so does
     * a zero or negative gap. A non-empty last group has no following time, so it goes to
     * Assertions.illegalState and emits nothing.
     */
    public static void emitSampleGroup(IndexedListSource source, int index, ObjectConsumer output) {
        long time = source.timeAt(index);
        // Items are looked up by the group's time, not by its index.
        List items = source.itemsAt(time);
        if (!items.isEmpty()) {
            if (index == source.count() - 1) {
                Assertions.illegalState();
                return;
            }
            long duration = source.timeAt(index + 1) - source.timeAt(index);
            if (duration > 0) {
                output.accept(new PeriodInfo(time, duration, items));
            }
        }
    }

    /**
     * Reads the atom size and a fixed type value, then takes the low 24 bits of the flags to
     * choose a MIME type: 13 is JPEG, 14 is PNG, and anything else gives null. After 4 more bytes
     * are skipped, the picture is size minus the 16 bytes of size, type, flags and skipped field:
     * size 1016 gives 1000 bytes. A wrong type, unknown flags or an out-of-range length returns
     * null with a warning.
     */
    public static AttachedPictureFrame parseCoverArt(ByteReader reader) {
        int size = reader.readInt();
        if (reader.readInt() != 1684108385) {
            StringUtils3.warn("MetadataUtil", "Failed to parse cover art attribute");
            return null;
        }
        // Masking with 16777215 drops the top byte, so only the low 24 bits are compared with 13
        // and 14.
        int flags = reader.readInt() & 16777215;
        String mime = null;
        if (flags == 13) {
            mime = "image/jpeg";
        } else if (flags == 14) {
            mime = "image/png";
        }
        if (mime == null) {
            CommonUtils.reportInt(flags, "Unrecognized cover art flags: ", "MetadataUtil");
            return null;
        }
        reader.skipBytes(4);
        int length = size - 16;
        // Rejects a negative length, and also a length larger than the reader's backing array,
        // before allocating the buffer.
        if (length < 0 || length > reader.data.length) {
            StringUtils3.warn("MetadataUtil", "Failed to parse cover art attribute");
            return null;
        }
        byte[] pictureData = new byte[length];
        reader.readBytes(0, length, pictureData);
        return new AttachedPictureFrame(mime, null, 3, pictureData);
    }

    /**
     * Requires the fixed type value and an atom size of at least 22. It then skips 10 bytes and
     * reads two unsigned shorts, the number and the total. The text is "n", or "n/total" when the
     * total is positive: 3 and 12 give "3/12", while 3 and 0 give "3". A number of 0, a wrong type
     * or a short atom returns null after a warning.
     */
    public static TextFrame parseTrackNumber(int type, ByteReader reader, String id) {
        int atomSize = reader.readInt();
        if (reader.readInt() != 1684108385 || atomSize < 22) {
            StringUtils3.warn("MetadataUtil", "Failed to parse index/count attribute: ".concat(SwipeItemAnimator.intToString(type)));
            return null;
        }
        reader.skipBytes(10);
        int trackNumber = reader.readUnsignedShort();
        if (trackNumber > 0) {
            String trackText = CommonUtils.appendInt("", trackNumber);
            int totalTracks = reader.readUnsignedShort();
            if (totalTracks > 0) {
                trackText = new StringBuilder(trackText).append("/").append(totalTracks).toString();
            }
            return new TextFrame(id, null, ImmutableList.of(trackText));
        }
        StringUtils3.warn("MetadataUtil", "Failed to parse index/count attribute: ".concat(SwipeItemAnimator.intToString(type)));
        return null;
    }

    /**
     * The value width is the atom size minus 16 header bytes: size 18 gives a 2-byte unsigned
     * short. Widths 1, 2 and 3 are read unsigned. Width 4 is read only when its top bit is clear,
     * so the value fits a non-negative int. Any other width or a wrong type returns -1.
     */
    public static int parseIntAtom(ByteReader reader) {
        int atomSize = reader.readInt();
        if (reader.readInt() == 1684108385) {
            reader.skipBytes(8);
            int valueSize = atomSize - 16;
            if (valueSize == 1) {
                return reader.readUnsignedByte();
            }
            if (valueSize == 2) {
                return reader.readUnsignedShort();
            }
            if (valueSize == 3) {
                return reader.readUnsignedInt24();
            }
            // peekByte checks the sign bit of the first value byte before the 4-byte read consumes
            // it.
            if (valueSize == 4 && (reader.peekByte() & 128) == 0) {
                return reader.readUnsignedIntToInt();
            }
        }
        StringUtils3.warn("MetadataUtil", "Failed to parse data atom to int");
        return -1;
    }

    /**
     * Reads an integer through parseIntAtom, where -1 means failure. With valueIsBoolean,
     * Math.min(1, value) turns 5 into 1 but leaves -1 as it is, so failure is still caught below.
     * numericValue chooses a TextFrame; otherwise the result is a CommentFrame with language
     * "und".
     */
    public static LabeledItem parseUint8Attribute(int type, String str, ByteReader reader, boolean numericValue, boolean valueIsBoolean) {
        int value = parseIntAtom(reader);
        if (valueIsBoolean) value = Math.min(1, value);
        if (value >= 0) {
            if (numericValue) {
                return new TextFrame(str, null, ImmutableList.of(Integer.toString(value)));
            }
            return new CommentFrame("und", str, Integer.toString(value));
        }
        StringUtils3.warn("MetadataUtil", "Failed to parse uint8 attribute: ".concat(SwipeItemAnimator.intToString(type)));
        return null;
    }

    /**
     * The string length is atomSize minus 16, read after the 8 bytes following the type are
     * skipped; a wrong type gives null with a warning.
     */
    public static TextFrame parseTextAttribute(int type, ByteReader reader, String id) {
        int atomSize = reader.readInt();
        if (reader.readInt() == 1684108385) {
            reader.skipBytes(8);
            String value = reader.readString(atomSize - 16);
            return new TextFrame(id, null, ImmutableList.of(value));
        }
        StringUtils3.warn("MetadataUtil", "Failed to parse text attribute: ".concat(SwipeItemAnimator.intToString(type)));
        return null;
    }

    /**
     * Shows a single-choice dialog whose first row is the default label, followed by one row per
     * colour option, each starting with a dot in that colour. Because of the extra default row,
     * the checked row is the option's position plus one. An initialColor that matches nothing
     * leaves selected at -1, which checks row 0, the default. The click listener receives the
     * option list so it can map rows back to options.
     */
    public static void showColorPicker(Context context, String title, String initialColor, Callback callback) {
        List list = getColorOptions();
        List defaultLabels = ListUtils2.listOf(Strings.format("默认", new Object[0]));
        ArrayList labels = new ArrayList(ListUtils.sizeOrDefault(list, 10));
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ColorOption option = (ColorOption) iterator.next();
            SpannableString spannableString = new SpannableString("●  ".concat(option.label));
            // The span covers only character 0, the dot. White (-1) is drawn with a different
            // fixed colour instead of its own value.
            spannableString.setSpan(new ForegroundColorSpan(option.color == -1 ? -4342339 : option.color), 0, 1, 33);
            labels.add(spannableString);
        }
        List combined = ListUtils.plus(defaultLabels, labels);
        CharSequence[] items = (CharSequence[]) combined.toArray(new CharSequence[0]);
        int selected = -1;
        int index = 0;
        // Finds the position of initialColor in the same order used to build the rows.
        for (Object next : list) {
            if (((ColorOption) next).key.equals(initialColor)) {
                selected = index;
                break;
            }
            index++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, selected + 1, new DialogClickListener3(callback, list, 0));
        CommonUtils.showWithNegative("取消", new Object[0], builder, null);
    }

    /**
     * Finds the entry for key, and for value too when valuesOrNull is not null, in a chained hash
     * table, and unlinks it, returning its zero-based index or -1. hashOfKey serves as the slot
     * mask. obj holds chain heads indexed by hash & mask. Each indices word keeps the hash bits
     * outside the mask and, inside the mask, the next entry's index plus one. With mask 7 and hash
     * 0x2B, the slot is 3 and the stored prefix is 0x28.
     */
    public static int findEntry(Object key, Object value, int hashOfKey, Object obj, int[] indices, Object[] keysOrEntries, Object[] valuesOrNull) {
        int hash = StreamCopier.hashOf(key);
        int slotMask = hashOfKey;
        int slot = hash & slotMask;
        int entryIndex = readUnsigned(slot, obj);
        // A zero head means the slot is empty, so there is nothing to remove.
        if (entryIndex == 0) {
            return -1;
        }
        int hashMask = ~slotMask;
        int hashPrefix = hash & hashMask;
        int last = -1;
        do {
            // Stored indices are one-based so that zero can mean "no entry"; subtract one to index
            // the arrays.
            int i = entryIndex - 1;
            int entry = indices[i];
            // The cheap prefix comparison filters out most non-matching entries before equals is
            // called.
            if ((entry & hashMask) == hashPrefix) {
                if (equalsNullable(key, keysOrEntries[i]) && (valuesOrNull == null || equalsNullable(value, valuesOrNull[i]))) {
                    int next = entry & slotMask;
                    if (last == -1) {
                        // The match is the chain head, so the slot now points straight at its
                        // successor.
                        writeUnsigned(slot, obj, next);
                    } else {
                        // Re-links the predecessor to the successor; mergeBits changes only the
                        // link bits and keeps the stored hash prefix.
                        indices[last] = mergeBits(indices[last], next, slotMask);
                    }
                    return i;
                }
            }
            last = i;
            entryIndex = entry & slotMask;
        } while (entryIndex != 0);
        return -1;
    }

    /**
     * Clamps to the int range: 3000000000L gives Integer.MAX_VALUE, and -3000000000L gives
     * Integer.MIN_VALUE.
     */
    public static int clampToInt(long value) {
        if (value > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        return value < -2147483648L ? Integer.MIN_VALUE : (int) value;
    }

    /**
     * Multiplies and saturates to Long.MAX_VALUE or Long.MIN_VALUE on overflow. The leading-zero
     * counts of a, ~a, b and ~b together measure how large the operands are. A total above 65
     * guarantees the product fits: for 3 and 4 the total is 62+0+61+0 = 123, so the result is 12.
     * Near the boundary, the product is computed and checked by dividing back.
     */
    public static long saturatedMultiply(long a, long b) {
        int leadingZeros = Long.numberOfLeadingZeros(a) + Long.numberOfLeadingZeros(~a)
                + Long.numberOfLeadingZeros(b) + Long.numberOfLeadingZeros(~b);
        if (leadingZeros > 65) {
            return a * b;
        }
        // (a ^ b) >>> 63 is 1 when the signs differ, and MAX_VALUE + 1 wraps to MIN_VALUE. The
        // saturated value therefore carries the sign of the true product.
        long saturated = ((a ^ b) >>> 63) + Long.MAX_VALUE;
        // A total under 64, or Long.MIN_VALUE times a negative number, surely overflows.
        // Otherwise, for a = b = 2^31 (total 64), the division check confirms 2^62.
        if (!(leadingZeros < 64 | (b == Long.MIN_VALUE & a < 0))) {
            long result = a * b;
            if (a == 0 || result / a == b) {
                return result;
            }
        }
        return saturated;
    }

    /**
     * Builds the merged metadata in order. It starts from fallback, or an empty collection when
     * that is null, and appends every NamedMetadataEntry of track2. The "com.android.capture.fps"
     * entry is dropped unless track is 2. Each extra collection is then concatenated.
     * builder.metadata is set only when the result has entries, so an empty merge leaves the
     * builder untouched.
     */
    public static void configureCodecs(int track, MetadataEntries track2, TrackFormat builder, MetadataEntries fallback, MetadataEntries... extra) {
        if (fallback == null) fallback = new MetadataEntries();
        if (track2 != null) {
            ArrayTypeBuilder namedEntries = ImmutableList.builder();
            MetadataEntry[] entries = track2.entries;
            int length = entries.length;
            for (int i = 0; i < length; i++) {
                MetadataEntry entry = entries[i];
                // Filters the entries by runtime type, so entries of other MetadataEntry kinds are
                // left out.
                if (NamedMetadataEntry.class.isAssignableFrom(entry.getClass())) {
                    namedEntries.add((MetadataEntry) NamedMetadataEntry.class.cast(entry));
                }
            }
            IndexedListIterator iterator = namedEntries.build().listIterator(0);
            while (iterator.hasNext()) {
                NamedMetadataEntry entry = (NamedMetadataEntry) iterator.next();
                if (entry.id.equals("com.android.capture.fps") && track != 2) {
                    continue;
                }
                // The results of append2 and concat are reassigned, so the code always carries on
                // with the returned collection.
                fallback = fallback.append2(entry);
            }
        }
        for (MetadataEntries element : extra) {
            fallback = fallback.concat(element);
        }
        if (fallback.entries.length > 0) {
            builder.metadata = fallback;
        }
    }

    /**
     * Shows a scrollable dialog containing an intro line, the FFmpeg notice asset and the LGPL
     * text asset, in that order. Any failure, including a missing asset, is rethrown unchanged
     * through sneakyThrow, even when it is a checked exception. The padding is 20
     * density-independent pixels converted to pixels: a density of 2.0 gives 40.
     */
    public static final void showLicenses(Context context) {
        try {
            int paddingPx = (int) (20.0f * context.getResources().getDisplayMetrics().density);
            StringBuilder sb = new StringBuilder();
            sb.append(Localizer.format("AC3 / E-AC3 音频软解兜底使用 FFmpeg（LGPL 2.1 或更高版本）。\n\n", new Object[0]));
            InputStream noticeStream = context.getAssets().open("licenses/FFmpeg.txt");
            noticeStream.getClass();
            Charset charset = Charsets.UTF_8;
            BufferedReader noticeReader = new BufferedReader(new InputStreamReader(noticeStream, charset), 8192);
            String notice;
            // On a read failure the reader is closed through closeSuppressed and the failure is
            // rethrown; on success it is closed by the plain close call after this block.
            try {
                notice = NetworkUtils.readAllText(noticeReader);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    MediaUtil.closeSuppressed(noticeReader, th);
                }
            }
            noticeReader.close();
            sb.append(notice).append("\n\n");
            InputStream licenseStream = context.getAssets().open("licenses/FFmpeg-LGPL-2.1.txt");
            licenseStream.getClass();
            BufferedReader licenseReader = new BufferedReader(new InputStreamReader(licenseStream, charset), 8192);
            String source;
            try {
                source = NetworkUtils.readAllText(licenseReader);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    MediaUtil.closeSuppressed(licenseReader, th);
                }
            }
            licenseReader.close();
            String text = sb.append(source).toString();
            TextView tv = new TextView(context);
            tv.setTextSize(14.0f);
            tv.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            tv.setText(text);
            ScrollView sv = new ScrollView(context);
            sv.addView(tv);
            // Lets the scroll view take focus so that key input can scroll it.
            sv.setFocusable(true);
            new AlertDialog.Builder(context)
                    .setTitle(Localizer.format("开源许可", new Object[0]))
                    .setView(sv)
                    .setPositiveButton(Localizer.format("关闭", new Object[0]), null)
                    .show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads chunk headers until one has targetId, skipping every other chunk and returning the
     * matching header. Here FrameHeader.size holds the chunk id and timestamp holds the payload
     * size. The skip covers the 8 header bytes, the payload, and one pad byte when the payload
     * size is odd: a 13-byte payload skips 8+13+1 = 22 bytes.
     */
    public static FrameHeader findWavChunk(int targetId, ExtractorInput2 input, ByteReader scratch) throws MediaException {
        FrameHeader header = FrameHeader.read(input, scratch);
        while (header.size != targetId) {
            CommonUtils.reportInt(header.size, "Ignoring unknown WAV chunk: ", "WavHeaderReader");
            long atomSize = header.timestamp + 8;
            if (header.timestamp % 2 != 0) {
                atomSize++;
            }
            // skipFully takes an int, so a skip above Integer.MAX_VALUE cannot be done and throws
            // instead.
            if (atomSize > 2147483647L) {
                throw MediaException.ofMessage("Chunk is too large (~2GB+) to skip; id: " + header.size);
            }
            input.skipFully((int) atomSize);
            header = FrameHeader.read(input, scratch);
        }
        return header;
    }

    /**
     * READY gives null, meaning no message. Any value that is not handled goes to
     * BundleConverter.throwUnsupported() and then returns null.
     */
    public static String describeSyncState(Duration sync) {
        // Throws NullPointerException on null before the comparisons below.
        sync.getClass();
        if (sync.equals(Duration.CONNECTING)) return Strings.format("正在连接声音源…", new Object[0]);
        if (sync.equals(DurationConstants.READY)) return null;
        if (sync instanceof ShortDuration) {
            // Puts the delay's seconds value into the message.
            return Localizer.format("声音源比画面晚 {0} 秒，暂时对不上", new Object[]{((ShortDuration) sync).seconds});
        }
        if (sync.equals(DurationConstants.DELAYED)) {
            return Localizer.format("延后太多，攒的声音不够，等一会儿就有", new Object[0]);
        }
        BundleConverter.throwUnsupported();
        return null;
    }

    /**
     * Builds the "声音：name · delay" line for an audio route. When the target and source share a
     * name, the target is looked up by id among the channels similar to the source, and its
     * position there is passed to getDisplayName to tell the channels apart. If no similar channel
     * has that id, the raw name is kept. The delay text comes from
     * formatAudioDelay(route.frameRate).
     */
    public static String describeAudioSelection(AlignmentController route) {
        route.getClass();
        String audioName = route.target.name;
        if (StringUtils3.areEqual(route.target.name, route.source.name)) {
            List similar = AppState.findSimilarChannels(route.source);
            Channel2 targetCh = route.target;
            int similarIndex = -1;
            Iterator it = similar.iterator();
            int index = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (StringUtils3.areEqual(((Channel2) it.next()).id, targetCh.id)) {
                    similarIndex = index;
                    break;
                }
                index++;
            }
            if (similarIndex >= 0) {
                audioName = ((Channel2) similar.get(similarIndex)).getDisplayName(similarIndex);
            }
        }
        return Localizer.format("声音：{0} · {1}", new Object[]{audioName, formatAudioDelay(route.frameRate)});
    }

    /**
     * Reads a table slot as an unsigned value. Byte slots are masked with 255 and short slots with
     * 65535, so a stored byte -1 reads as 255. Int slots are returned as stored.
     */
    public static int readUnsigned(int index, Object keysOrEntries) {
        if (keysOrEntries instanceof byte[]) {
            return ((byte[]) keysOrEntries)[index] & 255;
        }
        if (keysOrEntries instanceof short[]) {
            return ((short[]) keysOrEntries)[index] & 65535;
        }
        return ((int[]) keysOrEntries)[index];
    }

    /**
     * Narrowing casts keep the low bits, and readUnsigned undoes the sign: 200 is stored in a byte
     * as -56 and reads back as 200.
     */
    public static void writeUnsigned(int slot, Object keysOrEntries, int value) {
        if (keysOrEntries instanceof byte[]) {
            ((byte[]) keysOrEntries)[slot] = (byte) value;
        } else if (keysOrEntries instanceof short[]) {
            ((short[]) keysOrEntries)[slot] = (short) value;
        } else ((int[]) keysOrEntries)[slot] = value;
    }

    /**
     * Returns the label of the option whose key equals key, or the default label. A null or
     * unknown key falls through to the default because option.key.equals gives false.
     */
    public static String getColorName(String key) {
        Iterator it = getColorOptions().iterator();
        Object found = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (((ColorOption) next).key.equals(key)) {
                found = next;
                break;
            }
        }
        ColorOption option = (ColorOption) found;
        return option != null ? option.label : Localizer.format("默认", new Object[0]);
    }

    /**
     * An IntArrayView is copied straight from its [from, to) slice. Other collections are unboxed
     * one by one: a null element throws NullPointerException, and an element that is not a Number
     * throws ClassCastException.
     */
    public static int[] toIntArray(Collection collection) {
        if (collection instanceof IntArrayView) {
            return Arrays.copyOfRange(((IntArrayView) collection).array, ((IntArrayView) collection).from, ((IntArrayView) collection).to);
        }
        Object[] elements = collection.toArray();
        int[] result = new int[elements.length];
        int i = 0;
        int length = elements.length;
        while (i < length) {
            Object element = elements[i];
            element.getClass();
            result[i] = ((Number) element).intValue();
            i++;
        }
        return result;
    }

    /**
     * Copies through the iterator, starting from size() but coping with a collection whose actual
     * element count differs. Extra elements grow the array by about 1.5 times: at 4 elements the
     * new size is (4*3+1)>>>1 = 6. Fewer elements cause the array to be trimmed to the count
     * actually read.
     */
    public static final Object[] toObjectArray(Collection collection) {
        int size = collection.size();
        if (size != 0) {
            Iterator it = collection.iterator();
            if (it.hasNext()) {
                Object[] objArr = new Object[size];
                int i = 0;
                while (true) {
                    int index = i + 1;
                    objArr[i] = it.next();
                    if (index >= objArr.length) {
                        if (!it.hasNext()) {
                            return objArr;
                        }
                        int newSize = index * 3 + 1 >>> 1;
                        // If the growth arithmetic wraps, newSize is not above index, so the size
                        // is capped at 2147483645. An array that is already that large raises
                        // OutOfMemoryError.
                        if (newSize <= index) {
                            newSize = 2147483645;
                            if (index >= 2147483645) {
                                throw new OutOfMemoryError();
                            }
                        }
                        objArr = Arrays.copyOf(objArr, newSize);
                    } else if (!it.hasNext()) {
                        return Arrays.copyOf(objArr, index);
                    }
                    i = index;
                }
            }
        }
        return EMPTY_OBJECTS;
    }

    /**
     * Works like toObjectArray, but reuses the caller's array when it is large enough, and
     * otherwise allocates a new array with the same component type. For an empty collection it
     * writes null into array[0] when there is room and returns array.
     */
    public static final Object[] toTypedArray(Collection collection, Object[] array) {
        int size = collection.size();
        if (size == 0) {
            if (array.length > 0) {
                array[0] = null;
                return array;
            }
        } else {
            Iterator it = collection.iterator();
            if (it.hasNext()) {
                Object[] objArr;
                if (size <= array.length) {
                    objArr = array;
                } else {
                    Object newInstance = Array.newInstance(array.getClass().getComponentType(), size);
                    newInstance.getClass();
                    objArr = (Object[]) newInstance;
                }
                int index = 0;
                while (true) {
                    int index2 = index + 1;
                    objArr[index] = it.next();
                    if (index2 >= objArr.length) {
                        if (!it.hasNext()) {
                            return objArr;
                        }
                        int newSize = index2 * 3 + 1 >>> 1;
                        if (newSize <= index2) {
                            newSize = 2147483645;
                            if (index2 >= 2147483645) {
                                throw new OutOfMemoryError();
                            }
                        }
                        objArr = Arrays.copyOf(objArr, newSize);
                    } else if (!it.hasNext()) {
                        // When the caller's array had spare room, the slot after the last element
                        // is set to null and the same array is returned.
                        if (objArr == array) {
                            array[index2] = null;
                            return array;
                        }
                        return Arrays.copyOf(objArr, index2);
                    }
                    index = index2;
                }
            }
            // The iterator yielded nothing although size was non-zero, so the result is treated as
            // empty.
            if (array.length > 0) {
                array[0] = null;
            }
        }
        return array;
    }

    /**
     * Maps the phase by ordinal: 0 gives null (no message), and 1 to 4 give progress, success,
     * realigned and failed texts. Messages follow ordinal position, so reordering the enum
     * constants changes which text each phase gets.
     */
    public static String describeAlignment(AlignState phase) {
        phase.getClass();
        switch (phase.ordinal()) {
            case 0:
                return null;
            case 1:
                return Localizer.format("正在对齐声音…", new Object[0]);
            case 2:
                return Localizer.format("已自动对齐，可再微调", new Object[0]);
            case 3:
                return Localizer.format("已重新对齐", new Object[0]);
            case 4:
                return Localizer.format("没对上，请手动调整", new Object[0]);
            default:
                BundleConverter.throwUnsupported();
                return null;
        }
    }

    /**
     * Emits PeriodInfo values starting at target.positionUs. The value -9223372036854775807L means
     * no position, and emission then starts at index 0. Otherwise the start index is indexOf's
     * result, or count when that is -1, moved back by one when the previous group's time equals
     * the position. If the position falls before the start group's time and groups exist at the
     * position, a partial period from the position to that time is emitted first.
     */
    public static void emitRange(IndexedListSource source, SeekTarget target, ObjectConsumer output) {
        long resumeMs = target.positionUs;
        int start = 0;
        if (resumeMs != -9223372036854775807L) {
            int seekIndex = source.indexOf(resumeMs);
            int index = seekIndex == -1 ? source.count() : seekIndex;
            // An exact hit on the previous group's time means that group starts at the position,
            // so it is emitted in full rather than trimmed.
            if (index > 0 && source.timeAt(index - 1) == resumeMs) {
                index--;
            }
            start = index;
        }
        boolean firstGroupTrimmed = false;
        if (resumeMs != -9223372036854775807L && start < source.count()) {
            List items = source.itemsAt(resumeMs);
            long firstGroupEnd = source.timeAt(start);
            if (!items.isEmpty()) {
                if (target.positionUs < firstGroupEnd) {
                    output.accept(new PeriodInfo(target.positionUs, firstGroupEnd - target.positionUs, items));
                    firstGroupTrimmed = true;
                }
            }
        }
        // Emits every group from start to the end.
        for (int i = start; i < source.count(); i++) {
            emitSampleGroup(source, i, output);
        }
        // With emitBefore, the groups before the position follow. For example, with times 0, 1000
        // and 2000, position 1500 and an indexOf result of 2: first [1500,2000), then group 2,
        // then group 0, then [1000,1500).
        if (target.emitBefore) {
            // When the first group was trimmed, the group just before start is emitted only up to
            // the position rather than in full.
            int sliceEnd = firstGroupTrimmed ? start - 1 : start;
            for (int i2 = 0; i2 < sliceEnd; i2++) {
                emitSampleGroup(source, i2, output);
            }
            if (firstGroupTrimmed) {
                List items2 = source.itemsAt(resumeMs);
                long prefixStart = source.timeAt(sliceEnd);
                output.accept(new PeriodInfo(prefixStart, resumeMs - source.timeAt(sliceEnd), items2));
            }
        }
    }

    /**
     * Builds a new list of five options on each call; the key "white" carries colour -1, which
     * showColorPicker renders specially.
     */
    public static List getColorOptions() {
        return ListUtils2.listOf(new ColorOption[]{
                new ColorOption(-1, "white", Localizer.format("白色", new Object[0])),
                new ColorOption(-9892, "warm", Localizer.format("暖黄", new Object[0])),
                new ColorOption(-7547905, "blue", Localizer.format("浅蓝", new Object[0])),
                new ColorOption(-6559840, "green", Localizer.format("浅绿", new Object[0])),
                new ColorOption(-22328, "pink", Localizer.format("粉色", new Object[0]))});
    }

    /**
     * Returns text itself when it has no ASCII capital. Otherwise it copies the characters once,
     * starting at the first capital, and flips 0x20 on each capital: 'A' becomes 'a'. Other
     * characters are unchanged.
     */
    public static String toLowerAscii(String text) {
        int length = text.length();
        int i = 0;
        while (i < length) {
            if (isUpperCase(text.charAt(i))) {
                char[] charArray = text.toCharArray();
                for (; i < length; i++) {
                    char c = charArray[i];
                    if (isUpperCase(c)) {
                        charArray[i] = (char) (c ^ ' ');
                    }
                }
                return String.valueOf(charArray);
            }
            i++;
        }
        return text;
    }

    /**
     * An empty array maps to the shared empty list; otherwise the list is an IntArrayView over
     * indices 0 to length of the given array.
     */
    public static List asReadOnlyList(int... array) {
        return array.length == 0 ? Collections.EMPTY_LIST : new IntArrayView(0, array.length, array);
    }

    /**
     * Mirrors toLowerAscii: it returns text itself when there is no a to z, and otherwise flips
     * 0x20 on lowercase letters from the first one onward.
     */
    public static String toUpperAscii(String text) {
        int length = text.length();
        int i = 0;
        while (i < length) {
            char current = text.charAt(i);
            if (current < 'a' || current > 'z') {
                i++;
            } else {
                char[] charArray = text.toCharArray();
                for (; i < length; i++) {
                    char c = charArray[i];
                    if (c >= 'a' && c <= 'z') {
                        charArray[i] = (char) (c ^ ' ');
                    }
                }
                return String.valueOf(charArray);
            }
        }
        return text;
    }

    /**
     * Throws ClassCastException, with a message naming kotlin.collections.MutableCollection, when
     * the list implements ReadOnlyType but not IndexedCollection; otherwise it returns the list
     * unchanged.
     */
    public static Collection asMutableCollection(ArrayList list) {
        if ((list instanceof ReadOnlyType) && !(list instanceof IndexedCollection)) {
            String message = CommonUtils.concat3(list.getClass().getName(), " cannot be cast to ", "kotlin.collections.MutableCollection");
            ClassCastException exception = new ClassCastException(message);
            StringUtils3.sanitizeStackTrace(exception, MediaUtils.class.getName());
            throw exception;
        }
        return list;
    }

    /**
     * Parses an optional '-' followed by decimal digits, looked up in DigitTable.DIGIT_VALUES
     * where only values 0 to 9 count. Null is returned for "", "-", any other character, long
     * overflow, or a value outside the int range. The number is built as a negative value so that
     * Long.MIN_VALUE can be represented: "-12" builds -1 and then -12. "2147483648" fits a long
     * but not an int, so it gives null.
     */
    public static Integer parseIntOrNull(String text) {
        text.getClass();
        Long parsed = null;
        if (!text.isEmpty()) {
            boolean isNegative = text.charAt(0) == '-';
            int start = isNegative ? 1 : 0;
            if (start != text.length()) {
                int pos = start + 1;
                char charAt = text.charAt(start);
                byte b = charAt < '\u0080' ? DigitTable.DIGIT_VALUES[charAt] : (byte) -1;
                if (b >= 0 && b < 10) {
                    long accumulator = -b;
                    while (true) {
                        if (pos >= text.length()) {
                            if (isNegative) {
                                parsed = accumulator;
                            } else if (accumulator != Long.MIN_VALUE) {
                                parsed = -accumulator;
                            }
                            break;
                        }
                        char charAt2 = text.charAt(pos);
                        pos++;
                        byte b2 = charAt2 < '\u0080' ? DigitTable.DIGIT_VALUES[charAt2] : (byte) -1;
                        // Below -922337203685477580, multiplying by 10 would pass Long.MIN_VALUE,
                        // so parsing stops with no result.
                        if (b2 < 0 || b2 >= 10 || accumulator < -922337203685477580L) {
                            break;
                        }
                        long accumulator2 = accumulator * 10;
                        long digit = b2;
                        // Checks that subtracting the digit stays at or above Long.MIN_VALUE
                        // before the subtraction is done.
                        if (accumulator2 < Long.MIN_VALUE + digit) {
                            break;
                        }
                        accumulator = accumulator2 - digit;
                    }
                }
            }
        }
        // Accepts the result only if it survives a round trip through int.
        if (parsed != null && parsed.longValue() == ((long) parsed.intValue())) {
            return Integer.valueOf(parsed.intValue());
        }
        return null;
    }

    public static final void initViewTags(View view) {
        view.getClass();
        // Tells every pooling-container listener in the view's tree that the view is released.
        PoolingContainer.callPoolingContainerOnRelease(view);
    }

    /**
     * Throws a MediaException with auditLabel as its message when value is false; does nothing
     * when it is true.
     */
    public static void requireValid(String auditLabel, boolean value) throws MediaException {
        if (!value) {
            throw MediaException.create(null, auditLabel);
        }
    }

    /**
     * Returns drm.license only when drm.type is "widevine", and "" otherwise. With org.json,
     * optString gives "" for a missing key, so a "widevine" object without a license also yields
     * "".
     */
    public static String getWidevineLicenseUrl(JSONObject json) {
        JSONObject drm = json.optJSONObject("drm");
        String license = null;
        if (drm != null) {
            if (!StringUtils3.areEqual(drm.optString("type"), "widevine")) {
                drm = null;
            }
            if (drm != null) {
                license = drm.optString("license");
            }
        }
        if (license == null) license = "";
        return license;
    }

    /**
     * Reads the first chunk header and requires its id to be one of two fixed values. It then
     * reads the next 4 bytes through peekFully and accepts only one fixed form type, logging any
     * other.
     */
    public static boolean isWavHeader(ExtractorInput2 input) {
        ByteReader scratch = new ByteReader(8);
        int riffType = FrameHeader.read(input, scratch).size;
        if (riffType != 1380533830 && riffType != 1380333108) {
            return false;
        }
        input.peekFully(0, 4, scratch.data);
        scratch.setPosition(0);
        int format = scratch.readInt();
        if (format == 1463899717) {
            return true;
        }
        StringUtils3.logError("WavHeaderReader", "Unsupported form type: " + format);
        return false;
    }

    /**
     * Installs the APK's baseline profile into the package's profile file under
     * /data/misc/profiles/cur/0, reporting each outcome to callback with a numeric code. An
     * unforced call stops with code 2 when the saved lastUpdateTime equals the current one.
     * Missing package info gives 7, no profile version gives 3 along with the SDK level, and a
     * destination that cannot be written or created gives 4. On success the code is 1 and the
     * update time is saved. InstallStatus.record is given true only for a successful forced
     * install.
     */
    public static void installProfile(Context context, Executor executor, ProgressCallback callback, boolean force) {
        Context applicationContext = context.getApplicationContext();
        String packageName = applicationContext.getPackageName();
        ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();
        AssetManager assets = applicationContext.getAssets();
        String name = new File(applicationInfo.sourceDir).getName();
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onResult(7, e);
            InstallStatus.record(context, false);
            return;
        }
        File filesDir = context.getFilesDir();
        if (!force) {
            File metadataFile = new File(filesDir, "profileinstaller_profileWrittenFor_lastUpdateTime.dat");
            boolean isInstalled = false;
            if (metadataFile.exists()) {
                try {
                    long savedLastUpdateTime;
                    try (DataInputStream dataInputStream = new DataInputStream(new FileInputStream(metadataFile))) {
                        savedLastUpdateTime = dataInputStream.readLong();
                    }
                    // Only an exact match skips; any change in lastUpdateTime, or a read error,
                    // causes the install to run.
                    isInstalled = savedLastUpdateTime == packageInfo.lastUpdateTime;
                } catch (IOException e) {
                    isInstalled = false;
                }
                if (isInstalled) {
                    callback.onResult(2, null);
                }
            }
            if (isInstalled) {
                Log.d("ProfileInstaller", "Skipping profile installation for " + context.getPackageName());
                InstallStatus.record(context, false);
                return;
            }
        }
        Log.d("ProfileInstaller", "Installing profile for " + context.getPackageName());
        byte[] profileTag = MediaUtil.profileTag;
        File profileDestination = new File(new File("/data/misc/profiles/cur/0", packageName), "primary.prof");
        ProfileInstallTask task = new ProfileInstallTask(assets, executor, callback, name, profileDestination);
        byte[] profileVersion = task.profileVersion;
        if (profileVersion == null) {
            task.reportResult(3, Build.VERSION.SDK_INT);
            InstallStatus.record(context, false);
            return;
        }
        if (profileDestination.exists()) {
            if (!profileDestination.canWrite()) {
                task.reportResult(4, null);
                InstallStatus.record(context, false);
                return;
            }
        } else {
            boolean created;
            try {
                created = profileDestination.createNewFile();
            } catch (IOException e) {
                created = false;
            }
            if (!created) {
                task.reportResult(4, null);
                InstallStatus.record(context, false);
                return;
            }
        }
        // Set here, so the two checks on aotSupported further down pass in this flow.
        task.aotSupported = true;

        // Read the baseline profile shipped in the APK assets.
        FileInputStream profileStream;
        try {
            profileStream = task.openAsset(assets, "dexopt/baseline.prof");
        } catch (FileNotFoundException e) {
            callback.onResult(6, e);
            profileStream = null;
        } catch (IOException e) {
            callback.onResult(7, e);
            profileStream = null;
        }
        if (profileStream != null) {
            DexProfile[] readEntries = null;
            try {
                // The first 4 bytes must equal profileTag; the next 4 bytes are the version passed
                // to readProfileMetadata together with the APK name.
                if (!Arrays.equals(profileTag, StringUtils3.readBytes(profileStream, 4))) {
                    throw new IllegalStateException("Invalid magic");
                }
                readEntries = MediaUtil.readProfileMetadata(profileStream, StringUtils3.readBytes(profileStream, 4), task.apkName);
            } catch (IOException e) {
                callback.onResult(7, e);
            } catch (IllegalStateException e) {
                callback.onResult(8, e);
            } finally {
                try {
                    profileStream.close();
                } catch (IOException e) {
                    callback.onResult(7, e);
                }
            }
            // Stays null when the read failed, which leaves nothing for the later steps to
            // serialize or write.
            task.profileEntries = readEntries;
        }

        // On API 31+ merge the dex metadata profile, if present.
        DexProfile[] baselineEntries = task.profileEntries;
        // The metadata file is merged only when a baseline was parsed and the device runs API 31
        // or later; a null stream leaves the baseline entries as they were.
        if (baselineEntries != null && Build.VERSION.SDK_INT >= 31) {
            ProfileInstallTask metadataTask;
            try (FileInputStream metadataStream = task.openAsset(assets, "dexopt/baseline.profm")) {
                if (metadataStream != null) {
                    if (!Arrays.equals(MediaUtil.metadataTag, StringUtils3.readBytes(metadataStream, 4))) {
                        throw new IllegalStateException("Invalid magic");
                    }
                    task.profileEntries = MediaUtil.readDexMetadata(metadataStream, StringUtils3.readBytes(metadataStream, 4), profileVersion, baselineEntries);
                    metadataTask = task;
                } else {
                    metadataTask = null;
                }
            } catch (FileNotFoundException e) {
                callback.onResult(9, e);
                metadataTask = null;
            } catch (IOException e) {
                callback.onResult(7, e);
                metadataTask = null;
            } catch (IllegalStateException e) {
                // Invalid metadata clears the entries, so nothing is written for this run.
                task.profileEntries = null;
                callback.onResult(8, e);
                metadataTask = null;
            }
            if (metadataTask != null) {
                task = metadataTask;
            }
        }

        // Serialize the profile for the device.
        ProgressCallback writeResult = task.callback;
        DexProfile[] profileEntries = task.profileEntries;
        byte[] version = task.profileVersion;
        if (profileEntries != null && version != null) {
            if (!task.aotSupported) {
                BundleConverter.fail("This device doesn't support aot. Did you call deviceSupportsAotProfile()?");
                return;
            }
            // The output layout is profileTag, then the version, then the entries; a false result
            // from writeDexMetadata reports code 5 and leaves compiledProfile null.
            try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                stream.write(profileTag);
                stream.write(version);
                if (!MediaUtil.writeDexMetadata(stream, version, profileEntries)) {
                    writeResult.onResult(5, null);
                } else {
                    task.compiledProfile = stream.toByteArray();
                }
            } catch (IOException e) {
                writeResult.onResult(7, e);
            } catch (IllegalStateException e) {
                writeResult.onResult(8, e);
            }
            // The parsed entries are released once serialization has been attempted.
            task.profileEntries = null;
        }

        // Write the serialized profile to its destination under a file lock.
        boolean installed = false;
        byte[] compiledBytes = task.compiledProfile;
        if (compiledBytes != null) {
            if (!task.aotSupported) {
                BundleConverter.fail("This device doesn't support aot. Did you call deviceSupportsAotProfile()?");
                return;
            }
            try (InputStream input = new ByteArrayInputStream(compiledBytes);
                 FileOutputStream output = new FileOutputStream(task.outputFile);
                 FileChannel channel = output.getChannel();
                 FileLock lock = channel.tryLock()) {
                if (lock == null || !lock.isValid()) {
                    throw new IOException("Unable to acquire a lock on the underlying file channel.");
                }
                // Copies the serialized bytes in 512-byte chunks until read returns no more data.
                byte[] buffer = new byte[512];
                while (true) {
                    int read = input.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                task.reportResult(1, null);
                installed = true;
            } catch (FileNotFoundException e) {
                installed = false;
                task.reportResult(6, e);
            } catch (IOException e) {
                installed = false;
                task.reportResult(7, e);
            } finally {
                // The buffers are cleared whether the write succeeded or failed.
                task.compiledProfile = null;
                task.profileEntries = null;
            }
        }
        // The update time is saved only after a successful write, so a failed attempt is retried
        // on the next unforced call.
        if (installed) {
            writeLastUpdateTime(packageInfo, filesDir);
        }
        InstallStatus.record(context, installed && force);
    }

    /**
     * Overflow happens only when a and b have the same sign and r's sign differs from theirs.
     * Long.MAX_VALUE + 1 therefore throws ArithmeticException, while mixed signs always pass.
     */
    public static long checkedAdd2(long a, long b) {
        long r = a + b;
        if (((a ^ b) < 0) | ((a ^ r) >= 0)) {
            return r;
        }
        throw new ArithmeticException("overflow: checkedAdd(" + a + ", " + b + ')');
    }

    /**
     * Casts, then tells AppHelper.logCheckLong whether the value survived the round trip: 2^31
     * casts to -2^31 and fails the check, but the cast result is returned in either case.
     */
    public static int checkedToInt(long value) {
        int result = (int) value;
        AppHelper.logCheckLong(value, "Out of range: %s", ((long) result) == value);
        return result;
    }

    /**
     * Same lookup as getWidevineLicenseUrl, but for type "clearkey"; any other type or a missing
     * drm object gives "".
     */
    public static String getClearKeyLicenseUrl(JSONObject json) {
        JSONObject drm = json.optJSONObject("drm");
        String license = null;
        if (drm != null) {
            if (!StringUtils3.areEqual(drm.optString("type"), "clearkey")) {
                drm = null;
            }
            if (drm != null) {
                license = drm.optString("license");
            }
        }
        if (license == null) license = "";
        return license;
    }

    /**
     * Negative input is treated as 0. One hour or more is shown as H:MM:SS, so 3725 becomes
     * "1:02:05". Less than an hour is shown as M:SS, so 65 becomes "1:05".
     */
    public static final String formatDuration(long seconds) {
        long sec = Math.max(0L, seconds);
        if (sec >= 3600) {
            long h = sec / 3600;
            long m = (sec / 60) % 60;
            long s = sec % 60;
            String format = String.format("%d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(h), Long.valueOf(m), Long.valueOf(s)}, 3));
            format.getClass();
            return format;
        }
        long m2 = sec / 60;
        long s2 = sec % 60;
        String format2 = String.format("%d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(m2), Long.valueOf(s2)}, 2));
        format2.getClass();
        return format2;
    }

    /**
     * An empty key or a key with no matching option gives null; otherwise the option's ARGB colour
     * int is returned.
     */
    public static Integer getColorValue(String key) {
        if (!(key.length() == 0)) {
            Iterator it = MediaUtils.getColorOptions().iterator();
            Object found;
            while (true) {
                if (!it.hasNext()) {
                    found = null;
                    break;
                }
                Object next = it.next();
                if (((ColorOption) next).key.equals(key)) {
                    found = next;
                    break;
                }
            }
            ColorOption option = (ColorOption) found;
            if (option != null) {
                return option.color;
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when total is not positive or missing is at least total, and treats a negative
     * missing value as 0. Otherwise it computes total - sqrt(total² - gap²) scaled by 1.25, rounds
     * up, and caps the result at total. For total 10 and missing 4: gap 6, sqrt(64) = 8, 2 * 1.25
     * = 2.5, so the result is 3. A missing value of 0 gives 0.
     */
    public static int computeSampleCount(int total, int missing) {
        if (total <= 0 || missing >= total) {
            return 0;
        }
        double d = total;
        double d2 = Math.max(0, missing);
        double gap = d - d2;
        return Math.min(total, (int) Math.ceil((d - Math.sqrt(Math.max(0.0d, (d * d) - (gap * gap)))) * 1.25d));
    }

    /**
     * Accepts only powers of two from 2 to 2^30, passing anything else to Checks.fail and
     * returning null. The smallest element type that readUnsigned can read back is chosen: up to
     * 256 slots use bytes, up to 65536 use shorts, and larger sizes use ints. For example, 1024
     * gives a short[1024].
     */
    public static Object newPowerOfTwoArray(int size) {
        if (size < 2 || size > 1073741824 || Integer.highestOneBit(size) != size) {
            Checks.fail(CommonUtils.appendInt("must be power of 2 between 2^1 and 2^30: ", size));
            return null;
        }
        if (size <= 256) {
            return new byte[size];
        }
        if (size <= 65536) {
            return new short[size];
        }
        return new int[size];
    }

    /**
     * delay counts tenths of a second. A positive delay means the audio is later and a negative
     * one means the picture is later. 15 gives "1.5" for the audio case and -3 gives "0.3" for the
     * picture case. Locale.ROOT keeps the decimal point a dot.
     */
    public static String formatAudioDelay(int delay) {
        if (delay == 0) {
            return Localizer.format("声音没有延后", new Object[0]);
        }
        double seconds = ((double) Math.abs(delay)) / 10.0d;
        String formatted = String.format(Locale.ROOT, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(seconds)}, 1));
        formatted.getClass();
        if (delay > 0) {
            return Localizer.format("声音延后 {0} 秒", new Object[]{formatted});
        }
        return Localizer.format("画面延后 {0} 秒", new Object[]{formatted});
    }

    /**
     * Java division truncates toward zero, and a zero divisor throws ArithmeticException there.
     * signum is +1 when the true quotient is positive and -1 when it is negative. Modes that round
     * away from the truncated value return result + signum: -7/2 with FLOOR gives -3 + -1 = -4. An
     * exact division returns at once for every mode.
     */
    public static long divideRounded(long dividend, long divisor, RoundingMode mode) {
        mode.getClass();
        long result = dividend / divisor;
        long remainder = dividend - (divisor * result);
        if (remainder == 0) return result;
        int signum = 1 | ((int) ((dividend ^ divisor) >> 63));
        switch (mode) {
            case UNNECESSARY:
                // The remainder is non-zero at this point, so the check receives false.
                StringUtils3.checkRoundingUnnecessary(remainder == 0);
                return result;
            case DOWN:
                return result;
            case FLOOR:
                if (signum < 0) {
                    break;
                }
                return result;
            case UP:
                break;
            case CEILING:
                if (signum > 0) {
                    break;
                }
                return result;
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN: {
                long absRemainder = Math.abs(remainder);
                // Compares the remainder with the other part of the divisor: a result of 0 is an
                // exact tie, and a positive result means more than half. For 7/2 with HALF_EVEN, 1
                // - (2 - 1) = 0 is a tie, and the odd result 3 rounds to 4.
                long halfComparison = absRemainder - (Math.abs(divisor) - absRemainder);
                if (halfComparison == 0) {
                    if (mode != RoundingMode.HALF_UP && (mode != RoundingMode.HALF_EVEN || (1L & result) == 0)) {
                        return result;
                    }
                    break;
                }
                if (halfComparison > 0) {
                    break;
                }
                return result;
            }
            default:
                throw new AssertionError();
        }
        return result + signum;
    }

    public static boolean equalsNullable(Object first, Object other) {
        // Two nulls are equal; a null first argument never calls equals.
        return first == other || (first != null && first.equals(other));
    }

    /**
     * True when both are the same reference, or when they have equal lengths and every differing
     * pair is the same ASCII letter in different case. ORing with 0x20 and subtracting 'a' wraps
     * any non-letter to a value of 26 or more. So 'Q' and 'q' match, while '[' and '{', which also
     * differ only by 0x20, are rejected.
     */
    public static boolean equalsIgnoreCaseAscii(String text, String other) {
        int length = text.length();
        if (text != other) {
            if (length != other.length()) return false;
            for (int i = 0; i < length; i++) {
                char ca = text.charAt(i);
                char cb = other.charAt(i);
                if (ca != cb) {
                    char lower = (char) ((ca | 0x20) - 'a');
                    if (lower >= 26 || lower != (char) ((cb | 0x20) - 'a')) {
                        return false;
                    }
                }
            }
            return true;
        } else return true;
    }

    /**
     * A non-Map argument gives false; two maps are compared by their entry sets.
     */
    public static boolean mapEquals(Map map, Object obj) {
        if (map == obj) {
            return true;
        }
        if (obj instanceof Map) {
            Map map2 = (Map) obj;
            return map.entrySet().equals(map2.entrySet());
        }
        return false;
    }

    /**
     * Queries the AVC decoders, plus any supplemental MIME type's decoders, for the given
     * security. The first decoder whose video capabilities list performance points decides the
     * result: 2 if any point covers 1280x720 at 60 fps, and 1 if none does. 0 is returned when no
     * decoder lists points or the query throws DecoderQueryException.
     */
    public static int getVideoDecoderLevel(boolean secure) {
        try {
            TrackFormat trackFormat = new TrackFormat();
            trackFormat.description = MimeTypes.normalizeMimeType("video/avc");
            Format targetFormat = new Format(trackFormat);
            String sampleMimeType = targetFormat.sampleMimeType;
            if (sampleMimeType != null) {
                List result = DecoderUtil.getDecoderInfos(sampleMimeType, secure, false);
                String supplementalMime = DecoderUtil.getSupplementalMime(targetFormat);
                List supplemental;
                if (supplementalMime == null) {
                    supplemental = ImmutableArrayList.EMPTY;
                } else {
                    supplemental = DecoderUtil.getDecoderInfos(supplementalMime, secure, false);
                }
                ArrayTypeBuilder builder = ImmutableList.builder();
                builder.addAllFrom(result);
                builder.addAllFrom(supplemental);
                ImmutableArrayList decoderInfos = builder.build();
                for (int a = 0; a < decoderInfos.length; a++) {
                    MediaCodecInfo.VideoCapabilities videoCapabilities = ((DecoderInfo) decoderInfos.get(a)).capabilities.getVideoCapabilities();
                    if (videoCapabilities != null) {
                        List<MediaCodecInfo.VideoCapabilities.PerformancePoint> performancePoints = videoCapabilities.getSupportedPerformancePoints();
                        if (performancePoints != null && !performancePoints.isEmpty()) {
                            MediaCodecInfo.VideoCapabilities.PerformancePoint targetPerformancePoint = new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
                            for (int a2 = 0; a2 < performancePoints.size(); a2++) {
                                if (performancePoints.get(a2).covers(targetPerformancePoint)) {
                                    return 2;
                                }
                            }
                            return 1;
                        }
                    }
                }
            }
        } catch (DecoderQueryException e) {
        }
        return 0;
    }

    public static int bytesToInt(byte b0, byte b, byte b2, byte b3) {
        // Big-endian assembly: 0x12, 0x34, 0x56, 0x78 give 0x12345678. b0 needs no mask because
        // its sign-extended bits are shifted out past bit 31.
        return b0 << 24 | (b & 0xff) << 16 | (b2 & 0xff) << 8 | b3 & 0xff;
    }

    /**
     * Returns the user's aspect setting, except that taller-than-wide videos with "zoom" or "fill"
     * fall back to "auto": 1080x1920 with "zoom" gives "auto".
     */
    public static final String getVideoScalingMode(int videoWidth, int videoHeight) {
        String mode = AppSettings.getFullAspect();
        if (videoHeight <= videoWidth || (!mode.equals("zoom") && !mode.equals("fill"))) {
            return mode;
        }
        return "auto";
    }

    /**
     * Binary GCD on non-negative inputs, where a zero argument returns the other one. Common
     * factors of two are taken out and restored at the end. Each step replaces the larger odd
     * value with the difference, made odd again. For gcd(12, 18): 3 and 9, then 6 and 3, then 3
     * and 3, and 3 << min(2, 1) gives 6.
     */
    public static long gcd(long a, long b) {
        StringUtils3.checkNonNegative("a", a);
        StringUtils3.checkNonNegative("b", b);
        if (a == 0) {
            return b;
        }
        if (b == 0) {
            return a;
        }
        int azeros = Long.numberOfTrailingZeros(a);
        long a2 = a >> azeros;
        int bzeros = Long.numberOfTrailingZeros(b);
        long b2 = b >> bzeros;
        while (a2 != b2) {
            long delta = a2 - b2;
            // delta & (delta >> 63) is delta when it is negative and 0 otherwise, so a2 becomes
            // |delta| and b2 becomes the smaller value without a branch.
            long minDeltaOrZero = delta & (delta >> 63);
            a2 = (delta - minDeltaOrZero) - minDeltaOrZero;
            b2 += minDeltaOrZero;
            a2 >>= Long.numberOfTrailingZeros(a2);
        }
        return a2 << Math.min(azeros, bzeros);
    }

    /**
     * Maps each listed int code to a fixed bit rate through two switch levels; codes not listed
     * return -2147483647.
     */
    public static int getAudioBitrate(int audioLanguage) {
        switch (audioLanguage) {
            case 5:
                return 80000;
            case 6:
                return 768000;
            case 7:
                return 192000;
            case 8:
                return 2250000;
            case 9:
                return 40000;
            case 10:
                return 100000;
            case 11:
                return 16000;
            case 12:
                return 7000;
            default:
                switch (audioLanguage) {
                    case 14:
                        return 3062500;
                    case 15:
                        return 8000;
                    case 16:
                        return 256000;
                    case 17:
                        return 336000;
                    case 18:
                        return 768000;
                    case 20:
                        return 63750;
                    case 30:
                        return 2250000;
                    default:
                        return -2147483647;
                }
        }
    }

    /**
     * Passes whether the value is finite to AppHelper.logCheckMessage, then returns the 52 stored
     * fraction bits. For normal values the implicit leading bit 2^52 is added, so 1.0 gives 2^52.
     * Subnormals (exponent -1023) are shifted left by one instead.
     */
    public static long getDoubleMantissa(double value) {
        AppHelper.logCheckMessage("not a normal value", isNormalDouble(value));
        int exponent = Math.getExponent(value);
        long result = Double.doubleToRawLongBits(value) & 4503599627370495L;
        return exponent == -1023 ? result << 1 : result | 4503599627370496L;
    }

    /**
     * Treats any 5xx status, 429 and 408 as retryable; every other code, including 4xx apart from
     * those two, is not.
     */
    public static final boolean isRetryableStatus(int status) {
        return (500 <= status && status < 600) || status == 429 || status == 408;
    }

    /**
     * Because of generic erasure, the cast to T does nothing at run time, so a checked Throwable
     * escapes without being declared. The method never returns normally; its return type only lets
     * callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Decides per process whether AC-3 and E-AC-3 audio use software decoding, and exposes the native
 * decoder behind it. At class load, enabledMask is seeded from a crash record kept in preferences
 * for each codec. recordCrash later sets a codec's bit and increments its stored count. A record
 * only counts while it carries the current Build.FINGERPRINT and is at most 30 days old, so a
 * system update or an old record drops it. createDecoder yields a native handle for decode and
 * destroy only when the id is valid and dolbyAvailable is true.
 */
package io.dalvitor;

import android.os.Build;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppSettings;
import unnamed.DebugTagFlags;
import unnamed.Diagnostics;
import unnamed.Failure;
import unnamed.FlagMaskOperator;
import unnamed.ListUtils;
import unnamed.ListUtils2;
import unnamed.NumberParser;
import unnamed.ObjectPair;
import unnamed.StartupTask;
import unnamed.StringUtils;
import unnamed.SynchronizedLazy;

public final class Ac3Fallback {
    /**
     * Shared instance whose monitor guards the synchronized recordCrash.
     */
    public static final Ac3Fallback INSTANCE = new Ac3Fallback();
    /**
     * Read only in createDecoder, where its value is cast to Boolean; StartupTask(0) supplies it.
     */
    public static final SynchronizedLazy dolbyAvailable;
    // Bit 1: AC-3 uses software decoding, bit 2: E-AC-3 uses software decoding.
    public static final AtomicInteger enabledMask;

    static {
        StartupTask initializer = new StartupTask(0);
        dolbyAvailable = new SynchronizedLazy(initializer);
        int en;
        // With the DalviTorAc3 log tag enabled, both bits are forced on and crash records are not
        // read.
        if (DebugTagFlags.isLoggable("DalviTorAc3")) {
            en = 3;
        } else {
            // 13 and 14 are the ids codecForMimeType returns for AC-3 and E-AC-3; each id adds its
            // own bit to en.
            Iterator iterator = ListUtils2.listOf(new Integer[]{13, 14}).iterator();
            en = 0;
            while (iterator.hasNext()) {
                int codec = ((Number) iterator.next()).intValue();
                ObjectPair rec = readCrashRecord(codec);
                int crashes = rec != null ? ((Number) rec.second).intValue() : 0;
                // Only a repeated crash is remembered across runs.
                int bit = 2;
                // Example: stored counts 2 for id 13 and 1 for id 14 give en = 1 + 0 = 1, so only
                // AC-3 starts in software mode.
                if (crashes >= 2) {
                    if (codec != 14) {
                        bit = 1;
                    }
                } else {
                    bit = 0;
                }
                en += bit;
            }
        }
        enabledMask = new AtomicInteger(en);
    }

    /**
     * Null and any other type give -1; both E-AC-3 spellings share id 14.
     */
    public static int codecForMimeType(String mimeType) {
        if (mimeType == null) {
            return -1;
        }
        switch (mimeType) {
            case "audio/ac3":
                return 13;
            case "audio/eac3":
            case "audio/eac3-joc":
                return 14;
            default:
                return -1;
        }
    }

    public static int codecIdForMime(String mimeType) {
        return codecForMimeType(mimeType);
    }

    /** The Dolby codec id of the MIME type, -1 for a type that is not AC-3 or E-AC-3. */
    public static int indexOf(String mimeType) {
        return codecForMimeType(mimeType);
    }

    /**
     * Ids other than 13 and 14 leave the mask untouched; the change goes through getAndUpdate, an
     * atomic read-modify-write of the mask.
     */
    public static void enableCodec(int codecId) {
        if (isValidCodec(codecId)) {
            FlagMaskOperator function = new FlagMaskOperator(codecId);
            enabledMask.getAndUpdate(function);
        }
    }

    /**
     * 0 means no decoder, for an invalid id or when Dolby is unavailable; create gets true only
     * for E-AC-3.
     */
    public static long createDecoder(int codecId) {
        if (isValidCodec(codecId) && (Boolean) dolbyAvailable.getValue()) {
            return create(codecId == 14);
        }
        return 0L;
    }

    // Returns (first crash time, crash count) if the record belongs to this build and is at most 30 days old.
    public static ObjectPair readCrashRecord(int codecId) {
        Object result;
        try {
            // Key suffix 1 for AC-3 and 2 for E-AC-3 mirrors the mask bits; a missing key gives
            // null.
            String string = AppSettings.getPreferences().getString("dolbyServiceCrash." + (codecId == 14 ? 2 : 1), null);
            if (string == null) {
                return null;
            }
            // The value is fingerprint|since|count, read from the end so a fingerprint containing
            // '|' survives: "a|b|1000|2" gives fingerprint "a|b", since 1000, count 2.
            List parts = StringUtils.split(string, new char[]{'|'});
            String sinceText = (String) ListUtils.getOrNull(parts.size() - 2, parts);
            if (sinceText == null) {
                return null;
            }
            Long since = NumberParser.toLongOrNull(sinceText, 10);
            if (since == null) {
                return null;
            }
            long sinceMillis = since;
            Integer count = NumberParser.toIntOrNull((String) ListUtils.last(parts));
            if (count == null) {
                return null;
            }
            if (ListUtils.joinToString(ListUtils.dropLast(2, parts), "|", null, null, null, 62).equals(Build.FINGERPRINT)) {
                long age = System.currentTimeMillis() - sinceMillis;
                // A negative age, from a clock set back, also discards the record.
                if (0L <= age && age < 2592000001L) {
                    result = new ObjectPair(since, count);
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        } catch (Throwable th) {
            // Any exception, such as a malformed value, ends as null below.
            result = new Failure(th);
        }
        return (ObjectPair) (!(result instanceof Failure) ? result : null);
    }

    public static boolean isValidCodec(int codecId) {
        return codecId == 13 || codecId == 14;
    }

    public static boolean isCodecEnabled(int codecId) {
        // Example: with mask 2, id 14 tests 2 & 2 and is enabled, while id 13 tests 1 & 2 = 0.
        return isValidCodec(codecId) && ((codecId == 14 ? 2 : 1) & enabledMask.get()) != 0;
    }

    public final synchronized void recordCrash(int codecId) {
        // A codec whose bit is already set is skipped, so a run that starts in software mode never
        // increments its record.
        if (isValidCodec(codecId) && !isCodecEnabled(codecId)) {
            enableCodec(codecId);
            ObjectPair rec = readCrashRecord(codecId);
            int n = rec != null ? ((Number) rec.second).intValue() : 0;
            int count = n + 1;
            ObjectPair recInfo = readCrashRecord(codecId);
            // An existing valid record keeps its first-crash time, so the 30-day window runs from
            // the first crash; an expired or other-build record restarts at now with count 1.
            long since = recInfo != null ? ((Number) recInfo.first).longValue() : System.currentTimeMillis();
            try {
                // A failed write is ignored; the problem report below still happens.
                AppSettings.getPreferences().edit()
                        .putString("dolbyServiceCrash." + (codecId == 14 ? 2 : 1), Build.FINGERPRINT + "|" + since + "|" + count)
                        .apply();
            } catch (Throwable th) {
            }
            // The message embeds count and picks its ending by count >= 2, the same threshold the
            // static initializer uses.
            Diagnostics.reportProblem("\u89c6\u9891\u548c\u7cfb\u7edf\u675c\u6bd4\u89e3\u7801\u5668\u540c\u65f6\u574f\u4e86\uff08\u89e3\u7801\u670d\u52a1\u5d29\u6e83\uff0c\u7b2c "
                    + count + " \u6b21\uff09\uff1a\u675c\u6bd4\u6539\u8f6f\u89e3" + (count >= 2
                    ? "\uff0c\u8fd9\u53f0\u8bbe\u5907\u8bb0\u4f4f 30 \u5929" : "\uff0c\u8fd9\u6b21\u8fd0\u884c\u5185"));
        }
    }

    private static final native long create(boolean eac3);

    public static final native long decode(long handle, ByteBuffer input, int offset, int length, ByteBuffer output);

    public static final native void destroy(long handle);
}

/*
 * Static, stateless helpers: string building, hash-combining steps, preference writes, dialog and
 * report shortcuts, shutdown of a closeable or an executor, and a peek-only test of an MP4 file
 * type box. Each method works alone. The only internal chains are the three-argument concat, which
 * delegates to concat3, and checkHeader, which tests each brand through isCompatibleBrand. Builder
 * helpers either append to the caller's StringBuilder, which stays open for more appends, or start
 * a new one from the first string.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class CommonUtils {
    /**
     * Appends str, then the decimal j, then str2; e.g. "t=", 42, "ms" adds "t=42ms".
     */
    public static void appendLong(StringBuilder sb, String str, long j, String str2) {
        sb.append(str);
        sb.append(j);
        sb.append(str2);
    }

    /**
     * Returns StringUtils.trim applied to str2, as a String. str is only null-checked through
     * getClass(), which throws NullPointerException on null.
     */
    public static String trimSecond(String str, String str2) {
        str.getClass();
        return StringUtils.trim(str2).toString();
    }

    /**
     * Maps a one-based value to zero-based, so 3 gives 2. Zero is rejected by throw null, which
     * raises NullPointerException. Negatives pass through, e.g. -1 gives -2.
     */
    public static int toOrdinal(int i) {
        if (i == 0) {
            throw null;
        }
        return i - 1;
    }

    /**
     * One step of a hash chain: (i + i2) * i3, since Integer.hashCode(i) is i; e.g. (5 + 2) * 31 =
     * 217. Overflow wraps as plain int arithmetic.
     */
    public static int hashInt(int i, int i2, int i3) {
        return (Integer.hashCode(i) + i2) * i3;
    }

    /**
     * Same step using the string's hashCode; a null str throws NullPointerException.
     */
    public static int hashString(int i, String str, int i2) {
        return (str.hashCode() + i) * i2;
    }

    /** Like hashString, but a null string adds 0. */
    public static int hashMixString(int i, String str, int i2) {
        return ((str != null ? str.hashCode() : 0) + i) * i2;
    }

    /**
     * Builds str, i, str2, i2 in that order; e.g. 3, 4, "(", "x" gives "(3x4".
     */
    public static String joinTwoInts(int i, int i2, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    public static String joinInt(int i, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2).toString();
    }

    public static String appendInt(String str, int i) {
        return new StringBuilder(str).append(i).toString();
    }

    public static String concat(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }

    public static String concat(String str, String str2, String str3) {
        return concat3(str, str2, str3);
    }

    public static String concat(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5).toString();
    }

    public static String concat3(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    public static String concat5(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5).toString();
    }

    /**
     * Returns the entire builder contents, including anything appended before this call.
     */
    public static String finish(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static StringBuilder builderWithInts(String str, int i, String str2, int i2, String str3) {
        return new StringBuilder(str).append(i).append(str2).append(i2).append(str3);
    }

    public static StringBuilder builderWithInt(String str, String str2, String str3, int i, String str4) {
        return new StringBuilder(str).append(str2).append(str3).append(i).append(str4);
    }

    public static StringBuilder builderOf(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }

    /**
     * Passes all five values to Bundles.check in argument order.
     */
    public static void checkAll(int i, int i2, int i3, int i4, int i5) {
        Bundles.check(i);
        Bundles.check(i2);
        Bundles.check(i3);
        Bundles.check(i4);
        Bundles.check(i5);
    }

    /**
     * The joined message, str followed by i, is the second argument to report; str2 is the first.
     */
    public static void reportInt(int i, String str, String str2) {
        StringUtils3.report(str2, new StringBuilder(str).append(i).toString());
    }

    /**
     * The map is raw, so i and i2 are boxed to Integer. If str equals str2, the later put wins and
     * the key maps to i2.
     */
    public static void putPair(int i, HashMap hashMap, String str, int i2, String str2) {
        hashMap.put(str, i);
        hashMap.put(str2, i2);
    }

    public static void deliverFormat(TrackFormat trackFormat, ResultSink resultSink) {
        resultSink.deliver(new Format(trackFormat));
    }

    public static void deliverResult(Failure errorResult, Callback callback) {
        callback.invoke(new Results(errorResult));
    }

    /**
     * Closes an AutoCloseable directly. Anything else must be an ExecutorService, or
     * IllegalArgumentException is thrown.
     */
    public static void closeResource(Image image) throws Exception {
        if (image instanceof AutoCloseable) {
            image.close();
            return;
        }
        if (!(image instanceof ExecutorService)) {
            throw new IllegalArgumentException();
        }
        ExecutorService service = (ExecutorService) image;
        // The shared ForkJoinPool.commonPool() is never shut down here, and an already terminated
        // service is left alone.
        if (service != ForkJoinPool.commonPool()) {
            boolean terminated = service.isTerminated();
            if (!terminated) {
                service.shutdown();
                int interrupted = 0;
                // Waits in one-day slices until termination. The first interrupt escalates to
                // shutdownNow(); later interrupts are swallowed and waiting continues.
                while (!terminated) {
                    try {
                        terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException unused) {
                        if (interrupted == 0) {
                            service.shutdownNow();
                            interrupted = 1;
                        }
                    }
                }
                // Restores the interrupt status that catching InterruptedException cleared, so
                // callers can still see it.
                if (interrupted != 0) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Throws ClassCastException for any non-null argument; null returns normally.
     */
    public static void requireNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    /**
     * As in reportInt, the joined str + str2 is the second argument to report and str3 is the
     * first.
     */
    public static void reportConcat(String str, String str2, String str3) {
        StringUtils3.report(str3, new StringBuilder(str).append(str2).toString());
    }

    public static void addPair(String str, String str2, ArrayList list) {
        list.add(new ObjectPair(str, str2));
    }

    /**
     * The boolean is written under key str before listeners are notified with str2, and the two
     * keys may differ.
     */
    public static void putBooleanAndNotify(String str, String str2, boolean z) {
        AppSettings.getPreferences().edit().putBoolean(str, z).apply();
        AppSettings.notifyListeners(str2);
    }

    public static void putBoolean(String str, boolean z) {
        AppSettings.getPreferences().edit().putBoolean(str, z).apply();
    }

    public static void showWithNegative(String str, Object[] objArr, AlertDialog.Builder builder, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(Localizer.format(str, objArr), listener).show();
    }

    public static void appendInts(StringBuilder sb, int i, String str, int i2, String str2) {
        sb.append(i);
        sb.append(str);
        sb.append(i2);
        sb.append(str2);
    }

    /**
     * Logs the whole builder contents after the append, not only str.
     */
    public static void appendAndLog(StringBuilder sb, String str) {
        sb.append(str);
        DebugLog.log(sb.toString());
    }

    /** Fails with IllegalStateException carrying message. */
    public static void throwUninitializedProperty(String message) {
        throw new IllegalStateException(message);
    }

    /**
     * Whether the input starts like an MP4 file that is not fragmented: a file type box whose major
     * or compatible brands hold an MP4 brand, or the HEIC brand when acceptHeic is set. Peeks only.
     */
    public static boolean checkHeader(ExtractorInput input, boolean acceptHeic) {
        byte[] header = new byte[8];
        // Peeks the 8-byte size and type header; a false return from the peek ends the check with
        // no match.
        if (!input.peekFullyOrEnd(header, 0, 8, true)) {
            return false;
        }
        ByteReader headerReader = new ByteReader(header);
        // The size is read unsigned, so a field with the top bit set becomes a large positive
        // value and fails the 4096 limit below.
        long size = headerReader.readUnsignedInt();
        int type = headerReader.readInt();
        // "ftyp", with at least the major brand and the minor version, and of a sane size.
        if (type != 0x66747970 || size < 16 || size > 4096) {
            return false;
        }
        // Peeks the box body of size - 8 bytes; e.g. size 24 gives a 16-byte body.
        byte[] body = new byte[(int) size - 8];
        input.peekFully(0, body.length, body);
        ByteReader brands = new ByteReader(body);
        // Walks whole 4-byte words: offset 0 is the major brand and offset 8 onward are compatible
        // brands. A 16-byte body yields words at 0, 4, 8 and 12. A trailing part shorter than 4
        // bytes, as in an 18-byte body, is skipped.
        for (int i = 0; i + 4 <= body.length; i += 4) {
            int brand = brands.readInt();
            // Bytes 4 to 7 are the minor version, not a brand.
            if (i != 4 && isCompatibleBrand(brand, acceptHeic)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests a brand read big-endian in three steps: a prefix check, then the heic case, then a
     * fixed list of four-character names.
     */
    private static boolean isCompatibleBrand(int brand, boolean acceptHeic) {
        if ((brand >>> 8) == 0x6d7034) {
            // "mp4" followed by any version.
            return true;
        }
        if (brand == 0x68656963) {
            // "heic"
            return acceptHeic;
        }
        // Turns the four bytes, most significant first, into chars so the brand can be matched
        // against literal names. Names that end in spaces need those spaces to match.
        String name = new String(new char[] {(char) (brand >>> 24), (char) ((brand >> 16) & 0xFF),
                (char) ((brand >> 8) & 0xFF), (char) (brand & 0xFF)});
        switch (name) {
            case "isom": case "iso2": case "iso3": case "iso4": case "iso5": case "iso6": case "iso8":
            case "avc1": case "hvc1": case "hev1": case "av01": case "mp41": case "mp42":
            case "3g2a": case "3g2b": case "3gr6": case "3gs6": case "3ge6": case "3gg6":
            case "M4V ": case "M4A ": case "f4v ": case "kddi": case "M4VP": case "qt  ":
            case "MSNV": case "dby1": case "isml": case "pifs":
                return true;
            default:
                return false;
        }
    }
}

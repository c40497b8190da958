package unnamed;

import android.os.Build;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Static helpers of the media engine: time unit conversions that keep the unset marker
 * (-9223372036854775807) and the end-of-source marker (Long.MIN_VALUE), sample and playout
 * durations, searches and the tags used in logs.
 */
public final class LogTags {
    public static final String TAG = "Util";
    public static final String deviceTag = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    public static long usToMs(long timeUs) {
        return timeUs == -9223372036854775807L || timeUs == Long.MIN_VALUE ? timeUs : timeUs / 1000L;
    }

    public static long msToUs(long timeMs) {
        return timeMs == -9223372036854775807L || timeMs == Long.MIN_VALUE ? timeMs : timeMs * 1000L;
    }

    /** Milliseconds to microseconds, as msToUs. */
    public static long scaleTime(long timeMs) {
        return msToUs(timeMs);
    }

    /** Returns value * multiplier / divisor, rounded as asked, without overflowing on the way. */
    public static long scaleLargeValue(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        if (value == 0L || multiplier == 0L) {
            return 0L;
        }
        return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(multiplier))
                .divide(BigDecimal.valueOf(divisor), 0, roundingMode).longValue();
    }

    /** The duration of frames at sampleRate, rounded down. 44100 frames at 44100 Hz give 1000000 us. */
    public static long framesToDurationUs(int sampleRate, long frames) {
        return scaleLargeValue(frames, 1000000L, sampleRate, RoundingMode.DOWN);
    }

    /** The media duration played out in playoutDurationUs at the given speed. */
    public static long mediaDurationForPlayout(long playoutDurationUs, float speed) {
        if (speed == 1.0F) {
            return playoutDurationUs;
        }
        return Math.round(playoutDurationUs * (double) speed);
    }

    /** The playout time that mediaDurationUs of media takes at the given speed. */
    public static long playoutDurationForMedia(long mediaDurationUs, float speed) {
        if (speed == 1.0F) {
            return mediaDurationUs;
        }
        return Math.round(mediaDurationUs / (double) speed);
    }

    /** True for the PCM encodings 8, 16 (little and big endian), 24 and 32 bit integer and float. */
    public static boolean isLinearPcm(int encoding) {
        return encoding == 3 || encoding == 2 || encoding == 268435456 || encoding == 21 || encoding == 1342177280
                || encoding == 22 || encoding == 1610612736 || encoding == 4;
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Index of the last element of the ascending array that is below value or, when inclusive,
     * of the first element equal to it. A value before the first element gives 0.
     */
    public static int floorIndex(long value, boolean inclusive, long[] array) {
        int low = 0;
        int high = array.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (array[mid] < value) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        if (inclusive && low < array.length && array[low] == value) {
            return low;
        }
        return Math.max(0, low - 1);
    }

    /** As floorIndex for longs, over an ascending int array. */
    public static int floorIndex(int value, boolean inclusive, int[] array) {
        int low = 0;
        int high = array.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (array[mid] < value) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        if (inclusive && low < array.length && array[low] == value) {
            return low;
        }
        return Math.max(0, low - 1);
    }

    /** The four characters of a box or chunk type, e.g. 0x6d6f6f76 gives "moov". */
    public static String fourCcToString(int type) {
        return "" + (char) ((type >> 24) & 0xFF) + (char) ((type >> 16) & 0xFF) + (char) ((type >> 8) & 0xFF) + (char) (type & 0xFF);
    }

    /** The key under which field number index is stored in a bundle: the number in base 36. */
    public static String fieldKey(int index) {
        return Integer.toString(index, 36);
    }
}

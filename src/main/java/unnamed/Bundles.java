package unnamed;

import android.media.AudioFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Media helpers shared by the player: time unit conversion, value clamping, binary search over
 * sorted arrays, bundle keys, handler posting and audio format facts.
 */
public final class Bundles {
    /** The value that stands for an unknown or unset time. */
    public static final long TIME_UNSET = -9223372036854775807L;

    public static final String TAG = "Util";
    public static final String tag = TAG;

    /** Device, model, manufacturer and SDK level, for logs and reports. */
    public static final String DEVICE_INFO = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;
    public static final String info = DEVICE_INFO;
    public static final String DEFAULT_STRING = TAG;

    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    public static final byte[] EMPTY_BYTES = EMPTY_BYTE_ARRAY;

    /** CRC-8 (polynomial 0x07) of every byte value, most significant bit first. */
    public static final int[] crcTable = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? (crc << 1) ^ 0x07 : crc << 1;
            }
            crcTable[i] = crc & 0xff;
        }
    }

    private Bundles() {
    }

    /** The key under which a field of a bundled object is stored: the number in radix 36. */
    public static String intToStringMaxRadix(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }

    public static String keyOf(int field) {
        return intToStringMaxRadix(field);
    }

    public static String keyFor(int field) {
        return intToStringMaxRadix(field);
    }

    public static String keyForField(int field) {
        return intToStringMaxRadix(field);
    }

    public static String check(int field) {
        return intToStringMaxRadix(field);
    }

    public static String checkId(int field) {
        return intToStringMaxRadix(field);
    }

    public static String register(int field) {
        return intToStringMaxRadix(field);
    }

    public static String reserve(int field) {
        return intToStringMaxRadix(field);
    }

    /** A PCM audio format (audio/raw) of the encoding, channel count and sample rate. */
    public static Format createFormat(int pcmEncoding, int channelCount, int sampleRate) {
        TrackFormat builder = new TrackFormat();
        builder.description = "audio/raw";
        builder.encoderPadding = channelCount;
        builder.accessUnitCount = sampleRate;
        builder.pcmEncoding = pcmEncoding;
        return new Format(builder);
    }

    /** Microseconds to milliseconds; an unset or end-of-source time stays as it is. */
    public static long usToMs(long timeUs) {
        return timeUs == TIME_UNSET || timeUs == Long.MIN_VALUE ? timeUs : timeUs / 1000L;
    }

    public static long toMillis(long timeUs) {
        return usToMs(timeUs);
    }

    /** Milliseconds to microseconds; an unset or end-of-source time stays as it is. */
    public static long msToUs(long timeMs) {
        return timeMs == TIME_UNSET || timeMs == Long.MIN_VALUE ? timeMs : timeMs * 1000L;
    }

    public static long toMicros(long timeMs) {
        return msToUs(timeMs);
    }

    /** The seek table holds milliseconds: a table value to microseconds. */
    public static long fromTableUnits(long timeMs) {
        return msToUs(timeMs);
    }

    /** Microseconds to the milliseconds of the seek table. */
    public static long toTableUnits(long timeUs) {
        return usToMs(timeUs);
    }

    public static int constrain(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    public static long clampLong(long value, long min, long max) {
        return clamp(value, min, max);
    }

    public static float constrainValue(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /** value * multiplier / divisor without overflow, rounded as roundingMode says. */
    public static long scaleLargeValue(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        if (value == 0L || multiplier == 0L) {
            return 0L;
        }
        if (divisor >= multiplier && divisor % multiplier == 0L) {
            return divide(value, divisor / multiplier, roundingMode);
        }
        if (divisor < multiplier && multiplier % divisor == 0L) {
            long factor = multiplier / divisor;
            if (Math.abs(value) <= Long.MAX_VALUE / factor) {
                return value * factor;
            }
        }
        if (divisor >= value && divisor % value == 0L) {
            return divide(multiplier, divisor / value, roundingMode);
        }
        return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(multiplier))
                .divide(BigDecimal.valueOf(divisor), 0, roundingMode).longValue();
    }

    private static long divide(long dividend, long divisor, RoundingMode roundingMode) {
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), 0, roundingMode).longValue();
    }

    /** A timestamp in one time base converted to another. */
    public static long scaleLargeTimestamp(long timestamp, long multiplier, long divisor, RoundingMode roundingMode) {
        return scaleLargeValue(timestamp, multiplier, divisor, roundingMode);
    }

    public static long scaleTimestamp(long timestamp, long multiplier, long divisor, RoundingMode roundingMode) {
        return scaleLargeValue(timestamp, multiplier, divisor, roundingMode);
    }

    /** The duration in microseconds of frameCount audio frames at sampleRate, rounded down. */
    public static long framesToDurationUs(int sampleRate, long frameCount) {
        return scaleLargeValue(frameCount, 1000000L, sampleRate, RoundingMode.DOWN);
    }

    public static long scaleLargeValue(int sampleRate, long frameCount) {
        return framesToDurationUs(sampleRate, frameCount);
    }

    /**
     * The index of the last element below value, or with inclusive of the first one equal to it;
     * 0 when there is none.
     */
    public static int binarySearchFloor(long value, boolean inclusive, long[] array) {
        int index = java.util.Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return Math.max(0, index);
    }

    public static int searchFloor(long value, boolean inclusive, long[] array) {
        return binarySearchFloor(value, inclusive, array);
    }

    /**
     * The index of the last element at or below value in the sorted ints (below only when
     * inclusive is false); with stayInBounds, 0 rather than -1 when there is none.
     */
    public static int binarySearchFloor(int[] array, int value, boolean inclusive, boolean stayInBounds) {
        int index = java.util.Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (--index >= 0 && array[index] == value) {
            }
            if (inclusive) {
                index++;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    /** The index of the last stored long at or below value, or 0 when there is none. */
    public static int findFloorIndex(VariantStore values, long value) {
        int low = 0;
        int high = values.size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (values.getLong(mid) <= value) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return Math.max(0, high);
    }

    /**
     * The index of the first element above value, or with inclusive of the last one equal to it;
     * the array's length when there is none.
     */
    public static int binarySearchCeil(long value, boolean inclusive, long[] array) {
        int index = java.util.Arrays.binarySearch(array, value);
        if (index < 0) {
            return ~index;
        }
        while (++index < array.length && array[index] == value) {
        }
        return inclusive ? index - 1 : index;
    }

    public static int ceilingIndex(long value, boolean inclusive, long[] array) {
        return binarySearchCeil(value, inclusive, array);
    }

    /** Runs the task now when called on the handler's thread, else posts it there. */
    public static boolean post(Handler handler, Runnable task) {
        if (!handler.getLooper().getThread().isAlive()) {
            return false;
        }
        if (handler.getLooper() == Looper.myLooper()) {
            task.run();
            return true;
        }
        return handler.post(task);
    }

    public static boolean postToHandler(Handler handler, Runnable task) {
        return post(handler, task);
    }

    /** A handler on this thread's looper, or on the main looper when this thread has none. */
    public static Handler createHandler(Handler.Callback callback) {
        Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper(), callback);
    }

    public static boolean isLinearPcm(int encoding) {
        return encoding == 3 || encoding == 2 || encoding == 0x10000000 || encoding == 0x50000000
                || encoding == 0x60000000 || encoding == 21 || encoding == 22 || encoding == 4;
    }

    /** The AudioTrack channel mask for a number of channels, or 0 when there is none. */
    public static int channelMask(int channelCount) {
        switch (channelCount) {
            case 1:
                return AudioFormat.CHANNEL_OUT_MONO;
            case 2:
                return AudioFormat.CHANNEL_OUT_STEREO;
            case 3:
                return AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 4:
                return AudioFormat.CHANNEL_OUT_QUAD;
            case 5:
                return AudioFormat.CHANNEL_OUT_QUAD | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 6:
                return AudioFormat.CHANNEL_OUT_5POINT1;
            case 7:
                return AudioFormat.CHANNEL_OUT_5POINT1 | AudioFormat.CHANNEL_OUT_BACK_CENTER;
            case 8:
                return AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;
            case 10:
                return Build.VERSION.SDK_INT >= 32 ? AudioFormat.CHANNEL_OUT_5POINT1POINT4 : 0;
            case 12:
                return Build.VERSION.SDK_INT >= 32 ? AudioFormat.CHANNEL_OUT_7POINT1POINT4 : 0;
            default:
                return 0;
        }
    }

    public static int channelMaskFor(int channelCount) {
        return channelMask(channelCount);
    }

    /** The four characters of a four-character code. */
    public static String toStringValue(int fourCc) {
        return new String(new char[]{(char) ((fourCc >> 24) & 0xff), (char) ((fourCc >> 16) & 0xff),
                (char) ((fourCc >> 8) & 0xff), (char) (fourCc & 0xff)});
    }
}

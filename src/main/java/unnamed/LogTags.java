package unnamed;

import java.math.RoundingMode;

/**
 * Static helpers of the media engine under the names its callers use; the shared ones are those of
 * Bundles. Time conversions keep the unset marker (-9223372036854775807) and the end-of-source
 * marker (Long.MIN_VALUE).
 */
public final class LogTags {
    public static final String TAG = Bundles.TAG;
    public static final String deviceTag = Bundles.DEVICE_INFO;

    public static long usToMs(long timeUs) {
        return Bundles.usToMs(timeUs);
    }

    public static long msToUs(long timeMs) {
        return Bundles.msToUs(timeMs);
    }

    /** Returns value * multiplier / divisor, rounded as asked, without overflowing on the way. */
    public static long scaleLargeValue(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        return Bundles.scaleLargeValue(value, multiplier, divisor, roundingMode);
    }

    /** The duration of frames at sampleRate, rounded down. 44100 frames at 44100 Hz give 1000000 us. */
    public static long framesToDurationUs(int sampleRate, long frames) {
        return Bundles.framesToDurationUs(sampleRate, frames);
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
        return Bundles.isLinearPcm(encoding);
    }

    public static long clamp(long value, long min, long max) {
        return Bundles.clamp(value, min, max);
    }

    /**
     * Index of the last element of the ascending array that is below value or, when inclusive,
     * of the first element equal to it. A value before the first element gives 0.
     */
    public static int floorIndex(long value, boolean inclusive, long[] array) {
        return Bundles.binarySearchFloor(value, inclusive, array);
    }

    /** The four characters of a box or chunk type, e.g. 0x6d6f6f76 gives "moov". */
    public static String fourCcToString(int type) {
        return Bundles.toStringValue(type);
    }

    /** The key under which field number index is stored in a bundle: the number in base 36. */
    public static String fieldKey(int index) {
        return Bundles.intToStringMaxRadix(index);
    }
}

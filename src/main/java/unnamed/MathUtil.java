package unnamed;

/**
 * Keeps a value inside a range. A range whose minimum is above its maximum throws.
 */
public final class MathUtil {
    private MathUtil() {
    }

    public static int clamp(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : value > max ? max : value;
    }

    public static long clamp(long value, long min, long max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : value > max ? max : value;
    }

    public static float clamp(float value, float min, float max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : value > max ? max : value;
    }

    /** MediaStreamUtils.createTrackInfo under the name the preview decoder uses. */
    public static TrackInfo createTrackInfo(int width, int height, int interlaced, int frameRate, int audioChannels) {
        return MediaStreamUtils.createTrackInfo(width, height, interlaced, frameRate, audioChannels);
    }

    /** MediaStreamUtils.openStream under the name the preview decoder uses. */
    public static ChannelSource openStream(android.content.Context context, DeviceConfig config, int timeout, String index) throws java.io.IOException {
        return MediaStreamUtils.openStream(context, config, timeout, index);
    }

    /** MediaStreamUtils.parseStreamUrl under the name the preview decoder uses. */
    public static StreamTarget parseStreamUrl(String url) {
        return MediaStreamUtils.parseStreamUrl(url);
    }
}

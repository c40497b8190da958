package unnamed;

import android.os.Build;

/**
 * Helpers of the media engine: a describes the device for logs, C writes a field number as a key.
 */
public final class MediaEngineUtil {
    public static final String a = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    private MediaEngineUtil() {
    }

    /** The number in base 36, the shortest key for a field. */
    public static String C(int field) {
        return Integer.toString(field, 36);
    }
}

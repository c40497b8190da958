package unnamed;

import android.util.Log;

/**
 * Builds strings from parts, trims text, and logs a warning with a number.
 */
public final class TextHelpers {
    private TextHelpers() {
    }

    /** Logs message followed by value as a warning under tag. */
    public static void sendIntMessage(int value, String message, String tag) {
        Log.w(tag, message + value);
    }

    public static String trimmed(String text, String original) {
        return StringUtils.trim(text).toString();
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }
}

package unnamed;

/**
 * StringUtils3.warn under the name some callers use.
 */
public final class ValueUtils {

    private ValueUtils() {
    }

    public static void warn(String tag, String message) {
        StringUtils3.warn(tag, message);
    }
}

package unnamed;

/** StringUtils3's log helpers under the name some callers use. */
public final class VerifyUtils {
    private VerifyUtils() {
    }

    public static void warn(String tag, String message) {
        StringUtils3.warn(tag, message);
    }
}

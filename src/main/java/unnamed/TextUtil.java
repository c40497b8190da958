package unnamed;

/**
 * The number the native side uses for a source kind, as NetworkUtils.parseSourceType gives it.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /** "manual" gives 0 and "file" 2; anything else, unknown kinds included, gives 1. */
    public static int encode(String kind) {
        switch (kind) {
            case "manual":
                return 0;
            case "file":
                return 2;
            default:
                return 1;
        }
    }
}

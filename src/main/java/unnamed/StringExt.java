package unnamed;

/**
 * The text without leading and trailing whitespace.
 */
public final class StringExt {
    private StringExt() {
    }

    public static String resolve(String text, String original) {
        return StringUtils.trim(text).toString();
    }
}

package unnamed;

/**
 * UI texts: the translation of a source text, with its placeholders filled in.
 */
public final class Texts {
    private Texts() {
    }

    public static String get(String text) {
        return Strings.format(text);
    }

    public static String format(String text, Object[] args) {
        return Strings.format(text, args);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}

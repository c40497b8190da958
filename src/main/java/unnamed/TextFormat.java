package unnamed;

/**
 * Text helpers under the name some callers use: translated formatting (as Strings.format) and a
 * number between a prefix and a suffix.
 */
public final class TextFormat {
    private TextFormat() {
    }

    public static String format(String template, Object[] args) {
        return Strings.format(template, args);
    }

    /** E.g. surround(42, "update-", ".apk") gives "update-42.apk". */
    public static String surround(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}

/*
 * Joins two or three parts with string concatenation, so a null part turns into the text "null"
 * rather than throwing.
 */
package unnamed;

/**
 * Joins parts into one string.
 */
public final class StringConcat {
    private StringConcat() {
    }

    /** prefix, then the value, then suffix. */
    public static String join(Object value, String prefix, String suffix) {
        // The value goes between prefix and suffix although it is the first argument: join(5, "[",
        // "]") gives "[5]".
        return prefix + value + suffix;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String plus(String first, Object second) {
        return first + second;
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}

package unnamed;

import java.util.Locale;

/**
 * Builds strings from parts and lowers case without regard to the device locale.
 */
public final class StringHelper {
    private StringHelper() {
    }

    public static String toLowerInvariant(String text) {
        return text.toLowerCase(Locale.ROOT);
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    public static StringBuilder build(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    /** Appends both parts and answers the builder's text. */
    public static String append(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}

package unnamed;

import java.util.Locale;

/**
 * Case changes that do not depend on the device language.
 */
public final class TextCase {
    public static String toUpperInvariant(String text) {
        return text.toUpperCase(Locale.ROOT);
    }
}

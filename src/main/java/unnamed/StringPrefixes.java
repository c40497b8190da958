package unnamed;

/**
 * Compares header names and other text.
 */
public final class StringPrefixes {
    private StringPrefixes() {
    }

    /** Header names match whatever their case. */
    public static boolean matchesKey(String first, String second) {
        return StringUtils2.equalsIgnoreCase(first, second);
    }

    public static boolean textEquals(String first, String second) {
        return StringUtils3.areEqual(first, second);
    }
}

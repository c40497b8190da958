package unnamed;

/**
 * Null-safe text equality under the name some callers use.
 */
public final class StringMatch {
    private StringMatch() {
    }

    public static boolean sameText(String first, String second) {
        return StringUtils3.areEqual(first, second);
    }
}

package unnamed;

/**
 * StringUtils3.areEqual under the name some callers use.
 */
public final class StringCompare {

    private StringCompare() {
    }

    public static boolean same(Object first, Object second) {
        return StringUtils3.areEqual(first, second);
    }
}

package unnamed;

/**
 * Null-safe equality under the short name some callers use.
 */
public final class vz {
    private vz() {
    }

    public static boolean b(Object first, Object second) {
        return StringUtils3.areEqual(first, second);
    }
}

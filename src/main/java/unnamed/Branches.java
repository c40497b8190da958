package unnamed;

/**
 * Reached where a choice over every known kind found none that matched.
 */
public final class Branches {
    private Branches() {
    }

    public static void unreachable() {
        throw new IllegalStateException("No branch matched");
    }
}

package unnamed;

/**
 * The empty header map builders start with.
 */
public final class DefaultEntries {
    public static final ImmutableMap2 EMPTY = ImmutableMap2.EMPTY;

    private DefaultEntries() {
    }
}

package unnamed;

/**
 * The empty header map builders start with.
 */
public final class DefaultEntries {
    public static final ImmutableMap EMPTY = ImmutableMap.EMPTY;

    private DefaultEntries() {
    }
}

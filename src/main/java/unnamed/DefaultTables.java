package unnamed;

/**
 * The empty list builders start with.
 */
public final class DefaultTables {
    public static final ImmutableArrayList EMPTY = ImmutableArrayList.EMPTY;

    private DefaultTables() {
    }
}

package unnamed;

/**
 * The shared empty immutable list.
 */
public final class SharedLists {
    public static final ImmutableArrayList EMPTY = ImmutableArrayList.EMPTY;

    private SharedLists() {
    }
}

package unnamed;

/**
 * The shared mapper that a LazyIterable over an ObjectIterable loads; it has no state.
 */
public final class DefaultMapper {
    public static final DefaultMapper INSTANCE = new DefaultMapper();

    private DefaultMapper() {
    }
}

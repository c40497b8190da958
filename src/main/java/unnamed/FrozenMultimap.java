package unnamed;

/**
 * A multimap that never changes after it is made: each key maps to the collection of its values.
 */
public class FrozenMultimap {
    public final ImmutableMap backingMap;

    public FrozenMultimap(ImmutableMap backingMap) {
        this.backingMap = backingMap;
    }
}

package unnamed;

/**
 * A multimap that never changes after it is made: each key maps to the collection of its values.
 */
public class FrozenMultimap {
    public final ImmutableMap2 backingMap;

    public FrozenMultimap(ImmutableMap2 backingMap) {
        this.backingMap = backingMap;
    }
}

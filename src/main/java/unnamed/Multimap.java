package unnamed;

/**
 * A collection of values that never changes, as a multimap holds under each key; every
 * immutable collection is one.
 */
public interface Multimap {
    ChainedIterator iterator();
}

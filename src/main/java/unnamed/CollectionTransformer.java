package unnamed;

/**
 * Turns a map entry's value into the value a view shows, given the entry's key.
 */
public interface CollectionTransformer {
    Object transformCollection(Object key, Object value);
}

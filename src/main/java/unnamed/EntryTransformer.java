package unnamed;

/**
 * Gives an entry's value from its key and original value, as TransformedEntry reads it.
 */
public interface EntryTransformer {
    Object transform(Object key, Object value);
}

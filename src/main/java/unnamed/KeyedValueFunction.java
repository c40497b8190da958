package unnamed;

/**
 * Turns each value of one key into what transformer makes of it with that key.
 */
public final class KeyedValueFunction implements Function {
    public final CollectionTransformer transformer;
    public final Object key;

    public KeyedValueFunction(CollectionTransformer transformer, Object key) {
        this.transformer = transformer;
        this.key = key;
    }

    @Override
    public final Object apply(Object value) {
        return this.transformer.transformCollection(this.key, value);
    }
}

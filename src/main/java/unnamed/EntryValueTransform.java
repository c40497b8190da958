package unnamed;

import java.util.AbstractMap;
import java.util.Map;

/**
 * Maps an entry to an entry with the same key and the value passed through the transformer.
 */
public final class EntryValueTransform implements Function {
    public final CollectionTransformer transformer;

    public EntryValueTransform(CollectionTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public final Object apply(Object input) {
        Map.Entry entry = (Map.Entry) input;
        Object key = entry.getKey();
        return new AbstractMap.SimpleImmutableEntry(key, this.transformer.transformCollection(key, entry.getValue()));
    }
}

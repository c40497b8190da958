package unnamed;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * A live view of the delegate map whose values pass through valueTransform, with their key, as
 * they are read. Keys, size, removal and clear() go straight to the delegate.
 */
public final class TransformedMap extends AbstractMap {
    public final Map delegate;
    public final CollectionTransformer valueTransform;
    public Set entrySetView;

    public TransformedMap(Map delegate, CollectionTransformer valueTransform) {
        delegate.getClass();
        valueTransform.getClass();
        this.delegate = delegate;
        this.valueTransform = valueTransform;
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    @Override
    public final boolean containsKey(Object key) {
        return this.delegate.containsKey(key);
    }

    @Override
    public final Object get(Object key) {
        Object value = this.delegate.get(key);
        // A key mapped to null is transformed too; a missing key gives null.
        return value != null || this.delegate.containsKey(key) ? this.valueTransform.transformCollection(key, value) : null;
    }

    @Override
    public final Object remove(Object key) {
        return this.delegate.containsKey(key) ? this.valueTransform.transformCollection(key, this.delegate.remove(key)) : null;
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final Set keySet() {
        return this.delegate.keySet();
    }

    @Override
    public final Set entrySet() {
        Set view = this.entrySetView;
        if (view == null) {
            view = new MapEntrySetView(this, 1);
            this.entrySetView = view;
        }
        return view;
    }
}

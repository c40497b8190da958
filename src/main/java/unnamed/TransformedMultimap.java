/*
 * Presents a delegate multimap with each value passed through the transformer together with its
 * key. Keys, size and clear come straight from the delegate. The map view, the value collection
 * and entry iteration are built as wrappers over the delegate.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TransformedMultimap extends AbstractMultimap {
    public final AbstractMultimap delegate;
    public final CollectionTransformer transformer;

    public TransformedMultimap(AbstractMultimap delegate, CollectionTransformer transformer) {
        super(0);
        // A null delegate throws NullPointerException here.
        delegate.getClass();
        this.delegate = delegate;
        this.transformer = transformer;
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final Map createAsMap() {
        return new TransformedMap(this.delegate.asMap(), new MapFunction(20, this));
    }

    @Override
    public final Collection createValues() {
        return new ValueCollection(0, this);
    }

    @Override
    public final Set createKeySet() {
        return this.delegate.keySet();
    }

    @Override
    public final Iterator entryIterator() {
        Iterator entries = this.delegate.entries().iterator();
        // Entries are wrapped so each value is transformed as the iteration reaches it.
        EntryValueTransform entryTransformer = new EntryValueTransform(this.transformer);
        return new TransformedIterator(entries, entryTransformer);
    }

    @Override
    public final Collection get(Object key) {
        // The delegate's collection for the key is cast to List, and the transformer receives the
        // key along with each value.
        return CharUtils.transformAll((List) this.delegate.get(key), new KeyedValueFunction(this.transformer, key));
    }

    @Override
    public final boolean remove(Object key, Object value) {
        // Removal searches the transformed values for the key, so value is compared against
        // transformed values, not stored ones.
        return this.get(key).remove(value);
    }

    @Override
    public final int size() {
        // The count is the delegate's, since transforming values never adds or drops any.
        return this.delegate.size();
    }
}

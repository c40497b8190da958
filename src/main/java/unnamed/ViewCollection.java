/*
 * Presents several backing structures as one Collection and picks the behaviour on every call by
 * switching on kind, which the constructor fixes. source is cast on each call, so it must match
 * its kind. Operations a kind does not override fall back to AbstractCollection, which works
 * through iterator and size. For the map kind, the removal methods try that route first and edit
 * the map directly if the iterator rejects removal.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * A collection view that delegates by kind: 0 to a MultimapBase, 1 to CollectionStats and 2 to a CompactHashMap. Kind
 * 3, and any other value, goes to an AbstractMap's values.
 */
public class ViewCollection
extends AbstractCollection {
    public final int kind;
    public final Object source;

    /**
     * The single-argument form always builds kind 3.
     */
    public ViewCollection(AbstractMap abstractMap) {
        this.kind = 3;
        this.source = abstractMap;
    }

    /**
     * Any int is accepted. In clear, iterator and size, every kind other than 0, 1 and 2 is
     * treated as an AbstractMap, while contains, isEmpty, remove, removeAll and retainAll take the
     * map path only for exactly 3.
     */
    public ViewCollection(int n, Object object) {
        this.kind = n;
        this.source = object;
    }

    @Override
    public final void clear() {
        int n = this.kind;
        Object source = this.source;
        switch (n) {
            case 0: {
                ((MultimapBase)source).b();
                return;
            }
            case 1: {
                ((CollectionStats)source).reset();
                return;
            }
            case 2: {
                ((CompactHashMap)source).clear();
                return;
            }
            default: {
                ((AbstractMap)source).clear();
                return;
            }
        }
    }

    @Override
    public boolean contains(Object object) {
        int n = this.kind;
        Object source = this.source;
        switch (n) {
            case 0: {
                boolean found = false;
                // Kind 0 holds key-value entries, so a non-entry is never contained. An entry is
                // found only when the collection looked up for its key exists and contains its
                // value.
                if (object instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry)object;
                    MultimapBase multimap = (MultimapBase)source;
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    Collection collection = (Collection)multimap.a().get(key);
                    if (collection != null && collection.contains(value)) {
                        found = true;
                    }
                }
                return found;
            }
            case 1: {
                return ((CollectionStats)source).contains(object);
            }
            case 3: {
                return ((AbstractMap)source).containsValue(object);
            }
            default: {
                // Kind 2 and kinds other than 0, 1 and 3 search by iterating.
                return super.contains(object);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // Only kind 3 asks the map directly; other kinds go through AbstractCollection, which
        // tests whether size() is 0.
        if (this.kind != 3) return super.isEmpty();
        Map map = (AbstractMap)this.source;
        {
            return map.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        int n = this.kind;
        Object source = this.source;
        switch (n) {
            case 0: {
                return ((MultimapBase)source).h();
            }
            case 1: {
                // Kind 1 walks the stats object through a FlatteningIterator.
                FlatteningIterator flatteningIterator = new FlatteningIterator((CollectionStats)source, 0);
                return flatteningIterator;
            }
            case 2: {
                CompactHashMap backing = (CompactHashMap)source;
                Map map = backing.asMap();
                // Uses the values of the map returned by asMap when there is one; otherwise a
                // BackingIterator walks the CompactHashMap.
                return map != null ? map.values().iterator() : new BackingIterator(backing, 2);
            }
            default: {
                Iterator iterator = ((AbstractMap)source).entrySet().iterator();
                // Values are produced by wrapping the entry-set iterator, so their order follows
                // the entry set.
                return new ValueIterator(iterator);
            }
        }
    }

    @Override
    public boolean remove(Object object) {
        int n = this.kind;
        boolean removed = false;
        Object source = this.source;
        switch (n) {
            case 0: {
                if (object instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry)object;
                    removed = ((MultimapBase)source).k(entry.getKey(), entry.getValue());
                }
                return removed;
            }
            case 3: {
                Map map = (AbstractMap)source;
                try {
                    // AbstractCollection.remove finds the value by iterating and removes it
                    // through the iterator. If that iterator rejects removal, the catch below
                    // edits the map instead.
                    removed = super.remove(object);
                }
                catch (UnsupportedOperationException unsupportedOperationException) {
                    // Fall back to removing the first entry holding the value.
                    Iterator iterator = map.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        if (!StringUtils3.areEqual(object, entry.getValue())) continue;
                        // The loop breaks right after map.remove, so the entry iterator is never
                        // advanced after the map has changed.
                        map.remove(entry.getKey());
                        removed = true;
                        break;
                    }
                }
                return removed;
            }
            default: {
                return super.remove(object);
            }
        }
    }

    @Override
    public boolean removeAll(Collection collection) {
        // Other kinds use AbstractCollection.removeAll, which removes through the iterator.
        if (this.kind != 3) return super.removeAll(collection);
        Map map = (AbstractMap)this.source;
        boolean bl;
        try {
            // A null collection throws NullPointerException here before anything is removed.
            Objects.requireNonNull(collection);
            bl = super.removeAll(collection);
        }
        catch (UnsupportedOperationException unsupportedOperationException) {
            // Gathers the keys whose values are in the collection and removes them through keySet,
            // so every entry with a matching value goes, not just the first.
            HashSet keys = new HashSet();
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                if (!collection.contains(entry.getValue())) continue;
                keys.add(entry.getKey());
            }
            bl = map.keySet().removeAll(keys);
        }
        return bl;
    }

    @Override
    public boolean retainAll(Collection collection) {
        if (this.kind != 3) return super.retainAll(collection);
        Map map = (AbstractMap)this.source;
        boolean bl;
        try {
            Objects.requireNonNull(collection);
            bl = super.retainAll(collection);
        }
        catch (UnsupportedOperationException unsupportedOperationException) {
            HashSet keys = new HashSet();
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                if (!collection.contains(entry.getValue())) continue;
                keys.add(entry.getKey());
            }
            // Keeps only the entries whose value is in the collection by retaining their keys. For
            // example, map {a=1, b=2} with collection [2] gathers {b}, so a is removed.
            bl = map.keySet().retainAll(keys);
        }
        return bl;
    }

    @Override
    public final int size() {
        int n = this.kind;
        switch (n) {
            case 0: {
                return ((MultimapBase)this.source).l();
            }
            case 1: {
                // Kind 1 reports the stored totalSize field instead of counting.
                return ((CollectionStats)this.source).totalSize;
            }
            case 2: {
                return ((CompactHashMap)this.source).size();
            }
        }
        // Kinds 0 to 2 have returned above; every other kind reports the map's size.
        return ((AbstractMap)this.source).size();
    }
}

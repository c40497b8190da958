/*
 * An entry-set view over one of two map types, chosen by kind: 0 means a WrappedMap, reached
 * through its delegate and owner, and any other value means a TransformedMap. Size, emptiness and
 * clear go straight to the backing map, and removals write through to it, so the view holds no
 * entries of its own. Bulk removal first tries the inherited implementation. When that throws
 * UnsupportedOperationException, it falls back to per-entry work through contains and remove.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class MapEntrySetView extends AbstractSetView {
    public final AbstractMap backingMap;
    public final int kind;
    public MapEntrySetView(AbstractMap abstractMap, int i) {
        super();
        kind = i;
        backingMap = abstractMap;
    }
    /**
     * A ClassCastException or NullPointerException from map.get is swallowed and treated as a null
     * value. A null value counts as present only when containsKey also finds the key, so an absent
     * key never matches an entry whose value is null.
     */
    public final boolean containsEntry(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Map map = backingMap();
            if (map == null) {
                throw null;
            }
            Object obj2 = null;
            try {
                obj2 = map.get(key);
            } catch (ClassCastException unused) {
            } catch (NullPointerException unused2) {
            }
            if (MediaUtils.equalsNullable(obj2, entry.getValue()) && (obj2 != null || backingMap().containsKey(key))) {
                return true;
            }
        }
        return false;
    }
    /**
     * Casts to the type that kind names, so a map of the other type throws ClassCastException
     * here.
     */
    public final Map backingMap() {
        switch (this.kind) {
            case 0:
                return (WrappedMap) this.backingMap;
            default:
                return (TransformedMap) this.backingMap;
        }
    }
    /**
     * The key is removed only after contains has confirmed the exact key-value pair. An entry
     * whose value differs leaves the map untouched.
     */
    public final boolean removeEntry(Object obj) {
        if (contains(obj) && obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            return backingMap().keySet().remove(entry.getKey());
        }
        return false;
    }
    @Override
    public boolean contains(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 asks the delegate's own entry set. A ClassCastException or
                // NullPointerException from that check counts as not contained.
                Collection entrySet = ((WrappedMap) this.backingMap).delegate.entrySet();
                if (entrySet == null) {
                    throw null;
                }
                try {
                    return entrySet.contains(obj);
                } catch (ClassCastException unused) {
                    return false;
                } catch (NullPointerException unused2) {
                    return false;
                }
            default:
                return containsEntry(obj);
        }
    }
    @Override
    public final void clear() {
        backingMap().clear();
    }
    @Override
    public final boolean isEmpty() {
        return backingMap().isEmpty();
    }
    @Override
    public final Iterator iterator() {
        // Kind 0 iterates through MultiViewIterator over the WrappedMap. Other kinds pass each
        // entry of the delegate's entry set through an EntryValueTransform built from the map's
        // valueTransform.
        switch (this.kind) {
            case 0:
                return new MultiViewIterator((WrappedMap) this.backingMap);
            default:
                TransformedMap transformedMap = (TransformedMap) this.backingMap;
                Iterator it = transformedMap.delegate.entrySet().iterator();
                CollectionTransformer transformer = transformedMap.valueTransform;
                EntryValueTransform function = new EntryValueTransform(transformer);
                return new FunctionTransformingIterator(it, function);
        }
    }
    @Override
    public boolean remove(Object obj) {
        boolean z;
        switch (this.kind) {
            case 0:
                if (!contains(obj)) {
                    z = false;
                } else {
                    Map.Entry entry = (Map.Entry) obj;
                    if (entry == null) {
                        throw null;
                    }
                    z = true;
                    // Kind 0 removes the whole key from the owner's map, not only the matched
                    // value. The collection size is read before clear, so totalSize drops by the
                    // number of values removed: a key holding 3 values lowers it by 3. A lookup
                    // error leaves totalSize unchanged.
                    CollectionStats multimap = ((WrappedMap) this.backingMap).owner;
                    Object key = entry.getKey();
                    Object removed = null;
                    if (multimap.map != null) {
                        try {
                            removed = multimap.map.remove(key);
                        } catch (ClassCastException unused) {
                        } catch (NullPointerException unused2) {
                        }
                        Collection collection = (Collection) removed;
                        if (collection != null) {
                            int size = collection.size();
                            collection.clear();
                            multimap.totalSize -= size;
                        }
                    } else {
                        throw null;
                    }
                }
                return z;
            default:
                return removeEntry(obj);
        }
    }
    @Override
    public final boolean removeAll(Collection collection) {
        try {
            if (collection != null) {
                return super.removeAll(collection);
            }
            throw null;
        } catch (UnsupportedOperationException unused) {
            // Fallback: each element goes through remove, and the result is true when at least one
            // call changed the map.
            boolean z = false;
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                z |= remove(it.next());
            }
            return z;
        }
    }
    @Override
    public final boolean retainAll(Collection collection) {
        if (collection != null) {
            try {
                return super.retainAll(collection);
            } catch (UnsupportedOperationException unused) {
                // Sizes the key set for the collection: below 3 it uses size + 1, otherwise
                // ceil(size / 0.75), capped at Integer.MAX_VALUE from 2^30 up. For example, 2
                // gives 3 and 8 gives 11.
                int size = collection.size();
                if (size < 3) {
                    StreamCopier.checkNonNegative("expectedSize", size);
                    size++;
                } else {
                    size = size < 1073741824 ? (int) Math.ceil(((double) size) / 0.75d) : Integer.MAX_VALUE;
                }
                HashSet hashSet = new HashSet(size);
                // Only entries this view contains give their keys. The backing key set then keeps
                // just those keys, so every other key is removed from the map.
                for (Object obj : collection) {
                    if (contains(obj) && (obj instanceof Map.Entry)) {
                        hashSet.add(((Map.Entry) obj).getKey());
                    }
                }
                return backingMap().keySet().retainAll(hashSet);
            }
        } else {
            throw null;
        }
    }
    @Override
    public final int size() {
        return backingMap().size();
    }
}

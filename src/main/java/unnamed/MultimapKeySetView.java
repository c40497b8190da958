/*
 * Presents the keys of a map whose values are collections as a set that reads straight through to
 * that map. Lookups, size and equality are answered by the map itself. Removal also discards the
 * key's values and lowers the owner's running totalSize by their count, so the two stay in step.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MultimapKeySetView extends SetBase {
    public final Map map;
    public final CollectionStats owner;

    public MultimapKeySetView(CollectionStats owner, Map map) {
        this.owner = owner;
        map.getClass();
        this.map = map;
    }

    @Override
    public final void clear() {
        // Empties the view by walking its own iterator and removing each entry through
        // MultiViewIterator, not by calling map.clear().
        Iterator it = iterator();
        while (true) {
            MultiViewIterator multiViewIterator = (MultiViewIterator) it;
            if (!multiViewIterator.hasNext()) {
                return;
            }
            multiViewIterator.next();
            multiViewIterator.remove();
        }
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.map.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality goes to the map's key set, so this view equals any Set holding the same keys.
        if (this == obj || this.map.keySet().equals(obj)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.map.keySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        Iterator it = this.map.entrySet().iterator();
        return new MultiViewIterator(this, it);
    }

    @Override
    public final boolean remove(Object obj) {
        int size;
        // The removed value collection is cleared and its element count taken off owner.totalSize;
        // a key with 3 values lowers the total by 3.
        Collection collection = (Collection) this.map.remove(obj);
        if (collection != null) {
            size = collection.size();
            collection.clear();
            this.owner.totalSize -= size;
        } else {
            size = 0;
        }
        // Reports false when the key was absent, and also when its collection was empty, even
        // though that key has then been taken out of the map.
        if (size > 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int size() {
        // Counts keys, not the values stored under them.
        return this.map.size();
    }
}

package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.SortedMap;

/**
 * A multimap kept as a map from each key to the collection of its values. totalSize counts the
 * values of all keys; the views change it as they add and remove.
 */
public abstract class CollectionStats {
    public final Map map;
    public int totalSize;

    public CollectionStats(Map map) {
        this.map = map;
    }

    /** A new, empty collection for the values of one key. */
    public abstract Collection createCollection();

    public int size() {
        return this.totalSize;
    }

    /** Whether any key has this value. */
    public boolean contains(Object value) {
        for (Object collection : this.map.values()) {
            if (((Collection) collection).contains(value)) {
                return true;
            }
        }
        return false;
    }

    /** Removes every value of every key. */
    public void clear() {
        for (Object collection : this.map.values()) {
            ((Collection) collection).clear();
        }
        this.map.clear();
        this.totalSize = 0;
    }

    /** The values view is emptied by emptying the multimap. */
    public void reset() {
        clear();
    }

    /** A live view of the keys; sorted and navigable maps give sorted and navigable views. */
    public Set keySet() {
        if (this.map instanceof NavigableMap) {
            return new NavigableKeySet(this, (NavigableMap) this.map);
        }
        if (this.map instanceof SortedMap) {
            return new KeySetView(this, (SortedMap) this.map);
        }
        return new MultimapKeySetView(this, this.map);
    }
}

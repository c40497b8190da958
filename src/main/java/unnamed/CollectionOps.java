package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Collection helpers: addAllTo comes from CollectionExtensions, the rest forward to ListUtils.
 */
public abstract class CollectionOps extends CollectionExtensions {
    public static Object getOrNull(int index, List list) {
        return ListUtils.getOrNull(index, list);
    }

    /** The largest element, or null for an empty iterable. */
    public static Comparable maxOrNull(Iterable iterable) {
        Iterator iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            return null;
        }
        Comparable max = (Comparable) iterator.next();
        while (iterator.hasNext()) {
            Comparable next = (Comparable) iterator.next();
            if (max.compareTo(next) < 0) {
                max = next;
            }
        }
        return max;
    }

    public static List plusAll(Collection collection, Iterable elements) {
        return ListUtils.plus(collection, elements);
    }
}

package unnamed;

import java.util.Collection;

/** Adds every element of an iterable to a collection. */
public final class MutableCollectionOps {
    public static boolean addAll(Collection collection, Iterable elements) {
        boolean changed = false;
        for (Object element : elements) {
            changed |= collection.add(element);
        }
        return changed;
    }
}

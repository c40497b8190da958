package unnamed;

import java.util.Collection;

/**
 * addAll(collection, elements) adds every element to the collection.
 */
public abstract class MutableCollections extends CollectionExtensions {
    public static void addAll(Collection collection, Iterable elements) {
        addAllTo(collection, elements);
    }
}

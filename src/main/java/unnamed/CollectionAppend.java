package unnamed;

/**
 * addAll(collection, elements) adds every element to the collection, as CollectionExtensions.addAllTo.
 */
public abstract class CollectionAppend extends CollectionExtensions {
    public static void addAll(java.util.Collection collection, Iterable elements) {
        addAllTo(collection, elements);
    }
}

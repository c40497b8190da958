package unnamed;

/**
 * The size of a collection, or the default for other iterables, to size a new list.
 */
public final class CollectionsKt {
    public static int capacity(Iterable iterable, int defaultSize) {
        return ListUtils.sizeOrDefault(iterable, defaultSize);
    }
}

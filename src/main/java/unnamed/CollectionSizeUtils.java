package unnamed;

/**
 * Collection helpers under the short name some of the compiled code uses: the same as ListUtils.
 */
public final class CollectionSizeUtils {
    private CollectionSizeUtils() {
    }

    /** The size of a collection, or defaultSize for any other iterable; a list's first capacity. */
    public static int F0(Iterable iterable, int defaultSize) {
        return ListUtils.sizeOrDefault(iterable, defaultSize);
    }

    public static int newListCapacity(Iterable iterable, int defaultSize) {
        return ListUtils.sizeOrDefault(iterable, defaultSize);
    }
}

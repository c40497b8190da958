/*
 * Multiset whose size is the sum of the int values held by a PrefixSumBuilder, computed once at
 * construction and kept in totalSize.
 */
package unnamed;

public final class IntPrefixSums extends MultisetBase {

    public static final IntPrefixSums EMPTY;
    public transient ElementSetView cache;
    public final transient PrefixSumBuilder sizes;
    public final transient int totalSize;


    static {
        // EMPTY wraps a fresh builder given capacity 3; no values are added to it here.
        PrefixSumBuilder builder = new PrefixSumBuilder();
        builder.ensureCapacity(3);
        EMPTY = new IntPrefixSums(builder);
    }


    public IntPrefixSums(PrefixSumBuilder sizes) {
        int index;
        this.sizes = sizes;
        long total = 0L;

        // Summing into a long avoids int overflow across entries. The total then passes through
        // MediaUtils.clampToInt to give the int that size() returns.
        for(index = 0; index < this.sizes.size; ++index) {
            AppHelper.checkElementIndex(index, this.sizes.size);
            total += (long)this.sizes.values[index];
        }

        this.totalSize = MediaUtils.clampToInt(total);
    }

    @Override
    public final int size() {
        return this.totalSize;
    }

    @Override
    public final boolean isPartialView() {
        throw null;
    }
}

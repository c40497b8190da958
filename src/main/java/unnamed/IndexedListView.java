/*
 * Read-only list over an IndexedCollection. Size and partial-view status are passed straight
 * through to the collection. get reads position index from the sizes array inside the collection's
 * IntPrefixSums backing. For kind 0 it returns an ElementEntry wrapping that array and index; for
 * any other kind it returns the stored key at that index.
 */
package unnamed;

public final class IndexedListView extends ImmutableList {
    public final IndexedCollection source;

    public IndexedListView(IndexedCollection source) {
        this.source = source;
    }

    @Override
    public final Object get(int index) {
        IndexedCollection source = this.source;
        switch (source.kind) {
            case 0:
                ElementArray elements = ((IntPrefixSums) source.backing).sizes;
                // The index is checked against the array's logical size rather than the length of
                // keys.
                AppHelper.checkElementIndex(index, elements.size);
                return new ElementEntry(elements, index);
            default:
                ElementArray items = ((IntPrefixSums) source.backing).sizes;
                AppHelper.checkElementIndex(index, items.size);
                return items.keys[index];
        }
    }

    @Override
    public final boolean isPartialView() {
        return this.source.isPartialView();
    }

    @Override
    public final int size() {
        return this.source.size();
    }

    /**
     * A set whose elements are listed by index: kind picks what backing's index gives.
     */
    public abstract static class IndexedCollection extends ImmutableHashSet {
        /**
         * 0 makes get return ElementEntry objects; any other value makes it return the raw keys.
         */
        public int kind;
        public Object backing;
    }
}

package unnamed;

/**
 * List view over an IndexedCollection. size and isPartialView delegate to it, so the view follows
 * the source.
 */
public final class IndexedListView extends ImmutableList {
    public final IndexedCollection source;

    public IndexedListView(IndexedCollection source) {
        this.source = source;
    }

    @Override
    public final Object get(int index) {
        IndexedCollection source = this.source;
        // Kind 0 returns an ElementEntry for the index; every other kind returns the stored item.
        // Both bounds-check against count first.
        switch (source.kind) {
            case 0:
                ElementArray elements = ((IntPrefixSums) source.backing).sizes;
                AppHelper.checkElementIndex(index, elements.count);
                return new ElementEntry(elements, index);
            default:
                ElementArray items = ((IntPrefixSums) source.backing).sizes;
                AppHelper.checkElementIndex(index, items.count);
                return items.items[index];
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
}

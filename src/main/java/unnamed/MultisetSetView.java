package unnamed;

/**
 * A set view of an IntPrefixSums multiset: kind 0 holds its entries (element and count), any other
 * kind its distinct elements. Both list them in the multiset's order.
 */
public class MultisetSetView extends IndexedListView.IndexedCollection {
    public MultisetSetView(Object backing, int kind) {
        this.backing = backing;
        this.kind = kind;
    }

    @Override
    public final boolean contains(Object obj) {
        ElementArray elements = ((IntPrefixSums) this.backing).sizes;
        if (this.kind != 0) {
            return elements.countOf(obj) > 0;
        }
        if (!(obj instanceof CountedEntry)) {
            return false;
        }
        CountedEntry entry = (CountedEntry) obj;
        return entry.count() > 0 && elements.countOf(entry.element) == entry.count();
    }

    @Override
    public final int size() {
        return ((IntPrefixSums) this.backing).sizes.size;
    }

    /** The element set shows part of the multiset's contents; the entry set shows all of it. */
    @Override
    public final boolean isPartialView() {
        return this.kind != 0;
    }

    @Override
    public final ChainedIterator iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final ImmutableList createAsList() {
        return new IndexedListView(this);
    }
}

/*
 * Accumulates per-element counts with copy-on-write: while shared is set, insertAt first copies
 * every key and count into a fresh IndexedCollection so the previous collection stays unchanged,
 * then adds startIndex to the element's count; withValue adds one.
 */
package unnamed;

import java.util.Objects;

public final class ListInsertBuilder extends CapacityBuffer {

    public boolean shared;

    public IndexedCollection items;

    public final void insertAt(int startIndex, Object addend) {
        Objects.requireNonNull(this.items);

        // A zero increment returns before the copy, so even a null addend is accepted here.
        if (startIndex == 0) return;

        if (this.shared) {
            IndexedCollection old = this.items;
            IndexedCollection newList = new IndexedCollection();
            newList.ensureCapacity(old.size);

            // -1 ends the walk, so an empty list copies nothing.
            int idx = (old.size == 0) ? -1 : 0;
            while (idx != -1) {
                AppHelper.checkElementIndex(idx, old.size);
                Object key = old.keys[idx];
                AppHelper.checkElementIndex(idx, old.size);
                newList.setCount(old.values[idx], key);

                idx++;
                idx = (idx < old.size) ? idx : -1;
            }
            this.items = newList;
        }
        this.shared = false;

        if (addend == null) throw new NullPointerException();
        IndexedCollection target = this.items;
        // The increment is added to the current count: a count of 2 with startIndex 3 becomes 5.
        int pos = target.countOf(addend);
        target.setCount(pos + startIndex, addend);
    }

    @Override
    public final CapacityBuffer withValue(Object newValue) {
        insertAt(1, newValue);
        return this;
    }

    /**
     * The element counts being built; see PrefixSumBuilder.
     */
    public static final class IndexedCollection extends PrefixSumBuilder {
    }
}

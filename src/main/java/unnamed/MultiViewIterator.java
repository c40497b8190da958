/*
 * Iterates one of three views over a map whose values are collections, and keeps the owner's
 * shared total element count in step when elements are removed. Kind 0 walks the wrapped map's
 * entries and returns wrapped entries. Kind 1 walks the same kind of entries but returns their
 * keys. Kind 2 walks a single value collection. lastValue records what the last next() produced,
 * so remove() can subtract the right size and clear it. Nulling lastValue after each removal makes
 * a second remove() without an intervening next() fail the state check.
 */
package unnamed;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MultiViewIterator implements Iterator {
    public final Object owner;
    public final Iterator delegate;
    /**
     * Holds the current value collection for kind 0 and the current entry for kind 1. For kind 2
     * it holds the collection that was current when iteration began.
     */
    public Object lastValue;

    // 0: map entries, 1: keys, 2: values of one collection
    public final int kind;

    public MultiViewIterator(MultimapKeySetView owner, Iterator delegate) {
        this.delegate = delegate;
        this.owner = owner;
        this.kind = 1;
    }

    public MultiViewIterator(WrappedMap owner) {
        this.owner = owner;
        this.delegate = owner.delegate.entrySet().iterator();
        this.kind = 0;
    }

    /**
     * Calls touch() on the owner, then throws if the owner's collection is no longer the same
     * object seen at construction. A swapped-out backing collection therefore stops the iteration.
     */
    public void checkComodification() {
        CollectionWrapper wrapper = (CollectionWrapper) owner;
        wrapper.touch();

        if (wrapper.collection != (Collection) lastValue) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0 -> {

                return delegate.hasNext();
            }
            case 1 -> {

                return delegate.hasNext();
            }
        }
        // Only kind 2 checks for comodification; the two map views rely on the delegate iterator
        // alone.
        checkComodification();
        return delegate.hasNext();
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0 -> {
                final Map.Entry mapEntry = (Map.Entry) delegate.next();
                lastValue = (Collection) mapEntry.getValue();

                return ((WrappedMap) owner).wrapEntry(mapEntry);
            }
            case 1 -> {
                final Map.Entry mapEntry2 = (Map.Entry) delegate.next();
                lastValue = mapEntry2;

                return mapEntry2.getKey();
            }
        }

        checkComodification();
        return delegate.next();
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0 -> {

                AppHelper.requireStateWithMessage("no calls to next() since the last call to remove()", (Collection) lastValue != null);

                delegate.remove();

                final WrappedMap map = (WrappedMap) owner;

                final Collection theEntry = (Collection) lastValue;
                {

                    // Subtracts the removed collection's size from the shared total, then empties
                    // that collection. For example, a total of 10 with a 3-element collection
                    // drops to 7.
                    CollectionStats childStats = map.owner;
                    final int childSize = theEntry.size();
                    childStats.totalSize -= childSize;
                    {
                        ((Collection) lastValue).clear();
                        lastValue = null;
                    }
                }
            }
            case 1 -> {
                final Collection collection;

                AppHelper.requireStateWithMessage("no calls to next() since the last call to remove()", (Map.Entry) lastValue != null);
                {

                    final Map.Entry next = (Map.Entry) lastValue;
                    {

                        // The collection is taken from the stored entry before the delegate
                        // removes that entry. The size accounting then matches kind 0.
                        collection = (Collection) next.getValue();
                    }
                    delegate.remove();

                    MultimapKeySetView keySet = (MultimapKeySetView) owner;
                    {

                        CollectionStats ownerStats = keySet.owner;
                        final int ownerSize = collection.size();
                        ownerStats.totalSize -= ownerSize;
                        collection.clear();
                        lastValue = null;
                    }
                }
            }
            default -> {

                final CollectionWrapper wrapper;
                delegate.remove();
                wrapper = (CollectionWrapper) owner;
                // One element left the collection, so the total drops by one. dropIfEmpty then
                // lets the owner react if the collection is now empty.
                wrapper.stats.totalSize -= 1;

                wrapper.dropIfEmpty();

            }
        }
    }

    public MultiViewIterator(CollectionWrapper owner) {
        this.owner = owner;
        final Collection collection = owner.collection;
        {
            this.lastValue = collection;

            // Lists get a ListIterator, which is the same iterator type the second constructor
            // accepts.
            delegate = (collection instanceof List) ? ((List) collection).listIterator() : collection.iterator();
        }
        this.kind = 2;
    }

    public MultiViewIterator(CollectionWrapper owner, ListIterator delegate) {

        this.owner = owner;
        {
            this.lastValue = owner.collection;

            this.delegate = delegate;
        }
        this.kind = 2;
    }
}

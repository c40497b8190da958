/*
 * Provides a read-only iterator in two modes chosen by the constructor. Kind 0 maps each element
 * of a LazyIterable's source through its option callback. Kind 1 walks a tree of views
 * depth-first, returning each view before its children. In kind 1, source is a stack of suspended
 * parent iterators and iterator is the one being drained; next() pushes when it descends into a
 * ViewGroup and pops when a level runs out.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CompositeIterator implements Iterator, ReadOnlyMarker {
    public Iterator iterator;
    public final Object source;
    public final int kind;

    public CompositeIterator(LazyIterable lazyIterable) {
        this.kind = 0;
        this.source = lazyIterable;
        this.iterator = ((IterableSource) lazyIterable.source).iterator();
    }

    public CompositeIterator(MultiSourceIterator multiSourceIterator) {
        this.kind = 1;
        this.source = new ArrayList();
        this.iterator = multiSourceIterator;
    }

    /**
     * Both kinds ask only the current iterator. For kind 1 this is enough because next() leaves an
     * exhausted iterator current only when the stack of parents is empty.
     */
    @Override // java.util.Iterator
    public final boolean hasNext() {
        int i = this.kind;
        Iterator it = this.iterator;
        switch (i) {
            case 0:
                return it.hasNext();
            default:
                return it.hasNext();
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        int i = this.kind;
        Object obj = this.source;
        Iterator it = this.iterator;
        switch (i) {
            case 0:
                Object callback = it.next();
                LazyIterable lazyIterable = (LazyIterable) obj;
                Callback callback2 = (Callback) lazyIterable.option;
                return callback2.invoke(callback);
            default:
                Object obj2 = it.next();
                ArrayList arrayList = (ArrayList) obj;
                View view = (View) obj2;
                ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
                MultiSourceIterator multiSourceIterator = group != null ? new MultiSourceIterator(2, group) : null;
                // Example: a root iterator over [A, B], where A's group iterator yields a1. next()
                // returns A, pushes the root iterator and makes A's iterator current. next()
                // returns a1, finds that level exhausted and pops back to the root. next() returns
                // B.
                if (multiSourceIterator == null || !multiSourceIterator.hasNext()) {
                    // climb back up to the nearest parent iterator that still has elements
                    while (!it.hasNext() && (!arrayList.isEmpty())) {
                        it = (Iterator) ListUtils.last(arrayList);
                        if (arrayList.isEmpty()) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        arrayList.remove(arrayList.size() - 1);
                    }
                } else {
                    arrayList.add(it);
                    it = multiSourceIterator;
                }
                // Stored so hasNext() and the following next() continue from the level chosen
                // above.
                this.iterator = it;
                return obj2;
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

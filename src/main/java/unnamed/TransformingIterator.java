/*
 * Wraps an iterator and passes each element from next through the subclass's transform, while
 * hasNext and remove go straight to the wrapped iterator. Calling getClass() in the constructor
 * throws NullPointerException when the iterator is null.
 */
package unnamed;

import java.util.Iterator;

public abstract class TransformingIterator implements Iterator {
    public final Iterator delegate;

    public abstract Object transform(Object obj);

    public TransformingIterator(Iterator iterator) {
        iterator.getClass();
        this.delegate = iterator;
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return transform(this.delegate.next());
    }

    @Override
    public final void remove() {
        this.delegate.remove();
    }
}

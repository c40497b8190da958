package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Collection;

/**
 * A collection that never changes after it is made and holds no null elements: every method that
 * would change it throws UnsupportedOperationException.
 */
public abstract class ImmutableCollection extends AbstractCollection implements Serializable, Multimap {
    /** The empty array, used to ask toArray for an array of the right size. */
    public static final Object[] g = new Object[0];

    @Override
    public abstract ChainedIterator iterator();

    /** True when the collection is a view over part of a larger one. */
    public abstract boolean isPartialView();

    /** The elements as an immutable list, in iteration order. */
    public ImmutableList asList() {
        Object[] elements = toArray(g);
        return ImmutableList.asList(elements.length, elements);
    }

    /** Copies the elements into dst from offset on and answers the offset after the last one. */
    public int copyIntoArray(int offset, Object[] dst) {
        for (Object element : this) {
            dst[offset++] = element;
        }
        return offset;
    }

    @Override
    public final boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }
}

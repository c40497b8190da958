/*
 * A shared iterator over nothing: hasNext is false, next throws, and remove throws
 * IllegalStateException because no element was ever returned.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The shared iterator that has no elements.
 */
public final class EmptyIterator implements Iterator, ReadOnlyType {
    public static final EmptyIterator INSTANCE = new EmptyIterator();

    private EmptyIterator() {
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        throw new IllegalStateException();
    }
}

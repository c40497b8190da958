package unnamed;

import java.util.Iterator;

/**
 * An iterator that cannot remove: remove always throws UnsupportedOperationException.
 */
public abstract class ChainedIterator implements Iterator {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}

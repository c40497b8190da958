/*
 * Iterates a list by position and reads its size on every check, so elements added during the walk
 * are still reached; remove is not supported.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** Walks a list by index, from the given start. */
public final class IndexIterator implements Iterator {
    public int index;
    public final List list;

    public IndexIterator(int start, List list) {
        this.index = start;
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Index moves past the element only after it is read, so index always names the next
        // element to return.
        return this.list.get(this.index++);
    }
}

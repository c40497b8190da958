package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A live view of the elements of first, then those of second that first lacks.
 */
public final class SetUnion extends AbstractSet {
    public final Set first;
    public final Set second;

    public SetUnion(Set first, Set second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Iterator iterator() {
        final Iterator firstIterator = this.first.iterator();
        final Iterator secondIterator = this.second.iterator();
        return new Iterator() {
            Object pending;
            boolean hasPending;

            @Override
            public boolean hasNext() {
                if (this.hasPending) {
                    return true;
                }
                if (firstIterator.hasNext()) {
                    this.pending = firstIterator.next();
                    this.hasPending = true;
                    return true;
                }
                while (secondIterator.hasNext()) {
                    Object element = secondIterator.next();
                    if (!SetUnion.this.first.contains(element)) {
                        this.pending = element;
                        this.hasPending = true;
                        return true;
                    }
                }
                return false;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                this.hasPending = false;
                Object element = this.pending;
                this.pending = null;
                return element;
            }
        };
    }

    @Override
    public int size() {
        int count = this.first.size();
        for (Object element : this.second) {
            if (!this.first.contains(element)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean contains(Object element) {
        return this.first.contains(element) || this.second.contains(element);
    }

    @Override
    public boolean isEmpty() {
        return this.first.isEmpty() && this.second.isEmpty();
    }
}

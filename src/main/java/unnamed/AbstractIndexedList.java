/*
 * Adapts a subclass's count() and removeAt(int) to the AbstractList contract: size() and
 * remove(int) are final and only forward, so subclasses supply storage through those two abstract
 * methods.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractIndexedList extends AbstractList implements List, IndexedCollection {
    public AbstractIndexedList() {
    }

    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }

    @Override
    public final int size() {
        return count();
    }

    public abstract int count();

    public abstract Object removeAt(int index);

    // The argument is ignored.
    public AbstractIndexedList(int ignored) {
    }
}

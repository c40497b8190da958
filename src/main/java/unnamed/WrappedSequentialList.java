/*
 * Presents a delegate list through AbstractSequentialList. Size, emptiness and range removal go
 * straight to the delegate, while iteration goes through a MappingListIterator built with this
 * list and mode 1.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

public final class WrappedSequentialList extends AbstractSequentialList implements Serializable {
    public final List delegate;
    public final Function extra;

    public WrappedSequentialList(List list, Function function) {
        this.delegate = list;
        this.extra = function;
    }

    @Override
    public final boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public final ListIterator listIterator(int i) {
        return new MappingListIterator(this, this.delegate.listIterator(i), 1);
    }

    @Override
    public final void removeRange(int i, int i2) {
        // Clearing the delegate's sublist makes range removals, and so clear(), change the
        // delegate itself.
        this.delegate.subList(i, i2).clear();
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }
}

package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.RandomAccess;

/**
 * A list that is filled and then built: after build it can only be read, and every change
 * throws UnsupportedOperationException.
 */
public final class MenuList extends AbstractList implements RandomAccess {
    private final ArrayList items = new ArrayList();
    private boolean built;

    /** Ends the filling; the list is read-only from now on. */
    public final MenuList build() {
        this.built = true;
        return this;
    }

    private void checkMutable() {
        if (this.built) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Object get(int index) {
        return this.items.get(index);
    }

    @Override
    public int size() {
        return this.items.size();
    }

    @Override
    public void add(int index, Object element) {
        checkMutable();
        this.items.add(index, element);
        this.modCount++;
    }

    @Override
    public Object set(int index, Object element) {
        checkMutable();
        return this.items.set(index, element);
    }

    @Override
    public Object remove(int index) {
        checkMutable();
        this.modCount++;
        return this.items.remove(index);
    }
}

package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

/**
 * A set whose removeAll and retainAll remove through the iterator.
 */
public abstract class SetBase extends AbstractSet {
    @Override
    public boolean removeAll(Collection elements) {
        boolean changed = false;
        for (Object element : elements) {
            changed |= remove(element);
        }
        return changed;
    }

    @Override
    public boolean retainAll(Collection elements) {
        boolean changed = false;
        Iterator it = iterator();
        while (it.hasNext()) {
            if (!elements.contains(it.next())) {
                it.remove();
                changed = true;
            }
        }
        return changed;
    }
}

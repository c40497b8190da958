package unnamed;

import java.util.AbstractCollection;

/**
 * A read-only collection whose subclasses give its size through count.
 */
public abstract class AbstractValueCollection extends AbstractCollection implements ReadOnlyMarker {
    public abstract int count();

    @Override
    public final int size() {
        return count();
    }
}

package unnamed;

import java.util.AbstractList;

/**
 * A read-only list whose subclasses give its size through getSize and its elements through get.
 */
public abstract class AbstractChannelList extends AbstractList {
    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }

    /** The number of elements. */
    public final int count() {
        return getSize();
    }
}

/*
 * Read-only set base whose size() returns the abstract count(), so subclasses supply count() and
 * the iterator that AbstractSet needs.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class CountedSet extends AbstractSet implements Set, ReadOnlyMarker {
    public CountedSet() {}

    @Override
    public final int size() {
        return this.count();
    }

    public abstract int count();

    public CountedSet(int i) {}
}

/*
 * An immutable set that answers every query from the ImmutableHashSet it wraps; j builds one from
 * the ImmutableHashSet.copyOf result for a collection.
 */
package unnamed;

import java.util.Collection;

/**
 * A set that never changes, copied from a collection by j.
 */
public final class DelegatingImmutableSet extends ImmutableHashSet {
    public final ImmutableHashSet elements;

    public DelegatingImmutableSet(ImmutableHashSet elements) {
        this.elements = elements;
    }

    public static DelegatingImmutableSet j(Collection collection) {
        return new DelegatingImmutableSet(ImmutableHashSet.copyOf(collection));
    }

    /**
     * Containment, size, iteration and isPartialView all come from elements alone, so this set
     * always matches the wrapped set exactly.
     */
    @Override
    public final boolean contains(Object obj) {
        return this.elements.contains(obj);
    }

    @Override
    public final int size() {
        return this.elements.size();
    }

    @Override
    public final ChainedIterator iterator() {
        return this.elements.iterator();
    }

    @Override
    public final boolean isPartialView() {
        return this.elements.isPartialView();
    }
}

package unnamed;

import java.util.Comparator;
import java.util.SortedSet;

/**
 * A filtered live view of a sorted set: it keeps the source's order and its range views are
 * filtered the same way.
 */
public final class FilteredSortedSet extends FilteredCollection implements SortedSet {
    public FilteredSortedSet(SortedSet source, ObjectFilter predicate) {
        super(source, predicate);
    }

    @Override
    public final Comparator comparator() {
        return ((SortedSet) this.source).comparator();
    }

    @Override
    public final SortedSet subSet(Object fromElement, Object toElement) {
        return new FilteredSortedSet(((SortedSet) this.source).subSet(fromElement, toElement), this.predicate);
    }

    @Override
    public final SortedSet headSet(Object toElement) {
        return new FilteredSortedSet(((SortedSet) this.source).headSet(toElement), this.predicate);
    }

    @Override
    public final SortedSet tailSet(Object fromElement) {
        return new FilteredSortedSet(((SortedSet) this.source).tailSet(fromElement), this.predicate);
    }

    /** The first accepted element; NoSuchElementException when none is accepted. */
    @Override
    public final Object first() {
        return iterator().next();
    }

    /** The last accepted element, found by walking the source back from its end. */
    @Override
    public final Object last() {
        SortedSet remaining = (SortedSet) this.source;
        while (true) {
            Object element = remaining.last();
            if (this.predicate.apply(element)) {
                return element;
            }
            remaining = remaining.headSet(element);
        }
    }
}

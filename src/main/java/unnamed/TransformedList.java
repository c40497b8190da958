/*
 * View over a source list that applies the function each time an element is read. get, iteration
 * and remove return mapped elements. size, isEmpty and removeRange go straight to the source
 * without calling the function. Changes to the source show through at once, since nothing is
 * copied or cached.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public final class TransformedList extends AbstractList implements RandomAccess, Serializable {
    public final List source;
    public final Function function;

    /**
     * A null list fails here; the function is not checked, so a null one fails on first access.
     */
    public TransformedList(List list, Function function) {
        Objects.requireNonNull(list);
        this.source = list;
        this.function = function;
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object get(int i) {
        return this.function.apply(this.source.get(i));
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public final boolean isEmpty() {
        return this.source.isEmpty();
    }

    @Override // java.util.AbstractList, java.util.AbstractCollection, java.util.Collection, java.lang.Iterable, java.util.List
    public final Iterator iterator() {
        return listIterator();
    }

    @Override // java.util.AbstractList, java.util.List
    public final ListIterator listIterator(int i) {
        // Iteration wraps the source's own list iterator starting at index i, so it follows the
        // source's current contents.
        return new MappingListIterator(this, this.source.listIterator(i), 0);
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object remove(int i) {
        // The element is removed from the source, and the mapped form of the removed element is
        // returned.
        return this.function.apply(this.source.remove(i));
    }

    @Override // java.util.AbstractList, java.util.AbstractCollection, java.util.List
    public final void removeRange(int i, int i2) {
        // Clears the source's subList from i inclusive to i2 exclusive, so the function is never
        // called for the removed elements.
        this.source.subList(i, i2).clear();
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public final int size() {
        return this.source.size();
    }
}

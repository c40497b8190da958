package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.RandomAccess;

/**
 * A list that never changes after it is made and holds no null elements. Every method that would
 * change it throws UnsupportedOperationException.
 */
public abstract class ImmutableList extends AbstractList implements UnmodifiableList, CueList, FrozenList, SharedList, PeriodList, StringList, RandomAccess, Serializable {
    /**
     * The empty list. When ImmutableArrayList is loaded first, this class is set up before
     * ImmutableArrayList.EMPTY exists, and an empty list of its own is made here.
     */
    public static final ImmutableArrayList EMPTY = ImmutableArrayList.EMPTY != null ? ImmutableArrayList.EMPTY : new ImmutableArrayList(0, new Object[0]);

    /** The iterator of the empty list. */
    public static final ListWindow EMPTY_ITR = new ListWindow(EMPTY, 0);

    /** True when the list is a view over part of a larger array. */
    public abstract boolean isPartialView();

    /** A read-only iterator over the elements, starting before the one at index. */
    @Override
    public ListWindow listIterator(int index) {
        return new ListWindow(this, index);
    }

    /** Copies the elements into dst from offset on and answers the offset after the last one. */
    public int copyIntoArray(int offset, Object[] dst) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[offset + i] = get(i);
        }
        return offset + size;
    }

    /** The array that holds the elements when there is one, else null. */
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    public static ImmutableArrayList of() {
        return ImmutableArrayList.EMPTY;
    }

    public static ImmutableArrayList of(Object element) {
        return construct(new Object[]{element});
    }

    public static ImmutableArrayList of(Object... elements) {
        return construct(elements.clone());
    }

    public static ImmutableArrayList copyOf(Object[] elements) {
        return elements.length == 0 ? ImmutableArrayList.EMPTY : construct(elements.clone());
    }

    public static ImmutableList copyOf(Collection elements) {
        if (elements instanceof ImmutableList && !((ImmutableList) elements).isPartialView()) {
            return (ImmutableList) elements;
        }
        return construct(elements.toArray());
    }

    /** The elements in the order of comparator; equal ones keep their order. */
    public static ImmutableArrayList sortedCopy(Comparator comparator, Iterable elements) {
        ArrayList list = new ArrayList();
        for (Object element : elements) {
            list.add(element);
        }
        Object[] array = list.toArray();
        for (Object element : array) {
            if (element == null) {
                throw new NullPointerException("at index " + list.indexOf(null));
            }
        }
        Arrays.sort(array, comparator);
        return asList(array.length, array);
    }

    /** The elements in the order of comparator; see sortedCopy. */
    public static ImmutableArrayList p(Comparator comparator, Iterable elements) {
        return sortedCopy(comparator, elements);
    }

    public static ArrayTypeBuilder builder() {
        return new ArrayTypeBuilder(4);
    }

    /** Wraps the first length elements of the array without copying it. */
    public static ImmutableArrayList asList(int length, Object[] elements) {
        return length == 0 ? ImmutableArrayList.EMPTY : new ImmutableArrayList(length, elements);
    }

    private static ImmutableArrayList construct(Object[] elements) {
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return asList(elements.length, elements);
    }

    @Override
    public final boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void sort(Comparator comparator) {
        throw new UnsupportedOperationException();
    }

    /** The list of one element, under its short name. */
    public static ImmutableArrayList n(Object element) {
        return of(element);
    }
}

/*
 * Immutable List backed directly by an array prefix, exposing that array to ImmutableList's copy
 * and view paths through the internal-array hooks.
 */
package unnamed;

import java.util.Objects;

/**
 * Only the first length slots of elements belong to the list. The array is stored as passed and
 * internalArray() returns that same array.
 */
public final class ImmutableArrayList extends ImmutableList {
    /**
     * A single shared empty instance, so empty lists need no new allocation.
     */
    public static final ImmutableArrayList EMPTY = new ImmutableArrayList(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int length;

    public ImmutableArrayList(int i, Object[] objArr) {
        this.elements = objArr;
        this.length = i;
    }

    /**
     * Copies the length elements into objArr starting at index i and returns the next free slot:
     * with i 3 and length 4 it fills slots 3 to 6 and returns 7.
     */
    @Override
    public final int copyIntoArray(int i, Object[] objArr) {
        Object[] objArr2 = this.elements;
        int i2 = this.length;
        System.arraycopy(objArr2, 0, objArr, i, i2);
        return i + i2;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayEnd() {
        return this.length;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    /**
     * Never a partial view, since it always starts at slot 0 and owns its range.
     */
    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override // java.util.List
    public final Object get(int i) {
        // Indexes must lie in [0, length), so any array slots past length can't be read even if
        // they hold values.
        AppHelper.checkElementIndex(i, this.length);
        Object result = this.elements[i];
        // A null stored in the array surfaces here as a NullPointerException rather than being
        // returned.
        Objects.requireNonNull(result);
        return result;
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        return this.length;
    }
}

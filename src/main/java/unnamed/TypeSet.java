package unnamed;

import android.util.SparseBooleanArray;

/**
 * An immutable set of int flags, kept in ascending order in a SparseBooleanArray.
 */
public final class TypeSet {
    public final SparseBooleanArray flags;

    public TypeSet(SparseBooleanArray flags) {
        this.flags = flags;
    }

    public final boolean contains(int flag) {
        return flags.get(flag);
    }

    public final int size() {
        return flags.size();
    }

    /** The flag at index, counted in ascending order. */
    public final int get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException();
        }
        return flags.keyAt(index);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TypeSet)) {
            return false;
        }
        return flags.equals(((TypeSet) o).flags);
    }

    @Override
    public final int hashCode() {
        return flags.hashCode();
    }
}

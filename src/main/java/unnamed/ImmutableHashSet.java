/*
 * Builds immutable hash sets from arrays or collections. construct sizes an open-addressed table
 * with tableSizeFor, rejects null elements and drops duplicates by probing. It then returns the
 * empty, a singleton or a regular set, depending on how many distinct elements remain. copyOf
 * returns an existing instance where it can, and the list view is built once and cached in
 * cachedAsList.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

public abstract class ImmutableHashSet extends ImmutableCollection implements Set {
    public static final int ZERO;
    public transient ImmutableList cachedAsList;

    static {
        ZERO = 0;
    }

    /**
     * Returns the smallest power of two whose 0.7 load still holds size, with inputs below 2
     * treated as 2. For i=5: highestOneBit(4)<<1 is 8, and 8*0.7=5.6 is at least 5, so the result
     * is 8. For i=6, 5.6 is less than 6, so the table doubles to 16.
     */
    public static int tableSizeFor(int i) {
        int size = Math.max(i, 2);
        boolean withinLimit = true;
        if (size < 751619276) {
            int tableSize = Integer.highestOneBit(size - 1) << 1;
            while (tableSize * 0.7d < size) {
                tableSize <<= 1;
            }
            return tableSize;
        }
        // Sizes past the threshold are capped at 2^30, and withinLimit turns false once size
        // itself reaches 2^30.
        if (size >= 1073741824) {
            withinLimit = false;
        }
        AppHelper.logCheckMessage("collection too large", withinLimit);
        return 1073741824;
    }

    /**
     * Only the first n entries of elements are read. The array is rewritten in place, with unique
     * elements moved to the front and the rest nulled, so the caller must not rely on its contents
     * afterwards.
     */
    public static ImmutableHashSet construct(int n, Object... elements) {
        if (n == 0) {
            return RegularImmutableSet.p;
        }
        if (n == 1) {
            Object only = elements[0];
            Objects.requireNonNull(only);
            return new SingletonImmutableSet(only);
        }
        int tableSize = tableSizeFor(n);
        Object[] table = new Object[tableSize];
        int mask = tableSize - 1;
        int hashSum = 0;
        int uniqueCount = 0;
        // Deduplicate into an open-addressed table, compacting unique elements to the front.
        for (int i = 0; i < n; i++) {
            Object element = elements[i];
            if (element == null) {
                // The message names the position of the null, for example "at index 3".
                throw new NullPointerException(CommonUtils.appendInt("at index ", i));
            }
            int hashCode = element.hashCode();
            int probe = CharUtils.spread(hashCode);
            while (true) {
                // Because tableSize is a power of two, masking keeps every probe inside the table.
                // A collision moves on to the next slot.
                int slot = probe & mask;
                Object existing = table[slot];
                if (existing == null) {
                    elements[uniqueCount] = element;
                    table[slot] = element;
                    hashSum += hashCode;
                    uniqueCount++;
                    break;
                }
                // Only the first occurrence of an element is kept, so elements keeps the order in
                // which elements first appeared.
                if (existing.equals(element)) {
                    break;
                }
                probe++;
            }
        }
        Arrays.fill(elements, uniqueCount, n, (Object) null);
        if (uniqueCount == 1) {
            Object single = elements[0];
            Objects.requireNonNull(single);
            return new SingletonImmutableSet(single);
        }
        // Many duplicates leave the table oversized, so the set is rebuilt. For n=20 the table is
        // 32. If only 3 elements are unique, tableSizeFor(3)=8, which is less than 16, so
        // construct runs again with 3.
        if (tableSizeFor(uniqueCount) < tableSize / 2) {
            return construct(uniqueCount, elements);
        }
        int length = elements.length;
        // The array is trimmed when fewer than three quarters of it is used. For length 20 with 10
        // unique elements, 10 is less than 15, so the array is copied down to 10.
        if (uniqueCount < (length >> 1) + (length >> 2)) {
            elements = Arrays.copyOf(elements, uniqueCount);
        }
        return new RegularImmutableSet(hashSum, mask, uniqueCount, elements, table);
    }

    public static ImmutableHashSet copyOf(Collection collection) {
        // Returns the same instance only for a non-sorted ImmutableHashSet that is no partial view.
        // Anything else is copied through construct.
        if ((collection instanceof ImmutableHashSet) && !(collection instanceof SortedSet)) {
            ImmutableHashSet set = (ImmutableHashSet) collection;
            if (!set.isPartialView()) {
                return set;
            }
        }
        Object[] array = collection.toArray();
        return construct(array.length, array);
    }

    @Override
    public ImmutableList asList() {
        // Once cached, the same list is returned, so createAsList normally runs once per set.
        ImmutableList list = this.cachedAsList;
        if (list != null) {
            return list;
        }
        ImmutableList created = this.cachedAsList;
        if (created == null) {
            created = createAsList();
            this.cachedAsList = created;
        }
        return created;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        boolean isSet = other instanceof ImmutableHashSet;
        // Two RegularImmutableSet sets are rejected early when k differs from the other's hashCode, skipping the
        // element-by-element comparison.
        if (isSet && (this instanceof RegularImmutableSet) && (other instanceof RegularImmutableSet) && ((RegularImmutableSet) this).k != other.hashCode()) {
            return false;
        }
        return NetworkUtils.setEquals(this, other);
    }

    @Override
    public int hashCode() {
        return NetworkUtils.hashSet(this);
    }

    public ImmutableList createAsList() {
        Object[] elements = toArray(ImmutableCollection.g);
        ListWindow listWindow = ImmutableList.EMPTY_ITR;
        return ImmutableList.asList(elements.length, elements);
    }

}

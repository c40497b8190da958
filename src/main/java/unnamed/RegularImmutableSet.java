/*
 * Holds a hash set in two arrays. elements keeps the first-seen order that size, copyIntoArray,
 * asList and iteration use. table is probed linearly from the spread hash code for contains.
 */
package unnamed;

/**
 * An immutable set of two or more elements (or none, for p): the elements in first-seen order,
 * and an open-addressed hash table of size mask + 1 to look them up. k is the set's hash code.
 */
public final class RegularImmutableSet extends ImmutableHashSet {
    /**
     * The empty instance has an empty table, so contains returns false at once.
     */
    public static final RegularImmutableSet p = new RegularImmutableSet(0, 0, 0, new Object[0], new Object[0]);
    public final transient int k;
    public final transient int mask;
    public final transient int size;
    public final transient Object[] elements;
    public final transient Object[] table;

    public RegularImmutableSet(int hashCode, int mask, int size, Object[] elements, Object[] table) {
        this.k = hashCode;
        this.mask = mask;
        this.size = size;
        this.elements = elements;
        this.table = table;
    }

    @Override
    public final boolean contains(Object target) {
        // A null target and the empty set are answered without hashing.
        if (target == null || table.length == 0) {
            return false;
        }
        int probe = CharUtils.spread(target.hashCode());
        while (true) {
            // probe & mask wraps the index into the table; e.g. with mask 7, probe 9 reads slot 1.
            Object candidate = table[probe & mask];
            // An empty slot ends the search: the target is not in the set.
            if (candidate == null) {
                return false;
            }
            if (candidate.equals(target)) {
                return true;
            }
            // Linear probing: try the next slot.
            probe++;
        }
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final ChainedIterator iterator() {
        // Iterates over an array copied from asList.
        return new ImmutableArray(asList().toArray());
    }

    @Override
    public final int copyIntoArray(int offset, Object[] dst) {
        System.arraycopy(elements, 0, dst, offset, size);
        // Returns the index just past the copied elements; e.g. offset 2 with size 3 gives 5.
        return offset + size;
    }

    @Override
    public final ImmutableList createAsList() {
        return ImmutableList.asList(size, elements);
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final int hashCode() {
        return k;
    }
}

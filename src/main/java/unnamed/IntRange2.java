/*
 * Range type whose equality, hash and text depend only on first and last, with all empty ranges
 * (first > last) equal to each other.
 */
package unnamed;

public final class IntRange2 extends IntRange {

    public static final IntRange2 EMPTY = new IntRange2(1, 0, 1);

    public IntRange2() {
        super(1, 10, 1);
    }

    @Override
    public final boolean equals(Object obj) {
        // 5..3 equals 2..1 because both are empty; non-empty ranges need matching first and last.
        return (obj instanceof IntRange2) && (isEmpty() && ((IntRange2) obj).isEmpty() || (super.first == ((IntRange2) obj).first && super.last == ((IntRange2) obj).last));
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            // All empty ranges share -1 so that the hash agrees with equals; 1..10 hashes to 41.
            return -1;
        }
        return (super.first * 31) + super.last;
    }

    @Override
    public final boolean isEmpty() {
        return super.first > super.last;
    }

    @Override
    public final String toString() {
        return super.first + ".." + super.last;
    }

    public IntRange2(int i, int i2, int i3) {
        super(i, i2, i3);
    }
}

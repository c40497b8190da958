package unnamed;

/**
 * The seek points around a time: first is at or before it, second after it. Both are the same
 * point when the time falls exactly on one, or when there is no later point.
 */
public final class SeekPair {
    public final TimePosition first;
    public final TimePosition second;

    public SeekPair(TimePosition first, TimePosition second) {
        first.getClass();
        second.getClass();
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || SeekPair.class != other.getClass()) {
            return false;
        }
        SeekPair that = (SeekPair) other;
        return first.equals(that.first) && second.equals(that.second);
    }

    @Override
    public final int hashCode() {
        return first.hashCode() * 31 + second.hashCode();
    }

    @Override
    public final String toString() {
        return "[" + first + (first.equals(second) ? "" : ", " + second) + "]";
    }
}

/*
 * Immutable pair of an int and a boolean with value equality, usable as a map or set key.
 */
package unnamed;

public final class IntBooleanPair {
    public final boolean enabled;
    public final int number;

    public IntBooleanPair(int i, boolean z) {
        this.number = i;
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || IntBooleanPair.class != obj.getClass()) {
            return false;
        }
        IntBooleanPair intBooleanPair = (IntBooleanPair) obj;
        return this.number == intBooleanPair.number && this.enabled == intBooleanPair.enabled;
    }

    @Override
    public final int hashCode() {
        // Example: number 5 with enabled true hashes to 5*31+1 = 156, and with enabled false to
        // 155.
        return (this.number * 31) + (this.enabled ? 1 : 0);
    }
}

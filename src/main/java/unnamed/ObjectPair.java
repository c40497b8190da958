/*
 * Immutable, serializable pair of two nullable values compared by value.
 */
package unnamed;

import java.io.Serializable;

public final class ObjectPair implements Serializable {

    public final Object first;

    public final Object second;

    public ObjectPair(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ObjectPair)) {
            return false;
        }
        ObjectPair other = (ObjectPair) obj;
        // Both components are compared through null-aware equality, so two pairs holding only
        // nulls are equal.
        return StringUtils3.areEqual(this.first, other.first) && StringUtils3.areEqual(this.second, other.second);
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        int hashCode = obj == null ? 0 : obj.hashCode();
        Object obj2 = this.second;
        // Hash is 31 * hash(first) + hash(second), with null counted as 0; a null first and a
        // second hashing to 5 give 5.
        return (hashCode * 31) + (obj2 != null ? obj2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints as "(a, b)", with nulls shown as "null".
        return "(" + this.first + ", " + this.second + ")";
    }
}

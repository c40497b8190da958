/*
 * Holds three values of any type, nulls allowed. Two triples are equal field by field, and the
 * hash and string form are built from the same three fields.
 */
package unnamed;

import java.io.Serializable;

public class Triple implements Serializable {
    public final Object first;
    public final Object second;
    public final Object third;

    public Triple(Object obj, Object obj2, Object obj3) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another Triple can be equal.
        if (!(obj instanceof Triple)) {
            return false;
        }
        Triple triple = (Triple) obj;
        // Each field is compared with StringUtils3.areEqual, so a field that is null on both sides
        // counts as a match.
        if (!StringUtils3.areEqual(this.first, triple.first) || !StringUtils3.areEqual(this.second, triple.second) || !StringUtils3.areEqual(this.third, triple.third)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hash is ((h1 * 31) + h2) * 31 + h3, with a null field counting as 0; field hashes 1, 2
        // and 3 give 1026.
        Object obj = this.first;
        int i = 0;
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        int hashCode2 = (hashCode + (obj2 == null ? 0 : obj2.hashCode())) * 31;
        Object obj3 = this.third;
        if (obj3 != null) {
            i = obj3.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public final String toString() {
        // Prints as "(a, b, c)", and a null field appears as "null".
        return "(" + this.first + ", " + this.second + ", " + this.third + ")";
    }
}

/*
 * Combines a list of ObjectFilter instances into one filter that accepts an object only when every
 * element accepts it, checking them in list order and stopping at the first rejection. Equality
 * and hashing follow the wrapped list, and toString prints the elements comma-separated inside
 * "Predicates.and(...)".
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class AndPredicate implements ObjectFilter, Serializable {
    public final List predicates;

    public AndPredicate(List predicates) {
        this.predicates = predicates;
    }

    @Override
    public final boolean apply(Object obj) {
        // An empty list accepts everything. Elements are cast to ObjectFilter only when reached,
        // so an element that is not a filter fails with ClassCastException at that point.
        for (int i = 0; i < this.predicates.size(); i++) {
            if (!((ObjectFilter) this.predicates.get(i)).apply(obj)) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof AndPredicate) {
            return this.predicates.equals(((AndPredicate) obj).predicates);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.predicates.hashCode() + 306654252;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("Predicates.and(");
        Iterator iterator = this.predicates.iterator();
        boolean first = true;
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (!first) {
                sb.append(',');
            }
            sb.append(obj);
            first = false;
        }
        sb.append(')');
        return sb.toString();
    }
}

package unnamed;

import java.util.Collection;
import java.util.Set;

/**
 * Filtered views of sets, the hash code of a set, and the number of a source kind.
 */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    /** A live view of the elements that predicate accepts. */
    public static Set filter(Collection elements, ObjectFilter predicate) {
        return new FilteredCollection(elements, predicate);
    }

    /** The sum of the element hash codes, with null counting as 0, as Set.hashCode requires. */
    public static int hashOf(Set set) {
        int hash = 0;
        for (Object element : set) {
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }

    /** The number the native side uses for a source kind. */
    public static int normalize(String kind) {
        return TextUtil.encode(kind);
    }
}

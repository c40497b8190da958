package unnamed;

import java.util.List;

/** Lists built from arrays. */
public final class ListHelpers {
    private ListHelpers() {
    }

    /** An unmodifiable list of the array's elements, in order. */
    public static List fromArray(Object[] elements) {
        return ListUtils2.listOf(elements);
    }
}

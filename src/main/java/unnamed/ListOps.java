package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List helpers under the name some callers use: the same as ListUtils'.
 */
public final class ListOps {
    private ListOps() {
    }

    /** The element at index, or null when the index is outside the list. */
    public static Object getOrNull(int index, List list) {
        return ListUtils.getOrNull(index, list);
    }

    /** A new list of the first list's elements followed by the second's. */
    public static ArrayList concat(Collection first, Iterable second) {
        return ListUtils.plus(first, second);
    }

    public static ArrayList plusAll(Collection first, Iterable second) {
        return ListUtils.plus(first, second);
    }
}

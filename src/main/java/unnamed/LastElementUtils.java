package unnamed;

import java.util.List;

/**
 * List look-ups under the short name some callers use.
 */
public final class LastElementUtils {
    private LastElementUtils() {
    }

    /** The last element of list; see ListUtils.last. */
    public static Object y(List list) {
        return ListUtils.last(list);
    }
}

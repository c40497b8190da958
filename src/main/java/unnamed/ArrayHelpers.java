/*
 * Forwards each call to ArrayUtils or ListUtils2; asList and listOf both go through
 * ListUtils2.listOf, so they answer alike.
 */
package unnamed;

import java.util.List;

/**
 * Array helpers under the name some callers use.
 */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    /**
     * Answers null, not an exception, for an index outside the array.
     */
    public static Object getOrNull(int index, Object[] array) {
        return ArrayUtils.getOrNull(index, array);
    }

    public static List asList(Object[] elements) {
        return ListUtils2.listOf(elements);
    }

    public static List listOf(Object[] elements) {
        return ListUtils2.listOf(elements);
    }

    public static List listOfNotNull(Object[] elements) {
        return ListUtils2.listOfNotNull(elements);
    }
}

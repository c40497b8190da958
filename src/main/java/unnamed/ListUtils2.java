package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Makes lists from elements, and the errors thrown when a running index or count overflows.
 */
public final class ListUtils2 {
    private ListUtils2() {
    }

    /** A read-only list of the array's elements, in order. */
    public static List listOf(Object[] elements) {
        return elements.length > 0 ? Arrays.asList(elements) : EmptyList.INSTANCE;
    }

    /** A read-only list of one element. */
    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }

    /** A read-only list of the elements that are not null, in order. */
    public static List listOfNotNull(Object... elements) {
        ArrayList result = new ArrayList(elements.length);
        for (Object element : elements) {
            if (element != null) {
                result.add(element);
            }
        }
        return result;
    }

    /** A new modifiable list of the array's elements. */
    public static ArrayList mutableListOf(Object[] elements) {
        ArrayList result = new ArrayList(elements.length);
        Collections.addAll(result, elements);
        return result;
    }

    /** The valid indices of the collection, from 0 to size - 1. */
    public static IntRange indices(java.util.Collection collection) {
        return new IntRange(0, collection.size() - 1, 1);
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }
}

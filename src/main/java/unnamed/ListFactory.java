package unnamed;

import java.util.List;

/**
 * List helpers under the short name some of the compiled code uses: the same as ListUtils2.
 */
public final class ListFactory {
    private ListFactory() {
    }

    /** The elements as a read-only list, in order. */
    public static List A0(Object[] elements) {
        return ListUtils2.listOf(elements);
    }

    /** Thrown where an index counted while iterating overflowed. */
    public static void E0() {
        ListUtils2.throwIndexOverflow();
    }
}

/*
 * Copies arrays into new arrays and lists, leaving the argument unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Array helpers.
 */
public final class ArrayOps {
    /** The bytes from fromIndex up to, not including, toIndex. */
    public static byte[] copyOfRange(int fromIndex, int toIndex, byte[] array) {
        // Unlike ArrayUtils.copyOfRange, a toIndex past the end is not rejected: (2, 6) on four
        // bytes gives two bytes then two zeros.
        return Arrays.copyOfRange(array, fromIndex, toIndex);
    }

    public static ArrayList filterNotNull(Object[] array) {
        ArrayList result = new ArrayList();
        for (Object element : array) {
            if (element != null) {
                result.add(element);
            }
        }
        return result;
    }

    public static List toList(Object[] array) {
        // Copied into an ArrayList so the result can grow, unlike the fixed-size Arrays.asList
        // view.
        return new ArrayList(Arrays.asList(array));
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Operations on arrays that leave the array unchanged.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** A new list of the array's non-null elements, in order. */
    public static ArrayList filterNotNull(Object[] array) {
        ArrayList result = new ArrayList();
        for (Object element : array) {
            if (element != null) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Joins the elements with separator between them; transform, when given and not masked out
     * (bit 32), maps each element to its text.
     */
    public static String joinToString(Object[] array, CharSequence separator, Callback transform, int mask) {
        return ListUtils.joinToString(Arrays.asList(array), separator, null, null, transform, mask | 6);
    }

    /** The index of the first element equal to value, or -1. */
    public static int indexOf(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the first element equal to value, or -1. */
    public static int indexOf(Object[] array, Object value) {
        for (int i = 0; i < array.length; i++) {
            if (StringUtils3.areEqual(array[i], value)) {
                return i;
            }
        }
        return -1;
    }

    /** The element at index, or null when index is outside the array. */
    public static Object getOrNull(int index, Object[] array) {
        return index >= 0 && index < array.length ? array[index] : null;
    }

    /** A copy of the bytes from fromIndex up to toIndex, exclusive. */
    public static byte[] copyOfRange(int fromIndex, int toIndex, byte[] array) {
        if (toIndex > array.length) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + array.length + ").");
        }
        return Arrays.copyOfRange(array, fromIndex, toIndex);
    }

    public static Integer firstOrNull(int[] array) {
        return array.length == 0 ? null : Integer.valueOf(array[0]);
    }
}

package unnamed;

/**
 * int array helpers.
 */
public final class IntArrays {
    /** The first element, or null for an empty array. */
    public static Integer firstOrNull(int[] array) {
        return array.length == 0 ? null : Integer.valueOf(array[0]);
    }
}

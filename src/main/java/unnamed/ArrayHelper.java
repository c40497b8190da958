package unnamed;

/**
 * Array helpers under the name the settings pages use: the same as ArrayUtils'.
 */
public final class ArrayHelper {
    private ArrayHelper() {
    }

    /** The index of the first element equal to value, or -1. */
    public static int indexOf(Object[] array, Object value) {
        return ArrayUtils.indexOf(array, value);
    }
}

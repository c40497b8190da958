package unnamed;

/**
 * ArrayUtils.getOrNull under the name the channel store uses.
 */
public final class ArrayUtil {
    public static Object getOrNull(int index, Object[] array) {
        return ArrayUtils.getOrNull(index, array);
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Helpers for arrays: byte ranges and joins, the first elements as a list, and joining elements
 * into a string.
 */
public final class ArrayJoiner {

    private ArrayJoiner() {
    }

    /** The bytes from index from (inclusive) to to (exclusive). */
    public static byte[] copyRange(int from, int to, byte[] bytes) {
        if (to > bytes.length) {
            throw new IndexOutOfBoundsException("toIndex (" + to + ") is greater than size (" + bytes.length + ").");
        }
        byte[] range = new byte[to - from];
        System.arraycopy(bytes, from, range, 0, to - from);
        return range;
    }

    /** first followed by second, in a new array. */
    public static byte[] concat(byte[] first, byte[] second) {
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    /** The first count bytes (all of them when there are fewer), as a list. */
    public static List takeFirst(int count, byte[] bytes) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        int size = Math.min(count, bytes.length);
        ArrayList list = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            list.add(Byte.valueOf(bytes[i]));
        }
        return list;
    }

    /**
     * Each element through transform, joined by separator. defaults is the mask of the arguments
     * the caller left at their defaults; only a default separator (bit 0) changes the output, to ", ".
     */
    public static <T> String joinToString(T[] array, String separator, Function<T, String> transform, int defaults) {
        String sep = (defaults & 1) != 0 ? ", " : separator;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(sep);
            }
            sb.append(transform != null ? transform.apply(array[i]) : String.valueOf(array[i]));
        }
        return sb.toString();
    }
}

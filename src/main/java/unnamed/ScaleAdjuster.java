package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ScaleAdjuster {
    /** Adds the pair (first, second) to out. */
    public static void addPair(Object first, Object second, List out) {
        out.add(new ObjectPair(first, second));
    }

    /** The values in the given order, boxed. */
    public static List intsOf(int... values) {
        ArrayList list = new ArrayList(values.length);
        for (int value : values) {
            list.add(Integer.valueOf(value));
        }
        return list;
    }

    public static String concatThree(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third).toString();
    }

    /** The text without leading and trailing whitespace. */
    public static String resolve(String text, String original) {
        return StringExt.resolve(text, original);
    }
}

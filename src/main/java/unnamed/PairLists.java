package unnamed;

import java.util.List;

/**
 * Builds lists of label and value pairs.
 */
public final class PairLists {
    private PairLists() {
    }

    /** Appends the pair (first, second) to list. */
    public static void addPair(Object first, Object second, List list) {
        list.add(new ObjectPair(first, second));
    }
}

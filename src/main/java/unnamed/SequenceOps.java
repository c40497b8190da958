package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Reading sequences: the first items of one, and all of one as a list. */
public final class SequenceOps {
    public static IterableSource take(IterableSource source, int count) {
        return Sequences.take(source, count);
    }

    public static List toList(IterableSource source) {
        ArrayList list = new ArrayList<>();
        for (Object item : (Iterable<Object>) source::iterator) {
            list.add(item);
        }
        return list;
    }
}

package unnamed;

import java.util.Comparator;

/**
 * Orders by kind as SortKeyComparator does for the same kind.
 */
public final class MediaSampleScanner implements Comparator {
    public final SortKeyComparator comparator;

    public MediaSampleScanner(int kind) {
        this.comparator = new SortKeyComparator(kind);
    }

    @Override
    public final int compare(Object left, Object right) {
        return this.comparator.compare(left, right);
    }
}

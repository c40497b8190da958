/*
 * Keeps the labels of a group of cues as an immutable list, sorted once by one shared ordering at
 * construction; EMPTY is the group with no labels.
 */
package unnamed;

import java.util.List;

public final class CueGroup {
    public static final ComparatorOrdering LABEL_ORDER;
    public final ImmutableArrayList labels;

    static {
        NaturalOrdering natural = NaturalOrdering.NATURAL;
        BundleConverter converter = new BundleConverter(15);
        // Static initializers run in textual order, so this block sets LABEL_ORDER before EMPTY's
        // initializer runs its constructor, which sorts with it.
        LABEL_ORDER = new ComparatorOrdering(converter, natural);
        ListWindow emptyIterator = ImmutableList.EMPTY_ITR;
        new CueGroup(ImmutableArrayList.EMPTY);
        Bundles.keyForField(0);
        Bundles.keyForField(1);
    }

    /** No cues. */
    public static final CueGroup EMPTY = new CueGroup(ImmutableArrayList.EMPTY);

    /**
     * Labels are stored sorted by LABEL_ORDER, whatever the order of the given list.
     */
    public CueGroup(List list) {
        this.labels = ImmutableList.sortedCopy(LABEL_ORDER, list);
    }
}

package unnamed;

/** Orderings the track selection compares format values with. */
public final class TrackOrderings {
    /** Ascending, with the unset value -1 before every other. */
    public static final ValueOrder VALUE_ORDER = new ValueOrder(new SortKeyComparator(2));

    private TrackOrderings() {
    }
}

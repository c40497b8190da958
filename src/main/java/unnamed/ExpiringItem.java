package unnamed;

/**
 * An entry that lapses at a time; ThresholdPredicate's kind 0 picks the ones that lapsed before a
 * threshold.
 */
public final class ExpiringItem {
    public final long time;

    public ExpiringItem(long time) {
        this.time = time;
    }
}

package unnamed;

/** An entry with a weight; the heavier entries sort first. */
public final class WeightedEntry {
    public final int weight;

    public WeightedEntry(int weight) {
        this.weight = weight;
    }
}

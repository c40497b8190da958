package unnamed;

/** A sample's value with its index; samples sort by either. */
public final class WeightedSample {
    public final int index;
    public final float value;

    public WeightedSample(int index, float value) {
        this.index = index;
        this.value = value;
    }
}

/*
 * A seek map built from parallel time and offset arrays. The constructor copies them into two
 * VariantStores and adds a (0, 0) point when the first offset is positive. getSeekPoints looks the
 * target up in the offset store and returns the pair of points around it.
 */
package unnamed;

public final class TimeToOffsetSeekMap implements SeekableSource {
    public final VariantStore offsets;
    public final VariantStore timesUs;
    public long durationUs;

    public TimeToOffsetSeekMap(long durationUs, long[] times, long[] offsetValues) {
        // Both arrays must have the same length, one time for each offset.
        AppHelper.requireTrue(times.length == offsetValues.length);
        int pointCount = offsetValues.length;
        boolean hasPoints = pointCount > 0;
        VariantStore timeStore;
        VariantStore offsetStore;
        if (!hasPoints || offsetValues[0] <= 0) {
            timeStore = new VariantStore(pointCount, 2);
            this.timesUs = timeStore;
            offsetStore = new VariantStore(pointCount, 2);
            this.offsets = offsetStore;
        } else {
            // Prepend a point at zero
            int capacity = pointCount + 1;
            timeStore = new VariantStore(capacity, 2);
            this.timesUs = timeStore;
            offsetStore = new VariantStore(capacity, 2);
            this.offsets = offsetStore;
            timeStore.pushLong(0);
            offsetStore.pushLong(0);
        }
        timeStore.pushAll(times);
        offsetStore.pushAll(offsetValues);
        this.durationUs = durationUs;
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public SeekPair getSeekPoints(long target) {
        if (this.offsets.size == 0) {
            TimePosition zero = TimePosition.ZERO;
            return new SeekPair(zero, zero);
        }
        int floorIndex = Bundles.findFloorIndex(this.offsets, target);
        long floorValue = this.offsets.getLong(floorIndex);
        TimePosition first = new TimePosition(floorValue, this.timesUs.getLong(floorIndex));
        // An exact match, or the last point, returns the same point twice. Otherwise the next
        // point is the second of the pair: if findFloorIndex gives 1 for target 700 over offsets
        // {0, 500, 900}, points 1 and 2 are returned.
        if (floorValue != target && floorIndex != this.offsets.size - 1) {
            int nextIndex = floorIndex + 1;
            TimePosition second = new TimePosition(this.offsets.getLong(nextIndex), this.timesUs.getLong(nextIndex));
            return new SeekPair(first, second);
        }
        return new SeekPair(first, first);
    }

    @Override
    public boolean isSeekable() {
        if (this.offsets.size > 0) {
            return true;
        }
        return false;
    }
}

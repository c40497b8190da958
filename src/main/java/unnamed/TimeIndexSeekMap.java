/*
 * Seek map built from parallel arrays of times in microseconds and byte positions, which both
 * floor searches expect to be sorted ascending and of equal length. getSeekPoints searches by time
 * and getTimeUs by position, each returning entries at the same index from the other array.
 * getDataEndPosition returns the value stored as startPosition.
 */
package unnamed;

public final class TimeIndexSeekMap implements Mp3Seeker {
    public final int bitrate;
    public final long durationUs;
    public final long startPosition;
    public final long[] timesUs;
    public final long[] positions;

    /**
     * The fourth argument is not stored.
     */
    public TimeIndexSeekMap(long[] timesUs, long[] positions, long durationUs, long ignored, long startPosition, int bitrate) {
        this.timesUs = timesUs;
        this.positions = positions;
        this.durationUs = durationUs;
        this.startPosition = startPosition;
        this.bitrate = bitrate;
    }

    @Override
    public final int getAverageBitrate() {
        return this.bitrate;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public final SeekPair getSeekPoints(long timeUs) {
        int searchFloor = Bundles.searchFloor(timeUs, true, this.timesUs);
        long[] times = this.timesUs;
        long floorTimeUs = times[searchFloor];
        long[] positions = this.positions;
        TimePosition timePosition = new TimePosition(floorTimeUs, positions[searchFloor]);
        // Also offer the following point when the target lies between two entries
        if (floorTimeUs < timeUs && searchFloor != times.length - 1) {
            int i = searchFloor + 1;
            return new SeekPair(timePosition, new TimePosition(times[i], positions[i]));
        }
        return new SeekPair(timePosition, timePosition);
    }

    @Override
    public final long getDataEndPosition() {
        return this.startPosition;
    }

    @Override
    public final long getTimeUs(long position) {
        return this.timesUs[Bundles.searchFloor(position, true, this.positions)];
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }
}

/*
 * Maps between two parallel tables by linear interpolation to serve seek requests. getSeekPoints
 * clamps a position, converts it into table units and looks it up in positionsUs to get a time,
 * while getTimeUs looks its argument up in timesUs to get a position. Both arrays must be
 * ascending for the binary search, have equal length and hold at least one entry, since the floor
 * index and the last entry are read directly.
 */
package unnamed;

import android.util.Pair;

public final class InterpolatedSeekMap implements Mp3Seeker {
    public final long[] timesUs;
    public final long[] positionsUs;
    public final long durationUs;

    public InterpolatedSeekMap(long durationUs, long[] timesUs, long[] positionsUs) {
        this.timesUs = timesUs;
        this.positionsUs = positionsUs;

        // Long.MIN_VALUE + 1 marks an unknown duration; it is then taken from the last positionsUs
        // entry, converted out of table units.
        if (durationUs == -9223372036854775807L) {
            this.durationUs = (Bundles.fromTableUnits(positionsUs[positionsUs.length - 1]));
        } else {
            this.durationUs = durationUs;
        }
    }

    public static Pair interpolate(long timeUs, long[] fromTimes, long[] toTimes) {
        int index = Bundles.binarySearchFloor(timeUs, true, fromTimes);
        long fromTime = fromTimes[index];
        long toPosition = toTimes[index];

        if (index + 1 == fromTimes.length) {
            // Seek position is after the final seek point time.
            return Pair.create(fromTime, toPosition);
        } else {
            // Interpolate between nextFromTime and nextToPosition.
            long nextFromTime = fromTimes[index + 1];
            long nextToPosition = toTimes[index + 1];
            // Equal neighbouring times give fraction 0, avoiding division by zero. Example:
            // fromTimes {0, 100}, toTimes {0, 1000}, timeUs 50 gives index 0, fraction 0.5 and
            // returns (50, 500).
            double fraction = nextFromTime == fromTime
                    ? 0
                    : ((double) timeUs - fromTime) / (nextFromTime - fromTime);
            long interpolatedTime = timeUs;
            long nextToTime = (long) (fraction * (nextToPosition - toPosition));
            long interpolatedPosition = toPosition + nextToTime;
            return Pair.create(interpolatedTime, interpolatedPosition);
        }
    }

    @Override
    public final long getDataEndPosition() {
        return -1;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long getTimeUs(long timeUs) {
        return Bundles.fromTableUnits(
                ((Long) interpolate(timeUs, timesUs, positionsUs).second));
    }

    @Override
    public final SeekPair getSeekPoints(long positionUs) {
        Pair timeUsAndPositionUs = interpolate(
                Bundles.toTableUnits(Bundles.clamp(positionUs, 0, durationUs)),
                positionsUs, timesUs);
        long timeUs = Bundles.fromTableUnits(((Long) timeUsAndPositionUs.first));
        long position = (Long) timeUsAndPositionUs.second;
        TimePosition seekPoint = new TimePosition(timeUs, position);
        return new SeekPair(seekPoint, seekPoint);
    }

    @Override
    public final int getAverageBitrate() {
        return -2147483647;
    }

    @Override
    public final long getDurationUs() {
        return durationUs;
    }
}

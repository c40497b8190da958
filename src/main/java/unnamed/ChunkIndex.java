/*
 * Answers seek queries over a stream split into chunks, using four parallel arrays indexed by
 * chunk: sizes, offsets, durations and start times. The constructor stores the arrays as given and
 * derives the total duration. getSeekPoints maps a time to one or two chunk-start positions.
 */
package unnamed;

import java.util.Arrays;

/** Seek index built from per-chunk sizes, offsets, durations and start times. */
public final class ChunkIndex implements SeekableSource {

    public final int length;
    public final int[] sizes;
    public final long[] offsets;
    public final long[] timesUs;
    public final long[] durationsUs;
    public final long durationUs;

    public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;

        // The total is the last chunk's start plus its duration. For example, starts {0, 2000000}
        // and durations {2000000, 1500000} give 3500000. With no chunks the total is 0.
        length = sizes.length;
        if (length > 0) {
            int last = length - 1;
            this.durationUs = durationsUs[last] + timesUs[last];
        } else {
            this.durationUs = 0L;
        }
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekPair getSeekPoints(long timeUs) {
        int index = LogTags.floorIndex(timeUs, true, timesUs);
        long timeOfIndex = timesUs[index];
        TimePosition first = new TimePosition(timeOfIndex, offsets[index]);
        // When the found chunk starts strictly before timeUs and a later chunk exists, the pair
        // brackets the time with the next chunk's start. An exact hit, or the last chunk, gives
        // the same point twice.
        if (timeOfIndex < timeUs && index != length - 1) {
            TimePosition second = new TimePosition(timesUs[index + 1], offsets[index + 1]);
            return new SeekPair(first, second);
        }
        return new SeekPair(first, first);
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public String toString() {
        return "ChunkIndex(length=" + length + ", sizes=" + Arrays.toString(sizes)
                + ", offsets=" + Arrays.toString(offsets) + ", timeUs=" + Arrays.toString(timesUs)
                + ", durationsUs=" + Arrays.toString(durationsUs) + ")";
    }
}

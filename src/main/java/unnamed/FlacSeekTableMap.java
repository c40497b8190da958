/*
 * Answers seek requests by converting a time to a sample number, taking the seek-table entry that
 * Bundles.binarySearchFloor picks for it, and pairing that entry with the following one. Times and
 * byte positions are rebuilt through seekPoint.
 */
package unnamed;

/**
 * Seek map of a FLAC stream from its seek table: the table's sample numbers (timesUs of the
 * header's seekTable) and byte offsets (its first), the offsets counted from firstFrameOffset.
 */
public final class FlacSeekTableMap implements SeekableSource {
    public final OggHeader header;
    public final long firstFrameOffset;

    public FlacSeekTableMap(OggHeader header, long firstFrameOffset) {
        this.header = header;
        this.firstFrameOffset = firstFrameOffset;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekPair getSeekPoints(long timeUs) {
        // Requires a seek table; the parallel arrays sampleNumbers and offsets share indices.
        AppHelper.checkState(header.seekTable != null);
        long[] sampleNumbers = (long[]) header.seekTable.timesUs;
        long[] offsets = (long[]) header.seekTable.first;
        // Example: 2,000,000 µs at 44,100 Hz gives sample 88,200, clamped to 0 through
        // totalSamples - 1.
        long targetSample = Bundles.clamp((timeUs * header.sampleRate) / 1000000, 0L, header.totalSamples - 1);
        int index = sampleNumbers.length == 0 ? -1 : Bundles.binarySearchFloor(targetSample, true, sampleNumbers);
        // Index -1 falls back to sample 0, that is byte firstFrameOffset.
        TimePosition seekPoint = index == -1 ? seekPoint(0L, 0L) : seekPoint(sampleNumbers[index], offsets[index]);
        // An empty table gives index -1, which equals length - 1, so it also returns a single
        // point.
        if (seekPoint.timeUs == timeUs || index == sampleNumbers.length - 1) {
            return new SeekPair(seekPoint, seekPoint);
        }
        return new SeekPair(seekPoint, seekPoint(sampleNumbers[index + 1], offsets[index + 1]));
    }

    private TimePosition seekPoint(long sampleNumber, long offset) {
        // Integer division rounds down: sample 88,200 at 44,100 Hz gives 2,000,000 µs.
        return new TimePosition((sampleNumber * 1000000) / header.sampleRate, firstFrameOffset + offset);
    }

    @Override
    public long getDurationUs() {
        // Returns a sentinel when totalSamples is zero.
        return header.totalSamples == 0 ? -9223372036854775807L : (header.totalSamples * 1000000) / header.sampleRate;
    }
}

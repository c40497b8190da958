/*
 * Maps times to positions for one track of type 1 or 2 described by an AviStreamHeader: offsets[i]
 * holds a position and sizes[i] a count of timescale units, and getSeekPoints binary-searches
 * sizes for the entries around a requested time. The constructor derives durationUs and the two
 * int tags flags and emsgFlags from the track type and id; both arrays start with 512 slots.
 */
package unnamed;

import java.math.RoundingMode;

public final class SeekTable {
    public final AviStreamHeader track;
    public final ResultSink reader;
    public final int flags;
    public final int emsgFlags;

    public int timescale;
    public long lastSampleIndex;
    public long[] offsets;
    public int[] sizes;

    public final long durationUs;
    public int readIndex;
    public int cacheEnd;
    public int cacheStart;
    public int pendingCount;
    public int entryCount;

    public SeekTable(int trackId, AviStreamHeader trackInfo2, ResultSink reader) {

        int length = trackInfo2.length;
        this.track = trackInfo2;
        int tt = trackInfo2.getTrackType();
        AppHelper.requireTrue(tt == 1 || tt == 2);

        int n = tt == 2 ? 1667497984 : 1651965952;
        int n2 = trackId / 10;
        // Two ASCII digits of the track id
        int digits = trackId % 10 + 48 << 8 | n2 + 48;
        this.flags = n | digits;
        // durationUs comes from length, scale x 1,000,000 and rate, rounded down.
        long duration = trackInfo2.scale * 1000000L;

        long pendingUnits = trackInfo2.rate;
        this.durationUs = Bundles.scaleLargeValue(length, duration, pendingUnits, RoundingMode.DOWN);
        this.reader = reader;
        // -1 for type 1 tracks.
        this.emsgFlags = tt == 2 ? digits | 0x62640000 : -1;
        this.lastSampleIndex = -1L;

        this.offsets = new long[512];
        this.sizes = new int[512];
        this.timescale = length;
    }

    /**
     * Time is sizes[i] units times durationUs / timescale, divided first; e.g. durationUs
     * 10,000,000 and timescale 250 give 40,000 us per unit, so 25 units map to 1,000,000 us.
     */
    public final TimePosition getSamplePoint(int i) {
        long j = this.sizes[i];
        int n = this.timescale;
        long j3 = this.durationUs;
        long j2 = j3 / (long) n * j;

        return new TimePosition(j2, this.offsets[i]);
    }

    public final SeekPair getSeekPoints(long usMs) {
        // With no entries both points are time 0 at lastSampleIndex, which starts at -1.
        if (this.entryCount == 0) {
            TimePosition p = new TimePosition(0L, this.lastSampleIndex);
            return new SeekPair(p, p);
        }
        long v = this.timescale;
        long v2 = this.durationUs;
        // The time becomes units with the same per-unit step; an exact match returns one point,
        // otherwise the found entry and the next, or the found one twice at the array end.
        int n = (int) (usMs / (v2 / v));

        int n2 = Bundles.binarySearchFloor(this.sizes, n, true, true);
        if (this.sizes[n2] == n) {
            TimePosition t2 = this.getSamplePoint(n2);
            return new SeekPair(t2, t2);
        }
        TimePosition t1 = this.getSamplePoint(n2);
        n2 += 1;
        if (n2 < this.offsets.length) {
            return new SeekPair(t1, this.getSamplePoint(n2));
        }
        return new SeekPair(t1, t1);
    }
}

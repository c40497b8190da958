/*
 * Seek map where any time is seekable: each time gives one point that pairs it with 0, used as
 * both sides of the pair.
 */
package unnamed;

public final class SingleSampleSeekMap implements SeekableSource {
    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final SeekPair getSeekPoints(long timeUs) {
        TimePosition point = new TimePosition(timeUs, 0L);
        return new SeekPair(point, point);
    }

    // duration is unknown
    @Override
    public final long getDurationUs() {
        return -9223372036854775807L;
    }
}

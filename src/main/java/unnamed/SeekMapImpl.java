/*
 * Seek map that is always seekable and estimates a byte position for a time by linear
 * interpolation over the content byte range. The reader's index acts as units per second, and
 * financialDuration is the total length in those units.
 */
package unnamed;

import java.math.BigInteger;

public final class SeekMapImpl implements SeekableSource {
    public final SeekSourceData source;

    public SeekMapImpl(SeekSourceData source) {
        this.source = source;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final SeekPair getSeekPoints(long j) {
        SeekSourceData source = this.source;

        // Converts microseconds to reader units: index 48000 and 1,000,000 us give 48000.
        long j2 = (source.reader.index * j) / 1000000L;
        long j3 = source.contentStart;
        long contentEnd = source.contentEnd;

        // Map the time linearly onto the byte range, 30000 bytes early
        long jClampLong = Bundles.clampLong(
                BigInteger.valueOf(j2)
                        .multiply(BigInteger.valueOf(contentEnd - j3))
                        .divide(BigInteger.valueOf(source.financialDuration))
                        .longValue() + j3 - 30000L,
                source.contentStart, contentEnd - 1L);
        // The product uses BigInteger because units times byte span can overflow a long. The
        // 30000-byte lead is clamped into [contentStart, contentEnd - 1]. Both seek points are the
        // same position.
        TimePosition position = new TimePosition(j, jClampLong);
        return new SeekPair(position, position);
    }

    @Override
    public final long getDurationUs() {
        SeekSourceData source = this.source;

        OggStreamReader streamReader = source.reader;

        // Inverse of the seek mapping. A zero index throws ArithmeticException.
        return (source.financialDuration * 1000000L) / streamReader.index;
    }
}

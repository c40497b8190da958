/*
 * Converts between byte positions and playback times for an MP3 stream using a 100-entry table of
 * contents whose values are byte offsets scaled to 0..256 of dataSize. Without a table it cannot
 * seek and maps everything to time 0 just after the header.
 */
package unnamed;

public final class XingSeeker implements Mp3Seeker {

    public final long dataStart;
    public final int headerSize;
    public final long durationUs;
    public final int bitrate;
    public final long dataSize;
    public final long[] tocTable;
    /**
     * Absolute end of the audio data, or -1 when dataSize is -1.
     */
    public final long dataEndPosition;
    
    public XingSeeker(long dataStart, int headerSize, long durationUs, int bitrate,
                long dataSize, long[] tocTable) {
        this.dataStart = dataStart;
        this.headerSize = headerSize;
        this.durationUs = durationUs;
        this.bitrate = bitrate;
        this.dataSize = dataSize;
        this.tocTable = tocTable;
        this.dataEndPosition = dataSize != -1 ? (dataStart + dataSize) : -1;
    }
    
    @Override
    public final long getDataEndPosition() {
        return dataEndPosition;
    }

    @Override
    public final boolean isSeekable() {
        return tocTable != null;
    }

    @Override
    public final long getTimeUs(final long position) {
        final long relativePosition = position - dataStart;
        // Positions inside the header, or any position when there is no table, map to time 0.
        if (!isSeekable() || relativePosition <= headerSize) {
            return 0;
        }
        final long[] tocTableValue = tocTable;
        final double fractionPosition = (relativePosition * 256.0) / dataSize;
        // The floor search picks the slot to interpolate from; slot i stands for i percent of
        // durationUs.
        final int floorIndex = Bundles.binarySearchFloor((long) fractionPosition, true, tocTableValue);
        final long durationUsFloor = (durationUs * floorIndex) / 100;
        final double fractionFloor = tocTableValue[floorIndex];
        final long durationUsCeil = (durationUs * (floorIndex + 1)) / 100;
        // Past slot 99 the next offset is the end of the data, 256.
        final double fractionCeil = floorIndex == 99 ? 256.0 : tocTableValue[floorIndex + 1];
        final double durationUsFraction =
                fractionFloor == fractionCeil
                        ? 0.0
                        : ((fractionPosition - fractionFloor) / (fractionCeil - fractionFloor)); // (0.0f - 1.0f)
        // Example: durationUs 100000000, dataSize 25600 and relative position 1280 give 12.8; with
        // slots 4 and 5 holding 12 and 14, the fraction is 0.4 and the time 4000000 + 0.4 *
        // 1000000 = 4400000.
        return durationUsFloor + Math.round((durationUsCeil - durationUsFloor) * durationUsFraction);
    }

    @Override
    public final SeekPair getSeekPoints(long timeUs) {
        if (!isSeekable()) {
            TimePosition point =
                    new TimePosition(
                            /* timeUs= */ 0, /* position= */ dataStart + headerSize);
            return new SeekPair(point, point);
        }
        // Clamping keeps percent within 0..100, so the table index stays within 0..99.
        long clampedTimeUs = Bundles.clamp(timeUs, 0, durationUs);
        double percent = (clampedTimeUs * 100.0) / durationUs;
        double relativePosition;
        if (percent <= 0.0) { // `percent ∈ [0.0f, 100.0f]`
            relativePosition = 0.0;
        } else if (percent >= 100.0) {
            relativePosition = 256.0;
        } else { // interpolate the percentage offset:
            int leftOrRight = (int) percent; // truncated percentage value
            long[] tocTableValue = tocTable;
            double startValue = tocTableValue[leftOrRight];
            double endValue = leftOrRight == 99 ? 256.0 : tocTableValue[leftOrRight + 1];
            double interp = percent - leftOrRight; // interpolate in the percent intervals `[0, 100, 1]`
            relativePosition = startValue + (endValue - startValue) * interp;
        }
        double position = (relativePosition / 256.0);
        // Example: 4400000 us of 100000000 is 4.4 percent; slots holding 12 and 14 give 12.8, and
        // 12.8 / 256 * 25600 = 1280 bytes, the inverse of getTimeUs.
        long positionLong = Math.round(position * dataSize);
        // The clamp keeps the target past the header and no later than the last data byte.
        positionLong = Bundles.clamp(positionLong, headerSize, dataSize - 1);
        TimePosition point =
                new TimePosition(clampedTimeUs, /* position= */ dataStart + positionLong);
        return new SeekPair(point, point);
    }

    @Override
    public final int getAverageBitrate() {
        return bitrate;
    }

    @Override
    public final long getDurationUs() {
        return durationUs;
    }

}

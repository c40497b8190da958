/*
 * Maps between playback time and byte position for a stream taken to have a constant bitrate in
 * bits per second, with data beginning at startPosition. Every time is computed as bytes ×
 * 8,000,000 / bitrate. Seek targets are aligned down to whole blocks of frameSize bytes, or single
 * bytes when frameSize is -1.
 */
package unnamed;

public final class FixedBitrateSeeker implements Mp3Seeker, SeekableSource {
    public final long dataSize;
    public final long durationUs;
    public final long startPosition;
    public final long contentLength;
    public final int bitrate;
    public final int blockSize;
    public final boolean hasSeekTable;
    public final long firstPosition;
    public final int averageBitrate;
    public final int frameSize;
    public final boolean seekingAllowed;
    public final long endPosition;

    public FixedBitrateSeeker(long contentLength, long startPosition, int bitrate, int frameSize, boolean hasSeekTable) {
        this.contentLength = contentLength;
        this.startPosition = startPosition;
        this.blockSize = (frameSize == -1) ? 1 : frameSize;
        this.bitrate = bitrate;
        this.hasSeekTable = hasSeekTable;
        // An unknown content length of -1 leaves dataSize at -1, so seeking then depends only on
        // hasSeekTable.
        if (contentLength == -1L) {
            this.dataSize = -1L;
            this.durationUs = -9_223_372_036_854_775_807L;
        } else {
            this.dataSize = contentLength - startPosition;
            // For example, 1,000,000 data bytes at 128000 b/s give 62,500,000 us.
            this.durationUs = Math.max(0, this.dataSize) * 8_000_000L / bitrate;
        }
        this.firstPosition = startPosition;
        this.averageBitrate = bitrate;
        this.frameSize = frameSize;
        this.seekingAllowed = hasSeekTable;
        this.endPosition = contentLength == -1L ? -1L : contentLength;
    }

    @Override
    public boolean isSeekable() {
        return dataSize != -1 || hasSeekTable;
    }

    @Override
    public long getDataEndPosition() {
        return endPosition;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public SeekPair getSeekPoints(long timeUs) {
        if (dataSize == -1 && !hasSeekTable) {
            TimePosition zero = new TimePosition(0L, startPosition);
            return new SeekPair(zero, zero);
        }
        // For example, 1,000,000 us at 128000 b/s targets byte 16000. A 417-byte block aligns it
        // down to 15846, which maps back to 990375 us.
        long targetPos = timeUs * bitrate / 8_000_000L;
        targetPos /= (long) blockSize;
        targetPos *= (long) blockSize;
        if (dataSize != -1) {
            // Clamping keeps the target at least one full block before the end of the data.
            targetPos = Math.min(targetPos, dataSize - (long) blockSize);
        }
        long seekPos = Math.max(targetPos, 0) + startPosition;
        long seekTime = Math.max(0, seekPos - startPosition) * 8_000_000L / bitrate;
        TimePosition first = new TimePosition(seekTime, seekPos);
        // When the aligned point falls short of the requested time, the next block is offered as
        // the upper bound if it still lies before contentLength. In the example above, that bound
        // is byte 16263 at 1016437 us.
        if (dataSize != -1 && seekTime < timeUs) {
            long nextSeekPos = seekPos + (long) blockSize;
            if (nextSeekPos < contentLength) {
                long nextSeekTime = Math.max(0, nextSeekPos - startPosition) * 8_000_000L / bitrate;
                TimePosition second = new TimePosition(nextSeekTime, nextSeekPos);
                return new SeekPair(first, second);
            }
        }
        return new SeekPair(first, first);
    }

    @Override
    public int getAverageBitrate() {
        return averageBitrate;
    }

    @Override
    public long getTimeUs(long position) {
        return Math.max(0, position - startPosition) * 8_000_000L / bitrate;
    }
}

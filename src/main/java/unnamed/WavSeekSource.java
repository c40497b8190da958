package unnamed;

/**
 * Seek map of a WAV stream: its data is a run of equal blocks from dataStart to dataEnd, each
 * framesPerBlock frames long, so any time maps to the start of a block.
 */
public final class WavSeekSource implements SeekableSource {
    /** The stream's format: channels, frame rate and block size. */
    public final PacketReader wavHeader;
    public final int framesPerBlock;
    public final long firstBlockPosition;
    public final long blockCount;
    /** The duration of the stream in microseconds. */
    public final long bufferSize;

    public WavSeekSource(PacketReader wavHeader, int framesPerBlock, long dataStart, long dataEnd) {
        this.wavHeader = wavHeader;
        this.framesPerBlock = framesPerBlock;
        this.firstBlockPosition = dataStart;
        this.blockCount = (dataEnd - dataStart) / wavHeader.remainingCount;
        this.bufferSize = blockIndexToTimeUs(this.blockCount);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return this.bufferSize;
    }

    /** The block at or before timeUs, and the block after it when timeUs falls between the two. */
    @Override
    public SeekPair getSeekPoints(long timeUs) {
        long blockIndex = (timeUs * this.wavHeader.bitsPerValue) / (1000000L * this.framesPerBlock);
        long lastBlockIndex = this.blockCount - 1;
        blockIndex = Math.max(0, Math.min(blockIndex, lastBlockIndex));
        long seekPosition = this.firstBlockPosition + blockIndex * this.wavHeader.remainingCount;
        long seekTimeUs = blockIndexToTimeUs(blockIndex);
        TimePosition seekPoint = new TimePosition(seekTimeUs, seekPosition);
        if (seekTimeUs >= timeUs || blockIndex == lastBlockIndex) {
            return new SeekPair(seekPoint, seekPoint);
        }
        long secondBlockIndex = blockIndex + 1;
        long secondSeekPosition = this.firstBlockPosition + secondBlockIndex * this.wavHeader.remainingCount;
        long secondSeekTimeUs = blockIndexToTimeUs(secondBlockIndex);
        return new SeekPair(seekPoint, new TimePosition(secondSeekTimeUs, secondSeekPosition));
    }

    private long blockIndexToTimeUs(long blockIndex) {
        return blockIndex * this.framesPerBlock * 1000000L / this.wavHeader.bitsPerValue;
    }
}

package unnamed;

import java.util.Collections;

/**
 * A FLAC stream's STREAMINFO block: block and frame size bounds, sample rate, channels, bits per
 * sample and total samples, with the stream's seek table and metadata once they are read.
 */
public final class OggHeader {
    public final int minBlockSize;
    public final int maxBlockSize;
    public final int minFrameSize;
    public final int maxFrameSize;
    public final int sampleRate;
    /** The frame header's code for sampleRate, or -1 when frame headers have none for it. */
    public final int sampleRateCode;
    public final int channels;
    public final int bitsPerSample;
    /** The frame header's code for bitsPerSample, or -1 when frame headers have none for it. */
    public final int bitDepthCode;
    /** Total samples per channel, 0 when unknown. */
    public final long totalSamples;
    public final ActivityHost seekTable;
    public final MetadataEntries metadata;

    /** Parses the STREAMINFO block that starts at byte {@code offset} of {@code data}. */
    public OggHeader(int offset, byte[] data) {
        BitReader scratch = new BitReader(data.length, data);
        scratch.setPosition(offset * 8);
        this.minBlockSize = scratch.readBits(16);
        this.maxBlockSize = scratch.readBits(16);
        this.minFrameSize = scratch.readBits(24);
        this.maxFrameSize = scratch.readBits(24);
        this.sampleRate = scratch.readBits(20);
        this.sampleRateCode = sampleRateCodeOf(this.sampleRate);
        this.channels = scratch.readBits(3) + 1;
        this.bitsPerSample = scratch.readBits(5) + 1;
        this.bitDepthCode = bitDepthCodeOf(this.bitsPerSample);
        this.totalSamples = ((long) scratch.readBits(4) << 32) | (scratch.readBits(32) & 0xFFFFFFFFL);
        this.seekTable = null;
        this.metadata = null;
    }

    public OggHeader(int minBlockSize, int maxBlockSize, int minFrameSize, int maxFrameSize, int sampleRate,
            int channels, int bitsPerSample, long totalSamples, ActivityHost seekTable, MetadataEntries metadata) {
        this.minBlockSize = minBlockSize;
        this.maxBlockSize = maxBlockSize;
        this.minFrameSize = minFrameSize;
        this.maxFrameSize = maxFrameSize;
        this.sampleRate = sampleRate;
        this.sampleRateCode = sampleRateCodeOf(sampleRate);
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
        this.bitDepthCode = bitDepthCodeOf(bitsPerSample);
        this.totalSamples = totalSamples;
        this.seekTable = seekTable;
        this.metadata = metadata;
    }

    /**
     * The format of the stream. streamMarkerAndInfoBlock ("fLaC" and the STREAMINFO block) becomes
     * its codec data, marked as the last metadata block; id3Metadata, if any, follows the stream's
     * own metadata.
     */
    public Format parseCommentHeader(byte[] streamMarkerAndInfoBlock, MetadataEntries id3Metadata) {
        streamMarkerAndInfoBlock[4] = (byte) 0x80;
        TrackFormat builder = new TrackFormat();
        builder.description = "audio/flac";
        builder.maxInputSize = this.maxFrameSize > 0 ? this.maxFrameSize : -1;
        builder.encoderPadding = this.channels;
        builder.accessUnitCount = this.sampleRate;
        builder.initDataList = Collections.singletonList(streamMarkerAndInfoBlock);
        builder.metadata = this.metadata == null ? id3Metadata : this.metadata.concat(id3Metadata);
        return new Format(builder);
    }

    private static int sampleRateCodeOf(int sampleRate) {
        switch (sampleRate) {
            case 88200:
                return 1;
            case 176400:
                return 2;
            case 192000:
                return 3;
            case 8000:
                return 4;
            case 16000:
                return 5;
            case 22050:
                return 6;
            case 24000:
                return 7;
            case 32000:
                return 8;
            case 44100:
                return 9;
            case 48000:
                return 10;
            case 96000:
                return 11;
            default:
                return -1;
        }
    }

    private static int bitDepthCodeOf(int bitsPerSample) {
        switch (bitsPerSample) {
            case 8:
                return 1;
            case 12:
                return 2;
            case 16:
                return 4;
            case 20:
                return 5;
            case 24:
                return 6;
            default:
                return -1;
        }
    }
}

package unnamed;

import java.util.Arrays;

/**
 * Reads an MPEG-H 3D Audio elementary stream in MHAS packets: reads the configuration packet into
 * the track's format and outputs each audio frame packet, with the configuration and sync packets
 * before it, as one sample. A sample that carries a configuration or sync packet is a key frame.
 */
public final class EmptyStreamReader implements ElementaryStreamReader {
    private static final int PACTYP_MPEGH3DACFG = 1;
    private static final int PACTYP_MPEGH3DAFRAME = 2;
    private static final int PACTYP_SYNC = 6;
    private static final int[] SAMPLING_RATE_BY_INDEX = {
        96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350, -1, -1,
        57600, 51200, 40000, 38400, 34150, 28800, 25600, 20000, 19200, 17075, 14400, 12800, 9600, -1, -1, -1
    };
    private static final int[] OUTPUT_FRAME_LENGTH_BY_INDEX = {768, 1024, 2048, 2048, 4096};

    private ResultSink output;
    private String formatId;
    private Format format;
    private byte[] buffer;
    private int bufferLength;
    private int sampleStart;
    private int packetStart;
    private boolean sampleHasSync;
    private long frameDurationUs;
    private long timeUs;
    // Bit position of the header reader, in bits from the start of buffer.
    private long bitPosition;

    public EmptyStreamReader() {
        this.buffer = new byte[4096];
        this.timeUs = -9223372036854775807L;
    }

    @Override
    public void a() {
        this.bufferLength = 0;
        this.sampleStart = 0;
        this.packetStart = 0;
        this.sampleHasSync = false;
        this.timeUs = -9223372036854775807L;
    }

    @Override
    public void e(PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        this.formatId = idGenerator.trackId;
        this.output = callbacks.createTrack(idGenerator.trackNumber, 1);
    }

    @Override
    public void d(int flags, long timeUs) {
        if (timeUs != -9223372036854775807L) {
            this.timeUs = timeUs;
        }
    }

    @Override
    public void b(ByteReader data) {
        AppHelper.checkState(this.output != null);
        int length = data.bytesLeft();
        if (this.buffer.length < this.bufferLength + length) {
            this.buffer = Arrays.copyOf(this.buffer, (this.bufferLength + length) * 2);
        }
        data.readBytes(this.bufferLength, length, this.buffer);
        this.bufferLength += length;
        while (readPacket()) {
            // Each complete packet is handled by readPacket.
        }
        // Drops the bytes of samples already output.
        if (this.sampleStart > 0) {
            System.arraycopy(this.buffer, this.sampleStart, this.buffer, 0, this.bufferLength - this.sampleStart);
            this.bufferLength -= this.sampleStart;
            this.packetStart -= this.sampleStart;
            this.sampleStart = 0;
        }
    }

    /** Packets end by their own length, not with the PES packet, so its end changes nothing. */
    @Override
    public void c(boolean isEndOfInput) {
        AppHelper.checkState(this.output != null);
    }

    /** Handles the packet at packetStart if it is complete; false if more bytes are needed. */
    private boolean readPacket() {
        this.bitPosition = this.packetStart * 8L;
        long packetType = readEscapedValue(3, 8, 8);
        long packetLabel = readEscapedValue(2, 8, 32);
        long packetLength = readEscapedValue(11, 24, 24);
        if (packetType < 0 || packetLabel < 0 || packetLength < 0) {
            return false;
        }
        // MHAS packet headers end on a byte boundary.
        int payloadStart = (int) ((this.bitPosition + 7) / 8);
        long packetEnd = payloadStart + packetLength;
        if (packetEnd > this.bufferLength) {
            return false;
        }
        if (packetType == PACTYP_MPEGH3DACFG) {
            parseConfig(payloadStart, (int) packetEnd);
            this.sampleHasSync = true;
        } else if (packetType == PACTYP_SYNC) {
            this.sampleHasSync = true;
        }
        this.packetStart = (int) packetEnd;
        if (packetType == PACTYP_MPEGH3DAFRAME) {
            if (this.format != null && this.timeUs != -9223372036854775807L) {
                int sampleSize = this.packetStart - this.sampleStart;
                this.output.sampleData(sampleSize, new ByteReader(Arrays.copyOfRange(this.buffer, this.sampleStart, this.packetStart)));
                this.output.sampleMetadata(this.timeUs, this.sampleHasSync ? 1 : 0, sampleSize, 0, null);
                this.timeUs += this.frameDurationUs;
            }
            this.sampleStart = this.packetStart;
            this.sampleHasSync = false;
        }
        return true;
    }

    /** Reads the profile, sampling rate and frame length of an mpegh3daConfig. */
    private void parseConfig(int start, int end) {
        this.bitPosition = start * 8L;
        long profileLevel = readBits(8, end);
        long samplingFrequencyIndex = readBits(5, end);
        long samplingFrequency = samplingFrequencyIndex == 0x1F ? readBits(24, end)
                : samplingFrequencyIndex >= 0 ? SAMPLING_RATE_BY_INDEX[(int) samplingFrequencyIndex] : -1;
        long frameLengthIndex = readBits(3, end);
        if (profileLevel < 0 || samplingFrequency <= 0 || frameLengthIndex < 0
                || frameLengthIndex >= OUTPUT_FRAME_LENGTH_BY_INDEX.length) {
            return;
        }
        this.frameDurationUs = 1000000L * OUTPUT_FRAME_LENGTH_BY_INDEX[(int) frameLengthIndex] / samplingFrequency;
        if (this.format == null || this.format.sampleRate != samplingFrequency) {
            TrackFormat builder = new TrackFormat();
            builder.containerMimeType = this.formatId;
            builder.description = "audio/mhm1";
            builder.language = String.format("mhm1.%02X", profileLevel);
            builder.accessUnitCount = (int) samplingFrequency;
            builder.encoderPadding = -1;
            this.format = new Format(builder);
            this.output.format(this.format);
        }
    }

    /** An MHAS escaped value: bits1 bits, then bits2 and bits3 more when all set; -1 past the data. */
    private long readEscapedValue(int bits1, int bits2, int bits3) {
        long value = readBits(bits1, this.bufferLength);
        if (value == (1L << bits1) - 1) {
            long more = readBits(bits2, this.bufferLength);
            if (more < 0) {
                return -1;
            }
            value += more;
            if (more == (1L << bits2) - 1) {
                long evenMore = readBits(bits3, this.bufferLength);
                if (evenMore < 0) {
                    return -1;
                }
                value += evenMore;
            }
        }
        return value;
    }

    /** The next count bits at bitPosition, or -1 if they run past byte limit. */
    private long readBits(int count, int limit) {
        if (this.bitPosition + count > limit * 8L) {
            return -1;
        }
        long value = 0;
        for (int i = 0; i < count; i++) {
            long position = this.bitPosition++;
            int bit = (this.buffer[(int) (position >> 3)] >> (7 - (int) (position & 7))) & 1;
            value = (value << 1) | bit;
        }
        return value;
    }
}

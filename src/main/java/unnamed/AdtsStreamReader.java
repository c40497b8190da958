/*
 * Turns an MPEG audio elementary stream into samples for one output track, working as a byte-level
 * state machine that survives packet boundaries. e must run first, since it creates the output
 * that b and c check for; d then gives each packet's start time, and b feeds packet bytes. Each b
 * call loops through finding the sync bits, filling the 4-byte header scratch and copying the rest
 * of the frame, with partial progress kept in the fields between calls. The first valid header
 * also emits the track format, and a returns to searching without emitting it again.
 */
package unnamed;

/**
 * Reads an MPEG audio (layer I, II or III) elementary stream: finds each frame's header, turns the
 * first one into the track's format and outputs each frame as one sample. Samples are stamped
 * from the packet's time on, each one frame later.
 */
public final class AdtsStreamReader implements ElementaryStreamReader {
    /**
     * The states of b's loop; frameBytesRead carries progress within the last two across packets.
     */
    private static final int STATE_FINDING_HEADER = 0;
    private static final int STATE_READING_HEADER = 1;
    private static final int STATE_READING_FRAME = 2;
    private static final int HEADER_SIZE = 4;
    /** The largest frame of any MPEG audio layer, in bytes. */
    private static final int MAX_FRAME_SIZE_BYTES = 4096;

    /**
     * Indexed by 3 minus the header's layer code, so code 3 (layer I) picks the first entry.
     */
    private static final String[] MIME_TYPE_BY_LAYER = {"audio/mpeg-L1", "audio/mpeg-L2", "audio/mpeg"};
    private static final int[] SAMPLING_RATE_V1 = {44100, 48000, 32000};
    private static final int[] BITRATE_V1_L1 = {
        32000, 64000, 96000, 128000, 160000, 192000, 224000, 256000, 288000, 320000, 352000, 384000, 416000, 448000
    };
    private static final int[] BITRATE_V2_L1 = {
        32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000, 176000, 192000, 224000, 256000
    };
    private static final int[] BITRATE_V1_L2 = {
        32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000, 384000
    };
    private static final int[] BITRATE_V1_L3 = {
        32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000
    };
    private static final int[] BITRATE_V2 = {
        8000, 16000, 24000, 32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000
    };

    public final int roleFlags;
    public final String language;
    public final String containerMimeType;
    /**
     * Holds the 4 header bytes; byte 0 is always 0xFF, so findHeader only has to store byte 1.
     */
    private final ByteReader headerScratch;
    private ResultSink output;
    private String formatId;
    private int state;
    /**
     * Bytes of the current header or frame taken so far, counting the 4 header bytes, so a frame
     * is done when this reaches frameSize.
     */
    private int frameBytesRead;
    private boolean hasOutputFormat;
    /**
     * Kept between calls so a sync split across two packets is still found.
     */
    private boolean lastByteWasFF;
    private long frameDurationUs;
    private int frameSize;
    private long timeUs;

    // Values of the last header parsed.
    private String headerMimeType;
    private int headerSampleRate;
    private int headerChannels;
    private int headerSamplesPerFrame;
    private int headerBitrate;

    public AdtsStreamReader(int roleFlags, String language, String containerMimeType) {
        this.roleFlags = roleFlags;
        this.language = language;
        this.containerMimeType = containerMimeType;
        this.headerScratch = new ByteReader(HEADER_SIZE);
        // Set once here because a sync always starts with a 0xFF byte, which findHeader skips
        // storing.
        this.headerScratch.data[0] = (byte) 0xFF;
        this.state = STATE_FINDING_HEADER;
        // Sentinel for no time known yet; readFrameRemainder refuses to stamp a frame while it is
        // still set.
        this.timeUs = -9223372036854775807L;
    }

    @Override
    public void a() {
        // Drops any partial header or frame; hasOutputFormat stays set, so the format is not sent
        // again.
        this.state = STATE_FINDING_HEADER;
        this.frameBytesRead = 0;
        this.lastByteWasFF = false;
        this.timeUs = -9223372036854775807L;
    }

    @Override
    public void e(PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        // The id must be generated before trackId is read.
        idGenerator.generateNewId();
        this.formatId = idGenerator.trackId;
        this.output = callbacks.createTrack(idGenerator.trackNumber, 1);
    }

    @Override
    public void d(int flags, long timeUs) {
        this.timeUs = timeUs;
    }

    @Override
    public void b(ByteReader data) {
        AppHelper.checkState(this.output != null);
        while (data.bytesLeft() > 0) {
            switch (this.state) {
                case STATE_FINDING_HEADER:
                    findHeader(data);
                    break;
                case STATE_READING_HEADER:
                    readHeaderRemainder(data);
                    break;
                default:
                    readFrameRemainder(data);
                    break;
            }
        }
    }

    /** A frame ends by its own length, not with the packet, so the packet's end changes nothing. */
    @Override
    public void c(boolean isEndOfInput) {
        AppHelper.checkState(this.output != null);
    }

    /** Looks for the 11 set sync bits that start a header; the first byte is already in the scratch. */
    private void findHeader(ByteReader source) {
        byte[] data = source.data;
        int endOffset = source.limit;
        for (int i = source.position; i < endOffset; i++) {
            boolean byteIsFF = (data[i] & 0xFF) == 0xFF;
            // A sync is a 0xFF byte followed by a byte with its top 3 bits set, giving 11 set
            // bits.
            boolean found = this.lastByteWasFF && (data[i] & 0xE0) == 0xE0;
            this.lastByteWasFF = byteIsFF;
            if (found) {
                source.setPosition(i + 1);
                this.lastByteWasFF = false;
                this.headerScratch.data[1] = data[i];
                this.frameBytesRead = 2;
                this.state = STATE_READING_HEADER;
                return;
            }
        }
        source.setPosition(endOffset);
    }

    private void readHeaderRemainder(ByteReader source) {
        int bytesToRead = Math.min(source.bytesLeft(), HEADER_SIZE - this.frameBytesRead);
        // Writes at offset frameBytesRead of the scratch, so a header split across packets is
        // assembled in place.
        source.readBytes(this.frameBytesRead, bytesToRead, this.headerScratch.data);
        this.frameBytesRead += bytesToRead;
        if (this.frameBytesRead < HEADER_SIZE) {
            return;
        }
        this.headerScratch.setPosition(0);
        if (!parseHeader(this.headerScratch.readInt())) {
            // Not a valid header after all: look for the next sync.
            this.frameBytesRead = 0;
            this.state = STATE_FINDING_HEADER;
            return;
        }
        // Only the first valid header sets the frame duration and the format; later headers change
        // the frame size but not these.
        if (!this.hasOutputFormat) {
            // Example: MPEG-1 layer III at 44100 Hz gives 1000000 * 1152 / 44100 = 26122 µs after
            // integer division.
            this.frameDurationUs = 1000000L * this.headerSamplesPerFrame / this.headerSampleRate;
            TrackFormat builder = new TrackFormat();
            builder.containerMimeType = this.formatId;
            builder.label = MimeTypes.normalizeMimeType(this.containerMimeType);
            builder.description = this.headerMimeType;
            builder.maxInputSize = MAX_FRAME_SIZE_BYTES;
            builder.encoderPadding = this.headerChannels;
            builder.accessUnitCount = this.headerSampleRate;
            builder.bitrate = this.headerBitrate;
            builder.codecs = this.language;
            builder.flags = this.roleFlags;
            this.output.format(new Format(builder));
            this.hasOutputFormat = true;
        }
        // The header bytes are sent as the sample's start, so the frame body that follows
        // completes the same sample.
        this.headerScratch.setPosition(0);
        this.output.sampleData(HEADER_SIZE, this.headerScratch);
        this.state = STATE_READING_FRAME;
    }

    private void readFrameRemainder(ByteReader source) {
        // frameSize includes the header, and frameBytesRead is already 4 here, so only the body
        // remains.
        int bytesToRead = Math.min(source.bytesLeft(), this.frameSize - this.frameBytesRead);
        this.output.sampleData(bytesToRead, source);
        this.frameBytesRead += bytesToRead;
        if (this.frameBytesRead < this.frameSize) {
            return;
        }
        AppHelper.checkState(this.timeUs != -9223372036854775807L);
        this.output.sampleMetadata(this.timeUs, 1, this.frameSize, 0, null);
        // Later frames are stamped one frame duration apart, until d gives a new time.
        this.timeUs += this.frameDurationUs;
        this.frameBytesRead = 0;
        this.state = STATE_FINDING_HEADER;
    }

    /** Parses a 4-byte frame header into the header fields; false if it is not a valid header. */
    private boolean parseHeader(int headerData) {
        if ((headerData & 0xFFE00000) != 0xFFE00000) {
            return false;
        }
        // Version codes 3, 2 and 0 are MPEG-1, 2 and 2.5, and 1 is reserved. Layer codes 3, 2 and
        // 1 are layers I, II and III.
        int version = (headerData >>> 19) & 3;
        int layer = (headerData >>> 17) & 3;
        int bitrateIndex = (headerData >>> 12) & 15;
        int samplingRateIndex = (headerData >>> 10) & 3;
        // Reserved version or layer codes, the free and invalid bitrate indexes, and the reserved
        // rate index are all rejected.
        if (version == 1 || layer == 0 || bitrateIndex == 0 || bitrateIndex == 0xF || samplingRateIndex == 3) {
            return false;
        }
        int sampleRate = SAMPLING_RATE_V1[samplingRateIndex];
        if (version == 2) {
            // For example, rate index 0 gives 22050 Hz for MPEG-2 and 11025 Hz for MPEG-2.5.
            sampleRate /= 2;
        } else if (version == 0) {
            sampleRate /= 4;
        }
        int padding = (headerData >>> 9) & 1;
        int bitrate;
        int frameSize;
        if (layer == 3) {
            // Layer I.
            bitrate = version == 3 ? BITRATE_V1_L1[bitrateIndex - 1] : BITRATE_V2_L1[bitrateIndex - 1];
            frameSize = (12 * bitrate / sampleRate + padding) * 4;
            this.headerSamplesPerFrame = 384;
        } else if (version == 3) {
            bitrate = layer == 2 ? BITRATE_V1_L2[bitrateIndex - 1] : BITRATE_V1_L3[bitrateIndex - 1];
            // Example: bitrate index 9 (128000) at 44100 Hz without padding gives 144 * 128000 /
            // 44100 = 417 bytes.
            frameSize = 144 * bitrate / sampleRate + padding;
            this.headerSamplesPerFrame = 1152;
        } else {
            bitrate = BITRATE_V2[bitrateIndex - 1];
            frameSize = (layer == 1 ? 72 : 144) * bitrate / sampleRate + padding;
            this.headerSamplesPerFrame = layer == 1 ? 576 : 1152;
        }
        this.headerMimeType = MIME_TYPE_BY_LAYER[3 - layer];
        this.headerSampleRate = sampleRate;
        this.headerBitrate = bitrate;
        // Channel mode 3 is single channel; every other mode counts as stereo.
        this.headerChannels = ((headerData >> 6) & 3) == 3 ? 1 : 2;
        this.frameSize = frameSize;
        return true;
    }
}

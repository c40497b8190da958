/*
 * Runs a three-state machine inside b(). While searching, each byte is shifted into a 32-bit
 * window until the window equals the sync word. The 18 header bytes are then gathered, even across
 * several packets. After that, the rest of the frame is copied straight to the output. e() must
 * run before b() so the output track exists, and d() must give a packet time before the first
 * frame completes. a() drops any partial frame but keeps the format, so the format is sent only
 * once.
 */
package unnamed;

/**
 * Reads a DTS elementary stream: finds each core sync frame, turns the first frame header into
 * the track's format and outputs each core frame as one sample. Bytes between core frames (the
 * extension substreams of DTS-HD) are skipped while the next sync word is looked for. Samples are
 * stamped from the packet's time on, each one frame later.
 */
public final class AudioStreamReader implements ElementaryStreamReader {
    private static final int STATE_FINDING_SYNC = 0;
    private static final int STATE_READING_HEADER = 1;
    private static final int STATE_READING_SAMPLE = 2;
    private static final int SYNC_VALUE = 0x7FFE8001;
    /** Bytes of a core header read before it is parsed. */
    private static final int CORE_HEADER_SIZE = 18;

    /**
     * Indexed by amode, which has 6 bits, so codes 16 and up fall outside the table and
     * parseHeader gives -1 channels for them.
     */
    private static final int[] CHANNELS_BY_AMODE = {1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8};
    /**
     * Indexed by the 4-bit frequency code, so every code has an entry; -1 marks the codes
     * parseHeader rejects.
     */
    private static final int[] SAMPLE_RATE_BY_SFREQ = {
        -1, 8000, 16000, 32000, -1, -1, 11025, 22050, 44100, -1, -1, 12000, 24000, 48000, -1, -1
    };
    /**
     * Twice the bitrate in kbit/s for each rate code; parseHeader halves it, so code 0 gives 64 *
     * 1000 / 2 = 32000 bit/s.
     */
    private static final int[] TWICE_BITRATE_KBPS_BY_RATE = {
        64, 112, 128, 192, 224, 256, 384, 448, 512, 640, 768, 896, 1024, 1152, 1280, 1536, 1920, 2048,
        2304, 2560, 2688, 2816, 2823, 2944, 3072, 3840, 4096, 6144, 7680
    };

    public final String language;
    public final int roleFlags;
    /** The largest header this stream's frames may have. */
    public final int maxHeaderSize;
    private final ByteReader headerScratch;
    private String formatId;
    private ResultSink output;
    private int state;
    /**
     * Bytes of the current header or frame taken so far, counting the 4 sync bytes and, while
     * reading the sample, the 18 header bytes.
     */
    private int bytesRead;
    /**
     * The last four bytes seen while searching, newest in the low byte; older bytes shift out of
     * the int.
     */
    private int syncBytes;
    private long sampleDurationUs;
    private Format format;
    private int sampleSize;
    private long timeUs;

    public AudioStreamReader(String language, int roleFlags, int maxHeaderSize) {
        this.language = language;
        this.roleFlags = roleFlags;
        this.maxHeaderSize = maxHeaderSize;
        this.headerScratch = new ByteReader(Math.max(CORE_HEADER_SIZE, maxHeaderSize));
        this.state = STATE_FINDING_SYNC;
        // No packet time yet; a frame cannot be committed until d() sets one.
        this.timeUs = -9223372036854775807L;
    }

    @Override
    public void a() {
        // A partial frame is dropped, but format stays set, so the track's format is not sent
        // again.
        this.state = STATE_FINDING_SYNC;
        this.bytesRead = 0;
        this.syncBytes = 0;
        this.timeUs = -9223372036854775807L;
    }

    @Override
    public void e(PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        this.formatId = idGenerator.trackId;
        // The output must exist before b() or c() run; both check it.
        this.output = callbacks.createTrack(idGenerator.trackNumber, 1);
    }

    @Override
    public void d(int flags, long timeUs) {
        // The next frame to complete gets this time, and each frame after it adds
        // sampleDurationUs.
        this.timeUs = timeUs;
    }

    @Override
    public void b(ByteReader data) {
        AppHelper.checkState(this.output != null);
        while (data.bytesLeft() > 0) {
            switch (this.state) {
                case STATE_FINDING_SYNC:
                    while (data.bytesLeft() > 0) {
                        // Only the last four bytes read count; after 7F FE 80 01 the window equals
                        // SYNC_VALUE.
                        this.syncBytes = (this.syncBytes << 8) | data.readUnsignedByte();
                        if (this.syncBytes == SYNC_VALUE) {
                            // The sync bytes were already consumed from data, so they are written
                            // back as the start of the header.
                            byte[] header = this.headerScratch.data;
                            header[0] = (byte) 0x7F;
                            header[1] = (byte) 0xFE;
                            header[2] = (byte) 0x80;
                            header[3] = (byte) 0x01;
                            this.bytesRead = 4;
                            this.syncBytes = 0;
                            this.state = STATE_READING_HEADER;
                            break;
                        }
                    }
                    break;
                case STATE_READING_HEADER: {
                    // A header split across packets is gathered here over several calls, up to 18
                    // bytes.
                    int bytesToRead = Math.min(data.bytesLeft(), CORE_HEADER_SIZE - this.bytesRead);
                    data.readBytes(this.bytesRead, bytesToRead, this.headerScratch.data);
                    this.bytesRead += bytesToRead;
                    if (this.bytesRead == CORE_HEADER_SIZE) {
                        if (parseHeader()) {
                            this.headerScratch.setPosition(0);
                            this.headerScratch.setLimit(CORE_HEADER_SIZE);
                            // The header is part of the sample, so its 18 bytes go out first and
                            // bytesRead stays at 18 for the rest of the frame.
                            this.output.sampleData(CORE_HEADER_SIZE, this.headerScratch);
                            this.state = STATE_READING_SAMPLE;
                        } else {
                            // The header's bytes are not searched again; the search resumes after
                            // them.
                            this.state = STATE_FINDING_SYNC;
                        }
                    }
                    break;
                }
                default: {
                    // Takes at most the frame's remaining bytes, so data past the frame is left
                    // for the next sync search.
                    int bytesToRead = Math.min(data.bytesLeft(), this.sampleSize - this.bytesRead);
                    this.output.sampleData(bytesToRead, data);
                    this.bytesRead += bytesToRead;
                    if (this.bytesRead == this.sampleSize) {
                        AppHelper.checkState(this.timeUs != -9223372036854775807L);
                        this.output.sampleMetadata(this.timeUs, 1, this.sampleSize, 0, null);
                        this.timeUs += this.sampleDurationUs;
                        this.state = STATE_FINDING_SYNC;
                    }
                    break;
                }
            }
        }
    }

    /** A frame ends by its own length, not with the packet, so the packet's end changes nothing. */
    @Override
    public void c(boolean isEndOfInput) {
        AppHelper.checkState(this.output != null);
    }

    /** Reads frame size, duration and, for the first frame, the format; false if the header is invalid. */
    private boolean parseHeader() {
        BitReader bits = new BitReader(CORE_HEADER_SIZE, this.headerScratch.data);
        bits.skipBits(32 + 1 + 5 + 1); // sync, FTYPE, SHORT, CPF
        // Field widths bound the values: numBlocks is 1 to 128 and frameSize is 1 to 16384.
        int numBlocks = bits.readBits(7) + 1;
        int frameSize = bits.readBits(14) + 1;
        int amode = bits.readBits(6);
        int sampleRate = SAMPLE_RATE_BY_SFREQ[bits.readBits(4)];
        int rate = bits.readBits(5);
        bits.skipBits(10); // MIX, DYNF, TIMEF, AUXF, HDCD, EXT_AUDIO_ID, EXT_AUDIO, ASPF
        int lff = bits.readBits(2);
        // Reserved frequency codes give -1 and fail here, as do frames shorter than the header or
        // with fewer than 6 blocks.
        if (frameSize < CORE_HEADER_SIZE || sampleRate <= 0 || numBlocks < 6) {
            return false;
        }
        this.sampleSize = frameSize;
        // Each block holds 32 samples; 16 blocks at 48000 Hz give 1000000 * 16 * 32 / 48000 =
        // 10666 µs, truncated.
        this.sampleDurationUs = 1000000L * numBlocks * 32 / sampleRate;
        // Only the first valid frame sets the format; later frames update only the size and
        // duration.
        if (this.format == null) {
            int channelCount = amode < CHANNELS_BY_AMODE.length ? CHANNELS_BY_AMODE[amode] : -1;
            // A nonzero lff adds one channel, so amode 2 gives 2 channels, or 3 with lff set.
            if (channelCount > 0 && lff != 0) {
                channelCount++;
            }
            TrackFormat builder = new TrackFormat();
            builder.containerMimeType = this.formatId;
            builder.description = "audio/vnd.dts";
            builder.encoderPadding = channelCount;
            builder.accessUnitCount = sampleRate;
            builder.bitrate = rate < TWICE_BITRATE_KBPS_BY_RATE.length ? TWICE_BITRATE_KBPS_BY_RATE[rate] * 1000 / 2 : -1;
            builder.maxInputSize = this.maxHeaderSize + frameSize;
            builder.codecs = this.language;
            builder.flags = this.roleFlags;
            this.format = new Format(builder);
            this.output.format(this.format);
        }
        return true;
    }
}

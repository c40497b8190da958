/*
 * Splits a byte stream of AC-3, E-AC-3 or AC-4 audio into whole sync frames and writes each one to
 * a single output track as one sample. consume drives a three-state machine that carries over
 * between calls: it scans for a sync word, gathers a fixed-size header, then copies the rest of
 * the frame. parseHeader turns each gathered header into the frame's size and duration, and sends
 * a new Format only when the channels, rate or MIME type change. createTracks must run before any
 * data arrives, and d must give a time before the first frame ends.
 */
package unnamed;

/**
 * Reads an AC-3 / E-AC-3 (kind 0) or AC-4 (kind 1) elementary stream: finds each sync frame,
 * parses its header into the track's format and outputs the frame as one sample. Samples are
 * stamped from timeUs on, each one the frame's duration later.
 */
public final class VideoStreamReader implements ElementaryStreamReader {
    /**
     * The states run in order 0, 1, 2 and back to 0 after each frame; bytesRead counts the bytes
     * of the current frame through states 1 and 2.
     */
    private static final int STATE_FINDING_SYNC = 0;
    private static final int STATE_READING_HEADER = 1;
    private static final int STATE_READING_SAMPLE = 2;
    /** Bytes of an AC-3 header read before it is parsed. */
    private static final int AC3_HEADER_SIZE = 128;
    /** Bytes of an AC-4 header read before it is parsed. */
    private static final int AC4_HEADER_SIZE = 16;

    private static final int[] BLOCKS_PER_SYNCFRAME_BY_NUMBLKSCOD = {1, 2, 3, 6};
    private static final int[] SAMPLE_RATE_BY_FSCOD = {48000, 44100, 32000};
    private static final int[] SAMPLE_RATE_BY_FSCOD2 = {24000, 22050, 16000};
    private static final int[] CHANNEL_COUNT_BY_ACMOD = {2, 1, 2, 3, 3, 4, 4, 5};
    private static final int[] BITRATE_BY_HALF_FRMSIZECOD = {
        32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640
    };
    /**
     * Frame sizes in 16-bit words for 44.1 kHz, where the size is not a plain multiple of the
     * bitrate; frameSizeForCode adds one word for odd frame size codes.
     */
    private static final int[] SYNCFRAME_SIZE_WORDS_BY_HALF_FRMSIZECOD_44_1 = {
        69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114, 1253, 1393
    };
    /** AC-4 samples per frame, by frame rate index. */
    private static final int[] AC4_SAMPLE_COUNT = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};

    /** 0 for AC-3 / E-AC-3, 1 for AC-4. */
    public final int kind;
    public final int roleFlags;
    public final String language;
    public final String containerMimeType;
    private final BitReader headerScratchBits;
    private final ByteReader headerScratchBytes;
    private String formatId;
    private ResultSink output;
    private int state;
    private int bytesRead;
    /**
     * Kept across consume calls so that a sync word split between two buffers is still found.
     */
    private boolean lastByteWasSyncStart;
    private boolean hasCrc;
    private long sampleDurationUs;
    private Format format;
    /**
     * The whole frame's size in bytes, sync word and header included, as parseHeader works it out.
     */
    private int sampleSize;
    /** The time of the next sample, or -9223372036854775807 while unknown. */
    public long timeUs;

    /** An AC-3 reader for a stream in the given container. */
    public VideoStreamReader(String containerMimeType) {
        this(0, 0, null, containerMimeType);
    }

    public VideoStreamReader(int roleFlags, int kind, String language, String containerMimeType) {
        this.kind = kind;
        this.roleFlags = roleFlags;
        this.language = language;
        this.containerMimeType = containerMimeType;
        // The header scratch is sized for one parse: AC-3 and E-AC-3 frames read 128 bytes, AC-4
        // frames read 16.
        int headerSize = kind == 0 ? AC3_HEADER_SIZE : AC4_HEADER_SIZE;
        byte[] header = new byte[headerSize];
        this.headerScratchBits = new BitReader(headerSize, header);
        this.headerScratchBytes = new ByteReader(header);
        this.state = STATE_FINDING_SYNC;
        this.timeUs = -9223372036854775807L;
    }

    /** Forgets any partly read frame; the next sample waits for a new time. */
    public void reset() {
        this.state = STATE_FINDING_SYNC;
        this.bytesRead = 0;
        this.lastByteWasSyncStart = false;
        this.hasCrc = false;
        this.timeUs = -9223372036854775807L;
    }

    /** Creates the audio track the samples go to, with the next id of idGenerator. */
    public void createTracks(PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        idGenerator.checkReady();
        this.formatId = idGenerator.trackId;
        this.output = callbacks.createTrack(idGenerator.trackNumber, 1);
    }

    /** Same as createTracks. */
    public void initTrack(PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        createTracks(callbacks, idGenerator);
    }

    /** Reads all bytes left in data. */
    public void consume(ByteReader data) {
        while (data.bytesLeft() > 0) {
            switch (this.state) {
                case STATE_FINDING_SYNC:
                    if (skipToNextSync(data)) {
                        this.state = STATE_READING_HEADER;
                        byte[] header = this.headerScratchBytes.data;
                        if (this.kind == 0) {
                            // skipToNextSync has already consumed the two sync bytes, so they are
                            // written back into the header buffer. The AC-4 second byte keeps the
                            // CRC choice that parseAc4Header later reads back.
                            header[0] = 0x0B;
                            header[1] = 0x77;
                        } else {
                            header[0] = (byte) 0xAC;
                            header[1] = (byte) (this.hasCrc ? 0x41 : 0x40);
                        }
                        // Starting at 2 makes continueRead fill the header from its third byte,
                        // and makes the frame count include the sync word.
                        this.bytesRead = 2;
                    }
                    break;
                case STATE_READING_HEADER:
                    int headerSize = this.headerScratchBytes.data.length;
                    if (continueRead(data, this.headerScratchBytes.data, headerSize)) {
                        parseHeader();
                        this.headerScratchBytes.setPosition(0);
                        // The header bytes are part of the frame, so they go to the output first;
                        // after this, bytesRead equals the header size and the sample state copies
                        // the rest.
                        this.output.sampleData(headerSize, this.headerScratchBytes);
                        this.state = STATE_READING_SAMPLE;
                    }
                    break;
                default:
                    // Copies no further than the frame's end, so any following bytes stay in data
                    // for the next sync search.
                    int bytesToRead = Math.min(data.bytesLeft(), this.sampleSize - this.bytesRead);
                    this.output.sampleData(bytesToRead, data);
                    this.bytesRead += bytesToRead;
                    if (this.bytesRead == this.sampleSize) {
                        // A frame can only be stamped once d has given a time; reset clears the
                        // time, so after a seek a packet with a time must come first.
                        AppHelper.checkState(this.timeUs != -9223372036854775807L);
                        // Every frame is a key frame (flag 1).
                        this.output.sampleMetadata(this.timeUs, 1, this.sampleSize, 0, null);
                        // Each frame follows the last without a gap; for example, 1536 samples at
                        // 48000 Hz add 32000 microseconds.
                        this.timeUs += this.sampleDurationUs;
                        this.state = STATE_FINDING_SYNC;
                    }
                    break;
            }
        }
    }

    private boolean continueRead(ByteReader source, byte[] target, int targetLength) {
        // Takes what is left of the target or of the source, whichever is smaller, so a header
        // split across buffers is finished on a later call.
        int bytesToRead = Math.min(source.bytesLeft(), targetLength - this.bytesRead);
        source.readBytes(this.bytesRead, bytesToRead, target);
        this.bytesRead += bytesToRead;
        return this.bytesRead == targetLength;
    }

    /**
     * Moves past the next sync word (0x0B77 for AC-3, 0xAC40 or 0xAC41 for AC-4). True if one was
     * found; false when the data ran out first.
     */
    private boolean skipToNextSync(ByteReader data) {
        int firstByte = this.kind == 0 ? 0x0B : 0xAC;
        while (data.bytesLeft() > 0) {
            // A first byte is only remembered; the next byte decides whether it began a sync word.
            if (!this.lastByteWasSyncStart) {
                this.lastByteWasSyncStart = data.readUnsignedByte() == firstByte;
                continue;
            }
            int secondByte = data.readUnsignedByte();
            // A byte that fails as the second byte may itself start the next sync word. For
            // example, 0x0B 0x0B 0x77 is still found.
            this.lastByteWasSyncStart = secondByte == firstByte;
            if (this.kind == 0 ? secondByte == 0x77 : secondByte == 0x40 || secondByte == 0x41) {
                this.hasCrc = secondByte == 0x41;
                this.lastByteWasSyncStart = false;
                return true;
            }
        }
        return false;
    }

    private void parseHeader() {
        this.headerScratchBits.setPosition(0);
        String mimeType;
        int channelCount;
        int sampleRate;
        int sampleCount;
        int bitrate = -1;
        if (this.kind == 0) {
            BitReader data = this.headerScratchBits;
            data.skipBits(40);
            // The five bits after the first 40 decide the decoder: values above 10 mean E-AC-3.
            // The reader then goes back to bit 0 to parse the header by that layout.
            boolean isEac3 = data.readBits(5) > 10;
            data.setPosition(0);
            int acmod;
            if (isEac3) {
                mimeType = "audio/eac3";
                data.skipBits(16 + 2 + 3);
                // The 11-bit field gives the frame size in 16-bit words minus one; for example, a
                // field of 383 gives 768 bytes.
                this.sampleSize = (data.readBits(11) + 1) * 2;
                int fscod = data.readBits(2);
                int audioBlocks;
                // Rate code 3 takes its rate from the half-rate table, and such frames always have
                // 6 blocks; otherwise the next two bits choose the block count.
                if (fscod == 3) {
                    sampleRate = SAMPLE_RATE_BY_FSCOD2[data.readBits(2)];
                    audioBlocks = 6;
                } else {
                    audioBlocks = BLOCKS_PER_SYNCFRAME_BY_NUMBLKSCOD[data.readBits(2)];
                    sampleRate = SAMPLE_RATE_BY_FSCOD[fscod];
                }
                sampleCount = 256 * audioBlocks;
                // This is bytes times 8 times the rate, over blocks times 256 samples. For
                // example, 768 bytes at 48000 Hz with 6 blocks gives 768 * 48000 / 192 = 192000.
                bitrate = this.sampleSize * sampleRate / (audioBlocks * 32);
                acmod = data.readBits(3);
            } else {
                mimeType = "audio/ac3";
                data.skipBits(16 + 16);
                int fscod = data.readBits(2);
                if (fscod == 3) {
                    // fscod 3 tells decoders not to decode this frame.
                    mimeType = null;
                }
                int frmsizecod = data.readBits(6);
                this.sampleSize = frameSizeForCode(fscod, frmsizecod);
                data.skipBits(5 + 3);
                acmod = data.readBits(3);
                // Optional two-bit fields whose presence depends on acmod are skipped, so that the
                // next bit read is the low-frequency channel flag.
                if ((acmod & 0x01) != 0 && acmod != 1) {
                    data.skipBits(2);
                }
                if ((acmod & 0x04) != 0) {
                    data.skipBits(2);
                }
                if (acmod == 2) {
                    data.skipBits(2);
                }
                sampleRate = fscod < SAMPLE_RATE_BY_FSCOD.length ? SAMPLE_RATE_BY_FSCOD[fscod] : -1;
                sampleCount = 1536;
                if (frmsizecod / 2 < BITRATE_BY_HALF_FRMSIZECOD.length) {
                    bitrate = BITRATE_BY_HALF_FRMSIZECOD[frmsizecod / 2] * 1000;
                }
            }
            // The acmod table gives the main channels, and the flag bit adds one low-frequency
            // channel. For example, acmod 7 with the flag set gives 6.
            channelCount = CHANNEL_COUNT_BY_ACMOD[acmod] + (data.readBit() ? 1 : 0);
        } else {
            mimeType = "audio/ac4";
            channelCount = 2;
            int[] frame = parseAc4Header(this.headerScratchBits);
            this.sampleSize = frame[0];
            sampleRate = frame[1];
            sampleCount = frame[2];
        }
        Format current = this.format;
        // A Format is built and sent only on the first frame or when a field it carries changes,
        // so a steady stream outputs its format once.
        if (current == null || channelCount != current.channelCount || sampleRate != current.sampleRate
                || !StringUtils3.areEqual(mimeType, current.sampleMimeType)) {
            TrackFormat builder = new TrackFormat();
            builder.containerMimeType = this.formatId;
            builder.label = MimeTypes.normalizeMimeType(this.containerMimeType);
            builder.description = mimeType;
            builder.encoderPadding = channelCount;
            builder.accessUnitCount = sampleRate;
            builder.codecs = this.language;
            builder.flags = this.roleFlags;
            builder.bitrate = bitrate;
            this.format = new Format(builder);
            this.output.format(this.format);
        }
        // Uses the sample rate of the Format last built. For example, 1536 samples at 44100 Hz
        // give 34829 microseconds, rounded down.
        this.sampleDurationUs = 1000000L * sampleCount / this.format.sampleRate;
    }

    /**
     * Parses an AC-4 frame header: gives the frame size (with the sync word, size field and any
     * CRC), the sample rate and the samples in the frame.
     */
    private static int[] parseAc4Header(BitReader data) {
        int headerSize = 0;
        int syncWord = data.readBits(16);
        headerSize += 2;
        int frameSize = data.readBits(16);
        headerSize += 2;
        // A size field of 0xFFFF means the real size follows in 24 bits, which makes the header 7
        // bytes instead of 4.
        if (frameSize == 0xFFFF) {
            frameSize = data.readBits(24);
            headerSize += 3;
        }
        // The size field does not count the sync word and the size bytes themselves. With sync
        // word 0xAC41, 2 CRC bytes are added as well; for example, a field of 1000 becomes 1006.
        frameSize += headerSize;
        if (syncWord == 0xAC41) {
            frameSize += 2;
        }
        int bitstreamVersion = data.readBits(2);
        if (bitstreamVersion == 3) {
            // Read only to move past the extended version field.
            readVariableBits(data, 2);
        }
        int sequenceCounter = data.readBits(10);
        if (data.readBit()) {
            if (data.readBits(3) > 0) {
                data.skipBits(2);
            }
        }
        int sampleRate = data.readBit() ? 48000 : 44100;
        int frameRateIndex = data.readBits(4);
        int sampleCount = 0;
        // At 44100 Hz only frame rate index 13 is known; any other index leaves the count at 0,
        // and then the samples' times do not advance.
        if (sampleRate == 44100 && frameRateIndex == 13) {
            sampleCount = AC4_SAMPLE_COUNT[frameRateIndex];
        } else if (sampleRate == 48000 && frameRateIndex < AC4_SAMPLE_COUNT.length) {
            sampleCount = AC4_SAMPLE_COUNT[frameRateIndex];
            // Some 48 kHz rates don't divide into whole samples, so certain frames in each run of
            // five get one more. For example, index 3 over counters ending 0 to 4 gives 1601,
            // 1602, 1601, 1602, 1602.
            switch (sequenceCounter % 5) {
                case 1:
                case 3:
                    if (frameRateIndex == 3 || frameRateIndex == 8) {
                        sampleCount++;
                    }
                    break;
                case 2:
                    if (frameRateIndex == 8 || frameRateIndex == 11) {
                        sampleCount++;
                    }
                    break;
                case 4:
                    if (frameRateIndex == 3 || frameRateIndex == 8 || frameRateIndex == 11) {
                        sampleCount++;
                    }
                    break;
                default:
                    break;
            }
        }
        return new int[] {frameSize, sampleRate, sampleCount};
    }

    /**
     * Each group of bits adds to the value; a set flag bit adds one and shifts for the next group.
     * For example, 01 flag 1, then 10 flag 0, gives (1 + 1) << 2 + 2 = 10.
     */
    private static int readVariableBits(BitReader data, int bitsPerRead) {
        int value = 0;
        while (true) {
            value += data.readBits(bitsPerRead);
            if (!data.readBit()) {
                break;
            }
            value++;
            value <<= bitsPerRead;
        }
        return value;
    }

    /**
     * The size in bytes of an AC-3 sync frame with sample rate code fscod and frame size code
     * frmsizecod, or -1 for codes that don't exist.
     */
    public static int frameSizeForCode(int fscod, int frmsizecod) {
        int halfFrmsizecod = frmsizecod / 2;
        if (fscod < 0 || fscod >= SAMPLE_RATE_BY_FSCOD.length || frmsizecod < 0
                || halfFrmsizecod >= SYNCFRAME_SIZE_WORDS_BY_HALF_FRMSIZECOD_44_1.length) {
            return -1;
        }
        int sampleRate = SAMPLE_RATE_BY_FSCOD[fscod];
        if (sampleRate == 44100) {
            // For example, fscod 1 with frmsizecod 9 gives 2 * (139 + 1) = 280 bytes.
            return 2 * (SYNCFRAME_SIZE_WORDS_BY_HALF_FRMSIZECOD_44_1[halfFrmsizecod] + (frmsizecod % 2));
        }
        int bitrate = BITRATE_BY_HALF_FRMSIZECOD[halfFrmsizecod];
        // Frames of 1536 samples take 4 bytes per kbps at 48 kHz and 6 at 32 kHz. For example,
        // frmsizecod 8 (64 kbps) gives 256 or 384 bytes.
        return sampleRate == 32000 ? 6 * bitrate : 4 * bitrate;
    }

    /** Seek: forgets the frame read so far. */
    @Override
    public void a() {
        reset();
    }

    @Override
    public void b(ByteReader data) {
        consume(data);
    }

    /** A frame ends by its own length, not with the packet, so the packet's end changes nothing. */
    @Override
    public void c(boolean isEndOfInput) {
        // Only checks that createTracks has made the output; frames end by their own length.
        AppHelper.checkState(this.output != null);
    }

    /** A new packet: its time, when it has one, is the time of the next frame. */
    @Override
    public void d(int flags, long timeUs) {
        // A packet without a time leaves the running time in place, so the frames in it continue
        // on from the previous ones.
        if (timeUs != -9223372036854775807L) {
            this.timeUs = timeUs;
        }
    }

    @Override
    public void e(PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        createTracks(callbacks, idGenerator);
    }
}

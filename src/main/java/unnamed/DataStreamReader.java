/*
 * Callers must call e before b or c, which check that the track output exists. d stores each
 * packet's time, and a clears the parse state for a seek. b feeds bytes through a four-state
 * machine that finds the two sync bytes, reads the 13-bit frame length and gathers the frame, even
 * across packets. Each complete frame goes to parseAudioMuxElement, which reads a new
 * StreamMuxConfig or reuses the last one, then writes the payload and its metadata to the output.
 * A track format is sent only from audioMuxVersion 0 configurations, and only when it changes.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.Collections;

/**
 * Reads an AAC LATM/LOAS elementary stream: finds each AudioSyncStream frame, reads its
 * StreamMuxConfig into the track's format and outputs the frame's payload as one sample. Samples
 * are stamped from the packet's time on, each one access unit (1024 samples) later.
 */
public final class DataStreamReader implements ElementaryStreamReader {
    private static final String TAG = "LatmReader";
    private static final int STATE_FINDING_SYNC_1 = 0;
    private static final int STATE_FINDING_SYNC_2 = 1;
    private static final int STATE_READING_HEADER = 2;
    private static final int STATE_READING_SAMPLE = 3;
    private static final int INITIAL_BUFFER_SIZE = 1024;
    private static final int SYNC_BYTE_FIRST = 0x56;
    private static final int SYNC_BYTE_SECOND = 0xE0;
    /**
     * Indexed by the 4-bit sampling frequency index; indices 13 and 14 have no entry and are
     * rejected, and 15 means an explicit rate follows.
     */
    private static final int[] SAMPLING_RATE_TABLE = {
        96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350
    };
    /**
     * Indexed by the 4-bit channel configuration; the -1 entries are the values
     * parseAudioSpecificConfig rejects.
     */
    private static final int[] CHANNEL_COUNT_TABLE = {0, 1, 2, 3, 4, 5, 6, 8, -1, -1, -1, 7, 8, -1, 8, -1};

    public final String language;
    public final int roleFlags;
    private final ByteReader sampleDataBuffer;
    private final BitReader sampleBitArray;
    private ResultSink output;
    private String formatId;
    /**
     * The last format sent to output, compared against each newly parsed configuration.
     */
    private Format format;
    private int state;
    private int bytesRead;
    private int sampleSize;
    private int secondHeaderByte;
    private long timeUs;
    /**
     * Set once a StreamMuxConfig has been read since the last reset.
     */
    private boolean streamMuxRead;
    private int audioMuxVersion;
    private int audioMuxVersionA;
    private int numSubframes;
    private int frameLengthType;
    private boolean otherDataPresent;
    private long otherDataLenBits;
    private int sampleRateHz;
    private long sampleDurationUs;
    private int channelCount;
    private String codecs;

    public DataStreamReader(String language, int roleFlags) {
        this.language = language;
        this.roleFlags = roleFlags;
        this.sampleDataBuffer = new ByteReader(INITIAL_BUFFER_SIZE);
        this.sampleBitArray = new BitReader(INITIAL_BUFFER_SIZE, this.sampleDataBuffer.data);
        // This value means no packet time is known yet; parsePayloadMux refuses to stamp a sample
        // while it is set.
        this.timeUs = -9223372036854775807L;
    }

    @Override
    public void a() {
        // With streamMuxRead cleared, frames that reuse a configuration are dropped until a new
        // StreamMuxConfig arrives.
        this.state = STATE_FINDING_SYNC_1;
        this.timeUs = -9223372036854775807L;
        this.streamMuxRead = false;
    }

    @Override
    public void e(PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        // The output must exist before b or c, which check for it; formatId keeps the generated
        // track id for the formats built later.
        this.output = callbacks.createTrack(idGenerator.trackNumber, 1);
        this.formatId = idGenerator.trackId;
    }

    @Override
    public void d(int flags, long timeUs) {
        // Only the time is kept and flags are ignored; each frame output after this advances the
        // time by one sample duration.
        this.timeUs = timeUs;
    }

    @Override
    public void b(ByteReader data) {
        AppHelper.checkState(this.output != null);
        // Partial progress lives in state and bytesRead, so a frame split across packets is
        // finished by later calls.
        while (data.bytesLeft() > 0) {
            switch (this.state) {
                case STATE_FINDING_SYNC_1:
                    if (data.readUnsignedByte() == SYNC_BYTE_FIRST) {
                        this.state = STATE_FINDING_SYNC_2;
                    }
                    break;
                case STATE_FINDING_SYNC_2: {
                    int secondByte = data.readUnsignedByte();
                    // The top three bits must all be set; the low five belong to the frame length.
                    if ((secondByte & SYNC_BYTE_SECOND) == SYNC_BYTE_SECOND) {
                        this.secondHeaderByte = secondByte;
                        this.state = STATE_READING_HEADER;
                    } else if (secondByte != SYNC_BYTE_FIRST) {
                        // A byte equal to the first sync byte keeps this state, since it may start
                        // a sync itself: in 0x56 0x56 0xE0, the second 0x56 is taken as the start.
                        this.state = STATE_FINDING_SYNC_1;
                    }
                    break;
                }
                case STATE_READING_HEADER:
                    // The length is the low five bits of the second byte placed above the eight
                    // bits of this byte: second byte 0xE1 and then 0x10 give (1 << 8) | 0x10 = 272
                    // bytes.
                    this.sampleSize = ((this.secondHeaderByte & ~SYNC_BYTE_SECOND) << 8) | data.readUnsignedByte();
                    // The buffer only grows, and only when a frame is larger than it.
                    if (this.sampleSize > this.sampleDataBuffer.data.length) {
                        this.sampleDataBuffer.reset(this.sampleSize);
                    }
                    // The bit reader is pointed at the sample buffer's current array after any
                    // reset, so it reads the bytes the next state copies there.
                    this.sampleBitArray.setData(this.sampleSize, this.sampleDataBuffer.data);
                    this.bytesRead = 0;
                    this.state = STATE_READING_SAMPLE;
                    break;
                default: {
                    int bytesToRead = Math.min(data.bytesLeft(), this.sampleSize - this.bytesRead);
                    // Bytes land at offset bytesRead in the shared array, so a frame split across
                    // calls is assembled in order.
                    data.readBytes(this.bytesRead, bytesToRead, this.sampleBitArray.data);
                    this.bytesRead += bytesToRead;
                    if (this.bytesRead == this.sampleSize) {
                        // Parsing starts from the frame's first bit; afterwards the search for the
                        // next sync begins again.
                        this.sampleBitArray.setPosition(0);
                        parseAudioMuxElement(this.sampleBitArray);
                        this.state = STATE_FINDING_SYNC_1;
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

    private void parseAudioMuxElement(BitReader data) {
        // A set useSameStreamMux bit means the frame carries no configuration and reuses the
        // fields stored from the last one.
        boolean useSameStreamMux = data.readBit();
        if (!useSameStreamMux) {
            this.streamMuxRead = true;
            parseStreamMuxConfig(data);
        } else if (!this.streamMuxRead) {
            // A frame that refers to a configuration not seen yet can't be read.
            return;
        }
        // These checks also cover frames that reuse a stored configuration.
        if (this.audioMuxVersionA != 0) {
            throw new IllegalStateException("Malformed LATM stream: audioMuxVersionA " + this.audioMuxVersionA);
        }
        if (this.numSubframes != 0) {
            throw new IllegalStateException("Malformed LATM stream: " + this.numSubframes + " subframes");
        }
        int muxSlotLengthBytes = parsePayloadLengthInfo(data);
        parsePayloadMux(data, muxSlotLengthBytes);
        if (this.otherDataPresent) {
            data.skipBits((int) this.otherDataLenBits);
        }
    }

    private void parseStreamMuxConfig(BitReader data) {
        this.audioMuxVersion = data.readBits(1);
        // Only version 1 carries the audioMuxVersionA bit; version 0 takes it as 0.
        this.audioMuxVersionA = this.audioMuxVersion == 1 ? data.readBits(1) : 0;
        if (this.audioMuxVersionA != 0) {
            throw new IllegalStateException("Malformed LATM stream: audioMuxVersionA " + this.audioMuxVersionA);
        }
        if (this.audioMuxVersion == 1) {
            latmGetValue(data); // taraBufferFullness
        }
        // A clear bit means the streams are not time-aligned, which this reader rejects.
        if (!data.readBit()) {
            throw new IllegalStateException("Malformed LATM stream: streams not time-aligned");
        }
        this.numSubframes = data.readBits(6);
        int numProgram = data.readBits(4);
        int numLayer = data.readBits(3);
        // Only a single program and a single layer are read, so any nonzero count throws.
        if (numProgram != 0 || numLayer != 0) {
            throw new IllegalStateException("Malformed LATM stream: more than one program or layer");
        }
        if (this.audioMuxVersion == 0) {
            // The config is parsed once to learn its length in bits; the reader then rewinds and
            // copies those same bits as initialization data.
            int startPosition = bitPosition(data);
            int readBits = parseAudioSpecificConfig(data);
            data.setPosition(startPosition);
            // Whole bytes are copied first, and the leftover bits are placed at the top of the
            // last byte: 21 bits give a 3-byte array of two full bytes plus 5 bits shifted left by
            // 3.
            byte[] initData = new byte[(readBits + 7) / 8];
            for (int i = 0; i < readBits / 8; i++) {
                initData[i] = (byte) data.readBits(8);
            }
            if (readBits % 8 != 0) {
                initData[readBits / 8] = (byte) (data.readBits(readBits % 8) << (8 - readBits % 8));
            }
            TrackFormat builder = new TrackFormat();
            builder.containerMimeType = this.formatId;
            builder.description = "audio/mp4a-latm";
            builder.language = this.codecs;
            builder.encoderPadding = this.channelCount;
            builder.accessUnitCount = this.sampleRateHz;
            builder.initDataList = Collections.singletonList(initData);
            builder.codecs = this.language;
            builder.flags = this.roleFlags;
            Format format = new Format(builder);
            // The format is given again only when the configuration changes.
            if (this.format == null || this.format.sampleRate != format.sampleRate
                    || this.format.channelCount != format.channelCount
                    || !Arrays.equals((byte[]) this.format.toBuilder().initDataList.get(0), initData)) {
                this.format = format;
                // One access unit of 1024 samples in microseconds, by integer division: at a
                // format sample rate of 48000, 1024000000 / 48000 = 21333.
                this.sampleDurationUs = 1000000L * 1024 / format.sampleRate;
                this.output.format(format);
            }
        } else {
            // In version 1 the config's length comes first; after parsing, the rest up to that
            // length is skipped, and this branch sends no format.
            int ascLen = (int) latmGetValue(data);
            int bitsRead = parseAudioSpecificConfig(data);
            data.skipBits(ascLen - bitsRead); // fillBits
        }
        parseFrameLength(data);
        this.otherDataPresent = data.readBit();
        this.otherDataLenBits = 0;
        if (this.otherDataPresent) {
            if (this.audioMuxVersion == 1) {
                this.otherDataLenBits = latmGetValue(data);
            } else {
                boolean otherDataLenEsc;
                // Each round reads an escape bit and adds one byte in base 256: escape 1 with
                // 0x01, then escape 0 with 0x20, give (1 << 8) + 0x20 = 288 bits.
                do {
                    otherDataLenEsc = data.readBit();
                    this.otherDataLenBits = (this.otherDataLenBits << 8) + data.readBits(8);
                } while (otherDataLenEsc);
            }
        }
        // A set bit means an 8-bit checksum follows; it is skipped, not checked.
        if (data.readBit()) {
            data.skipBits(8); // crcCheckSum
        }
    }

    private void parseFrameLength(BitReader data) {
        this.frameLengthType = data.readBits(3);
        // Each type skips its own length field and type 2 throws here; any type other than 0 later
        // throws in parsePayloadLengthInfo, so only type 0 frames reach the output.
        switch (this.frameLengthType) {
            case 0:
                data.skipBits(8); // latmBufferFullness
                break;
            case 1:
                data.skipBits(9); // frameLength
                break;
            case 3:
            case 4:
            case 5:
                data.skipBits(6); // CELPframeLengthTableIndex
                break;
            case 6:
            case 7:
                data.skipBits(1); // HVXCframeLengthTableIndex
                break;
            default:
                throw new IllegalStateException("Malformed LATM stream: frameLengthType " + this.frameLengthType);
        }
    }

    /** Reads the AudioSpecificConfig to the end; returns the bits it took. */
    private int parseAudioSpecificConfig(BitReader data) {
        // The bits taken are the difference in bits left before and after parsing, so callers can
        // rewind or skip by that amount.
        int bitsLeft = data.bitsLeft();
        int audioObjectType = readAudioObjectType(data);
        int sampleRateHz = readSamplingFrequency(data);
        int channelConfiguration = data.readBits(4);
        // The codecs string keeps the first object type, before SBR or PS replace it with the core
        // type: type 5 gives mp4a.40.5.
        String codecs = "mp4a.40." + audioObjectType;
        if (audioObjectType == 5 || audioObjectType == 29) {
            // SBR or PS: the core's rate and object type follow.
            sampleRateHz = readSamplingFrequency(data);
            audioObjectType = readAudioObjectType(data);
            if (audioObjectType == 22) {
                // Inside the SBR or PS branch, only a core type of 22 carries its own channel
                // configuration.
                channelConfiguration = data.readBits(4);
            }
        }
        switch (audioObjectType) {
            case 1: case 2: case 3: case 4: case 6: case 7: case 17: case 19: case 20: case 21: case 22: case 23:
                parseGaSpecificConfig(data, audioObjectType, channelConfiguration);
                break;
            default:
                throw new IllegalStateException("Unsupported audio object type: " + audioObjectType);
        }
        switch (audioObjectType) {
            case 17: case 19: case 20: case 21: case 22: case 23: {
                int epConfig = data.readBits(2);
                if (epConfig == 2 || epConfig == 3) {
                    throw new IllegalStateException("Unsupported epConfig: " + epConfig);
                }
                break;
            }
            default:
                break;
        }
        // The 4-bit configuration always falls inside the 16-entry table.
        int channelCount = CHANNEL_COUNT_TABLE[channelConfiguration];
        if (channelCount == -1) {
            throw new IllegalStateException("Invalid channel configuration: " + channelConfiguration);
        }
        // Fields change only after every check passes, so a config that throws leaves the previous
        // values in place.
        this.codecs = codecs;
        this.sampleRateHz = sampleRateHz;
        this.channelCount = channelCount;
        return bitsLeft - data.bitsLeft();
    }

    private static int readAudioObjectType(BitReader data) {
        int audioObjectType = data.readBits(5);
        if (audioObjectType == 31) {
            // The escape value 31 extends the type: six more bits holding 10 give 42.
            audioObjectType = 32 + data.readBits(6);
        }
        return audioObjectType;
    }

    private static int readSamplingFrequency(BitReader data) {
        int frequencyIndex = data.readBits(4);
        if (frequencyIndex == 15) {
            // Index 15 means the rate itself follows in 24 bits.
            return data.readBits(24);
        }
        if (frequencyIndex < 13) {
            return SAMPLING_RATE_TABLE[frequencyIndex];
        }
        throw new IllegalStateException("Invalid sampling frequency index: " + frequencyIndex);
    }

    private static void parseGaSpecificConfig(BitReader data, int audioObjectType, int channelConfiguration) {
        // A set frameLengthFlag is only logged; samples are still timed as 1024 long.
        if (data.readBit()) {
            Log.w(TAG, "Unexpected frameLengthFlag = 1");
        }
        if (data.readBit()) {
            data.skipBits(14); // coreCoderDelay
        }
        boolean extensionFlag = data.readBit();
        // Channel configuration 0 would need a program config element, which this reader does not
        // parse.
        if (channelConfiguration == 0) {
            throw new IllegalStateException("Unsupported channel configuration 0 (program config element)");
        }
        if (audioObjectType == 6 || audioObjectType == 20) {
            data.skipBits(3); // layerNr
        }
        if (extensionFlag) {
            if (audioObjectType == 22) {
                data.skipBits(16); // numOfSubFrame, layer_length
            }
            if (audioObjectType == 17 || audioObjectType == 19 || audioObjectType == 20 || audioObjectType == 23) {
                data.skipBits(3); // resilience flags
            }
            data.skipBits(1); // extensionFlag3
        }
    }

    private int parsePayloadLengthInfo(BitReader data) {
        if (this.frameLengthType != 0) {
            throw new IllegalStateException("Malformed LATM stream: frameLengthType " + this.frameLengthType);
        }
        int muxSlotLengthBytes = 0;
        int tmp;
        do {
            // Each 255 byte means more length follows: 255, 255, 10 give 520 bytes.
            tmp = data.readBits(8);
            muxSlotLengthBytes += tmp;
        } while (tmp == 255);
        return muxSlotLengthBytes;
    }

    private void parsePayloadMux(BitReader data, int muxLengthBytes) {
        int bitPosition = bitPosition(data);
        // A byte-aligned payload is written straight from the frame buffer, starting at its byte
        // offset.
        if ((bitPosition & 0x07) == 0) {
            this.sampleDataBuffer.setLimit(this.sampleSize);
            this.sampleDataBuffer.setPosition(bitPosition >> 3);
        } else {
            // The payload is not byte-aligned: it is shifted to the start of the buffer.
            byte[] payload = new byte[muxLengthBytes];
            for (int i = 0; i < muxLengthBytes; i++) {
                payload[i] = (byte) data.readBits(8);
            }
            System.arraycopy(payload, 0, this.sampleDataBuffer.data, 0, muxLengthBytes);
            this.sampleDataBuffer.setLimit(muxLengthBytes);
            this.sampleDataBuffer.setPosition(0);
        }
        this.output.sampleData(muxLengthBytes, this.sampleDataBuffer);
        // d must have supplied a time before any frame is stamped.
        AppHelper.checkState(this.timeUs != -9223372036854775807L);
        this.output.sampleMetadata(this.timeUs, 1, muxLengthBytes, 0, null);
        // Frames within one packet get successive times, one access unit apart, until d sets a new
        // time.
        this.timeUs += this.sampleDurationUs;
    }

    private static int bitPosition(BitReader data) {
        // For example, byte 3 at bit 2 gives position 26.
        return data.byteOffset * 8 + data.bitOffset;
    }

    /** A value of 1 to 4 bytes, its byte count first in 2 bits. */
    private static long latmGetValue(BitReader data) {
        int bytesForValue = data.readBits(2);
        long value = 0;
        // The 2-bit count is one less than the number of bytes read: a count of 1 reads two bytes,
        // most significant first.
        for (int i = 0; i <= bytesForValue; i++) {
            value = (value << 8) | data.readBits(8);
        }
        return value;
    }
}

/*
 * Turns a byte stream into AAC frames through a state machine that consume drives. findNextSample
 * scans for an ADTS sync word or "ID3". Before the first frame is locked, a candidate sync is
 * checked by looking ahead (checkSyncPositionValid), and checkAdtsHeader fixes the sampling index.
 * The header is then gathered into adtsScratch, even across packets, and parseAdtsHeader sizes the
 * payload that readSample passes on. bytesRead is shared by every state and is reset on each state
 * change. createTracks must run before consume, and d must supply a time before the first sample
 * completes.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.Collections;

/**
 * Reads an ADTS (AAC) elementary stream: finds each frame, turns the first header into the
 * track's format and outputs each frame's payload as one sample. ID3 tags between frames go to an
 * ID3 track when exposeId3 is set and are skipped otherwise. Samples are stamped from
 * pendingTimeUs on, each one frame (1024 samples) later.
 */
public final class TextStreamReader implements ElementaryStreamReader {
    private static final String TAG = "AdtsReader";

    /**
     * consume switches on these; STATE_READING_SAMPLE is its default branch.
     */
    private static final int STATE_FINDING_SAMPLE = 0;
    private static final int STATE_CHECKING_ADTS_HEADER = 1;
    private static final int STATE_READING_ID3_HEADER = 2;
    private static final int STATE_READING_ADTS_HEADER = 3;
    private static final int STATE_READING_SAMPLE = 4;

    /**
     * The header bytes left after the two sync bytes; CRC_SIZE more follow when the frame is
     * protected.
     */
    private static final int HEADER_SIZE = 5;
    private static final int CRC_SIZE = 2;

    /**
     * States sit above bit 8, so matchState | data joins state and byte (0 to 255) into one switch
     * key without clashes; for example, MATCH_STATE_START | 0xFF is 0x1FF.
     */
    private static final int MATCH_STATE_VALUE_SHIFT = 8;
    private static final int MATCH_STATE_START = 1 << MATCH_STATE_VALUE_SHIFT;
    private static final int MATCH_STATE_FF = 2 << MATCH_STATE_VALUE_SHIFT;
    private static final int MATCH_STATE_I = 3 << MATCH_STATE_VALUE_SHIFT;
    private static final int MATCH_STATE_ID = 4 << MATCH_STATE_VALUE_SHIFT;

    /**
     * The tag size is a synchsafe int at ID3_SIZE_OFFSET in this 10-byte header.
     */
    private static final int ID3_HEADER_SIZE = 10;
    private static final int ID3_SIZE_OFFSET = 6;
    private static final byte[] ID3_IDENTIFIER = {'I', 'D', '3'};
    private static final int VERSION_UNSET = -1;

    /**
     * Indexed by the header's 4-bit sampling index; indexes 13 to 15 fall outside it and give -1
     * at the format step.
     */
    private static final int[] SAMPLING_RATE_BY_INDEX = {
        96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350
    };
    /**
     * Indexed by the 3-bit channel configuration, so only the first eight entries can be reached.
     */
    private static final int[] CHANNEL_COUNT_BY_CONFIG = {0, 1, 2, 3, 4, 5, 6, 8, -1, -1, -1, 7, 8, -1, 8, -1};

    public final boolean exposeId3;
    public final String language;
    public final int roleFlags;
    public final String containerMimeType;
    /**
     * Holds the header with room for its CRC; the look-ahead checks also borrow it.
     */
    private final BitReader adtsScratch;
    private final ByteReader id3HeaderBuffer;

    /**
     * The track id taken from the id generator, set in createTracks.
     */
    private String formatId;
    private ResultSink output;
    /** The ID3 track, or null when ID3 tags are skipped. */
    private ResultSink id3Output;

    private int state;
    /**
     * Bytes already copied into the current header buffer or sample; ID3 reading starts at 3
     * because the identifier is already stored.
     */
    private int bytesRead;
    private int matchState;
    /**
     * Set when the protection-absent bit of the sync's second byte is 0.
     */
    private boolean hasCrc;
    private boolean foundFirstFrame;
    /**
     * Set once from the first accepted frame; release does not reset this or the sampling index,
     * so after a seek frames must still match them.
     */
    private int firstFrameVersion;
    private int firstFrameSampleRateIndex;
    private int currentFrameVersion;
    private boolean hasOutputFormat;
    private long sampleDurationUs;
    private int sampleSize;
    /**
     * Either output or id3Output; when null, the payload is skipped instead of written.
     */
    private ResultSink currentOutput;
    /**
     * Zero for ID3 tags, so a tag does not move pendingTimeUs.
     */
    private long currentSampleDuration;
    /** The time of the next sample, or -9223372036854775807 while unknown. */
    public long pendingTimeUs;

    public TextStreamReader(boolean exposeId3, String language, int roleFlags, String containerMimeType) {
        this.adtsScratch = new BitReader(HEADER_SIZE + CRC_SIZE, new byte[HEADER_SIZE + CRC_SIZE]);
        // copyOf pads "ID3" with zeros to 10 bytes, so only the 7 bytes after the identifier need
        // to be read.
        this.id3HeaderBuffer = new ByteReader(Arrays.copyOf(ID3_IDENTIFIER, ID3_HEADER_SIZE));
        setFindingSampleState();
        this.firstFrameVersion = VERSION_UNSET;
        this.firstFrameSampleRateIndex = -1;
        // Unknown until the first header has been turned into a format.
        this.sampleDurationUs = -9223372036854775807L;
        this.pendingTimeUs = -9223372036854775807L;
        this.exposeId3 = exposeId3;
        this.language = language;
        this.roleFlags = roleFlags;
        this.containerMimeType = containerMimeType;
    }

    /** Forgets any partly read frame and the sync found so far; the next sample waits for a new time. */
    public void release() {
        this.pendingTimeUs = -9223372036854775807L;
        this.foundFirstFrame = false;
        setFindingSampleState();
    }

    /** Creates the audio track, and the ID3 track when exposeId3 is set, with the next ids of idGenerator. */
    public void createTracks(PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        idGenerator.checkReady();
        this.formatId = idGenerator.trackId;
        this.output = callbacks.createTrack(idGenerator.trackNumber, 1);
        this.currentOutput = this.output;
        if (this.exposeId3) {
            idGenerator.generateNewId();
            this.id3Output = callbacks.createTrack(idGenerator.trackNumber, 5);
            TrackFormat builder = new TrackFormat();
            builder.containerMimeType = idGenerator.trackId;
            builder.label = MimeTypes.normalizeMimeType(this.containerMimeType);
            builder.description = "application/id3";
            this.id3Output.format(new Format(builder));
        } else {
            this.id3Output = null;
        }
    }

    /** Reads all bytes left in data. */
    public void consume(ByteReader data) {
        // Each pass either consumes bytes or changes state (checkAdtsHeader only peeks and then
        // moves on), so the loop ends when data runs out.
        while (data.bytesLeft() > 0) {
            switch (this.state) {
                case STATE_FINDING_SAMPLE:
                    findNextSample(data);
                    break;
                case STATE_READING_ID3_HEADER:
                    if (continueRead(data, this.id3HeaderBuffer.data, ID3_HEADER_SIZE)) {
                        parseId3Header();
                    }
                    break;
                case STATE_CHECKING_ADTS_HEADER:
                    checkAdtsHeader(data);
                    break;
                case STATE_READING_ADTS_HEADER:
                    // With a CRC the header is 7 bytes, otherwise 5.
                    int targetLength = this.hasCrc ? HEADER_SIZE + CRC_SIZE : HEADER_SIZE;
                    if (continueRead(data, this.adtsScratch.data, targetLength)) {
                        parseAdtsHeader();
                    }
                    break;
                default:
                    readSample(data);
                    break;
            }
        }
    }

    private boolean continueRead(ByteReader source, byte[] target, int targetLength) {
        // Copies at offset bytesRead, so a header split across packets builds up; for example, 3
        // bytes now and 4 later complete a 7-byte header on the second call.
        int bytesToRead = Math.min(source.bytesLeft(), targetLength - this.bytesRead);
        source.readBytes(this.bytesRead, bytesToRead, target);
        this.bytesRead += bytesToRead;
        return this.bytesRead == targetLength;
    }

    private void setFindingSampleState() {
        this.state = STATE_FINDING_SAMPLE;
        this.bytesRead = 0;
        this.matchState = MATCH_STATE_START;
    }

    private void setReadingId3HeaderState() {
        this.state = STATE_READING_ID3_HEADER;
        this.bytesRead = ID3_IDENTIFIER.length;
        this.sampleSize = 0;
        this.id3HeaderBuffer.setPosition(0);
    }

    /**
     * priorReadBytes counts toward size; an ID3 tag starts at 10 because its header has already
     * been handled.
     */
    private void setReadingSampleState(ResultSink outputToUse, long sampleDuration, int priorReadBytes, int size) {
        this.state = STATE_READING_SAMPLE;
        this.bytesRead = priorReadBytes;
        this.currentOutput = outputToUse;
        this.currentSampleDuration = sampleDuration;
        this.sampleSize = size;
    }

    private void setReadingAdtsHeaderState() {
        this.state = STATE_READING_ADTS_HEADER;
        this.bytesRead = 0;
    }

    private void setCheckingAdtsHeaderState() {
        this.state = STATE_CHECKING_ADTS_HEADER;
        this.bytesRead = 0;
    }

    /** Looks for an ADTS sync word or an ID3 tag and moves to the matching state. */
    private void findNextSample(ByteReader pesBuffer) {
        byte[] adtsData = pesBuffer.data;
        int position = pesBuffer.position;
        int endOffset = pesBuffer.limit;
        while (position < endOffset) {
            int data = adtsData[position++] & 0xFF;
            // 0xFF is the previous byte here; isAdtsSyncBytes decides whether this byte completes
            // the sync word.
            if (this.matchState == MATCH_STATE_FF && isAdtsSyncBytes((byte) 0xFF, (byte) data)) {
                // Before the first frame is locked, the candidate starting at the 0xFF byte
                // (position - 2) must pass the look-ahead check.
                if (this.foundFirstFrame || checkSyncPositionValid(pesBuffer, position - 2)) {
                    // Bit 3 of the second sync byte is the version and bit 0 the protection-absent
                    // flag; for example, 0xF1 gives version 0 and no CRC.
                    this.currentFrameVersion = (data & 0x8) >> 3;
                    this.hasCrc = (data & 0x1) == 0;
                    if (!this.foundFirstFrame) {
                        setCheckingAdtsHeaderState();
                    } else {
                        setReadingAdtsHeaderState();
                    }
                    // The position is just after both sync bytes, so the header is read from the
                    // third byte of the frame.
                    pesBuffer.setPosition(position);
                    return;
                }
            }
            switch (this.matchState | data) {
                case MATCH_STATE_START | 0xFF:
                    this.matchState = MATCH_STATE_FF;
                    break;
                case MATCH_STATE_START | 'I':
                    this.matchState = MATCH_STATE_I;
                    break;
                case MATCH_STATE_I | 'D':
                    this.matchState = MATCH_STATE_ID;
                    break;
                case MATCH_STATE_ID | '3':
                    setReadingId3HeaderState();
                    pesBuffer.setPosition(position);
                    return;
                default:
                    // For example, after 0xFF a second 0xFF is no sync (0xFFFF & 0xFFF6 is
                    // 0xFFF6), so the state resets and that byte becomes a new 0xFF start.
                    if (this.matchState != MATCH_STATE_START) {
                        // A match that fails in a later state starts over on this byte.
                        this.matchState = MATCH_STATE_START;
                        position--;
                    }
                    break;
            }
        }
        // matchState is kept, so a sync word or "ID3" split across two packets still matches.
        pesBuffer.setPosition(position);
    }

    /** Checks the sample rate of the first header's next byte against the first frame's. */
    private void checkAdtsHeader(ByteReader buffer) {
        if (buffer.bytesLeft() == 0) {
            return;
        }
        // The byte is only peeked, not consumed, so it is read again as the first header byte.
        this.adtsScratch.data[0] = buffer.data[buffer.position];
        // Skips the 2 profile bits to reach the 4-bit sampling index.
        this.adtsScratch.setPosition(2);
        int currentFrameSampleRateIndex = this.adtsScratch.readBits(4);
        // On a different rate the sync was false; the search resumes from this byte with the lock
        // dropped.
        if (this.firstFrameSampleRateIndex != -1 && currentFrameSampleRateIndex != this.firstFrameSampleRateIndex) {
            this.foundFirstFrame = false;
            setFindingSampleState();
            return;
        }
        if (!this.foundFirstFrame) {
            this.foundFirstFrame = true;
            this.firstFrameVersion = this.currentFrameVersion;
            this.firstFrameSampleRateIndex = currentFrameSampleRateIndex;
        }
        setReadingAdtsHeaderState();
    }

    /**
     * Whether a sync word at syncPositionCandidate starts a real frame: the version and sample rate
     * must match the first frame's, and the frame must be followed by another sync word or an ID3
     * tag. Too little data to tell counts as valid.
     */
    private boolean checkSyncPositionValid(ByteReader pesBuffer, int syncPositionCandidate) {
        // From here the candidate's bytes are read through the buffer's position; findNextSample
        // later restores its own position.
        pesBuffer.setPosition(syncPositionCandidate + 1);
        if (!tryRead(pesBuffer, this.adtsScratch.data, 1)) {
            return false;
        }
        // Bit position 4 of the second sync byte is its version bit (bit 3).
        this.adtsScratch.setPosition(4);
        int frameVersion = this.adtsScratch.readBits(1);
        if (this.firstFrameVersion != VERSION_UNSET && frameVersion != this.firstFrameVersion) {
            return false;
        }
        if (this.firstFrameSampleRateIndex != -1) {
            if (!tryRead(pesBuffer, this.adtsScratch.data, 1)) {
                return true;
            }
            this.adtsScratch.setPosition(2);
            int frameSampleRateIndex = this.adtsScratch.readBits(4);
            if (frameSampleRateIndex != this.firstFrameSampleRateIndex) {
                return false;
            }
            // Steps back so the 4-byte read starts at the frame's third byte in both branches.
            pesBuffer.setPosition(syncPositionCandidate + 2);
        }
        if (!tryRead(pesBuffer, this.adtsScratch.data, 4)) {
            return true;
        }
        // Those 4 bytes are frame bytes 2 to 5, and the 13-bit frame length sits at bits 14 to 26
        // of them.
        this.adtsScratch.setPosition(14);
        int frameSize = this.adtsScratch.readBits(13);
        // A length below 7 cannot even hold the header.
        if (frameSize < 7) {
            return false;
        }
        byte[] data = pesBuffer.data;
        int dataLimit = pesBuffer.limit;
        // The frame length counts from the sync word, so a real frame ends where the next sync or
        // tag begins.
        int nextSyncPosition = syncPositionCandidate + frameSize;
        if (nextSyncPosition >= dataLimit) {
            return true;
        }
        if (data[nextSyncPosition] == (byte) 0xFF) {
            if (nextSyncPosition + 1 == dataLimit) {
                return true;
            }
            return isAdtsSyncBytes((byte) 0xFF, data[nextSyncPosition + 1])
                    && ((data[nextSyncPosition + 1] & 0x8) >> 3) == frameVersion;
        }
        if (data[nextSyncPosition] != 'I') {
            return false;
        }
        if (nextSyncPosition + 1 == dataLimit) {
            return true;
        }
        if (data[nextSyncPosition + 1] != 'D') {
            return false;
        }
        if (nextSyncPosition + 2 == dataLimit) {
            return true;
        }
        return data[nextSyncPosition + 2] == '3';
    }

    private static boolean isAdtsSyncBytes(byte firstByte, byte secondByte) {
        int syncWord = (firstByte & 0xFF) << 8 | (secondByte & 0xFF);
        // The mask keeps the 12 sync bits and the 2 layer bits; version and protection are free,
        // so 0xFFF1 and 0xFFF9 both pass.
        return (syncWord & 0xFFF6) == 0xFFF0;
    }

    private static boolean tryRead(ByteReader source, byte[] target, int targetLength) {
        if (source.bytesLeft() < targetLength) {
            return false;
        }
        // Reads from the current position and advances it.
        source.readBytes(0, targetLength, target);
        return true;
    }

    private void parseId3Header() {
        if (this.id3Output != null) {
            this.id3HeaderBuffer.setPosition(0);
            // The tag's own 10-byte header goes out first, so the ID3 track gets the whole tag.
            this.id3Output.sampleData(ID3_HEADER_SIZE, this.id3HeaderBuffer);
        }
        this.id3HeaderBuffer.setPosition(ID3_SIZE_OFFSET);
        // The synchsafe size excludes the header, so 10 is added back to it.
        setReadingSampleState(this.id3Output, 0, ID3_HEADER_SIZE, this.id3HeaderBuffer.readSynchSafeInt() + ID3_HEADER_SIZE);
    }

    private void parseAdtsHeader() {
        BitReader scratch = this.adtsScratch;
        scratch.setPosition(0);
        if (!this.hasOutputFormat) {
            // The 2-bit profile plus one is the audio object type; profile 1 gives 2 (AAC LC).
            int audioObjectType = scratch.readBits(2) + 1;
            if (audioObjectType != 2) {
                // AAC Main, SSR and LTP are rare and most often mislabelled HE-AAC; AAC LC is assumed.
                Log.w(TAG, "Detected audio object type: " + audioObjectType + ", but assuming AAC LC.");
                audioObjectType = 2;
            }
            // Skips the 4-bit sampling index and the private bit; the index locked from the first
            // frame is used instead.
            scratch.skipBits(5);
            int channelConfig = scratch.readBits(3);
            int sampleRateIndex = this.firstFrameSampleRateIndex;
            // Packs 5 bits of object type, 4 of sampling index and 4 of channel configuration; for
            // example, type 2, index 4 and 2 channels give 0x12 0x10.
            byte[] audioSpecificConfig = new byte[] {
                (byte) (((audioObjectType << 3) & 0xF8) | ((sampleRateIndex >> 1) & 0x07)),
                (byte) (((sampleRateIndex << 7) & 0x80) | ((channelConfig << 3) & 0x78))
            };
            TrackFormat builder = new TrackFormat();
            builder.containerMimeType = this.formatId;
            builder.label = MimeTypes.normalizeMimeType(this.containerMimeType);
            builder.description = "audio/mp4a-latm";
            builder.language = "mp4a.40." + audioObjectType;
            builder.encoderPadding = CHANNEL_COUNT_BY_CONFIG[channelConfig];
            builder.accessUnitCount = sampleRateIndex >= 0 && sampleRateIndex < SAMPLING_RATE_BY_INDEX.length
                    ? SAMPLING_RATE_BY_INDEX[sampleRateIndex] : -1;
            builder.initDataList = Collections.singletonList(audioSpecificConfig);
            builder.codecs = this.language;
            builder.flags = this.roleFlags;
            Format format = new Format(builder);
            // A sample is one access unit of 1024 PCM samples.
            this.sampleDurationUs = 1000000L * 1024 / format.sampleRate;
            this.output.format(format);
            this.hasOutputFormat = true;
        } else {
            // Skips the same 10 bits (profile, index, private bit, channel configuration) once the
            // format is known.
            scratch.skipBits(10);
        }
        scratch.skipBits(4);
        // The frame length includes the whole 7-byte header; for example, 371 gives 364 payload
        // bytes, or 362 with a CRC.
        int size = scratch.readBits(13) - 2 - HEADER_SIZE;
        if (this.hasCrc) {
            size -= CRC_SIZE;
        }
        setReadingSampleState(this.output, this.sampleDurationUs, 0, size);
    }

    private void readSample(ByteReader data) {
        // Takes what this packet holds of the rest; the remainder comes in later calls.
        int bytesToRead = Math.min(data.bytesLeft(), this.sampleSize - this.bytesRead);
        if (this.currentOutput != null) {
            this.currentOutput.sampleData(bytesToRead, data);
        } else {
            data.skipBytes(bytesToRead);
        }
        this.bytesRead += bytesToRead;
        if (this.bytesRead == this.sampleSize) {
            if (this.currentOutput != null) {
                // Fails when no packet time has arrived yet through d.
                AppHelper.checkState(this.pendingTimeUs != -9223372036854775807L);
                // Every frame is a key frame (flag 1).
                this.currentOutput.sampleMetadata(this.pendingTimeUs, 1, this.sampleSize, 0, null);
            }
            // Audio frames move the time on by one frame duration, while ID3 tags (duration 0),
            // written or skipped, leave it as it is.
            this.pendingTimeUs += this.currentSampleDuration;
            setFindingSampleState();
        }
    }

    /** Seek: forgets the frame read so far. */
    @Override
    public void a() {
        // Seeking drops any partial frame and waits for a new packet time.
        release();
    }

    @Override
    public void b(ByteReader data) {
        consume(data);
    }

    /** A frame ends by its own length, not with the packet, so the packet's end changes nothing. */
    @Override
    public void c(boolean isEndOfInput) {
        // Requires createTracks to have run.
        AppHelper.checkState(this.output != null);
    }

    /** A new packet: its time, when it has one, is the time of the next frame. */
    @Override
    public void d(int flags, long timeUs) {
        // A packet without a time leaves the running time, extended frame by frame, in place.
        if (timeUs != -9223372036854775807L) {
            this.pendingTimeUs = timeUs;
        }
    }

    @Override
    public void e(PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        createTracks(callbacks, idGenerator);
    }
}

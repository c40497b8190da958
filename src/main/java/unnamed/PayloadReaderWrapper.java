package unnamed;

import android.util.Log;

/**
 * Reads the PES packets of one elementary stream of a transport stream: parses each packet's
 * header and its time stamps, and hands the packet's payload to the stream's reader.
 */
public final class PayloadReaderWrapper implements MediaListener {
    private static final String TAG = "PesReader";

    private static final int STATE_FINDING_HEADER = 0;
    private static final int STATE_READING_HEADER = 1;
    private static final int STATE_READING_HEADER_EXTENSION = 2;
    private static final int STATE_READING_BODY = 3;

    private static final int HEADER_SIZE = 9;
    private static final int MAX_HEADER_EXTENSION_SIZE = 10;
    private static final int PES_SCRATCH_SIZE = 10;

    /** The TS packet starts a new PES packet. */
    private static final int FLAG_PAYLOAD_UNIT_START_INDICATOR = 1;
    /** The PES payload starts with an access unit. */
    private static final int FLAG_DATA_ALIGNMENT_INDICATOR = 4;

    public final ElementaryStreamReader reader;
    private final BitReader pesScratch;

    private int state;
    private int bytesRead;
    private TimestampAdjuster timestampAdjuster;
    private boolean ptsFlag;
    private boolean dtsFlag;
    private boolean seenFirstDts;
    private int extendedHeaderLength;
    private int payloadSize;
    private boolean dataAlignmentIndicator;
    private long timeUs;

    public PayloadReaderWrapper(ElementaryStreamReader reader) {
        this.reader = reader;
        this.pesScratch = new BitReader(PES_SCRATCH_SIZE, new byte[PES_SCRATCH_SIZE]);
        this.state = STATE_FINDING_HEADER;
    }

    @Override
    public void onTracksChanged(TimestampAdjuster timestampAdjuster, PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        this.timestampAdjuster = timestampAdjuster;
        this.reader.e(callbacks, idGenerator);
    }

    /** A seek: waits for the next packet start and makes the reader forget its state. */
    @Override
    public void onReady() {
        this.state = STATE_FINDING_HEADER;
        this.bytesRead = 0;
        this.seenFirstDts = false;
        this.reader.a();
    }

    /** Consumes the payload of one TS packet; flags tell whether a new PES packet starts in it. */
    @Override
    public void onFailed(int flags, ByteReader data) {
        AppHelper.checkState(this.timestampAdjuster != null);
        if ((flags & FLAG_PAYLOAD_UNIT_START_INDICATOR) != 0) {
            switch (this.state) {
                case STATE_READING_HEADER_EXTENSION:
                    Log.w(TAG, "Unexpected start indicator reading extended header");
                    break;
                case STATE_READING_BODY:
                    if (this.payloadSize != -1) {
                        Log.w(TAG, "Unexpected start indicator: expected " + this.payloadSize + " more bytes");
                    }
                    // An empty start packet marks the end of the input.
                    this.reader.c(data.limit == 0);
                    break;
                default:
                    break;
            }
            setState(STATE_READING_HEADER);
        }
        while (data.bytesLeft() > 0) {
            switch (this.state) {
                case STATE_FINDING_HEADER:
                    data.skipBytes(data.bytesLeft());
                    break;
                case STATE_READING_HEADER:
                    if (continueRead(data, this.pesScratch.data, HEADER_SIZE)) {
                        setState(parseHeader() ? STATE_READING_HEADER_EXTENSION : STATE_FINDING_HEADER);
                    }
                    break;
                case STATE_READING_HEADER_EXTENSION: {
                    int readLength = Math.min(MAX_HEADER_EXTENSION_SIZE, this.extendedHeaderLength);
                    // Reads the first bytes of the extension to the scratch and skips the rest.
                    if (continueRead(data, this.pesScratch.data, readLength)
                            && continueRead(data, null, this.extendedHeaderLength)) {
                        parseHeaderExtension();
                        flags |= this.dataAlignmentIndicator ? FLAG_DATA_ALIGNMENT_INDICATOR : 0;
                        this.reader.d(flags, this.timeUs);
                        setState(STATE_READING_BODY);
                    }
                    break;
                }
                default: {
                    int readLength = data.bytesLeft();
                    int padding = this.payloadSize == -1 ? 0 : readLength - this.payloadSize;
                    if (padding > 0) {
                        readLength -= padding;
                        data.setLimit(data.position + readLength);
                    }
                    this.reader.b(data);
                    if (this.payloadSize != -1) {
                        this.payloadSize -= readLength;
                        if (this.payloadSize == 0) {
                            this.reader.c(false);
                            setState(STATE_READING_HEADER);
                        }
                    }
                    break;
                }
            }
        }
    }

    private void setState(int state) {
        this.state = state;
        this.bytesRead = 0;
    }

    /** Reads up to targetLength bytes in all to target, or skips them when target is null. */
    private boolean continueRead(ByteReader source, byte[] target, int targetLength) {
        int bytesToRead = Math.min(source.bytesLeft(), targetLength - this.bytesRead);
        if (bytesToRead <= 0) {
            return true;
        } else if (target == null) {
            source.skipBytes(bytesToRead);
        } else {
            source.readBytes(this.bytesRead, bytesToRead, target);
        }
        this.bytesRead += bytesToRead;
        return this.bytesRead == targetLength;
    }

    private boolean parseHeader() {
        BitReader scratch = this.pesScratch;
        scratch.setPosition(0);
        int startCodePrefix = scratch.readBits(24);
        if (startCodePrefix != 0x000001) {
            Log.w(TAG, "Unexpected start code prefix: " + startCodePrefix);
            this.payloadSize = -1;
            return false;
        }
        scratch.skipBits(8); // stream_id
        int packetLength = scratch.readBits(16);
        scratch.skipBits(5); // '10', PES_scrambling_control, PES_priority
        this.dataAlignmentIndicator = scratch.readBit();
        scratch.skipBits(2); // copyright, original_or_copy
        this.ptsFlag = scratch.readBit();
        this.dtsFlag = scratch.readBit();
        scratch.skipBits(6);
        this.extendedHeaderLength = scratch.readBits(8);
        if (packetLength == 0) {
            this.payloadSize = -1;
        } else {
            this.payloadSize = packetLength + 6 - HEADER_SIZE - this.extendedHeaderLength;
            if (this.payloadSize < 0) {
                Log.w(TAG, "Found negative packet payload size: " + this.payloadSize);
                this.payloadSize = -1;
            }
        }
        return true;
    }

    private void parseHeaderExtension() {
        BitReader scratch = this.pesScratch;
        scratch.setPosition(0);
        this.timeUs = -9223372036854775807L;
        if (this.ptsFlag) {
            long pts = readTimestamp(scratch);
            if (!this.seenFirstDts && this.dtsFlag) {
                // The first DTS starts the adjuster, as the decoding time comes before any PTS.
                long dts = readTimestamp(scratch);
                this.timestampAdjuster.unwrapNearestTimestamp(dts);
                this.seenFirstDts = true;
            }
            this.timeUs = this.timestampAdjuster.unwrapNearestTimestamp(pts);
        }
    }

    /** A 33-bit time stamp in three parts, each followed by a marker bit. */
    private static long readTimestamp(BitReader scratch) {
        scratch.skipBits(4);
        long value = (long) scratch.readBits(3) << 30;
        scratch.skipBits(1);
        value |= (long) scratch.readBits(15) << 15;
        scratch.skipBits(1);
        value |= scratch.readBits(15);
        scratch.skipBits(1);
        return value;
    }
}

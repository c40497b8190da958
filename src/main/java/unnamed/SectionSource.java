package unnamed;

import android.util.Log;

import java.util.List;

/**
 * Reads the closed captions a video stream carries in band: kind 0 reads H.264/H.265 SEI
 * messages, kind 1 the user data of MPEG-2 and H.263 video. Each caption service of
 * closedCaptionFormats gets a track, and every cc_data block goes to all of them.
 */
public final class SectionSource {
    private static final String TAG = "SeiReader";
    private static final int PAYLOAD_TYPE_CC = 4;
    private static final int COUNTRY_CODE = 0xB5;
    private static final int PROVIDER_CODE_ATSC = 0x31;
    private static final int PROVIDER_CODE_DIRECTV = 0x2F;
    private static final int USER_DATA_IDENTIFIER_GA94 = 0x47413934;
    private static final int USER_DATA_TYPE_CODE_MPEG_CC = 0x3;
    private static final int USER_DATA_START_CODE = 0x1B2;

    public final int kind;
    public final List closedCaptionFormats;
    public final ResultSink[] outputs;
    /** Holds SEI messages until their frames come in presentation order. */
    public final SeiQueue searchResult;

    public SectionSource(int kind, List closedCaptionFormats) {
        this.kind = kind;
        this.closedCaptionFormats = closedCaptionFormats;
        this.outputs = new ResultSink[closedCaptionFormats.size()];
        this.searchResult = new SeiQueue(this);
    }

    /** Creates one text track per caption service. */
    public void init(PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        for (int i = 0; i < this.outputs.length; i++) {
            idGenerator.generateNewId();
            ResultSink output = callbacks.createTrack(idGenerator.trackNumber, 3);
            Format channelFormat = (Format) this.closedCaptionFormats.get(i);
            String channelMimeType = channelFormat.sampleMimeType;
            AppHelper.checkArgument("Invalid closed caption MIME type provided: " + channelMimeType,
                    "application/cea-608".equals(channelMimeType) || "application/cea-708".equals(channelMimeType));
            TrackFormat builder = channelFormat.toBuilder();
            if (builder.containerMimeType == null) {
                builder.containerMimeType = idGenerator.trackId;
            }
            output.format(new Format(builder));
            this.outputs[i] = output;
        }
    }

    /** Reads one SEI message (kind 0) or one user data block (kind 1) of the frame at timeUs. */
    public void consume(long timeUs, ByteReader buffer) {
        if (this.kind == 1) {
            if (buffer.bytesLeft() < 9) {
                return;
            }
            int userDataStartCode = buffer.readInt();
            int userDataIdentifier = buffer.readInt();
            int userDataTypeCode = buffer.readUnsignedByte();
            if (userDataStartCode == USER_DATA_START_CODE && userDataIdentifier == USER_DATA_IDENTIFIER_GA94
                    && userDataTypeCode == USER_DATA_TYPE_CODE_MPEG_CC) {
                consumeCcData(timeUs, buffer);
            }
            return;
        }
        // The last byte is the RBSP trailing bits.
        while (buffer.bytesLeft() > 1) {
            int payloadType = readNon255TerminatedValue(buffer);
            int payloadSize = readNon255TerminatedValue(buffer);
            int nextPayloadPosition = buffer.position + payloadSize;
            if (payloadSize == -1 || payloadSize > buffer.bytesLeft()) {
                Log.w(TAG, "Skipping remainder of malformed SEI NAL unit.");
                nextPayloadPosition = buffer.limit;
            } else if (payloadType == PAYLOAD_TYPE_CC && payloadSize >= 8) {
                int countryCode = buffer.readUnsignedByte();
                int providerCode = buffer.readUnsignedShort();
                int userIdentifier = 0;
                if (providerCode == PROVIDER_CODE_ATSC) {
                    userIdentifier = buffer.readInt();
                }
                int userDataTypeCode = buffer.readUnsignedByte();
                if (providerCode == PROVIDER_CODE_DIRECTV) {
                    buffer.skipBytes(1);
                }
                boolean supported = countryCode == COUNTRY_CODE
                        && (providerCode == PROVIDER_CODE_ATSC || providerCode == PROVIDER_CODE_DIRECTV)
                        && userDataTypeCode == USER_DATA_TYPE_CODE_MPEG_CC;
                if (providerCode == PROVIDER_CODE_ATSC) {
                    supported &= userIdentifier == USER_DATA_IDENTIFIER_GA94;
                }
                if (supported) {
                    consumeCcData(timeUs, buffer);
                }
            }
            buffer.setPosition(nextPayloadPosition);
        }
    }

    /** Writes the cc_data triplets to every caption track as one key-frame sample. */
    private void consumeCcData(long timeUs, ByteReader buffer) {
        int firstByte = buffer.readUnsignedByte();
        if ((firstByte & 0x40) == 0) {
            return;
        }
        int ccCount = firstByte & 0x1F;
        buffer.skipBytes(1); // em_data
        int sampleLength = ccCount * 3;
        int sampleStartPosition = buffer.position;
        for (ResultSink output : this.outputs) {
            buffer.setPosition(sampleStartPosition);
            output.sampleData(sampleLength, buffer);
            if (timeUs != -9223372036854775807L) {
                output.sampleMetadata(timeUs, 1, sampleLength, 0, null);
            }
        }
    }

    /** A value written as bytes summed until one is not 0xFF; -1 if the buffer ends first. */
    private static int readNon255TerminatedValue(ByteReader buffer) {
        int b;
        int value = 0;
        do {
            if (buffer.bytesLeft() == 0) {
                return -1;
            }
            b = buffer.readUnsignedByte();
            value += b;
        } while (b == 0xFF);
        return value;
    }
}

/*
 * Gathers PSI sections from the packet payloads that MultiplexExtractor.read passes to onFailed,
 * and hands each complete section to reader.setFormat. The three header bytes are collected first
 * to learn the section length, and then the body is collected. Either part may span several
 * packets, and one packet may hold several sections, so bytesRead, totalSectionLength and
 * sectionData carry a partial section from one call to the next. After onTracksChanged or onReady,
 * packets are skipped until one starts a new section.
 */
package unnamed;

/**
 * Reads the PSI sections of one stream of a transport stream: gathers each section across TS
 * packets, checks its CRC when it has one, and hands the section's body to the section reader.
 */
public final class MetadataStreamReader implements MediaListener {
    private static final int SECTION_HEADER_LENGTH = 3;
    private static final int DEFAULT_SECTION_BUFFER_LENGTH = 32;
    /**
     * The 12-bit section_length can reach 4095, and the three header bytes are added to it: 0xFFF
     * + 3 = 4098, so the buffer never needs to grow past this.
     */
    private static final int MAX_SECTION_LENGTH = 4098;
    /** The TS packet starts a new section, after a pointer field. */
    private static final int FLAG_PAYLOAD_UNIT_START_INDICATOR = 1;

    public final TrackListener reader;
    private final ByteReader sectionData;
    private int totalSectionLength;
    private int bytesRead;
    private boolean sectionSyntaxIndicator;
    private boolean waitingForPayloadStart;

    public MetadataStreamReader(TrackListener reader) {
        this.reader = reader;
        this.sectionData = new ByteReader(DEFAULT_SECTION_BUFFER_LENGTH);
    }

    @Override
    public void onTracksChanged(TimestampAdjuster timestampAdjuster, PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        this.reader.selectTracks(timestampAdjuster, callbacks, idGenerator);
        this.waitingForPayloadStart = true;
    }

    @Override
    public void onReady() {
        this.waitingForPayloadStart = true;
    }

    @Override
    public void onFailed(int flags, ByteReader data) {
        boolean payloadUnitStartIndicator = (flags & FLAG_PAYLOAD_UNIT_START_INDICATOR) != 0;
        int payloadStartPosition = -1;
        if (payloadUnitStartIndicator) {
            // The pointer field counts the bytes that still belong to the previous section. If the
            // pointer byte sits at position 4 and holds 5, the new section starts at position 10.
            int payloadStartOffset = data.readUnsignedByte();
            payloadStartPosition = data.position + payloadStartOffset;
        }
        // While waiting, those leading bytes are skipped, because the section they end was never
        // started. Otherwise they are read first, to finish the pending section.
        if (this.waitingForPayloadStart) {
            if (!payloadUnitStartIndicator) {
                return;
            }
            this.waitingForPayloadStart = false;
            data.setPosition(payloadStartPosition);
            this.bytesRead = 0;
        }
        while (data.bytesLeft() > 0) {
            if (this.bytesRead < SECTION_HEADER_LENGTH) {
                // Table id 0xFF is stuffing: the rest of the packet is padding.
                if (this.bytesRead == 0 && data.peekByte() == 0xFF) {
                    this.waitingForPayloadStart = true;
                    return;
                }
                int headerBytesToRead = Math.min(data.bytesLeft(), SECTION_HEADER_LENGTH - this.bytesRead);
                data.readBytes(this.bytesRead, headerBytesToRead, this.sectionData.data);
                this.bytesRead += headerBytesToRead;
                if (this.bytesRead == SECTION_HEADER_LENGTH) {
                    this.sectionData.setPosition(0);
                    this.sectionData.setLimit(SECTION_HEADER_LENGTH);
                    this.sectionData.skipBytes(1);
                    int secondHeaderByte = this.sectionData.readUnsignedByte();
                    int thirdHeaderByte = this.sectionData.readUnsignedByte();
                    this.sectionSyntaxIndicator = (secondHeaderByte & 0x80) != 0;
                    // Example: the header bytes 0x00 0xB0 0x0D give the syntax indicator set and a
                    // total length of 13 + 3 = 16 bytes.
                    this.totalSectionLength = (((secondHeaderByte & 0x0F) << 8) | thirdHeaderByte) + SECTION_HEADER_LENGTH;
                    if (this.sectionData.data.length < this.totalSectionLength) {
                        byte[] bytes = this.sectionData.data;
                        // The buffer grows to at least the section length, doubling when that is
                        // enough, up to 4098. A 32-byte buffer gives 64 for a 40-byte section and
                        // 100 for a 100-byte section. The header bytes are then copied over from
                        // the old array.
                        this.sectionData.reset(Math.min(MAX_SECTION_LENGTH, Math.max(this.totalSectionLength, bytes.length * 2)));
                        System.arraycopy(bytes, 0, this.sectionData.data, 0, SECTION_HEADER_LENGTH);
                    }
                }
            } else {
                int bodyBytesToRead = Math.min(data.bytesLeft(), this.totalSectionLength - this.bytesRead);
                data.readBytes(this.bytesRead, bodyBytesToRead, this.sectionData.data);
                this.bytesRead += bodyBytesToRead;
                if (this.bytesRead == this.totalSectionLength) {
                    if (this.sectionSyntaxIndicator) {
                        // A section with the syntax indicator ends with its CRC-32.
                        if (crc32(this.sectionData.data, this.totalSectionLength) != 0) {
                            // The MPEG-2 CRC taken over a whole section, including its own CRC, is
                            // 0. Any other result drops the section and waits for the next packet
                            // that starts one.
                            this.waitingForPayloadStart = true;
                            return;
                        }
                        // The limit hides the four CRC bytes from the reader.
                        this.sectionData.setLimit(this.totalSectionLength - 4);
                    } else {
                        this.sectionData.setLimit(this.totalSectionLength);
                    }
                    this.sectionData.setPosition(0);
                    // The reader gets the section starting at its table_id, at position 0.
                    // bytesRead returns to 0, so any bytes left in the packet begin the next
                    // section.
                    this.reader.setFormat(this.sectionData);
                    this.bytesRead = 0;
                }
            }
        }
    }

    /** The MPEG-2 CRC-32 (polynomial 0x04C11DB7, initial value all ones) of the first length bytes. */
    private static int crc32(byte[] bytes, int length) {
        // The bits are processed most significant first, with no final XOR: each byte enters the
        // top eight bits, then eight shift steps fold in the polynomial.
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (bytes[i] & 0xFF) << 24;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }
}

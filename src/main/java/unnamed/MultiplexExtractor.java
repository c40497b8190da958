/*
 * Demultiplexes an MPEG transport stream read from front to back. Each read call takes one
 * 188-byte packet from tsPacketBuffer, checks its header and continuity counter, and passes the
 * payload to the MediaListener stored for its PID in tsPayloadReaders. At first only PID 0 has a
 * reader, a MetadataStreamReader over a TableReader for the PAT, which registers a reader for each
 * PMT. Each PMT registers payloadReaderFactory readers for its streams and then removes itself.
 * TableReader shares tsPayloadReaders, trackIds, remainingPmts and timestampAdjusters with the
 * outer class, and init must come before read, which sends output the timeline and the tracks.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads an MPEG transport stream: finds the 188-byte packets, reads the program association and
 * program map tables, and hands each elementary stream's packets to the reader the payload
 * reader factory makes for its stream type. The stream is read from start to end; it offers no
 * seeking.
 */
public final class MultiplexExtractor implements ContainerExtractor {
    /** Every program map table is read. */
    public static final int MODE_MULTI_PMT = 0;
    /** Only the first program map table is read. */
    public static final int MODE_SINGLE_PMT = 1;

    /**
     * One packet is 188 bytes long. The buffer holds 50 packets (9400 bytes), and sniffing checks
     * 5 packets, which is 940 bytes.
     */
    private static final int TS_PACKET_SIZE = 188;
    private static final int TS_SYNC_BYTE = 0x47;
    private static final int TS_PAT_PID = 0;
    /**
     * PIDs are 13 bits wide, so 0x2000 (8192) is one more than the largest PID; this value is
     * passed to each TrackIdGenerator.
     */
    private static final int MAX_PID_PLUS_ONE = 0x2000;
    private static final int BUFFER_SIZE = TS_PACKET_SIZE * 50;
    private static final int SNIFF_TS_PACKET_COUNT = 5;
    private static final int FLAG_PAYLOAD_UNIT_START_INDICATOR = 1;
    private static final int FLAG_RANDOM_ACCESS_INDICATOR = 2;

    private static final int TS_STREAM_TYPE_AC3 = 0x81;
    private static final int TS_STREAM_TYPE_E_AC3 = 0x87;
    private static final int TS_STREAM_TYPE_AC4 = 0xAC;
    private static final int TS_STREAM_TYPE_H265 = 0x24;
    private static final int TS_STREAM_TYPE_DTS = 0x8A;
    private static final int TS_STREAM_TYPE_DTS_HD = 0x88;
    private static final int TS_STREAM_TYPE_DTS_UHD = 0x8B;
    private static final int TS_STREAM_TYPE_DVBSUBS = 0x59;
    /**
     * 0x101 is above any value the 8-bit stream_type field can hold, so it never matches a type
     * read from a PMT entry.
     */
    private static final int TS_STREAM_TYPE_AIT = 0x101;

    public final int mode;
    public final int flags;
    public final TrackSource subtitleParserFactory;
    public final PayloadReaderFactory payloadReaderFactory;
    /**
     * In MODE_SINGLE_PMT this is a fixed one-element list. readPmt adds adjusters only in the
     * other mode, so the fixed list is never added to.
     */
    private final List timestampAdjusters;
    /**
     * Holds packet bytes read from the input: position is the next unread byte, and limit is the
     * end of the data read so far.
     */
    private final ByteReader tsPacketBuffer;
    private final SparseIntArray continuityCounters;
    private final SparseArray tsPayloadReaders;
    /**
     * PIDs that a PMT has already handled, so that a repeated entry gets no second reader.
     */
    private final SparseBooleanArray trackIds;
    private final SparseBooleanArray trackPids;
    private PlayerCallbacks output;
    /**
     * The number of PMT readers registered by the PAT that have not finished yet; reaching zero
     * ends the track list.
     */
    private int remainingPmts;
    private boolean tracksEnded;
    private boolean hasOutputSeekMap;

    public MultiplexExtractor(int mode, int flags, TrackSource subtitleParserFactory,
            TimestampAdjuster timestampAdjuster, PayloadReaderFactory payloadReaderFactory) {
        this.mode = mode;
        this.flags = flags;
        this.subtitleParserFactory = subtitleParserFactory;
        this.payloadReaderFactory = payloadReaderFactory;
        if (mode == MODE_SINGLE_PMT) {
            this.timestampAdjusters = Collections.singletonList(timestampAdjuster);
        } else {
            this.timestampAdjusters = new ArrayList();
            this.timestampAdjusters.add(timestampAdjuster);
        }
        this.tsPacketBuffer = new ByteReader(0, new byte[BUFFER_SIZE]);
        this.continuityCounters = new SparseIntArray();
        this.tsPayloadReaders = new SparseArray();
        this.trackIds = new SparseBooleanArray();
        this.trackPids = new SparseBooleanArray();
        resetPayloadReaders();
    }

    /** True when five packets in a row start with the sync byte, from some offset of the first packet. */
    @Override
    public boolean sniff(ExtractorInput2 input) throws IOException {
        byte[] buffer = this.tsPacketBuffer.data;
        input.peekFully(0, TS_PACKET_SIZE * SNIFF_TS_PACKET_COUNT, buffer);
        // Each candidate offset c needs sync bytes at c, c+188, and so on up to c+752. The last
        // offset, 187, reaches index 939, the last peeked byte.
        for (int startPosCandidate = 0; startPosCandidate < TS_PACKET_SIZE; startPosCandidate++) {
            boolean isSyncBytePatternCorrect = true;
            for (int i = 0; i < SNIFF_TS_PACKET_COUNT; i++) {
                if (buffer[startPosCandidate + i * TS_PACKET_SIZE] != TS_SYNC_BYTE) {
                    isSyncBytePatternCorrect = false;
                    break;
                }
            }
            if (isSyncBytePatternCorrect) {
                input.skipFully(startPosCandidate);
                return true;
            }
        }
        return false;
    }

    @Override
    public void init(PlayerCallbacks callbacks) {
        this.output = callbacks;
    }

    @Override
    public void seek(long position, long timeUs) {
        for (Object item : this.timestampAdjusters) {
            TimestampAdjuster adjuster = (TimestampAdjuster) item;
            // An adjuster without an offset yet, or one that started at another time, starts over.
            boolean resetTimestampAdjuster;
            synchronized (adjuster) {
                resetTimestampAdjuster = adjuster.timestampOffset == -9223372036854775807L;
            }
            if (!resetTimestampAdjuster) {
                long firstSampleTimestampUs = adjuster.getFirstSampleTimestamp();
                // Example: with a first sample at 5000000, a seek to 0 resets the adjuster. A
                // first sample of 0, or one equal to timeUs, keeps it.
                resetTimestampAdjuster = firstSampleTimestampUs != -9223372036854775807L
                        && firstSampleTimestampUs != 0 && firstSampleTimestampUs != timeUs;
            }
            if (resetTimestampAdjuster) {
                adjuster.reset(timeUs);
            }
        }
        this.tsPacketBuffer.reset(0);
        // With no counters stored, the first packet of each PID after the seek counts as in order.
        this.continuityCounters.clear();
        // MetadataStreamReader readers then wait for a packet that starts a new section.
        for (int i = 0; i < this.tsPayloadReaders.size(); i++) {
            ((MediaListener) this.tsPayloadReaders.valueAt(i)).onReady();
        }
    }

    @Override
    public void release() {
        this.tsPayloadReaders.clear();
    }

    @Override
    public int read(ExtractorInput2 input, TimestampHolder seekPosition) throws IOException {
        if (!this.hasOutputSeekMap) {
            this.hasOutputSeekMap = true;
            // The stream offers no seeking, so the first read sends output an UnseekableTable
            // once, before any packet.
            this.output.onTimelineChanged(new UnseekableTable(-9223372036854775807L));
        }
        if (!fillBufferWithAtLeastOnePacket(input)) {
            // An empty start packet tells each PES reader that the input has ended.
            for (int i = 0; i < this.tsPayloadReaders.size(); i++) {
                Object reader = this.tsPayloadReaders.valueAt(i);
                if (reader instanceof PayloadReaderWrapper) {
                    ((PayloadReaderWrapper) reader).onFailed(FLAG_PAYLOAD_UNIT_START_INDICATOR, new ByteReader());
                }
            }
            // -1 means the input is used up. Every other path returns 0 and asks for another call.
            return -1;
        }
        // Bytes before a sync byte are skipped here. If the packet that byte starts is not fully
        // buffered, 0 is returned and the next call reads more.
        int endOfPacket = findEndOfFirstTsPacketInBuffer();
        int limit = this.tsPacketBuffer.limit;
        if (endOfPacket > limit) {
            return 0;
        }
        int tsPacketHeader = this.tsPacketBuffer.readInt();
        if ((tsPacketHeader & 0x800000) != 0) {
            // transport_error_indicator: the packet is damaged.
            this.tsPacketBuffer.setPosition(endOfPacket);
            return 0;
        }
        int packetHeaderFlags = (tsPacketHeader & 0x400000) != 0 ? FLAG_PAYLOAD_UNIT_START_INDICATOR : 0;
        // Example: the header 0x47401011 has the start bit set, PID (0x47401011 & 0x1FFF00) >> 8 =
        // 0x10, a payload, no adaptation field, and counter 1.
        int pid = (tsPacketHeader & 0x1FFF00) >> 8;
        boolean adaptationFieldExists = (tsPacketHeader & 0x20) != 0;
        boolean payloadExists = (tsPacketHeader & 0x10) != 0;
        MediaListener payloadReader = payloadExists ? (MediaListener) this.tsPayloadReaders.get(pid) : null;
        if (payloadReader == null) {
            // Packets without a payload, or on a PID with no reader, are skipped whole.
            this.tsPacketBuffer.setPosition(endOfPacket);
            return 0;
        }
        int continuityCounter = tsPacketHeader & 0xF;
        // The default value, counter minus one, makes a PID's first packet look in sequence.
        // Counters wrap at 16: previous 15 followed by 0 is in order, while previous 3 followed by
        // 6 is a gap.
        int previousCounter = this.continuityCounters.get(pid, continuityCounter - 1);
        // The counter is stored before the checks, so after a duplicate or a gap the next packet
        // is compared with this one.
        this.continuityCounters.put(pid, continuityCounter);
        if (previousCounter == continuityCounter) {
            // A duplicate packet.
            this.tsPacketBuffer.setPosition(endOfPacket);
            return 0;
        } else if (continuityCounter != ((previousCounter + 1) & 0xF)) {
            // Packets were lost: the reader starts over.
            payloadReader.onReady();
        }
        if (adaptationFieldExists) {
            int adaptationFieldLength = this.tsPacketBuffer.readUnsignedByte();
            // The length byte counts the flags byte, so the flags are read and length minus one
            // bytes are skipped. For example, a length of 7 reads the flags and skips 6.
            int adaptationFieldFlags = adaptationFieldLength > 0 ? this.tsPacketBuffer.readUnsignedByte() : 0;
            packetHeaderFlags |= (adaptationFieldFlags & 0x40) != 0 ? FLAG_RANDOM_ACCESS_INDICATOR : 0;
            this.tsPacketBuffer.skipBytes(adaptationFieldLength - (adaptationFieldLength > 0 ? 1 : 0));
        }
        // The limit is narrowed so that the reader sees only this packet's payload. It is restored
        // afterwards, and the position moves to the next packet however much the reader consumed.
        this.tsPacketBuffer.setLimit(endOfPacket);
        payloadReader.onFailed(packetHeaderFlags, this.tsPacketBuffer);
        this.tsPacketBuffer.setLimit(limit);
        this.tsPacketBuffer.setPosition(endOfPacket);
        return 0;
    }

    private boolean fillBufferWithAtLeastOnePacket(ExtractorInput2 input) throws IOException {
        byte[] data = this.tsPacketBuffer.data;
        // The buffer is compacted when fewer than 188 bytes of room remain after position. At
        // position 9300 only 100 bytes fit, so the unread bytes move to offset 0.
        if (BUFFER_SIZE - this.tsPacketBuffer.position < TS_PACKET_SIZE) {
            // Moves what is left to the start of the buffer to make room.
            int bytesLeft = this.tsPacketBuffer.bytesLeft();
            if (bytesLeft > 0) {
                System.arraycopy(data, this.tsPacketBuffer.position, data, 0, bytesLeft);
            }
            this.tsPacketBuffer.reset(bytesLeft, data);
        }
        // Reads until a whole packet is buffered. The end of input returns false even when a
        // partial packet is left.
        while (this.tsPacketBuffer.bytesLeft() < TS_PACKET_SIZE) {
            int limit = this.tsPacketBuffer.limit;
            int read = input.read(data, limit, BUFFER_SIZE - limit);
            if (read == -1) {
                return false;
            }
            this.tsPacketBuffer.setLimit(limit + read);
        }
        return true;
    }

    /** Moves to the next sync byte; the end of the packet it starts, which may lie past the data. */
    private int findEndOfFirstTsPacketInBuffer() {
        int position = this.tsPacketBuffer.position;
        int limit = this.tsPacketBuffer.limit;
        byte[] data = this.tsPacketBuffer.data;
        while (position < limit && data[position] != TS_SYNC_BYTE) {
            position++;
        }
        this.tsPacketBuffer.setPosition(position);
        // When no sync byte is found, position reaches limit and the returned end lies past it, so
        // read returns 0 and waits for more data.
        return position + TS_PACKET_SIZE;
    }

    private void resetPayloadReaders() {
        this.trackIds.clear();
        this.tsPayloadReaders.clear();
        // PID 0 is the only reader before any table has been read.
        this.tsPayloadReaders.put(TS_PAT_PID, new MetadataStreamReader(new TableReader(TS_PAT_PID, true)));
    }

    /** Reads the program association table (pat) or the program map table on pid. */
    private final class TableReader implements TrackListener {
        private final int pid;
        private final boolean pat;
        private final BitReader scratch;

        TableReader(int pid, boolean pat) {
            this.pid = pid;
            this.pat = pat;
            this.scratch = new BitReader(5, new byte[5]);
        }

        @Override
        public void selectTracks(TimestampAdjuster adjuster, PlayerCallbacks callbacks, TrackIdGenerator format) {
            // The tables carry no track of their own.
        }

        @Override
        public void setFormat(ByteReader sectionData) {
            if (this.pat) {
                readPat(sectionData);
            } else {
                readPmt(sectionData);
            }
        }

        private void readPat(ByteReader sectionData) {
            int tableId = sectionData.readUnsignedByte();
            if (tableId != 0x00) {
                return;
            }
            // section_length, transport_stream_id, version, section_number, last_section_number
            sectionData.skipBytes(7);
            // The rest of the section is 4-byte entries (16-bit program number, 3 reserved bits,
            // 13-bit PID). For example, 12 bytes left means 3 programs.
            int programCount = sectionData.bytesLeft() / 4;
            for (int i = 0; i < programCount; i++) {
                sectionData.readBytes(0, 4, this.scratch.data);
                this.scratch.setPosition(0);
                int programNumber = this.scratch.readBits(16);
                this.scratch.skipBits(3);
                if (programNumber == 0) {
                    this.scratch.skipBits(13); // network_PID
                } else {
                    int pmtPid = this.scratch.readBits(13);
                    // A PMT PID repeated in a later PAT is not registered again, so remainingPmts
                    // counts each PMT once.
                    if (tsPayloadReaders.get(pmtPid) == null) {
                        tsPayloadReaders.put(pmtPid, new MetadataStreamReader(new TableReader(pmtPid, false)));
                        remainingPmts++;
                    }
                }
            }
            if (mode == MODE_MULTI_PMT || mode == MODE_SINGLE_PMT) {
                tsPayloadReaders.remove(TS_PAT_PID);
            }
        }

        private void readPmt(ByteReader sectionData) {
            int tableId = sectionData.readUnsignedByte();
            if (tableId != 0x02) {
                return;
            }
            TimestampAdjuster timestampAdjuster;
            // The shared first adjuster goes to single-PMT mode and to the last PMT still pending.
            // Every other program gets a new adjuster started at the first adjuster's first sample
            // time. With two PMTs pending, the first one read gets a new adjuster and the second
            // reuses the shared one.
            if (mode == MODE_SINGLE_PMT || remainingPmts == 1) {
                timestampAdjuster = (TimestampAdjuster) timestampAdjusters.get(0);
            } else {
                timestampAdjuster = new TimestampAdjuster(((TimestampAdjuster) timestampAdjusters.get(0)).getFirstSampleTimestamp());
                timestampAdjusters.add(timestampAdjuster);
            }
            sectionData.skipBytes(2); // section_length
            sectionData.readUnsignedShort(); // program_number
            sectionData.skipBytes(3); // version, section_number, last_section_number
            sectionData.readBytes(0, 2, this.scratch.data);
            this.scratch.setPosition(3);
            this.scratch.readBits(13); // PCR_PID
            sectionData.readBytes(0, 2, this.scratch.data);
            this.scratch.setPosition(4);
            int programInfoLength = this.scratch.readBits(12);
            sectionData.skipBytes(programInfoLength);
            SparseArray readers = new SparseArray();
            int remainingEntriesLength = sectionData.bytesLeft();
            while (remainingEntriesLength > 0) {
                // Each entry is 5 fixed bytes (type, 13-bit PID, 12-bit info length) followed by
                // its descriptors.
                sectionData.readBytes(0, 5, this.scratch.data);
                this.scratch.setPosition(0);
                int streamType = this.scratch.readBits(8);
                this.scratch.skipBits(3);
                int elementaryPid = this.scratch.readBits(13);
                this.scratch.skipBits(4);
                int esInfoLength = this.scratch.readBits(12);
                int[] esStreamType = {-1};
                SharedResource esInfo = readEsInfo(sectionData, esInfoLength, esStreamType);
                if (streamType == 0x06 || streamType == 0x05) {
                    // Private data: the descriptors say what it is.
                    streamType = esStreamType[0];
                }
                // This is counted before the duplicate check, because readEsInfo has already moved
                // past this entry's descriptors.
                remainingEntriesLength -= esInfoLength + 5;
                if (trackIds.get(elementaryPid)) {
                    continue;
                }
                readers.put(elementaryPid, payloadReaderFactory.createPayloadReader(streamType, esInfo));
            }
            // Readers are registered only after the whole table is parsed. Each one gets this
            // program's adjuster, the output, and a TrackIdGenerator for its PID.
            for (int i = 0; i < readers.size(); i++) {
                int trackPid = readers.keyAt(i);
                trackIds.put(trackPid, true);
                trackPids.put(trackPid, true);
                MediaListener reader = (MediaListener) readers.valueAt(i);
                // A null reader from the factory still marks the PID in trackIds, so later PMTs do
                // not ask for it again; read then skips that PID's packets.
                if (reader != null) {
                    reader.onTracksChanged(timestampAdjuster, output, new TrackIdGenerator(trackPid, MAX_PID_PLUS_ONE));
                    tsPayloadReaders.put(trackPid, reader);
                }
            }
            // Each PMT PID is read once: its reader is removed after the first complete table.
            tsPayloadReaders.remove(this.pid);
            // Single-PMT mode stops after the first PMT. In the other mode the count falls by one
            // per PMT, and at zero output.onStop is called and tracksEnded is set.
            remainingPmts = mode == MODE_SINGLE_PMT ? 0 : remainingPmts - 1;
            if (remainingPmts == 0) {
                output.onStop();
                tracksEnded = true;
            }
        }

        /**
         * Reads the descriptors of one elementary stream: its language, audio type and DVB
         * subtitle services, and (into streamType[0]) the stream type they name.
         */
        private SharedResource readEsInfo(ByteReader data, int length, int[] streamType) {
            int descriptorsStartPosition = data.position;
            int descriptorsEndPosition = descriptorsStartPosition + length;
            String language = null;
            int audioType = -1;
            ArrayList dvbSubtitleInfos = null;
            // Each descriptor is a tag, a length byte and a body. A descriptor that would run past
            // the end of this entry's descriptors ends the loop.
            while (data.position < descriptorsEndPosition) {
                int descriptorTag = data.readUnsignedByte();
                int descriptorLength = data.readUnsignedByte();
                int positionOfNextDescriptor = data.position + descriptorLength;
                if (positionOfNextDescriptor > descriptorsEndPosition) {
                    break;
                }
                if (descriptorTag == 0x05) { // registration
                    // The registration descriptor's 32-bit format identifier picks AC-3, E-AC-3,
                    // AC-4 or H.265; other identifiers leave streamType unchanged.
                    long formatIdentifier = data.readUnsignedInt();
                    if (formatIdentifier == 0x41432d33L) {
                        streamType[0] = TS_STREAM_TYPE_AC3;
                    } else if (formatIdentifier == 0x45414333L) {
                        streamType[0] = TS_STREAM_TYPE_E_AC3;
                    } else if (formatIdentifier == 0x41432d34L) {
                        streamType[0] = TS_STREAM_TYPE_AC4;
                    } else if (formatIdentifier == 0x48455643L) {
                        streamType[0] = TS_STREAM_TYPE_H265;
                    }
                } else if (descriptorTag == 0x6A) { // AC-3
                    streamType[0] = TS_STREAM_TYPE_AC3;
                } else if (descriptorTag == 0x7A) { // enhanced AC-3
                    streamType[0] = TS_STREAM_TYPE_E_AC3;
                } else if (descriptorTag == 0x7F) { // DVB extension
                    int descriptorTagExt = data.readUnsignedByte();
                    if (descriptorTagExt == 0x15) {
                        streamType[0] = TS_STREAM_TYPE_AC4;
                    } else if (descriptorTagExt == 0x0E) {
                        streamType[0] = TS_STREAM_TYPE_DTS_HD;
                    } else if (descriptorTagExt == 0x21) {
                        streamType[0] = TS_STREAM_TYPE_DTS_UHD;
                    }
                } else if (descriptorTag == 0x7B) { // DTS
                    streamType[0] = TS_STREAM_TYPE_DTS;
                } else if (descriptorTag == 0x0A) { // ISO 639 language
                    language = data.readString(3).trim();
                    audioType = data.readUnsignedByte();
                } else if (descriptorTag == 0x59) { // DVB subtitles
                    streamType[0] = TS_STREAM_TYPE_DVBSUBS;
                    dvbSubtitleInfos = new ArrayList();
                    while (data.position < positionOfNextDescriptor) {
                        String dvbLanguage = data.readString(3).trim();
                        int dvbSubtitlingType = data.readUnsignedByte();
                        byte[] initializationData = new byte[4];
                        data.readBytes(0, 4, initializationData);
                        dvbSubtitleInfos.add(new CaptionTrackReader.Service(dvbLanguage, dvbSubtitlingType, initializationData));
                    }
                } else if (descriptorTag == 0x6F) { // application information
                    streamType[0] = TS_STREAM_TYPE_AIT;
                }
                // The position jumps to the next descriptor however much of this one's body was
                // read. A later descriptor that sets a type overrides an earlier one.
                data.setPosition(positionOfNextDescriptor);
            }
            // This puts the position at the end of the descriptors even after an early break, so
            // the next PMT entry is read from its start.
            data.setPosition(descriptorsEndPosition);
            byte[] descriptors = Arrays.copyOfRange(data.data, descriptorsStartPosition, descriptorsEndPosition);
            return new SharedResource(streamType[0], language, audioType, dvbSubtitleInfos, descriptors);
        }
    }
}

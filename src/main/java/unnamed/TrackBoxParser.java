/*
 * Decodes one binary section from a ByteBuffer into a MetadataEntries holding zero or one entry. A
 * BitReader pulls the header fields: a 33-bit timestamp, a 12-bit length and an 8-bit type code. A
 * ByteReader over the same data skips those header bytes and walks the body for that type. A
 * SynchronizedTimestampAdjuster kept across calls adjusts the raw times, and it is rebuilt when
 * the input's subsample offset no longer matches timeline.b. Because of this shared state, calls
 * are not independent.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackBoxParser extends AppHelper {
    /**
     * Both readers are reused on every call and re-pointed at the new buffer, so each call
     * replaces the previous call's reader state.
     */
    public final ByteReader byteReader = new ByteReader();
    public final BitReader bitReader = new BitReader();
    /**
     * Null until the first decode. When the subsample offset changes, it is replaced by a new
     * object rather than modified.
     */
    public SynchronizedTimestampAdjuster timeline;

    @Override // unnamed.AppHelper
    public final MetadataEntries decodeFrameImpl(ParseInput input, ByteBuffer buffer) {
        MetadataEntry[] singleEntryList;
        long adjustedPts;
        long ptsValue;
        List entries;
        ArrayList bitFlags;
        ArrayList bitFlags2;
        ByteReader reader = this.byteReader;
        BitReader bits = this.bitReader;
        SynchronizedTimestampAdjuster timeline = this.timeline;
        // The adjuster is rebuilt on the first call, or when input.subsampleOffsetUs differs from
        // timeline.b read while holding the adjuster's monitor.
        boolean needsReset = timeline == null;
        if (!needsReset) {
            long lastPosition = input.subsampleOffsetUs;
            synchronized (timeline) {
                needsReset = lastPosition != timeline.b;
            }
        }
        if (needsReset) {
            // The new adjuster is built from input.timeUs and then given timeUs -
            // subsampleOffsetUs through a(); for example, timeUs 5000 and offset 1000 pass 4000.
            this.timeline = new SynchronizedTimestampAdjuster(input.timeUs);
            this.timeline.a(input.timeUs - input.subsampleOffsetUs);
        }
        // buffer.array() needs an array-backed buffer (a direct buffer throws
        // UnsupportedOperationException). Both readers get that array and limit() as their end.
        byte[] data = buffer.array();
        int endPosition = buffer.limit();
        reader.reset(endPosition, data);
        bits.setData(endPosition, data);
        // The bit fields read here span 39 + 1 + 32 + 20 + 12 + 8 = 112 bits. That is exactly the
        // 14 bytes reader.skipBytes(14) steps over, so the byte reader starts the body right after
        // the type code. For the timestamp, a high bit of 1 with low bits 5 gives 4294967301.
        bits.skipBits(39);
        // 33-bit value: one high bit followed by the low 32 bits
        long timestamp = (long) bits.readBits(1) << 32 | bits.readBits(32);
        bits.skipBits(20);
        int obuSize = bits.readBits(12);
        int tableTypeCode = bits.readBits(8);
        AbstractDecoderState entry = null;
        reader.skipBytes(14);
        // Type codes other than 0, 4, 5, 6 and 255 leave entry null, which yields an empty entry
        // array.
        switch (tableTypeCode) {
            case 0:
                entry = new DefaultDecoderState();
                break;
            case 4:
                // Type 4 reads a count byte and then that many records. Each record begins with a
                // 4-byte value and a flag byte; top bit 128 marks a record with no further fields.
                int listIndex = reader.readUnsignedByte();
                List<TaggedObject> entryList = new ArrayList<>(listIndex);
                for (int listIdx = 0; listIdx < listIndex; listIdx++) {
                    reader.readUnsignedInt();
                    int packing = reader.readUnsignedByte();
                    boolean isSetupLayer = (packing & 128) != 0;
                    ArrayList<TaggedObject> entryFlags = new ArrayList<>();
                    if (!isSetupLayer) {
                        // In a full record, bit 64 of this byte selects a single 4-byte value
                        // instead of a counted list of byte-plus-int pairs, and bit 32 adds one
                        // more byte-plus-int pair. Two bytes and then two single bytes end the
                        // record.
                        int fieldFlags = reader.readUnsignedByte();
                        boolean hasChromaDeltas = (fieldFlags & 64) != 0;
                        boolean hasTextId = (fieldFlags & 32) != 0;
                        if (hasChromaDeltas) {
                            reader.readUnsignedInt();
                        }
                        if (hasChromaDeltas) {
                            bitFlags2 = entryFlags;
                        } else {
                            int numDeltas = reader.readUnsignedByte();
                            entryFlags = new ArrayList<>(numDeltas);
                            for (int k = 0; k < numDeltas; k++) {
                                reader.readUnsignedByte();
                                reader.readUnsignedInt();
                                entryFlags.add(new TaggedObject(8));
                            }
                            bitFlags2 = entryFlags;
                        }
                        if (hasTextId) {
                            reader.readUnsignedByte();
                            reader.readUnsignedInt();
                        }
                        reader.skipBytes(2);
                        reader.readUnsignedByte();
                        reader.readUnsignedByte();
                        bitFlags = bitFlags2;
                    } else {
                        bitFlags = entryFlags;
                    }
                    entryList.add(new TaggedObject(9));
                    Collections.unmodifiableList(bitFlags);
                }
                entry = new DefaultDecoderState();
                Collections.unmodifiableList(entryList);
                break;
            case 5:
                // Type 5 starts with a 4-byte value and a flag byte. If bit 128 is set, the body
                // is skipped, leaving an empty list and the sentinel Long.MIN_VALUE + 1 as the
                // time.
                reader.readUnsignedInt();
                int headerByte = reader.readUnsignedByte();
                boolean setupFlag = (headerByte & 128) != 0;
                entries = Collections.emptyList();
                if (!setupFlag) {
                    // In the next byte, bit 64 means one time for the whole section, bit 32 adds a
                    // trailing byte-plus-int pair, and bit 16 suppresses every time read in the
                    // section. A single time is read only when 64 is set and 16 is clear, so 64
                    // together with 16 leaves the sentinel.
                    int flags = reader.readUnsignedByte();
                    boolean field3 = (flags & 64) != 0;
                    boolean field4 = (flags & 32) != 0;
                    boolean field6 = (flags & 16) != 0;
                    ptsValue = -9223372036854775807L;
                    if (field3 && !field6) {
                        ptsValue = SampleTrack.readTimestamp(timestamp, reader);
                    }
                    if (field3) {
                        adjustedPts = ptsValue;
                    } else {
                        // Without bit 64, a count byte gives the number of items. Each item is a
                        // byte followed, unless bit 16 is set, by a time from
                        // SampleTrack.readTimestamp with the header timestamp. Each item time is
                        // passed to timeline.b(), and one TaggedObject(7) is added per item.
                        int vlLength = reader.readUnsignedByte();
                        ArrayList arrayList = new ArrayList(vlLength);
                        for (int vlIdx = 0; vlIdx < vlLength; vlIdx++) {
                            reader.readUnsignedByte();
                            boolean hasPts = field6;
                            adjustedPts = hasPts ? ptsValue : SampleTrack.readTimestamp(timestamp, reader);
                            this.timeline.b(adjustedPts);
                            arrayList.add(new TaggedObject(7));
                        }
                        // In this branch ptsValue is still the sentinel, because it is read only
                        // when bit 64 is set; so the section time after the loop is the sentinel.
                        adjustedPts = ptsValue;
                        entries = arrayList;
                    }
                    if (field4) {
                        reader.readUnsignedByte();
                        reader.readUnsignedInt();
                    }
                    // A 16-bit value and two single bytes close the section, in the same way as in case
                    // 4.
                    reader.skipBytes(2);
                    reader.readUnsignedByte();
                    reader.readUnsignedByte();
                } else {
                    adjustedPts = -9223372036854775807L;
                }
                // The section time, sentinel or not, goes through timeline.b(), and both the raw
                // and adjusted values go into the SampleTrack.
                long adjusted = this.timeline.b(adjustedPts);
                entry = new SampleTrack(adjustedPts, adjusted, entries);
                break;
            case 6:
                // Type 6 holds only a time, read with SampleTrack.readTimestamp from the header
                // timestamp and stored raw and adjusted, together with 2.
                SynchronizedTimestampAdjuster timeline2 = this.timeline;
                long base_pts = timestamp;
                long adjustedClockIncrement2 = SampleTrack.readTimestamp(base_pts, reader);
                long adjusted2 = timeline2.b(adjustedClockIncrement2);
                entry = new SampleTrack(adjustedClockIncrement2, 2, adjusted2);
                break;
            case 255:
                // The payload length is obuSize minus the 4-byte value read next, clamped at 0:
                // obuSize 20 gives 16 bytes, and obuSize 3 gives 0.
                int payloadLength = Math.max(0, obuSize - 4);
                long pts = reader.readUnsignedInt();
                byte[] nalPayload = new byte[payloadLength];
                reader.readBytes(0, payloadLength, nalPayload);
                entry = new SampleTrack(pts, 0, timestamp);
                break;
        }
        // Every call returns a MetadataEntries; an unhandled type gives an empty array rather than
        // null.
        if (entry == null) {
            singleEntryList = new MetadataEntry[0];
        } else {
            MetadataEntry[] singleEntryList2 = new MetadataEntry[1];
            singleEntryList2[0] = entry;
            singleEntryList = singleEntryList2;
        }
        return new MetadataEntries(singleEntryList);
    }
}

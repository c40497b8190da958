/*
 * Reads Ogg pages from an ExtractorInput2 and joins their segments into whole packets in mode 1;
 * in the default mode it keeps a request-property table and builds an OggSeekMap from its fields.
 * In mode 1, segmentIndex is the next segment on the current page, or −1 when a page header must
 * be read next. segmentOffset counts the lacing values that the last sumLacing call consumed.
 * pageIncomplete turns true once a lace value below 255 closes a packet. These fields carry the
 * position between calls, so readPage must keep being called on the same instance.
 */
package unnamed;

import java.io.EOFException;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Mode 1 assembles Ogg packets using a 65025-byte buffer, which is 255 segments of 255 bytes. The
 * default mode stores a RequestProperties in state and may hold transfer stats in buffer, so each field's
 * type depends on the mode.
 */
public final class OggPacketReader implements StreamSourceFactory
{
    public boolean pageIncomplete;
    public final Object state;
    public int segmentIndex;
    public int segmentOffset;
    public Object buffer;
    
    public OggPacketReader(final int mode) {
        switch (mode) {
            case 1:
                this.state = new OggPageHeader();
                this.buffer = new ByteReader(0, new byte[65025]);
                this.segmentIndex = -1;
                return;
            default:
                this.state = new RequestProperties();
                this.segmentIndex = 8000;
                this.segmentOffset = 8000;
                return;
        }
    }
    
    // Sums lacing values from the given segment until a value below 255 ends the packet
    public int sumLacing(final int start) {
        // For lace values [255, 255, 10] from start 0, the result is 520 and segmentOffset becomes
        // 3. If the page ends while the last value is 255, the partial total is returned and the
        // packet continues on the next page.
        int total = 0;
        this.segmentOffset = 0;
        int lace;
        do {
            int offset = this.segmentOffset;
            final int segment = start + offset;
            final OggPageHeader header = (OggPageHeader)this.state;
            if (segment >= header.segmentCount) {
                return total;
            }
            final int[] laceValues = header.laceValues;
            offset++;
            this.segmentOffset = offset;
            lace = laceValues[segment];
            total += lace;
        } while (lace == 255);
        return total;
    }
    
    public boolean readPage(final ExtractorInput2 input) throws EOFException, MediaException {
        final OggPageHeader header = (OggPageHeader)this.state;
        final ByteReader packet = (ByteReader)this.buffer;
        AppHelper.checkState(input != null);
        // A packet completed by the previous call is cleared before the next one is assembled.
        if (this.pageIncomplete) {
            this.pageIncomplete = false;
            packet.reset(0);
        }
        while (!this.pageIncomplete) {
            int segment = this.segmentIndex;
            if (segment < 0) {
                if (!header.skipToNextPage(input, -1L) || !header.populate(input, true)) {
                    return false;
                }
                int skip = header.headerSize;
                // Bit 0 of type is the Ogg continued-packet flag; with nothing buffered, the
                // leading segments belong to a packet whose start was never read, so their bytes
                // are skipped along with the header.
                if ((header.type & 0x1) == 0x1 && packet.limit == 0) {
                    skip += this.sumLacing(0);
                    segment = this.segmentOffset;
                }
                else {
                    segment = 0;
                }
                try {
                    input.skipFully(skip);
                }
                catch (Exception ex) {
                    // End of input while skipping ends the read with false; other exceptions
                    // propagate.
                    if (!(ex instanceof EOFException)) throw ex;
                    return false;
                }
                this.segmentIndex = segment;
            }
            final int lacingSize = this.sumLacing(segment);
            // Index of the first segment after the run that was just summed.
            int next = this.segmentIndex + this.segmentOffset;
            if (lacingSize > 0) {
                packet.ensureCapacity(packet.limit + lacingSize);
                try {
                    input.readFully(packet.data, packet.limit, lacingSize);
                }
                catch (Exception ex) {
                    if (!(ex instanceof EOFException)) throw ex;
                    return false;
                }
                packet.setLimit(packet.limit + lacingSize);
                // A run ending below 255 completes the packet and stops the loop. A run ending at
                // 255 ran off the page, so the loop reads the next page and appends to it. An
                // empty run sets nothing, and reading goes on.
                this.pageIncomplete = (header.laceValues[next - 1] != 255);
            }
            // At the end of the page, −1 forces a header read on the next pass or call.
            if (next == header.segmentCount) {
                next = -1;
            }
            this.segmentIndex = next;
        }
        return true;
    }
    
    public void setTable(final LinkedHashMap linkedHashMap) {
        final RequestProperties state = (RequestProperties) this.state;
        // Default mode only; clears snapshot and replaces every entry with the given ones while
        // holding the state's monitor.
        synchronized (state) {
            state.snapshot = null;
            ((HashMap)state.entries).clear();
            ((HashMap)state.entries).putAll(linkedHashMap);
        }
    }
    
    @Override
    public StreamSource createSeekMap() {
        // Only valid in the default mode, where state is a RequestProperties.
        final OggSeekMap oggSeekMap = new OggSeekMap(this.segmentIndex, this.segmentOffset, this.pageIncomplete, (RequestProperties) this.state);
        // Null unless something has stored transfer stats in buffer, since the default constructor
        // leaves it unset.
        final PlaybackTransferStats playbackTransferStats = (PlaybackTransferStats) this.buffer;
        if (playbackTransferStats != null) {
            oggSeekMap.addTransferListener(playbackTransferStats);
        }
        return oggSeekMap;
    }
}

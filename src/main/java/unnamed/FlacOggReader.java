/*
 * Reads FLAC audio carried in Ogg. readChunk takes header packets in stream order: the first
 * builds the stream header and output format; a seek-table packet rebuilds that header and
 * prepares a seek map; the first audio packet hands that map to the holder and ends header
 * reading. readSample returns the block size of one audio packet. reset with clearHeaders drops
 * both fields, so the next stream starts again from its first packet.
 */
package unnamed;

import java.util.Arrays;

public final class FlacOggReader extends OggStreamReader {
    public OggHeader streamHeader;
    public SeekableOffsets pendingPage;

    @Override
    public final long readSample(ByteReader byteReader) {
        // A byte of -1 is 0xFF, the first sync byte of a FLAC audio frame. Any other first byte
        // marks a metadata packet, which yields -1.
        if (byteReader.data[0] != -1) {
            return -1L;
        }
        int blockSizeKey = (byteReader.data[2] & 255) >> 4;
        // Keys 6 and 7 store the block size after the UTF-8 coded frame number. The reader skips
        // the four fixed header bytes and that number so it lands on the block size.
        if (blockSizeKey == 6 || blockSizeKey == 7) {
            byteReader.skipBytes(4);
            byteReader.readUtf8Long();
        }
        int blockSize = MediaUtil.readFlacBlockSize(blockSizeKey, byteReader);
        // Rewinds so the packet can be read again from its start.
        byteReader.setPosition(0);
        return blockSize;
    }

    @Override
    public final boolean readChunk(ByteReader byteReader, long position, ActivityHost holder) {
        byte[] dataBuffer = byteReader.data;
        OggHeader header = this.streamHeader;
        if (header == null) {
            this.streamHeader = new OggHeader(17, dataBuffer);
            TrackFormat format = this.streamHeader.parseCommentHeader(Arrays.copyOfRange(dataBuffer, 9, byteReader.limit), null).toBuilder();
            format.label = MimeTypes.normalizeMimeType("audio/ogg");
            holder.format = new Format(format);
            return true;
        } else if ((dataBuffer[0] & 127) == 3) {
            ActivityHost comments = StreamCopier.readComments(byteReader);
            OggHeader ggHeader = this.streamHeader;
            OggHeader header2 = new OggHeader(ggHeader.minBlockSize, ggHeader.maxBlockSize, ggHeader.minFrameSize, ggHeader.maxFrameSize, ggHeader.sampleRate, ggHeader.channels, ggHeader.bitsPerSample, ggHeader.totalSamples, comments, ggHeader.metadata);
            this.streamHeader = header2;
            SeekableOffsets offsets = new SeekableOffsets();
            offsets.payload = header2;
            offsets.seekIndex = comments;
            offsets.start = -1L;
            offsets.pendingMarker = -1L;
            this.pendingPage = offsets;
            return true;
        } else if (dataBuffer[0] != -1) {
            return true;
        } else {
            SeekableOffsets offsets2 = this.pendingPage;
            if (offsets2 != null) {
                offsets2.start = position;
                holder.seekMap = offsets2;
            }
            ((Format) holder.format).getClass();
            return false;
        }
    }

    @Override
    public final void reset(boolean clearHeaders) {
        super.reset(clearHeaders);
        if (clearHeaders) {
            this.streamHeader = null;
            this.pendingPage = null;
        }
    }
}

/*
 * Reads Opus in Ogg by spotting header packets from the signature at the reader's position. The
 * OPUS_HEAD packet builds the track Format once, and the first OPUS_TAGS packet merges its comment
 * metadata into that Format. commentsRead keeps the tags from being parsed twice until reset(true)
 * clears it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class OpusReader extends OggStreamReader {
    public static final byte[] OPUS_HEAD = {79, 112, 117, 115, 72, 101, 97, 100};
    public static final byte[] OPUS_TAGS = {79, 112, 117, 115, 84, 97, 103, 115};
    public boolean commentsRead;

    public static boolean hasSignature(ByteReader byteReader, byte[] signature) {
        // Returns false when fewer bytes remain than the signature's length. Otherwise it peeks
        // and restores the position, so the reader's place is unchanged.
        if (byteReader.bytesLeft() < signature.length) {
            return false;
        }
        int position = byteReader.position;
        byte[] read = new byte[signature.length];
        byteReader.readBytes(0, signature.length, read);
        byteReader.setPosition(position);
        return Arrays.equals(read, signature);
    }

    @Override
    public final long readSample(ByteReader byteReader) {
        byte[] data = byteReader.data;
        long duration = MediaUtil.computeAacFrameDuration(data[0], data.length > 1 ? data[1] : (byte) 0);
        return index * duration / 1000000;
    }

    @Override
    public final boolean readChunk(ByteReader byteReader, long position, ActivityHost activityHost) throws MediaException {
        if (hasSignature(byteReader, OPUS_HEAD)) {
            byte[] header = Arrays.copyOf(byteReader.data, byteReader.limit);
            // Byte 9 of the header is read as an unsigned channel count, from 0 to 255.
            int channels = header[9] & 255;
            ArrayList initData = MediaUtil.buildOpusHeaders(header);
            // A Format is built only when none exists yet; a repeated head packet falls through
            // and returns true without changing it.
            if ((Format) activityHost.format == null) {
                TrackFormat builder = new TrackFormat();
                builder.label = MimeTypes.normalizeMimeType("audio/ogg");
                builder.description = MimeTypes.normalizeMimeType("audio/opus");
                builder.encoderPadding = channels;
                builder.accessUnitCount = 48000;
                builder.initDataList = initData;
                activityHost.format = new Format(builder);
                return true;
            }
        } else {
            boolean hasTags = hasSignature(byteReader, OPUS_TAGS);
            Format format = (Format) activityHost.format;
            // A packet with neither signature returns false; it needs a Format, and a null one
            // throws NullPointerException.
            if (!hasTags) {
                format.getClass();
                return false;
            }
            format.getClass();
            if (!this.commentsRead) {
                this.commentsRead = true;
                // Skips the eight-byte signature so the comment header is read from its first
                // field.
                byteReader.skipBytes(8);
                MetadataEntries metadataByKey = UiUtils.parseVorbisComments(ImmutableList.copyOf((String[]) UiUtils.readVorbisCommentHeader(byteReader, false, false).values));
                if (metadataByKey != null) {
                    TrackFormat builder = ((Format) activityHost.format).toBuilder();
                    // The parsed comments are joined with the metadata the Format already had,
                    // rather than replacing it.
                    builder.metadata = metadataByKey.concat(((Format) activityHost.format).metadata);
                    activityHost.format = new Format(builder);
                    return true;
                }
            }
        }
        return true;
    }

    @Override
    public final void reset(boolean clear) {
        super.reset(clear);
        // Only a full reset lets the next tags packet be parsed again.
        if (clear) {
            this.commentsRead = false;
        }
    }
}

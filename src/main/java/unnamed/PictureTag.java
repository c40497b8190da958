package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * A picture carried in a stream's metadata as a FLAC picture block (METADATA_BLOCK_PICTURE): its
 * type (3 is the front cover), MIME type, description, size, colour depth and image bytes.
 */
public final class PictureTag implements MetadataEntry {
    public final int pictureType;
    public final String mimeType;
    public final String description;
    public final int width;
    public final int height;
    public final int depth;
    public final int colors;
    public final byte[] pictureData;

    public PictureTag(int pictureType, String mimeType, String description, int width, int height, int depth, int colors, byte[] pictureData) {
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.colors = colors;
        this.pictureData = pictureData;
    }

    /** Reads a picture block; all numbers in it are 32-bit big-endian. */
    public static PictureTag parse(ByteReader reader) {
        int pictureType = reader.readInt();
        String mimeType = reader.readString(reader.readInt(), StandardCharsets.US_ASCII);
        String description = reader.readString(reader.readInt(), StandardCharsets.UTF_8);
        int width = reader.readInt();
        int height = reader.readInt();
        int depth = reader.readInt();
        int colors = reader.readInt();
        int length = reader.readInt();
        byte[] data = new byte[length];
        reader.readBytes(0, length, data);
        return new PictureTag(pictureType, mimeType, description, width, height, depth, colors, data);
    }

    @Override
    public final void populateMediaMetadata(FrameWriter builder) {
        builder.putPicture(this.pictureType, this.pictureData);
    }
}

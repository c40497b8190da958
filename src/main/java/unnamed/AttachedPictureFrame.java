/*
 * Holds an ID3-style picture frame labelled "APIC": MIME type, optional description, picture type
 * and raw image bytes. When metadata is populated, only the picture type and bytes reach the
 * FrameWriter. Equality and hashing cover all four fields, and the byte array is compared by
 * content rather than by reference.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * 附带图像帧 (APIC)。
 */
public final class AttachedPictureFrame extends LabeledItem {
    public final String mimeType;

    public final String description;
    public final int pictureType;
    public final byte[] pictureData;

    public AttachedPictureFrame(String mimeType, String description, int pictureType, byte[] pictureData) {
        super("APIC");
        this.mimeType = mimeType;
        this.description = description;
        this.pictureType = pictureType;
        this.pictureData = pictureData;
    }

    @Override
    public final void populateMediaMetadata(FrameWriter frameWriter) {
        byte[] data = this.pictureData;
        frameWriter.putPicture(this.pictureType, data);
    }

    // 按类型与四个字段比较
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null) {
                AttachedPictureFrame pictureFrame;
                if (AttachedPictureFrame.class == obj.getClass()) {
                    pictureFrame = (AttachedPictureFrame) obj;
                    // mimeType is dereferenced directly, so it must be non-null on this frame;
                    // description may be null on either side.
                    if (this.pictureType == pictureFrame.pictureType &&
                        this.mimeType.equals(pictureFrame.mimeType) &&
                        Objects.equals(this.description, pictureFrame.description) &&
                        Arrays.equals(this.pictureData, pictureFrame.pictureData)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Follows the usual multiply-by-31 chain: 527 is 17 * 31, the picture type is added,
        // mimeType is mixed in through CommonUtils.hashMixString, then the description hash (0
        // when null), and finally the content hash of the bytes.
        int result = CommonUtils.hashMixString((527 + this.pictureType) * 31, this.mimeType, 31);
        String description = this.description;
        int withDescription = (result + (description != null ? description.hashCode() : 0)) * 31;
        return Arrays.hashCode(this.pictureData) + withDescription;
    }

    @Override
    public final String toString() {
        // The picture type and bytes are left out of the text.
        return new StringBuilder(this.label).append(": mimeType=").append(this.mimeType).append(", description=").append(this.description).toString();
    }
}

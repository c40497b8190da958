package unnamed;

import java.nio.ByteOrder;

/**
 * One EXIF tag's value, as text.
 */
public final class ExifTag {
    public final String value;

    public ExifTag(String value) {
        this.value = value;
    }

    /** The value as a whole number; throws NumberFormatException when it isn't one. */
    public final int getIntValue(ByteOrder byteOrder) {
        return Integer.parseInt(this.value.trim());
    }
}

package unnamed;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * Reads the EXIF tags of an image (a JPEG, for instance) through the platform's reader. The
 * platform gives every value already decoded, so byteOrder only tells how the numbers are read
 * back from their text.
 */
public final class ExifReader {
    public final ExifInterface exif;
    public final ByteOrder byteOrder;

    public ExifReader(InputStream input) throws IOException {
        this.exif = new ExifInterface(input);
        this.byteOrder = ByteOrder.BIG_ENDIAN;
    }

    /** The tag of that name, or null when the image has none. */
    public final ExifTag getAttribute(String name) {
        String value = this.exif.getAttribute(name);
        return value == null ? null : new ExifTag(value);
    }
}

package unnamed;

import java.io.IOException;

/**
 * Media data that can't be parsed: either malformed, or using a feature that isn't supported.
 */
public class MediaException extends IOException {
    /** True when the data is malformed, false when it uses an unsupported feature. */
    public final boolean contentIsMalformed;
    /** The kind of data being parsed (1 for media). */
    public final int dataType;

    public MediaException(String message, Throwable cause, boolean contentIsMalformed, int dataType) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
        this.dataType = dataType;
    }

    /** Malformed media data. */
    public static MediaException create(Throwable cause, String message) {
        return new MediaException(message, cause, true, 1);
    }

    /** Media data using a feature that isn't supported. */
    public static MediaException ofMessage(String message) {
        return new MediaException(message, null, false, 1);
    }
}

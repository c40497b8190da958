/*
 * A checked exception for playback failures that fixes its message at construction from the type
 * and the renderer details, and keeps those details in public final fields. The short constructor
 * passes empty renderer defaults to the long one, and both hand the cause to Exception.
 */
package unnamed;

/**
 * An error of the player: of a source (type 0), a renderer (type 1), or unexpected (type 2).
 * errorCode tells what failed; for a renderer error the renderer and the format it had are kept.
 */
public class PlayerException extends Exception {
    public final int type;
    public final int errorCode;
    public final String rendererName;
    public final int rendererIndex;
    public final Format format;
    public final int rendererFormatSupport;
    public final MediaPeriodId mediaPeriodId;
    public final boolean isRecoverable;

    public PlayerException(int type, int errorCode, Throwable cause) {
        // Defaults are no renderer name, index -1, no format, format support 4 (printed as YES),
        // no media period, and not recoverable.
        this(type, cause, errorCode, null, -1, null, 4, null, false);
    }

    public PlayerException(int type, Throwable cause, int errorCode, String rendererName, int rendererIndex, Format format,
            int rendererFormatSupport, MediaPeriodId mediaPeriodId, boolean isRecoverable) {
        // The static describe builds the message before any field is set, because super must run
        // first. For type 1, renderer "Audio", index 2 and support 0, it reads "Audio error,
        // index=2, format=…, format_supported=NO".
        super(describe(type, rendererName, rendererIndex, format, rendererFormatSupport), cause);
        this.type = type;
        this.errorCode = errorCode;
        this.rendererName = rendererName;
        this.rendererIndex = rendererIndex;
        this.format = format;
        this.rendererFormatSupport = rendererFormatSupport;
        this.mediaPeriodId = mediaPeriodId;
        this.isRecoverable = isRecoverable;
    }

    /** The error code and the message, for logs: "4001 MediaCodecVideoRenderer error, index=0, …". */
    public String getDescription() {
        // getMessage returns the text that describe built, since that text was handed to super.
        return this.errorCode + " " + getMessage();
    }

    private static String describe(int type, String rendererName, int rendererIndex, Format format, int formatSupport) {
        switch (type) {
            case 0:
                return "Source error";
            case 1:
                return rendererName + " error, index=" + rendererIndex + ", format=" + format
                        + ", format_supported=" + formatSupportName(formatSupport);
            // Type 3 gets its own text, while type 2 and every value other than 0, 1 and 3 fall to
            // the default.
            case 3:
                return "Remote error";
            default:
                return "Unexpected runtime error";
        }
    }

    private static String formatSupportName(int formatSupport) {
        switch (formatSupport) {
            case 4:
                return "YES";
            case 3:
                return "NO_EXCEEDS_CAPABILITIES";
            case 2:
                return "NO_UNSUPPORTED_DRM";
            case 1:
                return "NO_UNSUPPORTED_TYPE";
            case 0:
                return "NO";
            default:
                // An unknown code is printed as its number, so 7 becomes "7".
                return String.valueOf(formatSupport);
        }
    }
}

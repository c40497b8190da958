package unnamed;

/**
 * An error of a renderer (type 1), with the renderer and the format it was rendering.
 */
public final class RendererException extends PlayerException {
    public RendererException(int type, Throwable cause, int errorCode, String rendererName, int rendererIndex,
            Format format, int rendererFormatSupport, MediaPeriodId mediaPeriodId, boolean isRecoverable) {
        super(type, cause, errorCode, rendererName, rendererIndex, format, rendererFormatSupport, mediaPeriodId,
                isRecoverable);
    }

    /** A failure to process video frames (error code 7001) while rendering format. */
    public RendererException(Throwable cause, Format format) {
        this(1, cause, 7001, null, -1, format, 4, null, false);
    }
}

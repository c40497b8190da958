package unnamed;

/**
 * A player error as the player reports it; rendererFormat is the format the renderer had.
 */
public final class ExoPlaybackException extends PlayerException {
    public final Format rendererFormat;

    public ExoPlaybackException(int type, Throwable cause, int errorCode, String rendererName, int rendererIndex, Format format,
            int rendererFormatSupport, MediaPeriodId mediaPeriodId, boolean isRecoverable) {
        super(type, cause, errorCode, rendererName, rendererIndex, format, rendererFormatSupport, mediaPeriodId, isRecoverable);
        this.rendererFormat = format;
    }
}

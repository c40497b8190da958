package unnamed;

/**
 * Format2, the player's error, under the name the player's listeners and watchdogs use; periodId
 * is its mediaPeriodId.
 */
public class PlaybackFailure extends Format2 {
    public final MediaPeriodId periodId;

    public PlaybackFailure(int type, int errorCode, Throwable cause) {
        super(type, errorCode, cause);
        this.periodId = this.mediaPeriodId;
    }
}

package unnamed;

/**
 * PlayerException, the player's error, under the name the player's listeners and watchdogs use; periodId
 * is its mediaPeriodId.
 */
public class PlaybackFailure extends PlayerException {
    public final MediaPeriodId periodId;

    public PlaybackFailure(int type, int errorCode, Throwable cause) {
        super(type, errorCode, cause);
        this.periodId = this.mediaPeriodId;
    }
}

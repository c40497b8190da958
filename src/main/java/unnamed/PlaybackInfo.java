/*
 * An immutable snapshot of the player's state: timeline, playing and loading period, tracks,
 * error, play-when-ready flags, parameters and positions. Each with-method copies every field into
 * a new instance and replaces only the ones it names, so any change means building a new snapshot.
 * The exceptions are four volatile, non-final fields. getCurrentPositionUs extrapolates the stored
 * position by elapsed time and playback speed while isPlaying holds. withUpdatedPosition and
 * withPeriodAndPositions stamp the current SystemClock.elapsedRealtime() time.
 */
package unnamed;

import android.os.SystemClock;

import java.util.List;

public final class PlaybackInfo {

    /**
     * Used as both the playing and the loading period id in the initial snapshot; it wraps a fresh
     * Object that nothing else holds.
     */
    public static final MediaPeriodId DUMMY_PERIOD_ID = new MediaPeriodId(new Object());

    public final Timeline timeline;
    public final MediaPeriodId periodId;
    public final long durationUs;
    public final TrackGroupArray trackGroups;
    public final TrackSelectorResult trackSelectorResult;
    public final List staticMetadata;
    public final MediaPeriodId loadingPeriodId;
    /**
     * Starts at Long.MIN_VALUE + 1 in the initial snapshot; only withPeriodAndPositions replaces
     * it.
     */
    public final long requestedPositionUs;
    public final PlayerException playbackError;
    public final PlaybackParameters playbackParameters;
    /**
     * The initial snapshot has state 1; isPlaying needs state 3.
     */
    public final int playbackState;
    public final int playWhenReadyChangeReason;
    public final int playbackSuppressionReason;
    public final boolean isLoading;
    public final boolean playWhenReady;

    /**
     * These four can be reassigned on an existing snapshot from another thread.
     * getCurrentPositionUs therefore reads positionUs and positionUpdateTimeMs together as a pair.
     */
    public volatile long totalBufferedDurationUs;
    public volatile long bufferedPositionUs;
    public volatile long positionUs;
    /**
     * Elapsed-realtime milliseconds at which positionUs was taken. It is 0 in the initial
     * snapshot.
     */
    public volatile long positionUpdateTimeMs;
    public final boolean offloadEnabled;


    /**
     * The parameter order differs from the field order. requestedPositionUs comes before
     * durationUs, and both are long, so swapping them compiles silently.
     */
    public PlaybackInfo(Timeline timeline2, MediaPeriodId periodId2, long requestedPositionUs2, long durationUs2, int playbackState2, PlayerException playbackError2, boolean isLoading2, TrackGroupArray trackGroupArray2, TrackSelectorResult trackSelectorResult2, List staticMetadata2, MediaPeriodId loadingPeriodId2, boolean playWhenReady2, int playWhenReadyChangeReason2, int playbackSuppressionReason2, PlaybackParameters playbackParameters2, long totalBufferedDurationUs2, long bufferedPositionUs2, long positionUs2, long positionUpdateTimeMs2, boolean offloadEnabled2) {
        timeline = timeline2;
        periodId = periodId2;
        requestedPositionUs = requestedPositionUs2;
        durationUs = durationUs2;
        playbackState = playbackState2;
        playbackError = playbackError2;
        isLoading = isLoading2;
        trackGroups = trackGroupArray2;
        trackSelectorResult = trackSelectorResult2;
        staticMetadata = staticMetadata2;
        loadingPeriodId = loadingPeriodId2;
        playWhenReady = playWhenReady2;
        this.playWhenReadyChangeReason = playWhenReadyChangeReason2;
        this.playbackSuppressionReason = playbackSuppressionReason2;
        playbackParameters = playbackParameters2;
        totalBufferedDurationUs = totalBufferedDurationUs2;
        bufferedPositionUs = bufferedPositionUs2;
        positionUs = positionUs2;
        positionUpdateTimeMs = positionUpdateTimeMs2;
        offloadEnabled = offloadEnabled2;
    }

    /**
     * Empty timeline, the dummy period for both ids, and state 1. The snapshot is not loading, has
     * no error, and has playWhenReady false with change reason 1 and suppression 0. It uses
     * default parameters, and every position and time stamp is 0. The caller supplies the empty
     * track selector result.
     */
    public static PlaybackInfo createInitial(TrackSelectorResult emptyTrackSelectorResult) {
        return new PlaybackInfo(Timeline.EMPTY_WINDOW, DUMMY_PERIOD_ID, -9223372036854775807L, 0L, 1, null, false, TrackGroupArray.EMPTY, emptyTrackSelectorResult, ImmutableList.EMPTY, DUMMY_PERIOD_ID, false, 1, 0, PlaybackParameters.DEFAULT, 0L, 0L, 0L, 0L, false);
    }

    /**
     * Freezes the extrapolated position into positionUs and stamps the current time. When not
     * playing, the position stays the same but the stamp is still refreshed.
     */
    public final PlaybackInfo withUpdatedPosition() {
        return new PlaybackInfo(this.timeline, this.periodId, this.requestedPositionUs, this.durationUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playWhenReadyChangeReason, this.playbackSuppressionReason, this.playbackParameters, this.totalBufferedDurationUs, this.bufferedPositionUs, this.getCurrentPositionUs(), SystemClock.elapsedRealtime(), this.offloadEnabled);
    }

    public final PlaybackInfo withIsLoading(boolean z) {
        return new PlaybackInfo(this.timeline, this.periodId, this.requestedPositionUs, this.durationUs, this.playbackState, this.playbackError, z, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playWhenReadyChangeReason, this.playbackSuppressionReason, this.playbackParameters, this.totalBufferedDurationUs, this.bufferedPositionUs, this.positionUs, this.positionUpdateTimeMs, this.offloadEnabled);
    }

    public final PlaybackInfo withLoadingPeriodId(MediaPeriodId mediaPeriodId) {
        return new PlaybackInfo(this.timeline, this.periodId, this.requestedPositionUs, this.durationUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, mediaPeriodId, this.playWhenReady, this.playWhenReadyChangeReason, this.playbackSuppressionReason, this.playbackParameters, this.totalBufferedDurationUs, this.bufferedPositionUs, this.positionUs, this.positionUpdateTimeMs, this.offloadEnabled);
    }

    /**
     * Arguments map as follows: j to positionUs, j2 to requestedPositionUs, j3 to durationUs and
     * j4 to bufferedPositionUs. The timeline, loading period and totalBufferedDurationUs are kept,
     * and the time stamp is set to now.
     */
    public final PlaybackInfo withPeriodAndPositions(MediaPeriodId periodId, long j, long j2, long j3, long j4, TrackGroupArray trackGroups, TrackSelectorResult trackSelectorResult, List staticMetadata) {
        return new PlaybackInfo(this.timeline, periodId, j2, j3, this.playbackState, this.playbackError, this.isLoading, trackGroups, trackSelectorResult, staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playWhenReadyChangeReason, this.playbackSuppressionReason, this.playbackParameters, this.totalBufferedDurationUs, j4, j, SystemClock.elapsedRealtime(), this.offloadEnabled);
    }

    /**
     * i is the change reason, z the flag and i2 the suppression reason. A nonzero i2 makes
     * isPlaying false, which stops position extrapolation.
     */
    public final PlaybackInfo withPlayWhenReady(int i, boolean z, int i2) {
        return new PlaybackInfo(this.timeline, this.periodId, this.requestedPositionUs, this.durationUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, z, i, i2, this.playbackParameters, this.totalBufferedDurationUs, this.bufferedPositionUs, this.positionUs, this.positionUpdateTimeMs, this.offloadEnabled);
    }

    public final PlaybackInfo withPlaybackError(PlayerException playbackError) {
        return new PlaybackInfo(this.timeline, this.periodId, this.requestedPositionUs, this.durationUs, this.playbackState, playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playWhenReadyChangeReason, this.playbackSuppressionReason, this.playbackParameters, this.totalBufferedDurationUs, this.bufferedPositionUs, this.positionUs, this.positionUpdateTimeMs, this.offloadEnabled);
    }

    public final PlaybackInfo withPlaybackState(int playbackState) {
        return new PlaybackInfo(this.timeline, this.periodId, this.requestedPositionUs, this.durationUs, playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playWhenReadyChangeReason, this.playbackSuppressionReason, this.playbackParameters, this.totalBufferedDurationUs, this.bufferedPositionUs, this.positionUs, this.positionUpdateTimeMs, this.offloadEnabled);
    }

    public final PlaybackInfo withOffloadEnabled(boolean offloadEnabled) {
        return new PlaybackInfo(this.timeline, this.periodId, this.requestedPositionUs, this.durationUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playWhenReadyChangeReason, this.playbackSuppressionReason, this.playbackParameters, this.totalBufferedDurationUs, this.bufferedPositionUs, this.positionUs, this.positionUpdateTimeMs, offloadEnabled);
    }

    public final PlaybackInfo withTimeline(Timeline timeline) {
        return new PlaybackInfo(timeline, this.periodId, this.requestedPositionUs, this.durationUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playWhenReadyChangeReason, this.playbackSuppressionReason, this.playbackParameters, this.totalBufferedDurationUs, this.bufferedPositionUs, this.positionUs, this.positionUpdateTimeMs, this.offloadEnabled);
    }

    /**
     * Example: positionUs 5,000,000 stamped at 10,000 ms, now 12,000 ms, speed 1.5. Then (12,000 −
     * 10,000) × 1.5 = 3,000 ms is added to the position in milliseconds before it goes back to
     * microseconds.
     */
    public final long getCurrentPositionUs() {
        long nUs;
        long currentPlaybackPositionUs;
        if (!this.isPlaying()) {
            return this.positionUs;
        }

        // Read both volatile fields until they form a consistent pair.
        do {
            // The time is read before the position and checked again afterwards. If another thread
            // replaced it in between, both are read anew.
            currentPlaybackPositionUs = this.positionUpdateTimeMs;
            nUs = this.positionUs;
        } while (currentPlaybackPositionUs != this.positionUpdateTimeMs);

        // The cast cuts the speed-scaled elapsed time to whole milliseconds before the sum is
        // converted back.
        return Bundles.toMicros(Bundles.toMillis(nUs) + (long) (((SystemClock.elapsedRealtime() - currentPlaybackPositionUs) * this.playbackParameters.speed)));
    }

    /**
     * Only when all three hold does the position advance with time; otherwise positionUs is
     * returned as stored.
     */
    public final boolean isPlaying() {
        return playbackState == 3 && playWhenReady && playbackSuppressionReason == 0;
    }

}

/*
 * Records the period id, allocator and start position until createPeriod asks factory for the real
 * period. After that, most calls are forwarded to that period. prepare and createPeriod may come
 * in either order: whichever runs second starts preparation. A pending seek, when set, replaces
 * the start position for that preparation and for the first track selection. Callbacks from the
 * inner period are reported to the stored callback with this wrapper as their source.
 */
package unnamed;

/**
 * Stands in for a period that createPeriod builds later. Calls that delegate straight to
 * mediaPeriod need it to exist; isReady, advanceTo and maybeThrowPrepareError also work
 * before it does.
 */
public final class DeferredMediaPeriod implements MediaPeriod, MediaPeriodCallback
{
    public final MediaPeriodId source;
    public final MediaSupport allocator;
    public final long startPositionUs;
    /**
     * Must be set before createPeriod, which uses it without a null check.
     */
    public EventSource factory;
    public MediaPeriod mediaPeriod;
    public MediaPeriodCallback callback;
    /**
     * Unset unless a seek was requested before preparation.
     */
    public long pendingSeekUs;

    public DeferredMediaPeriod(MediaPeriodId mediaPeriodId, MediaSupport mediaSupport, long positionUs)
    {
        source = mediaPeriodId;
        allocator = mediaSupport;
        startPositionUs = positionUs;
        pendingSeekUs = -9223372036854775807L;
    }

    public final TrackGroupArray getTrackGroups() {
        MediaPeriod period = mediaPeriod;

        TrackGroupArray trackGroups = period.getTrackGroups();
        return trackGroups;
    }

    public final long selectTracks(PlaybackControl[] playbackControl, boolean[] selectionFlags, ReadableSource[] streams, boolean[] streamResetFlags, long positionUs)
    {
        long selectionPositionUs;

        selectionPositionUs = positionUs;
        // A pending seek replaces the start position it was requested for.
        if (pendingSeekUs != -9223372036854775807L && positionUs == startPositionUs) {
            long seekUs = pendingSeekUs;
            selectionPositionUs = seekUs;
        }

        // Cleared either way, so the override applies only to the first selection.
        pendingSeekUs = -9223372036854775807L;
        MediaPeriod period = mediaPeriod;

        return period.selectTracks(playbackControl, selectionFlags, streams, streamResetFlags, selectionPositionUs);
    }

    public final void discardBuffer(long positionUs)
    {
        MediaPeriod period = mediaPeriod;

        period.discardBuffer(positionUs);
    }

    public final long readDiscontinuity() {
        MediaPeriod period = mediaPeriod;

        long discontinuityUs = period.readDiscontinuity();
        return discontinuityUs;
    }

    public final long getBufferedPosition() {
        MediaPeriod period = mediaPeriod;

        long bufferedPositionUs = period.getBufferedPosition();
        return bufferedPositionUs;
    }

    public final long seekToUs(long timeUs, SeekParameters seekParameters) {
        MediaPeriod period = mediaPeriod;

        long adjustedUs = period.seekToUs(timeUs, seekParameters);
        return adjustedUs;
    }

    public final long getPosition() {
        MediaPeriod period = mediaPeriod;

        long nextLoadPositionUs = period.getPosition();
        return nextLoadPositionUs;
    }

    public final void onItem(SequenceableLoader source) {
        ItemCallback listener = callback;

        String tag;
        tag = LogTags.TAG;
        // Passes this wrapper on, not the inner loader.
        listener.onItem(this);
    }

    public final boolean isReady() {
        boolean loading;
        label24: {
            MediaPeriod period = mediaPeriod;

            if (period != null) {
                if (period.isReady()) {
                    loading = true;
                    break label24;
                }
            }

            loading = false;
        }

        return loading;
    }

    public final boolean advanceTo(AdvanceTarget loadingInfo) {
        boolean continued;
        label24: {
            MediaPeriod period = mediaPeriod;

            if (period != null) {
                boolean result = period.advanceTo(loadingInfo);
                if (result) {
                    continued = true;
                    break label24;
                }
            }

            continued = false;
        }

        return continued;
    }

    public final void maybeThrowPrepareError() {
        MediaPeriod period = mediaPeriod;

        if (period != null) {
            period.maybeThrowPrepareError();
        } else {
            // With no period yet, refresh errors from the factory are surfaced instead.
            EventSource source = factory;

            if (source != null) {
                source.maybeThrowSourceInfoRefreshError();
            }
        }

    }

    public final void createPeriod(MediaPeriodId id) {
        long preparePositionUs = pendingSeekUs;
        // A pending seek replaces the start position.
        if (preparePositionUs == -9223372036854775807L) {
            preparePositionUs = startPositionUs;
        }

        EventSource source = factory;

        mediaPeriod = source.createPeriod(id, allocator, preparePositionUs);

        // Preparation starts here only when prepare has already stored a callback; otherwise
        // prepare starts it later.
        if (callback != null) {
            mediaPeriod.prepare(this, preparePositionUs);
        }

    }

    public final void onPrepared(MediaPeriod mediaPeriod) {
        MediaPeriodCallback listener = callback;

        String tag;
        tag = LogTags.TAG;
        // Reports this wrapper, not the inner period, as prepared.
        listener.onPrepared(this);
    }

    public final long seekToPositionUs(long positionUs) {
        MediaPeriod period = mediaPeriod;

        long seekPositionUs = period.seekToPositionUs(positionUs);

        return seekPositionUs;
    }

    public final void prepare(MediaPeriodCallback callback, long positionUs) {
        this.callback = callback;
        // If createPeriod has not run yet, only the callback is stored.
        if (mediaPeriod != null) {
            MediaPeriod period = mediaPeriod;
            long prepareUs = pendingSeekUs;
            if (prepareUs == -9223372036854775807L) {
                prepareUs = startPositionUs;
            }

            period.prepare(this, prepareUs);
        }

    }

    public final void seekTo(long positionUs) {
        MediaPeriod period = mediaPeriod;

        period.seekTo(positionUs);
    }
}

/*
 * Immutable holder of ten values fixed at construction: the first five give the event's own
 * timeline, window, period and position, the next four the player's current ones, and the last the
 * total buffered duration.
 */
package unnamed;

/**
 * Snapshot taken when an event happens: the window and period the event concerns, and where the
 * player itself stood at that moment. Times are in milliseconds.
 */
public final class EventTime {
    public final long realtimeMs;
    public final Timeline timeline;
    public final int windowIndex;
    /**
     * Kept apart from currentMediaPeriodId, so the two may name different periods.
     */
    public final MediaPeriodId mediaPeriodId;
    public final long eventPlaybackPositionMs;
    public final Timeline currentTimeline;
    public final int currentWindowIndex;
    public final MediaPeriodId currentMediaPeriodId;
    public final long currentPlaybackPositionMs;
    public final long totalBufferedDurationMs;

    public EventTime(long realtimeMs, Timeline timeline, int windowIndex, MediaPeriodId mediaPeriodId, long eventPlaybackPositionMs,
            Timeline currentTimeline, int currentWindowIndex, MediaPeriodId currentMediaPeriodId, long currentPlaybackPositionMs,
            long totalBufferedDurationMs) {
        // Each argument is stored as given; nothing is checked, so null timelines or period ids
        // pass through.
        this.realtimeMs = realtimeMs;
        this.timeline = timeline;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
        this.eventPlaybackPositionMs = eventPlaybackPositionMs;
        this.currentTimeline = currentTimeline;
        this.currentWindowIndex = currentWindowIndex;
        this.currentMediaPeriodId = currentMediaPeriodId;
        this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        this.totalBufferedDurationMs = totalBufferedDurationMs;
    }
}

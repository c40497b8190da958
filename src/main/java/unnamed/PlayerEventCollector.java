/*
 * Each callback picks a window resolver, builds an EventTime through createWindow and passes it to
 * sendWindowEvent, which records it and hands the event to the listener set. getCurrentWindow
 * follows the queue's current period, getFocusedWindow its reading period, and getWindowForPeriod
 * the index and period a load or DRM callback names. mediaPeriodQueue is the shared state:
 * onPositionDiscontinuity and onTimelineChanged refresh its current period, and the latter its
 * stored timelines, before snapshotting. setPlayer must run before any callback that builds a
 * snapshot, since every resolver dereferences player.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import java.io.IOException;
import java.util.List;

/**
 * Turns player, media source and DRM callbacks into events keyed by an int id. Each event carries
 * a EventTime snapshot of the window it concerns. eventWindows keeps the last snapshot per id.
 */
public final class PlayerEventCollector implements PlayerEvents, LoadEventListener, TaskListener {

    /**
     * Kept for setPlayer, which makes the player-looper handler from it and hands it to the
     * rebuilt listener set.
     */
    public final HandlerFactory clock;

    /**
     * Not final because setPlayer swaps in a new ListenerSet bound to the player's looper,
     * carrying the old entries over.
     */
    public ListenerSet listeners;
    /**
     * Scratch period that getWindowFor fills through getPeriodByUid; the constructor hands this
     * same instance to mediaPeriodQueue, so both write into one object and its contents are valid
     * only right after a fill.
     */
    public final Period periodBuffer;
    /**
     * Scratch window that createWindow fills to read a non-current window's default position.
     */
    public final TimelineWindow window;
    /**
     * Holds the current, reading and playing period ids, the period queue and a timeline per
     * period; every resolver reads it.
     */
    public final ScheduleBinder mediaPeriodQueue;
    /**
     * Null until setPlayer; the resolvers cast it to SourceConfig, so an attached player must also
     * be a SourceConfig.
     */
    public Player player;
    /**
     * Key is the event id passed to sendWindowEvent, value the EventTime last sent under it; ids
     * shared by two callbacks hold whichever fired last.
     */
    public final SparseArray eventWindows;
    /**
     * Created by setPlayer for the looper it is given; replaced on each call.
     */
    public HandlerMessenger playerHandler;

    /**
     * Cleared by onPositionDiscontinuity when the reason is 1.
     */
    public boolean playbackStarted;

    /**
     * Listeners first belong to the calling thread's looper, or the main looper if the thread has
     * none; setPlayer rebinds them to the player's looper.
     */
    public PlayerEventCollector(HandlerFactory clock) {

        super();
        // Rejects a null clock with NullPointerException before any field is set.
        clock.getClass();
        this.clock = clock;
        Looper mainLooper = Looper.myLooper();
        if (mainLooper == null) {
            mainLooper = Looper.getMainLooper();
        }

        Thread mainThread = mainLooper.getThread();
        // Until setPlayer, the listener set is tied to this thread only, with no looper or clock.
        this.listeners = new ListenerSet(mainThread);
        this.periodBuffer = new Period();
        this.window = new TimelineWindow();
        // Built around periodBuffer so the queue and the resolvers share one scratch period.
        this.mediaPeriodQueue = new ScheduleBinder(this.periodBuffer);
        this.eventWindows = new SparseArray();
    }

    @Override
    public final void onAvailableCommandsChanged(AvailableCommands commands) {
        // The number given to the event object is not the event id: here 18 is wrapped but the
        // event goes out under id 13; the same holds for most callbacks below.
        EventTime window = this.getCurrentWindow();
        BundleConverter evt = new BundleConverter(18);
        this.sendWindowEvent(window, 13, evt);
    }

    @Override
    public final void onMetadata(TimedMetadataInfo metadata) {
        EventTime window = this.getCurrentWindow();
        BundleConverter evt = new BundleConverter(25);
        this.sendWindowEvent(window, 28, evt);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        EventTime window = this.getCurrentWindow();
        NoOpConsumer evt = new NoOpConsumer(5);
        this.sendWindowEvent(window, 4, evt);
    }

    @Override
    public final void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Load callbacks resolve through the period they name, not the player's current one, so a
        // load for a queued period is reported against that period's window.
        EventTime window = this.getWindowForPeriod(windowIndex, mediaPeriodId);
        NoOpConsumer evt = new NoOpConsumer(18);
        this.sendWindowEvent(window, 1001, evt);
    }

    @Override
    public final void onMediaItemTransition(MediaEntry mediaItem, int reason) {
        EventTime window = this.getCurrentWindow();
        BundleConverter evt = new BundleConverter(20);
        this.sendWindowEvent(window, 1, evt);
    }

    @Override
    public final void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        EventTime window = this.getWindowForPeriod(windowIndex, mediaPeriodId);
        ErrorEvent evt = new ErrorEvent(window, loadEventInfo, mediaLoadData, error, wasCanceled);
        this.sendWindowEvent(window, 1003, evt);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        // Surface, video size, audio, volume and skip-silence events use the reading period
        // (getFocusedWindow); most other player events use the current period.
        EventTime window = this.getFocusedWindow();
        NoOpConsumer evt = new NoOpConsumer(8);
        this.sendWindowEvent(window, 24, evt);
    }

    @Override
    public final void onCueGroup(CueBatch cues) {
        EventTime window = this.getCurrentWindow();
        NoOpConsumer evt = new NoOpConsumer(27);
        // Shares id 27 with onCues, so eventWindows keeps whichever came last.
        this.sendWindowEvent(window, 27, evt);
    }

    @Override
    public final void onStart(int windowIndex, MediaPeriodId mediaPeriodId) {
        // Load, format and DRM callbacks use ids from 1000 up and resolve their window from the
        // given index and period.
        EventTime window = this.getWindowForPeriod(windowIndex, mediaPeriodId);
        NoOpConsumer evt = new NoOpConsumer(0);
        this.sendWindowEvent(window, 1025, evt);
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        EventTime window = this.getCurrentWindow();
        NoOpConsumer evt = new NoOpConsumer(20);
        this.sendWindowEvent(window, 2, evt);
    }

    @Override
    public final void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int retryCount) {
        EventTime window = this.getWindowForPeriod(windowIndex, mediaPeriodId);
        NoOpConsumer evt = new NoOpConsumer(9);
        this.sendWindowEvent(window, 1000, evt);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        EventTime window = this.getCurrentWindow();
        BundleConverter evt = new BundleConverter(26);
        this.sendWindowEvent(window, 7, evt);
    }

    public final EventTime getCurrentWindow() {
        // The current period is what onPositionDiscontinuity and onTimelineChanged last computed;
        // null sends getWindowFor to the player's current window.
        return getWindowFor((MediaPeriodId) this.mediaPeriodQueue.currentPeriodId);
    }

    /**
     * Needs a player; getClass throws NullPointerException before setPlayer. A period with a
     * recorded timeline maps to its window through the period uid. Otherwise the player's current
     * window is used.
     */
    public final EventTime getWindowFor(MediaPeriodId mediaPeriodId) {
        this.player.getClass();

        Timeline timeline;
        if (mediaPeriodId == null) {
            timeline = null;
        } else {
            // A period is found here only after updateTimelines has recorded a timeline for it.
            PeriodTimelineMap timelines = (PeriodTimelineMap) this.mediaPeriodQueue.timelines;
            timeline = (Timeline) timelines.get(mediaPeriodId);
        }

        if (mediaPeriodId != null && timeline != null) {
            Period period = this.periodBuffer;
            // Uses the timeline recorded for the period, which may differ from the player's
            // current one, so the window index can belong to an older timeline.
            int windowIndex = timeline.getPeriodByUid(mediaPeriodId.periodUid, period).windowIndex;
            return this.createWindow(timeline, windowIndex, mediaPeriodId);
        } else {
            // Reached with no period or with a period whose timeline has not been recorded yet.
            int windowIndex = ((SourceConfig) this.player).getCurrentWindowIndex();
            SourceConfig player1 = (SourceConfig) this.player;
            timeline = player1.getCurrentTimeline();
            // An out-of-range index falls back to the empty timeline, so createWindow never reads
            // a window that does not exist.
            if (windowIndex >= timeline.getWindowCount()) {
                timeline = Timeline.EMPTY;
            }

            return this.createWindow(timeline, windowIndex, null);
        }
    }

    public final EventTime createWindow(Timeline timeline, int windowIndex, MediaPeriodId mediaPeriodId) {
        // A period id is meaningless on an empty timeline and is dropped.
        if (timeline.isEmpty()) {
            mediaPeriodId = null;
        }

        // Taken before any player read, so it marks when the snapshot began.
        long realtimeMs = SystemClock.elapsedRealtime();
        SourceConfig player1 = (SourceConfig) this.player;
        Timeline currentTimeline = player1.getCurrentTimeline();

        boolean isCurrentWindow;
        // Timelines compare with equals, so an equal timeline counts as current. Example: player
        // on window 1; window 1 of that timeline reads the player's position, window 0 falls
        // through to its default position.
        if (timeline.equals(currentTimeline) && windowIndex == player1.getCurrentWindowIndex()) {
            isCurrentWindow = true;
        } else {
            isCurrentWindow = false;
        }

        long eventPlaybackPositionMs = 0L;
        // An ad period gets a position only while the player is on that same ad group and ad
        // index, otherwise 0.
        if (mediaPeriodId != null && mediaPeriodId.isAd()) {
            if (isCurrentWindow && player1.getCurrentAdGroupIndex() == mediaPeriodId.adGroupIndex && player1.getCurrentAdIndexInGroup() == mediaPeriodId.adIndexInAdGroup) {
                // Ad positions use getCurrentPosition, not the content position used for non-ad
                // periods.
                eventPlaybackPositionMs = player1.getCurrentPosition();
            }
        } else if (isCurrentWindow) {
            // Checked before playbackInfo is read directly.
            player1.verifyApplicationThread();
            eventPlaybackPositionMs = player1.getContentPosition(player1.playbackInfo);
        } else if (!timeline.isEmpty()) {
            // A window the player is not on reports where it would start by default, filled into
            // the scratch window and converted from microseconds.
            long defaultPositionUs = timeline.getWindow(windowIndex, this.window, 0L).defaultPositionUs;
            eventPlaybackPositionMs = MediaUtil.usToMs(defaultPositionUs);
        }

        // The second half of the snapshot always describes the player itself, whatever window the
        // event concerns.
        MediaPeriodId focus = (MediaPeriodId) this.mediaPeriodQueue.currentPeriodId;
        // Re-read rather than reusing the earlier value, so the player half of the snapshot is
        // taken in one pass after the event half.
        currentTimeline = player1.getCurrentTimeline();
        int currentWindowIndex = player1.getCurrentWindowIndex();
        // Unlike the event position above, this is the player's own position even when the event
        // concerns another window or an ad.
        long currentPositionMs = player1.getCurrentPosition();
        SourceConfig player2 = (SourceConfig) this.player;
        player2.verifyApplicationThread();
        long bufferedDurationMs = MediaUtil.usToMs(player2.playbackInfo.totalBufferedDurationUs);
        return new EventTime(realtimeMs, timeline, windowIndex, mediaPeriodId, eventPlaybackPositionMs, currentTimeline, currentWindowIndex, focus, currentPositionMs, bufferedDurationMs);
    }

    public final EventTime getWindowForPeriod(int windowIndex, MediaPeriodId mediaPeriodId) {
        this.player.getClass();
        // With a recorded timeline getWindowFor takes over and the windowIndex argument is ignored
        // in favour of the period's own window.
        if (mediaPeriodId != null) {
            PeriodTimelineMap timelines = (PeriodTimelineMap) this.mediaPeriodQueue.timelines;
            Timeline timeline = (Timeline) timelines.get(mediaPeriodId);
            // With an unrecorded timeline the empty one is passed, so createWindow drops the
            // period id.
            return timeline != null ? this.getWindowFor(mediaPeriodId) : this.createWindow(Timeline.EMPTY, windowIndex, mediaPeriodId);
        } else {
            // Without a period the caller's windowIndex is kept, unlike getWindowFor, which falls
            // back to the player's current index.
            SourceConfig player = (SourceConfig) this.player;
            Timeline timeline = player.getCurrentTimeline();
            if (windowIndex >= timeline.getWindowCount()) {
                timeline = Timeline.EMPTY;
            }

            return this.createWindow(timeline, windowIndex, null);
        }
    }

    public final EventTime getFocusedWindow() {
        // The reading period can be ahead of the current one while the player reads the next
        // period before playing it.
        return getWindowFor((MediaPeriodId) this.mediaPeriodQueue.readingPeriodId);
    }

    public final void dispatch(EventTime window, int eventId, Consumer event) {
        // Behaves exactly like sendWindowEvent.
        sendWindowEvent(window, eventId, event);
    }

    public final void sendWindowEvent(EventTime window, int eventId, Consumer event) {
        // Stored before dispatch, so a listener that reads eventWindows during sendEvent sees this
        // event's window.
        this.eventWindows.put(eventId, window);
        this.listeners.sendEvent(eventId, event);
    }

    /**
     * A player may be attached only when none is set or the period queue is empty. The listener
     * set is rebuilt on the new looper, keeping its entries and its throwsOnWrongThread setting.
     */
    public final void setPlayer(SourceConfig player, Looper looper) {
        boolean valid = false;
        // Switching players is refused while periods are queued, since their ids and timelines
        // belong to the old player.
        if (this.player == null || ((ImmutableList) this.mediaPeriodQueue.queue).isEmpty()) {
            valid = true;
        }

        AppHelper.checkState(valid);
        // Rejects a null player before any field changes, so a failed call leaves the old player
        // in place.
        player.getClass();
        this.player = player;
        this.playerHandler = this.clock.createHandler(looper, null);
        ListenerSet listeners = this.listeners;
        // Given to the new listener set as its iteration-finished event, bound to this collector
        // and the new player.
        ForwardingConsumer iterationFinishedEvent = new ForwardingConsumer(this, player);
        HandlerFactory clock = this.clock;
        // The flag is reused to require a clock before the listener set is rebuilt with it.
        valid = false;
        if (clock != null) {
            valid = true;
        }

        AppHelper.checkState(valid);
        this.listeners = new ListenerSet(listeners.listeners, looper, looper.getThread(), clock, iterationFinishedEvent, listeners.checkThread);
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        EventTime window = this.getFocusedWindow();
        // The video size is carried in the event together with its snapshot.
        EventDispatcher evt = new EventDispatcher(window, videoSize);
        this.sendWindowEvent(window, 25, evt);
    }

    @Override
    public final void onPlayerError(PlaybackFailure error) {
        MediaPeriodId periodId;
        EventTime window;
        // Errors tied to a period are reported against that period's window; otherwise the current
        // window is used.
        if (error instanceof PlaybackFailure && (periodId = error.periodId) != null) {
            window = this.getWindowFor(periodId);
        } else {
            window = this.getCurrentWindow();
        }

        // Both the snapshot and the error go into the event.
        MultiTargetHandler evt = new MultiTargetHandler(window, error, 4);
        this.sendWindowEvent(window, 10, evt);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        EventTime window = this.getFocusedWindow();
        NoOpConsumer evt = new NoOpConsumer(28);
        // Sent under id 23 while the wrapper gets 28.
        this.sendWindowEvent(window, 23, evt);
    }

    /**
     * Passes on no data from the arguments; the snapshot alone is sent.
     */
    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        EventTime window = this.getFocusedWindow();
        NoOpConsumer evt = new NoOpConsumer(21);
        this.sendWindowEvent(window, 21, evt);
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
        EventTime window = this.getCurrentWindow();
        BundleConverter evt = new BundleConverter(28);
        this.sendWindowEvent(window, 6, evt);
    }

    @Override
    public final void onSuccess(int windowIndex, MediaPeriodId mediaPeriodId, Unit result) {
        EventTime window = this.getWindowForPeriod(windowIndex, mediaPeriodId);
        NoOpConsumer evt = new NoOpConsumer(29);
        this.sendWindowEvent(window, 1023, evt);
    }

    @Override
    public final void onPositionDiscontinuity(int reason, PositionSnapshot oldPosition, PositionSnapshot newPosition) {
        // Reason 1 resets playbackStarted before the new position is reported.
        if (reason == 1) {
            // Cleared before the queue is updated, so a listener triggered by this event already
            // sees it false.
            this.playbackStarted = false;
        }

        Player player = this.player;
        player.getClass();
        ScheduleBinder queue = this.mediaPeriodQueue;
        // The current period is recomputed before the snapshot, so the event describes the
        // position after the jump.
        queue.currentPeriodId = ScheduleBinder.findCurrentPeriod(player, (PeriodList) queue.queue, (MediaPeriodId) queue.playingPeriodId, (Period) queue.period);
        EventTime window = this.getCurrentWindow();
        // The reason and both positions travel with the snapshot.
        IntConstantAction evt = new IntConstantAction(window, reason, oldPosition, newPosition);
        this.sendWindowEvent(window, 11, evt);
    }

    @Override
    public final void onTimelineChanged(int reason) {
        Player player = this.player;
        player.getClass();
        ScheduleBinder queue = this.mediaPeriodQueue;
        // The current period and stored timelines are refreshed before the snapshot, so the new
        // timeline is used to resolve the window.
        queue.currentPeriodId = ScheduleBinder.findCurrentPeriod(player, (PeriodList) queue.queue, (MediaPeriodId) queue.playingPeriodId, (Period) queue.period);
        Timeline timeline = ((SourceConfig) player).getCurrentTimeline();
        // Timelines are recorded only after the current period is found, so that search runs
        // against the old stored timelines.
        queue.updateTimelines(timeline);

        EventTime window = this.getCurrentWindow();
        BundleConverter evt = new BundleConverter(19);
        // Id 0 is the timeline event; its snapshot already reflects the refreshed timelines.
        this.sendWindowEvent(window, 0, evt);
    }

    @Override
    public final void onMediaMetadataChanged(MetadataInfo mediaMetadata) {
        EventTime window = this.getCurrentWindow();
        NoOpConsumer evt = new NoOpConsumer(1);
        this.sendWindowEvent(window, 14, evt);
    }

    /**
     * Sends no event and leaves eventWindows unchanged.
     */
    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onError(int windowIndex, MediaPeriodId mediaPeriodId, Exception exception) {
        EventTime window = this.getWindowForPeriod(windowIndex, mediaPeriodId);
        NoOpConsumer evt = new NoOpConsumer(17);
        // Reported under id 1024, separate from the load error id 1003 used by onLoadError.
        this.sendWindowEvent(window, 1024, evt);
    }

    @Override
    public final void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        EventTime window = this.getWindowForPeriod(windowIndex, mediaPeriodId);
        // The downstream MediaLoadData travels with the snapshot.
        ForwardingConsumer evt = new ForwardingConsumer(window, mediaLoadData);
        this.sendWindowEvent(window, 1004, evt);
    }

    @Override
    public final void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        EventTime window = this.getWindowForPeriod(windowIndex, mediaPeriodId);
        NoOpConsumer evt = new NoOpConsumer(24);
        this.sendWindowEvent(window, 1005, evt);
    }

    @Override
    public final void onAudioAttributesChanged(Defaults audioAttributes) {
        EventTime window = this.getFocusedWindow();
        BundleConverter evt = new BundleConverter(24);
        this.sendWindowEvent(window, 20, evt);
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackFailure error) {
        MediaPeriodId periodId;
        EventTime window;
        // Resolves its window like onPlayerError, but the error itself is not put into the event.
        if (error instanceof PlaybackFailure && (periodId = error.periodId) != null) {
            window = this.getWindowFor(periodId);
        } else {
            window = this.getCurrentWindow();
        }

        // Shares id 10 with onPlayerError.
        NoOpConsumer evt = new NoOpConsumer(0);
        this.sendWindowEvent(window, 10, evt);
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionSettingsInfo parameters) {
        EventTime window = this.getCurrentWindow();
        NoOpConsumer evt = new NoOpConsumer(2);
        this.sendWindowEvent(window, 19, evt);
    }

    @Override
    public final void onProgress(int windowIndex, MediaPeriodId mediaPeriodId, int state) {
        EventTime window = this.getWindowForPeriod(windowIndex, mediaPeriodId);
        NoOpConsumer evt = new NoOpConsumer(16);
        // The state argument is not passed on; only the snapshot goes out under id 1022.
        this.sendWindowEvent(window, 1022, evt);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        EventTime window = this.getCurrentWindow();
        NoOpConsumer evt = new NoOpConsumer(3);
        this.sendWindowEvent(window, 3, evt);
    }

    /**
     * Like onRenderedFirstFrame, sends nothing and leaves eventWindows unchanged.
     */
    @Override
    public final void onSeekProcessed() {
    }

    @Override
    public final void onCues(List cues) {
        EventTime window = this.getCurrentWindow();
        NoOpConsumer evt = new NoOpConsumer(3);
        // Wraps the same number as onIsLoadingChanged but goes out under id 27, not 3.
        this.sendWindowEvent(window, 27, evt);
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        EventTime window = this.getCurrentWindow();
        BundleConverter evt = new BundleConverter(23);
        // Id -1 is used only here.
        this.sendWindowEvent(window, -1, evt);
    }

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
        EventTime window = this.getCurrentWindow();
        NoOpConsumer evt = new NoOpConsumer(1);
        // Sent under id 5; the reason and the new flag are not passed on.
        this.sendWindowEvent(window, 5, evt);
    }

    @Override
    public final void onVolumeChanged(float volume) {
        EventTime window = this.getFocusedWindow();
        // Resolved through the reading period, like the other audio events, while device volume
        // above uses the current one.
        BundleConverter evt = new BundleConverter(21);
        this.sendWindowEvent(window, 22, evt);
    }

    @Override
    public final void onCancel(int windowIndex, MediaPeriodId mediaPeriodId) {
        EventTime window = this.getWindowForPeriod(windowIndex, mediaPeriodId);
        NoOpConsumer evt = new NoOpConsumer(25);
        // Id 1027 is the last in the load and DRM range used here; 1026 is not used in this class.
        this.sendWindowEvent(window, 1027, evt);
    }

    @Override
    public final void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        EventTime window = this.getWindowForPeriod(windowIndex, mediaPeriodId);
        NoOpConsumer evt = new NoOpConsumer(14);
        // Sent under id 1002, between the completed (1001) and error (1003) load events.
        this.sendWindowEvent(window, 1002, evt);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackSpeedSettings playbackParameters) {
        EventTime window = this.getCurrentWindow();
        NoOpConsumer evt = new NoOpConsumer(12);
        // Event id and wrapper number are both 12 here; the new speed and pitch are not passed on.
        this.sendWindowEvent(window, 12, evt);
    }
}

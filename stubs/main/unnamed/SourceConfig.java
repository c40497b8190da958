// Stand-in for the media engine's player core (see SourceConfig): real player state and events, no
// loading, decoding or rendering.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the media engine's player core (ExoPlayerImpl; the playback loop runs in Allocator).
 * It holds a player's real state: the media items, playWhenReady, the playback state moving from
 * idle to buffering to ready (or ended for an empty playlist), the position from a clock, volume,
 * repeat mode and renderer settings, and tells its listeners of each change through the existing
 * event classes. It decodes, renders and loads nothing: the playlist's first media item is played
 * as one live window of unknown duration, no tracks are found and no first frame is rendered.
 */
public class SourceConfig implements Player {
    public final Context context;
    /** The application thread's looper and handler; listeners are told on its thread. */
    public final Looper looper;
    public final Handler handler;
    public final HandlerWrapper k;
    /** One listener set under the names its callers use. */
    public final PlayerListenerSet listeners;
    public final PlayerListenerSet n;
    public final PlayerListenerSet eventSink;
    public final DefaultTrackSelector j;
    public final AnalyticsCollector t;
    public final BandwidthMeter v;
    public final ComponentEntry loadControl;
    public final ServiceLocator mediaSourceFactory;
    public final InternalPlayer messenger;
    public final InternalPlayer m;
    public final StayAwakeController E;
    public final DeviceIdListenerRegistration F;
    public final NoisyAudioGuard z;
    public final StayAwakeLock A;
    public final StayAwakeLock B;
    public final TimelineWindow window;
    public final Period period;
    /** Settings sent to the renderers, by track type and message type. */
    public final HashMap rendererSettings;
    public final ArrayList mediaItems;
    public PlaybackInfo playbackInfo;
    public int pendingOperationCount;
    public int repeatMode;
    public float volume;
    public int Y;
    public PlayerAudioAttributes a0;
    public boolean g0;
    public Surface U;
    public SurfaceView surfaceView;
    public Format R;
    public Format S;
    /** The video renderer's decoder counters while video is enabled; cleared when it is disabled. */
    public MetadataEntry pendingMetadata;
    /** The analytics collector the player reports its events to, once one is attached. */
    public PlayerEventCollector player;
    /** The audio session id, kept on the application thread and on a background thread. */
    public SearchResult audioSessionState;
    public boolean enabledFlag;
    public boolean closed;
    /** The commands the player takes (play and pause, prepare, seeks, playlist, repeat, volume). */
    public PlayerCommands availableCommands;
    /** Counts preparations and seeks, so a late answer of the playback loop is ignored. */
    public int generation;

    public SourceConfig(PlayerHolder builder) {
        this.context = builder.context.getApplicationContext();
        Looper looper = builder.looper != null ? builder.looper : Looper.getMainLooper();
        this.looper = looper;
        this.handler = new Handler(looper);
        this.k = new HandlerWrapper(handler);
        this.listeners = new PlayerListenerSet(looper.getThread());
        this.n = listeners;
        this.eventSink = listeners;
        this.j = (DefaultTrackSelector) builder.secondaryTrack.get();
        this.t = new AnalyticsCollector(k);
        listeners.a(t);
        this.v = (BandwidthMeter) builder.mainScheduler.get();
        this.loadControl = (ComponentEntry) builder.fallbackTrack.get();
        this.mediaSourceFactory = (ServiceLocator) builder.primaryTrack.get();
        v.c.g.add(new BandwidthListenerEntry(t));
        this.window = new TimelineWindow();
        this.period = new Period();
        this.rendererSettings = new HashMap();
        this.mediaItems = new ArrayList();
        this.playbackInfo = PlaybackInfo.createInitial(new TrackSelectorResult(new Object[0], new PlaybackControl[0], null, null));
        this.volume = 1.0F;
        TypeSetBuilder commands = new TypeSetBuilder();
        for (int command : new int[]{1, 2, 4, 5, 10, 15, 16, 17, 20, 24}) {
            commands.add(command);
        }
        this.availableCommands = new PlayerCommands(commands.build());
        this.z = new NoisyAudioGuard(this);
        this.A = new StayAwakeLock();
        this.B = new StayAwakeLock();
        this.E = new StayAwakeController(this, k);
        this.F = null;
        this.messenger = new InternalPlayer(this);
        this.m = messenger;
        j.allocator = messenger;
    }

    public final void verifyThread() {
        listeners.verifyThread();
    }

    public final void G() {
        verifyThread();
    }

    public final void verifyApplicationThread() {
        verifyThread();
    }

    public final Timeline getCurrentTimeline() {
        return playbackInfo.timeline;
    }

    /** The metadata of the media item now playing; the empty record while the timeline is empty. */
    public final MediaItemMetadata getMediaMetadata() {
        Timeline timeline = getCurrentTimeline();
        if (timeline.isEmpty()) {
            return MediaItemMetadata.DEFAULT;
        }
        return timeline.getWindow(getCurrentWindowIndex(), window, 0L).mediaItem.mediaMetadata;
    }

    public final int getCurrentWindowIndex() {
        Timeline timeline = playbackInfo.timeline;
        if (timeline.isEmpty()) {
            return 0;
        }
        return timeline.getPeriodByUid(playbackInfo.periodId.periodUid, period).windowIndex;
    }

    /** The duration of the current window in milliseconds, or -9223372036854775807 when unknown. */
    public final long getDurationMs() {
        Timeline timeline = playbackInfo.timeline;
        if (timeline.isEmpty()) {
            return -9223372036854775807L;
        }
        long durationUs = timeline.getWindow(getCurrentWindowIndex(), window, 0L).durationUs;
        return durationUs == -9223372036854775807L ? durationUs : durationUs / 1000L;
    }

    public final long getCurrentPosition() {
        return playbackInfo.getCurrentPositionUs() / 1000L;
    }

    public final long h() {
        return getCurrentPosition();
    }

    public final long getPendingPosition(PlaybackInfo info) {
        return info.timeline.isEmpty() ? 0L : info.getCurrentPositionUs() / 1000L;
    }

    /** The stand-in plays no ads. */
    public final boolean isPlayingAd() {
        return playbackInfo.periodId.isAd();
    }

    public final int getCurrentAdGroupIndex() {
        return isPlayingAd() ? playbackInfo.periodId.adGroupIndex : -1;
    }

    public final int getCurrentAdIndexInGroup() {
        return isPlayingAd() ? playbackInfo.periodId.adIndexInAdGroup : -1;
    }

    /** The position in the content in milliseconds; without ads it is the playback position. */
    public final long getContentPosition(PlaybackInfo info) {
        return getPendingPosition(info);
    }

    public final boolean isPrepared() {
        return playbackInfo.playbackState != 1;
    }

    public final int getState() {
        return playbackInfo.playbackState;
    }

    /** The media sources of the stand-in are the media items themselves. */
    public final ArrayList createMediaSources(List items) {
        return new ArrayList(items);
    }

    public final ArrayList b(List items) {
        return createMediaSources(items);
    }

    /**
     * Replaces the playlist; its first item is one live window of unknown duration. With
     * resetPosition or a start index of -1 playback starts at the default position.
     */
    public final void setMediaSourcesInternal(ArrayList sources, int startWindowIndex, long startPositionMs, boolean resetPosition) {
        verifyThread();
        mediaItems.clear();
        mediaItems.addAll(sources);
        Timeline timeline = mediaItems.isEmpty() ? Timeline.EMPTY : new SinglePeriodTimeline(-9223372036854775807L, -9223372036854775807L,
                -9223372036854775807L, -9223372036854775807L, 0L, 0L, false, true, false, null, (MediaItem) mediaItems.get(0), ((MediaItem) mediaItems.get(0)).liveConfiguration);
        int windowIndex = resetPosition || startWindowIndex < 0 || startWindowIndex >= timeline.getWindowCount() ? 0 : startWindowIndex;
        long positionMs = resetPosition || startPositionMs == -9223372036854775807L ? 0L : startPositionMs;
        PlaybackInfo info = applySeek(playbackInfo, timeline, getSeekPosition(timeline, windowIndex, positionMs));
        if (playbackInfo.playbackState != 1) {
            info = info.withPlaybackState(timeline.isEmpty() ? 4 : 2);
        }
        pendingOperationCount++;
        generation++;
        updatePlaybackState(info, 0, true, 4, getPendingPosition(info), windowIndex);
        if (info.playbackState == 2) {
            messenger.handler.obtainMessage(0, generation).sendToTarget();
        }
    }

    public final void y(ArrayList sources, int startWindowIndex, long startPositionMs, boolean resetPosition) {
        setMediaSourcesInternal(sources, startWindowIndex, startPositionMs, resetPosition);
    }

    /** The period uid and position in microseconds for a window position in milliseconds. */
    public final Pair getSeekPosition(Timeline timeline, int windowIndex, long positionMs) {
        if (timeline.isEmpty()) {
            return null;
        }
        long positionUs = positionMs == -9223372036854775807L ? -9223372036854775807L : positionMs * 1000L;
        return timeline.getPeriodPositionUs(window, period, windowIndex, positionUs, 0L);
    }

    /** The state with the new timeline and the period and position of the seek. */
    public final PlaybackInfo applySeek(PlaybackInfo info, Timeline timeline, Pair seekPosition) {
        PlaybackInfo withTimeline = info.withTimeline(timeline);
        MediaPeriodId periodId = seekPosition == null ? PlaybackInfo.DUMMY_PERIOD_ID : new MediaPeriodId(seekPosition.first);
        long positionUs = seekPosition == null ? 0L : (Long) seekPosition.second;
        return withTimeline.withPeriodAndPositions(periodId, positionUs, positionUs, -9223372036854775807L, positionUs,
                withTimeline.trackGroups, withTimeline.trackSelectorResult, withTimeline.staticMetadata).withLoadingPeriodId(periodId);
    }

    public final void prepare() {
        verifyThread();
        PlaybackInfo info = playbackInfo;
        if (info.playbackState != 1) {
            return;
        }
        PlaybackInfo preparing = info.withPlaybackError(null).withPlaybackState(info.timeline.isEmpty() ? 4 : 2);
        pendingOperationCount++;
        generation++;
        updatePlaybackState(preparing, 1, false, 5, getPendingPosition(preparing), getCurrentWindowIndex());
        if (preparing.playbackState == 2) {
            messenger.handler.obtainMessage(0, generation).sendToTarget();
        }
    }

    public final void u() {
        prepare();
    }

    /** Seeks within the playlist: the state goes back to buffering until the loop answers. */
    public final void seekTo(int windowIndex, long positionMs) {
        verifyThread();
        Timeline timeline = playbackInfo.timeline;
        PlaybackInfo info = applySeek(playbackInfo, timeline, getSeekPosition(timeline, windowIndex, positionMs));
        if (info.playbackState == 3 || info.playbackState == 4) {
            info = info.withPlaybackState(2);
        }
        pendingOperationCount++;
        generation++;
        updatePlaybackState(info, 0, true, 1, getPendingPosition(info), windowIndex);
        messenger.handler.obtainMessage(3, new SampleInfo(timeline, windowIndex, positionMs)).sendToTarget();
        if (info.playbackState == 2) {
            messenger.handler.obtainMessage(0, generation).sendToTarget();
        }
    }

    /** Called on the application thread when the playback loop has everything it needs. */
    public final void onLoopReady(int forGeneration) {
        if (g0 || forGeneration != generation || playbackInfo.playbackState != 2) {
            return;
        }
        updatePlaybackState(playbackInfo.withUpdatedPosition().withPlaybackState(3), 0, false, 5, getCurrentPosition(), getCurrentWindowIndex());
    }

    /**
     * Sets the new state and tells the listeners what changed, in the player's event order. The
     * position is fixed first, so it keeps moving from where it was.
     */
    public final void updatePlaybackState(PlaybackInfo info, int timelineChangeReason, boolean positionDiscontinuity, int discontinuityReason, long discontinuityPositionMs, int oldWindowIndex) {
        PlaybackInfo previous = playbackInfo;
        if (pendingOperationCount > 0) {
            pendingOperationCount--;
        }
        playbackInfo = info;
        if (!previous.timeline.equals(info.timeline) && !info.timeline.isEmpty()) {
            MediaItem mediaItem = info.timeline.getWindow(getCurrentWindowIndex(), window, 0L).mediaItem;
            listeners.c(1, listener -> ((ExoPlayerListener) listener).onMediaItemTransition(mediaItem, 3));
        }
        if (previous.playbackError != info.playbackError) {
            listeners.c(10, new ListenerNotifier(info, 7));
            if (info.playbackError != null) {
                listeners.c(10, new ListenerNotifier(info, 8));
            }
        }
        if (previous.isLoading != info.isLoading) {
            listeners.c(3, new ListenerNotifier(info, 0));
        }
        if (previous.playWhenReady != info.playWhenReady || previous.playbackState != info.playbackState) {
            listeners.c(-1, new ListenerNotifier(info, 1));
        }
        if (previous.playbackState != info.playbackState) {
            listeners.c(4, new ListenerNotifier(info, 2));
        }
        if (previous.playWhenReady != info.playWhenReady || previous.playWhenReadyChangeReason != info.playWhenReadyChangeReason) {
            listeners.c(5, new ListenerNotifier(info, 3));
        }
        if (previous.playbackSuppressionReason != info.playbackSuppressionReason) {
            listeners.c(6, new ListenerNotifier(info, 4));
        }
        if (previous.isPlaying() != info.isPlaying()) {
            listeners.c(7, new ListenerNotifier(info, 5));
        }
        if (!previous.playbackParameters.equals(info.playbackParameters)) {
            listeners.c(12, new ListenerNotifier(info, 6));
        }
        listeners.b();
    }

    /** Stops the player with the error: it goes idle and its listeners are told of the error. */
    public final void reportError(PlayerException error) {
        verifyThread();
        pendingOperationCount++;
        updatePlaybackState(q(playbackInfo.withUpdatedPosition(), 1).withPlaybackError(error), 0, false, 5, getCurrentPosition(), getCurrentWindowIndex());
    }

    /** Sets playWhenReady for the given reason; the position is fixed at the moment of the change. */
    public final void updatePlayWhenReady(int reason, boolean playWhenReady) {
        verifyThread();
        PlaybackInfo info = playbackInfo;
        if (info.playWhenReady == playWhenReady && info.playWhenReadyChangeReason == reason) {
            return;
        }
        pendingOperationCount++;
        updatePlaybackState(info.withUpdatedPosition().withPlayWhenReady(reason, playWhenReady, 0), 0, false, 5, getCurrentPosition(), getCurrentWindowIndex());
        messenger.handler.a.obtainMessage(1, playWhenReady ? 1 : 0, reason).sendToTarget();
    }

    public final void D(int reason, boolean playWhenReady) {
        updatePlayWhenReady(reason, playWhenReady);
    }

    public final void setRepeatMode(int repeatMode) {
        verifyThread();
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            listeners.e(8, listener -> ((ExoPlayerListener) listener).onRepeatModeChanged(repeatMode, 0));
        }
    }

    /** The volume, from 0 to 1, goes to the audio renderer and to the listeners. */
    public final void B(float newVolume) {
        verifyThread();
        float clamped = Math.max(0.0F, Math.min(newVolume, 1.0F));
        if (volume == clamped) {
            return;
        }
        volume = clamped;
        x(1, clamped, 2);
        listeners.e(22, listener -> ((ExoPlayerListener) listener).onVolumeChanged(clamped));
    }

    /** Keeps a setting for the renderers of a track type; the stand-in has no renderer to read it. */
    public final void x(int trackType, Object payload, int messageType) {
        rendererSettings.put(trackType * 100 + messageType, payload);
    }

    public final void onEvent(int trackType, Object payload, int messageType) {
        x(trackType, payload, messageType);
    }

    public final void setVideoSurface(SurfaceView surface) {
        verifyThread();
        surfaceView = surface;
        Surface target = surface == null ? null : surface.getHolder().getSurface();
        x(2, target, 1);
    }

    public final void A(SurfaceView surface) {
        setVideoSurface(surface);
    }

    /** Forgets the surface the player was given. */
    public final void w() {
        surfaceView = null;
        rendererSettings.remove(2 * 100 + 1);
    }

    public final void v(Object listener) {
        verifyThread();
        listeners.v(listener);
    }

    /** The state with the new playback state; a state of idle or ended keeps no loading period. */
    public static PlaybackInfo q(PlaybackInfo info, int playbackState) {
        PlaybackInfo changed = info.withPlaybackState(playbackState);
        return playbackState == 1 || playbackState == 4 ? changed.withIsLoading(false) : changed;
    }

    /** While enabled, audio becoming noisy (headphones unplugged) pauses the player. */
    public static final class NoisyAudioGuard {
        public final SourceConfig player;
        public boolean enabled;

        public NoisyAudioGuard(SourceConfig player) {
            this.player = player;
            this.enabled = true;
        }

        public final void onBecomingNoisy() {
            if (enabled) {
                player.updatePlayWhenReady(3, false);
            }
        }

        public final void a() {
            enabled = false;
        }
    }

    /** Whether the device must stay awake (and its Wi-Fi on) while the player plays. */
    public static final class StayAwakeLock {
        public boolean stayAwake;
        public long sinceMs;

        public final void a(boolean stayAwake) {
            if (this.stayAwake != stayAwake) {
                this.stayAwake = stayAwake;
                sinceMs = SystemClock.elapsedRealtime();
            }
        }

        public final void b(boolean stayAwake) {
            a(stayAwake);
        }
    }
}

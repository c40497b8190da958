package unnamed;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.dalvitor.App;
import io.dalvitor.Native;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlayerOverlay extends FrameLayout {
    public ReplaySession replay;
    public boolean playbackStarted;
    public boolean replayPaused;
    public boolean firstFrameRendered;
    public String currentStreamUrl;
    public boolean released;
    public ValuePair attachedPanel;
    public boolean lowLatency;
    public boolean hardwareDecoding;
    public MixConfig mixConfig;
    public LiveProgram liveProgram;
    public long lastSeekTime;
    public Action recordAction;
    public ValuePair pendingSeek;
    public FrameLayout parentContainer;
    public MixPicker mixPicker;
    public Action mixFailedAction;
    public Channel autoMixChannel;
    public Channel mixPromptChannel;
    public boolean mixSuspended;
    public String statusText;
    public Action favoriteAction;
    public long lastTapTime;
    public boolean backgroundPlayback;
    public boolean paused;
    public boolean radioLayout;
    public boolean retryPending;
    public ChannelListener channelClickListener;
    public RadioCoverView radioCover;
    public Action closeAction;
    public Player player;
    public Player preloadedPlayer;
    public boolean briefHold;
    public boolean pendingHold;
    public boolean forceHold;
    public boolean fullscreen;
    public boolean frameVisible;
    public String failingHostKey;
    public Action lockAction;
    public long lastProgressTime;
    public Action backAction;
    public Channel lastFailedChannel;
    public Action controlsShownAction;
    public int failureCount;
    public ChannelListener channelFocusListener;
    public Action menuAction;
    public ChannelListener lineFailureListener;
    public PowerManager.WakeLock wakeLock;
    public MediaSession mediaSession;
    public String sessionTitle;
    public ChannelListener channelLongClickListener;
    public String lastLanguage;
    public int reconnectAttempts;
    public long pausedAt;
    public Channel currentChannel;
    public SubtitleController subtitleController;
    public Channel playingChannel;
    public PlaybackMonitor playbackMonitor;
    public CacheSinkTask cacheSink;
    public final SynchronizedLazy lockTapsRef;
    public AudioFocus audioFocus;
    public final OverlayRunnable hideRunnable;
    public final LinearLayout controlsRow;
    public final ImageButton backButton;
    public final TextView channelTitleView;
    public int pendingSeekOffset;
    public final OverlayRunnable seekRunnable;
    public final AspectVideoLayout videoLayout;
    public boolean controlsPinned;
    public final TextView timeView;
    public final ProgressBar loadingBar;
    public final OverlayRunnable bufferingRunnable;
    public final ImageButton playButton;
    public final TextView durationView;
    public final ImageButton audioTrackButton;
    public final ImageButton audioMixButton;
    public final ImageButton aspectButton;
    public final ImageButton audioButton;
    public final ImageButton forwardButton;
    public final PlayerInfoPanel infoPanel;
    public WindowPadding windowPadding;
    public final OverlayAction settingsListener;
    public final OverlayRunnable hideStatusRunnable;
    public boolean soundOn;
    public final OverlayRunnable retryCallback;
    public final OverlayRunnable stallRunnable;
    public final OverlayRunnable holdReleaseRunnable;
    public final OverlayRunnable coverRunnable;
    public final InputLock inputLock;
    public final OverlayRunnable playerHintRunnable;

    /** Switches to another line of the same channel after a failure; returns true if a switch was started. */
    public final boolean tryAutoSwitchLine(Channel failed, String reason) {
        // Auto switching runs only when the setting is on, Native.T1(1) returns 1 and no replay is
        // active; otherwise this returns false and changes no state.
        if (AppSettings.isAutoSwitchLine() && Native.T1(1) == 1 && replay == null) {
            List lines = AppState.findSimilarChannels(failed);
            // A channel with a single line has nothing to switch to, so nothing is recorded and
            // the failure listener is not called.
            if (lines.size() > 1) {
                // Each candidate keeps its position in lines, so the line resolve picks can be
                // mapped back to its Channel further down.
                ArrayList candidates = new ArrayList<>(ListUtil.collectionSizeOrDefault(lines, 10));
                Iterator iterator = lines.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    int nextIndex = index + 1;
                    Channel line = (Channel) item;
                    candidates.add(new LineCandidate(index, line.url, line.label));
                    index = nextIndex;
                }
                String channelKey = AppState.channelKey(failed);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                String url = failed.url;
                Caches cache = AppState.cache;
                // The lock is started before the failed URL is recorded, so start sees the
                // tried-URL history as it was before this failure.
                this.inputLock.start(channelKey, url, candidates, cache, elapsedRealtime);
                String failedUrl = failed.url;
                InputLock lock = this.inputLock;
                HashSet triedUrls = (HashSet) lock.triedUrls;
                HashMap preferredLines = (HashMap) cache.preferredLines;
                // An empty failed URL is never added to triedUrls or triedAt.
                if (failedUrl.length() > 0) {
                    triedUrls.add(failedUrl);
                    HashMap triedAt = (HashMap) cache.triedAt;
                    if (failedUrl.length() != 0) {
                        if (!triedAt.isEmpty()) {
                            Iterator entries = triedAt.entrySet().iterator();
                            while (entries.hasNext()) {
                                Object value = ((Map.Entry) entries.next()).getValue();
                                // forget attempts older than 30 minutes
                                if (elapsedRealtime - ((Number) value).longValue() >= 1800000L) {
                                    entries.remove();
                                }
                            }
                        }
                        // A repeated failure of the same URL replaces its earlier time stamp
                        // instead of adding an entry.
                        triedAt.put(failedUrl, elapsedRealtime);
                        // triedAt is capped at 256 entries: with 260 entries, the first 4 in the
                        // order given by IndexedComparator(6) are dropped.
                        if (triedAt.size() > 256) {
                            int excess = triedAt.size() - 256;
                            Set set = triedAt.entrySet();
                            Iterable oldest = IterableUtil.take(IterableUtil.sortedWith(set, new IndexedComparator(6)), excess);
                            // Keys are copied out before removal so the map is not changed while
                            // its entry set is still being read.
                            ArrayList keys = new ArrayList<>(ListUtil.collectionSizeOrDefault(oldest, 10));
                            for (Map.Entry entry : (Iterable<Map.Entry>) oldest) {
                                keys.add((String) entry.getKey());
                            }
                            int size = keys.size();
                            int i = 0;
                            while (i < size) {
                                Object key = keys.get(i);
                                i++;
                                triedAt.remove((String) key);
                            }
                        }
                    }
                }
                // resolve runs after the failed URL has been marked as tried and time stamped.
                LineCandidate picked = lock.resolve(failedUrl, candidates, cache, elapsedRealtime);
                int switchCount = lock.switchCount;
                // With no line left, a preferred line stored for this channel is dropped, but only
                // if this lock has already switched at least once.
                if (picked == null) {
                    if (switchCount > 0) {
                        preferredLines.remove(channelKey);
                    }
                    lock.lastResult = null;
                    picked = null;
                } else {
                    String pickedUrl = picked.url;
                    // A successful pick raises the switch count and marks its URL as tried; it is
                    // stored as the preferred line only when both the channel key and the URL are
                    // non-empty.
                    switchCount++;
                    lock.switchCount = switchCount;
                    triedUrls.add(pickedUrl);
                    lock.lastResult = picked;
                    if (channelKey.length() != 0 && pickedUrl.length() != 0) {
                        preferredLines.put(channelKey, pickedUrl);
                    }
                }
                if (picked != null) {
                    String label = picked.label;
                    int lineIndex = picked.index;
                    int size = lines.size();
                    // A picked index outside lines falls through to the failure path and the
                    // method returns false.
                    if (lineIndex >= 0 && lineIndex < size) {
                        Channel line = (Channel) lines.get(lineIndex);
                        String name = failed.name;
                        lineIndex++;
                        Diagnostics.log(StringParts.join("\u81ea\u52a8\u5207\u7ebf ", name, "\uff1a", reason, " \u2192 \u7ebf\u8def ").append(lineIndex)
                                .toString());
                        // The failed player is stopped and dropped before the new line is opened.
                        Player current = player;
                        if (current != null) {
                            current.stop();
                        }
                        player = null;
                        // The notice shows the line's label when it has one, otherwise its number.
                        openChannel(line, true,
                                label.length() == 0
                                ? Localizer.format("\u6b63\u5728\u5c1d\u8bd5\u7ebf\u8def {0}\u2026",
                                new Object[]{Integer.valueOf(lineIndex)})
                                : Localizer.format("\u6b63\u5728\u5c1d\u8bd5 {0}\u2026", new Object[]{label}));
                        return true;
                    }
                }
                // The failure listener fires only after this lock has switched lines at least
                // once, not on a first failure with no usable alternative.
                if (lock.switchCount > 0) {
                    ChannelListener listener = this.lineFailureListener;
                    if (listener != null) {
                        listener.onChannel(failed);
                    }
                }
            }
        }
        return false;
    }

    /** Keeps the screen awake and the media session active while playing. */
    public final void setPlaybackActive(boolean active) {
        boolean background = backgroundPlayback;
        PowerManager.WakeLock heldLock = null;
        MediaSession activeSession = null;
        String title = null;
        View view = videoLayout;
        // During background playback the screen-on flag and wake lock are always released,
        // whatever active is; BackgroundAudio is told the playing state instead.
        if (background) {
            if (view.getKeepScreenOn()) {
                view.setKeepScreenOn(false);
            }
            PowerManager.WakeLock lock = this.wakeLock;
            if (lock != null) {
                if (lock.isHeld()) {
                    heldLock = lock;
                }
                if (heldLock != null) {
                    try {
                        // Failures from the wake lock are swallowed so they never interrupt
                        // playback.
                        heldLock.release();
                    } catch (Throwable e) {}
                }
            }
            BackgroundAudio.update(this.currentChannel, active, false);
            return;
        }
        if (view.getKeepScreenOn() != active) {
            view.setKeepScreenOn(active);
        }
        PowerManager.WakeLock lock = this.wakeLock;
        if (active) {
            if (lock == null) {
                PowerManager systemService = getContext().getSystemService(PowerManager.class);
                // The wake lock is created once and reused. It is not reference counted, so one
                // release frees it however many times it was acquired.
                if (systemService != null && (lock = systemService.newWakeLock(536870922, "DalviTor:playback")) != null) {
                    lock.setReferenceCounted(false);
                } else {
                    lock = null;
                }
                this.wakeLock = lock;
            }
            if (lock != null) {
                // acquire is skipped when the lock is already held.
                if (lock.isHeld()) {
                    lock = null;
                }
                if (lock != null) {
                    try {
                        lock.acquire();
                    } catch (Throwable e) {}
                }
            }
            MediaSession session = obtainMediaSession();
            if (session != null) {
                Channel channel = this.currentChannel;
                if (channel != null) {
                    title = channel.name;
                }
                // A missing channel or name gives an empty title rather than null.
                if (title == null) {
                    title = "";
                }
                // Metadata is sent only when the title changes; sessionTitle holds the last title
                // sent and is cleared on detach.
                if (!title.equals(sessionTitle)) {
                    sessionTitle = title;
                    session.setMetadata(new MediaMetadata.Builder().putString("android.media.metadata.TITLE", title)
                            .build());
                }
                // Playback state and activation are set only when the session is not yet active,
                // so repeated calls do not rewrite them.
                if (!session.isActive()) {
                    session.setPlaybackState(new PlaybackState.Builder().setState(3, -1L, 1.0F).build());
                    session.setActive(true);
                }
            }
        } else {
            if (lock != null) {
                if (!lock.isHeld()) {
                    lock = null;
                }
                if (lock != null) {
                    try {
                        lock.release();
                    } catch (Throwable e) {}
                }
            }
            // The field is read directly, so deactivating never creates a media session.
            MediaSession session = this.mediaSession;
            if (session != null) {
                if (session.isActive()) {
                    activeSession = session;
                }
                if (activeSession != null) {
                    activeSession.setPlaybackState(new PlaybackState.Builder().setState(1, -1L, 0.0F).build());
                    activeSession.setActive(false);
                }
            }
        }
    }

    /** Seeks at once unless another request came within 600 ms; then the request is queued. */
    public final void requestSeek(int offset) {
        OverlayRunnable runnable = seekRunnable;
        // Removing the queued runnable first keeps at most one delayed seek pending.
        removeCallbacks(runnable);
        // pendingSeekOffset below zero means no seek is queued. A request seeks at once only then
        // and only if at least 600 ms have passed since lastSeekTime.
        if (pendingSeekOffset < 0 && SystemClock.elapsedRealtime() - lastSeekTime >= 600L) {
            seekTo(offset);
        } else {
            // A newer request overwrites the queued offset and restarts the 600 ms delay, so a
            // burst of requests ends in one seek 600 ms after the last.
            pendingSeekOffset = offset;
            Channel channel = this.currentChannel;
            Object session = replay;
            Object target = session == null ? liveProgram : session;
            // The queued seek records the channel and the replay session, or the live programme
            // when there is none, that the offset belongs to.
            pendingSeek = new ValuePair(channel, target);
            postDelayed(runnable, 600L);
        }
        updateSeekIndicator();
    }

    public final void maybeStartAutoMix() {
        Channel channel = this.currentChannel;
        // autoMixChannel stops auto mix from running twice for the same channel; stopPlayer clears
        // it.
        if (channel != null && !mixSuspended && mixConfig == null && replay == null && !backgroundPlayback && !Equality.same(autoMixChannel, channel)) {
            if (AppSettings.prefs().getBoolean("avMixAuto", false)) {
                if (MixEngine.isAvailable()) {
                    MixPicker picker = mixPicker;
                    if (picker != null) {
                        // The channel is marked before picking, so a pick that fails is not
                        // retried for this channel.
                        autoMixChannel = channel;
                        dismissMixPrompt();
                        // The prompt callbacks are passed only when no prompt has been shown for
                        // this channel yet.
                        boolean prompted = Equality.same(mixPromptChannel, channel);
                        ValuePair pick = (ValuePair) picker.pick(channel, !prompted ? new OverlayAction(this, 8) : null, !prompted ? new ChannelTask(this, channel, 2) : null);
                        // mixFailedAction fires only when a pick exists but startAvMix returns
                        // null; a null pick does nothing.
                        if (pick != null && startAvMix((Channel) pick.first, ((Number) pick.second).intValue(), true, true) == null) {
                            Action failedAction = mixFailedAction;
                            if (failedAction != null) {
                                failedAction.invoke();
                            }
                        }
                    }
                }
            }
        }
    }

    public final void stopPlayer() {
        released = true;
        hideHudNotice();
        updateSubtitlesPanel();
        showStatus(this, null, 3);
        autoMixChannel = null;
        mixPromptChannel = null;
        dismissMixPrompt();
        setPlaybackActive(false);
        cancelCacheSink();
        cancelPendingRetry();
        frameVisible = false;
        setRadioCover(false);
        clearHold();
        removeCallbacks(hideRunnable);
        removeCallbacks(coverRunnable);
        removeCallbacks(hideStatusRunnable);
        removeCallbacks(seekRunnable);
        // Minus one marks "no queued seek", which requestSeek tests for.
        pendingSeekOffset = -1;
        pendingSeek = null;
        clearHudState();
        hideReplayControls();
        // The replay position is saved before the player is released, because getPlaybackPosition
        // reads it from the player. A paused replay already holds its position in offset.
        ReplaySession session = replay;
        if (session != null && !replayPaused) {
            Number position = getPlaybackPosition();
            if (position != null) {
                session.offset = position.longValue();
            }
        }
        cancelSubtitleLookup();
        playbackStarted = false;
        firstFrameRendered = false;
        Player old = player;
        VideoDecoder decoder;
        if (old instanceof VideoDecoder) {
            decoder = (VideoDecoder) old;
        } else {
            decoder = null;
        }
        // The decoder handler and info listener are detached before release, so the released
        // player no longer refers back to this overlay.
        if (decoder != null) {
            decoder.playbackHandler = null;
        }
        if (old != null) {
            old.setInfoListener(null);
        }
        Player current = player;
        if (current != null) {
            current.release();
        }
        player = null;
        currentStreamUrl = null;
        setSubtitleKey(null);
        PreviewCache.clear();
        PreviewManager.setSize(0, 0);
    }

    public final void pause() {
        // In replay, pause only toggles the replay pause; an already paused replay is left alone.
        if (replay != null) {
            if (!replayPaused) {
                toggleReplayPause();
                return;
            }
        } else if (!paused && (player != null || cacheSink != null)) {
            cancelCacheSink();
            cancelSubtitleLookup();
            Player old = player;
            VideoDecoder decoder;
            if (old instanceof VideoDecoder) {
                decoder = (VideoDecoder) old;
            } else {
                decoder = null;
            }
            if (decoder != null) {
                decoder.playbackHandler = null;
            }
            if (old != null) {
                old.setInfoListener(null);
            }
            Player current = player;
            if (current != null) {
                current.release();
            }
            player = null;
            currentStreamUrl = null;
            stopStatsUpdates();
            setSubtitleKey(null);
            pausedAt = 0L;
            paused = true;
            updateSubtitlesPanel();
            showToast(this, Localizer.format("\u5df2\u6682\u505c", new Object[0]));
        }
    }

    public final void refreshRadioCover() {
        if (radioLayout) {
            RadioCoverView cover = this.radioCover;
            if (cover != null) {
                boolean radioCoverCompact = getRadioCoverCompact();
                String radioReplayTitle = getRadioReplayTitle();
                // The cover fields are updated even when the cover is hidden, so it shows current
                // values once visible. A rebind happens only when compact or the replay title
                // changed.
                int changed = cover.compact == radioCoverCompact && Equality.same(cover.replayTitle, radioReplayTitle) ? 0 : 1;
                cover.compact = radioCoverCompact;
                cover.replayTitle = radioReplayTitle;
                if (cover.getVisibility() == 0) {
                    if (changed != 0) {
                        cover.rebind();
                    }
                    cover.requestLayout();
                }
            }
        }
    }

    public final void attachInfoListener(Player target) {
        if (target == null) {
            return;
        }
        PlayerEventHandler handler;
        // The info listener is set only when a subtitle controller exists and the stats overlay is
        // enabled; otherwise null is set, which clears any earlier listener.
        if (subtitleController != null) {
            if (AppSettings.isStatsOverlayEnabled()) {
                handler = new PlayerEventHandler(target, this, 1);
            } else {
                handler = null;
            }
        } else {
            handler = null;
        }
        target.setInfoListener(handler);
    }

    public final void resume() {
        // A paused replay is resumed by toggling; otherwise the channel is reopened only when
        // nothing is playing or pending.
        if (replayPaused) {
            toggleReplayPause();
            return;
        }
        if (player == null && cacheSink == null) {
            Channel channel = this.currentChannel;
            if (channel != null) {
                paused = false;
                // A manual resume starts the reconnect count from zero.
                reconnectAttempts = 0;
                if (replay != null) {
                    playReplay(this, false, 3);
                    return;
                }
                openChannel(channel, false, null);
            }
        }
    }

    /** Replaces the running player with the given one (or stops playback when it is null). */
    public final void switchPlayer(Player newPlayer, String notice) {
        String noUrl = null;
        String hostKey;
        // The host check applies only when a running player is being replaced and a failing host
        // key is recorded.
        if (newPlayer != null && player != null && failingHostKey != null) {
            Channel source = playingChannel;
            if (source == null) {
                source = currentChannel;
            }
            if (source != null) {
                String url = source.url;
                if (url != null) {
                    hostKey = UrlKeys.hostKey(url);
                } else {
                    hostKey = null;
                }
            } else {
                hostKey = null;
            }
        } else {
            hostKey = null;
        }
        // If the source host is the failing one, a blocked host has its old player stopped at
        // once; any other host only has its last-seen time refreshed.
        if (hostKey != null && hostKey.equals(failingHostKey)) {
            if (HostBlocklist.isBlocked(hostKey)) {
                cancelSubtitleLookup();
                Player current = player;
                if (current != null) {
                    current.stop();
                }
                player = null;
            } else {
                HostBlocklist.lastSeen.put(hostKey, SystemClock.elapsedRealtime());
            }
        }
        this.retryPending = false;
        removeCallbacks(this.retryCallback);
        if (backgroundPlayback) {
            paused = false;
            if (newPlayer != null) {
                newPlayer.setBackground(true);
            }
        }
        // The new player is prepared before the old one is stopped.
        if (newPlayer != null) {
            newPlayer.prepare();
        }
        hideLoadingIndicator();
        if (frameVisible && newPlayer != null && !backgroundPlayback) {
            loadingBar.setVisibility(0);
        }
        // The time to stop the old player is measured only when verbose logging is on.
        boolean timing = DebugLog.verboseEnabled;
        long zero = 0L;
        long startNanos = timing ? SystemClock.elapsedRealtimeNanos() : 0L;
        cancelSubtitleLookup();
        Player old = player;
        VideoDecoder decoder;
        if (old instanceof VideoDecoder) {
            decoder = (VideoDecoder) old;
        } else {
            decoder = null;
        }
        if (decoder != null) {
            decoder.playbackHandler = null;
        }
        if (old != null) {
            old.setInfoListener(null);
        }
        Player previous = player;
        if (previous != null) {
            previous.stop();
        }
        if (DebugLog.verboseEnabled && player != null) {
            DebugLog.log("\u505c\u65e7\u53f0 " + (SystemClock.elapsedRealtimeNanos() - startNanos) / 1000L + " \u00b5s");
        }
        player = newPlayer;
        playbackStarted = false;
        firstFrameRendered = false;
        removeCallbacks(hideStatusRunnable);
        removeCallbacks(playerHintRunnable);
        currentStreamUrl = null;
        SubtitleController subtitles = this.subtitleController;
        if (subtitles != null) {
            subtitles.reset();
        }
        PlaybackMonitor monitor = this.playbackMonitor;
        // The playback monitor's stall flags and count are cleared and its start time reset for
        // the new player.
        if (monitor != null) {
            monitor.stalled = false;
            monitor.frozen = false;
            monitor.audioStalled = false;
            monitor.videoStalled = false;
            monitor.reported = false;
            monitor.recovered = false;
            monitor.stallCount = 0;
            monitor.startedAt = SystemClock.elapsedRealtime();
            monitor.setRunning(true);
        }
        PlayerInfoPanel.update(infoPanel, null, null, null, 24);
        setRadioCover(false);
        removeCallbacks(stallRunnable);
        removeCallbacks(this.coverRunnable);
        // keep the last frame on screen while the new stream starts
        if (forceHold) {
            videoLayout.setHoldingFrame(true);
            videoLayout.setAspectLocked(true, false);
            videoLayout.setDimmed(true);
        } else if (pendingHold) {
            videoLayout.setHoldingFrame(true);
            videoLayout.setAspectLocked(true, false);
            videoLayout.hideDim();
            if (!frameVisible) {
                postDelayed(bufferingRunnable, 1000L);
            }
        } else {
            // Brief hold keeps the frame and posts the stall check after 3 s; briefHold is reset
            // below, so it lasts for one switch only.
            boolean brief = this.briefHold;
            AspectVideoLayout layout = videoLayout;
            if (brief) {
                layout.setHoldingFrame(true);
                videoLayout.setAspectLocked(true, false);
                videoLayout.hideDim();
                postDelayed(stallRunnable, 3000L);
            } else {
                layout.setHoldingFrame(false);
                videoLayout.setAspectLocked(false, false);
                videoLayout.setDimmed(false);
            }
        }
        this.briefHold = false;
        if (notice != null) {
            showToast(this, notice);
        }
        // A null player ends here, after the UI has been reset, with playback marked inactive.
        if (newPlayer == null) {
            showStatus(this, null, 3);
            setSubtitleKey(null);
            setPlaybackActive(false);
            return;
        }
        setPlaybackActive(true);
        Channel source = playingChannel;
        if (source == null) {
            source = currentChannel;
        }
        setSubtitleKey(source != null ? source.url : noUrl);
        AppState.lastTuneTime = SystemClock.elapsedRealtime();
        MixEngine.setScanning(false);
        if (PreviewManager.active) {
            // Previews are suppressed for 5 s, and the refresh task is posted 20 ms after that
            // window so it runs once suppressUntil has passed.
            PreviewManager.suppressUntil = SystemClock.elapsedRealtime() + 5000L;
            Handler mainHandler = App.handler;
            RefreshTask refresh = PreviewManager.refreshTask;
            mainHandler.removeCallbacks(refresh);
            mainHandler.postDelayed(refresh, 5020L);
            PreviewManager.setSuppressed(true);
            PreviewManager.refresh();
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The watchdog deadline is only ever pushed later, never earlier. If it was 8 s away, the
        // task still fires after 8.02 s.
        long deadline = 5000L + elapsedRealtime;
        if (deadline > Watchdog.deadline) {
            Watchdog.deadline = deadline;
        }
        Handler handler = App.handler;
        WatchdogTask task = Watchdog.task;
        handler.removeCallbacks(task);
        long remaining = Watchdog.deadline - elapsedRealtime;
        // A deadline already passed is treated as 0, so the task runs after 20 ms.
        handler.postDelayed(task, (remaining >= 0L ? remaining : zero) + 20L);
        newPlayer.setEventListener(new PlayerEventHandler(newPlayer, this, 0));
        updateAudioButton();
        updateMixButton();
        attachInfoListener(newPlayer);
        // The new player starts muted when sound is off or the mix config mutes it.
        if (!soundOn || getMixMutes()) {
            newPlayer.setAudible(false);
        }
        MixConfig mix = mixConfig;
        // An unsupported audio-video mix only shows a status; playback still starts.
        if (mix != null && !mix.supports(newPlayer)) {
            showStatus(this, Localizer.format("\u8fd9\u6761\u7ebf\u8def\u4e0d\u652f\u6301\u97f3\u753b\u7ec4\u5408", new Object[0]), 2);
        }
        // Latency and decoding options are applied before the video is attached and the player
        // started.
        if (lowLatency) {
            newPlayer.setLowLatency(true);
        }
        if (hardwareDecoding) {
            newPlayer.setHardwareDecoding(true);
        }
        newPlayer.attachVideo(videoLayout);
        newPlayer.start();
    }

    public final void clearHold() {
        removeCallbacks(stallRunnable);
        removeCallbacks(holdReleaseRunnable);
        forceHold = false;
        pendingHold = false;
        AspectVideoLayout layout = videoLayout;
        layout.setAspectLocked(false, true);
        layout.setDimmed(false);
    }

    public final void showControlsRow() {
        showControls();
        // A paused replay with pinned controls forces the row fully visible and in front.
        if (replayPaused && controlsPinned) {
            View view = controlsRow;
            view.setVisibility(0);
            view.setAlpha(1.0F);
            view.bringToFront();
        }
        Action action = this.controlsShownAction;
        if (action != null) {
            action.invoke();
        }
    }

    public final void cancelCacheSink() {
        // The runnable is removed before the field is cleared, so a cancelled sink never runs
        // later.
        CacheSinkTask task = this.cacheSink;
        if (task != null) {
            removeCallbacks(task);
        }
        this.cacheSink = null;
    }

    public final Long getPlaybackPosition() {
        // Returns null outside replay; a paused replay returns its stored offset unchanged.
        ReplaySession session = replay;
        if (session == null) {
            return null;
        }
        boolean frozen = replayPaused;
        long offset = session.offset;
        if (frozen) {
            return offset;
        }
        Player current = player;
        Double played;
        double seconds;
        if (current != null && (played = current.getPosition()) != null) {
            seconds = played;
        } else {
            seconds = 0.0;
        }
        // Playing replay position is offset plus the player's position truncated to whole units,
        // capped at the programme length: offset 120 and position 35.8 give 155.
        return Math.min(offset + (long) seconds, session.programme.duration);
    }

    /** True unless the video or, failing that, the view is close to 16:9. */
    public final boolean needsLetterbox() {
        float aspect = videoLayout.getAspect();
        // 0.05333333 is 3% of 16/9, so aspects from about 1.724 to 1.831 count as 16:9; 4:3
        // (1.333) needs letterboxing.
        if (aspect > 0.0F && Math.abs(aspect - 1.7777778F) <= 0.05333333F) {
            return false;
        }
        // Before layout, with zero width or height, the result is true.
        if (getWidth() > 0 && getHeight() > 0) {
            return Math.abs((float) getWidth() / getHeight() - 1.7777778F) > 0.05333333F;
        }
        return true;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppSettings.addListener(settingsListener);
        loadPreferences();
        updateAudioButton();
        updateMixButton();
    }

    @Override
    public final void onDetachedFromWindow() {
        AppSettings.removeListener(settingsListener);
        removeCallbacks(hideStatusRunnable);
        removeCallbacks(playerHintRunnable);
        PlaybackMonitor monitor = this.playbackMonitor;
        if (monitor != null) {
            // The monitor is marked detached and stopped before it is disposed, and the field is
            // cleared.
            monitor.detached = true;
            monitor.active = false;
            monitor.setRunning(false);
            monitor.dispose();
        }
        this.playbackMonitor = null;
        FocusTracker.current = null;
        stopStatsUpdates();
        setStatsVisible(false);
        ValuePair panel = attachedPanel;
        if (panel != null) {
            PanelController controller = (PanelController) panel.first;
            if (controller != null) {
                controller.setShown(false);
            }
        }
        PowerManager.WakeLock lock = this.wakeLock;
        if (lock != null) {
            if (!lock.isHeld()) {
                lock = null;
            }
            if (lock != null) {
                try {
                    lock.release();
                } catch (Throwable e) {}
            }
        }
        // Wake lock and media session are released and cleared, so a later attach creates new
        // ones. sessionTitle is reset so the new session gets its metadata.
        MediaSession session = this.mediaSession;
        if (session != null) {
            session.release();
        }
        this.mediaSession = null;
        sessionTitle = null;
        this.wakeLock = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The video fit depends on the view size, so it is recomputed on every resize.
        applyVideoFit();
    }
}

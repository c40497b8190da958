package unnamed;
import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import io.dalvitor.Native;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

// Player view: plays the current channel live or as a replay, handles touch gestures,
// track and subtitle choices, and reports to the host screen through the callbacks set on it.
public final class PlaybackController extends FrameLayout {

    public ReplayState replay;
    public boolean longPressPending;
    public boolean replayPaused;
    public Supplier onRequestMicPermission;
    public String currentUrl;
    public boolean captionsSelected;
    public boolean pinching;
    public Supplier onOpenTranslationSettings;
    public int volumeMode;
    public boolean thin;
    public boolean resync;
    public AlignmentController audioMixSession;
    public Supplier onMixChange;
    public Supplier onMix;
    public FrameLayout panelContainer;
    public CountsCallback mixAutoLookup;
    public Supplier onMixAuto;
    public Supplier onAspect;
    public Channel2 pendingChannel;
    public boolean compactMode;
    public Callback registeredListener;
    public boolean multiviewActive;
    public String channelUrl;
    public boolean radioCompact;
    public Supplier pendingLoad;
    public long loadGeneration;
    public boolean inBackground;
    public Callback onVideoTracks;
    public boolean isPaused;
    public boolean captionsPending;
    public Callback onSwitch;
    public boolean resumePending;
    public Callback onRemoteStep;
    public Supplier onFullscreen;
    public PlaybackCallback activeSession;
    public Triple lookupCache;
    public Supplier onInfo;
    public Supplier onChannels;
    public boolean showOnFirstFrame;
    public Supplier onCaptionLayout;
    public Supplier onMultiView;
    public boolean locked;
    public Callback onLockChange;
    public Supplier onDisconnect;
    public FrameLayout contentFrame;
    public long lastEventTime;
    public Supplier onTapFirst;
    public Channel2 lastChannel;
    public Supplier onReplayChange;
    public Callback onAudioTracks;
    public Supplier onPlaying;
    public Callback onAutoSwitchLine;
    public Supplier onMessage;
    public Callback onPro;
    public Callback onNotice;
    public FrameLayout captionHost;
    public String lastSourceKey;
    public Callback onPromo;
    public boolean landscape;
    public Callback onSubtitles;
    public int errorStreak;
    public TextView infoText;
    public Channel2 currentChannel;
    public SubtitleTranslationSession liveSpeechRecognizer;
    public PlayerExtension extension;
    public InputSession cacheSink;
    public final LazyRef lazyState;
    public LyricLines audioTracks;
    public LyricLines subtitleTracks;
    public List subtitleList;
    public final ViewUpdateTask replayEndRunnable;
    public long lastReplayPosition;
    public final LinearLayout controlsRow;
    public final TextView titleView;
    public final SeekBar positionBar;
    public final TextView durationLabel;
    public final AspectVideoLayout videoLayout;
    public boolean touchUi;
    public final ProgressBar loadingBar;
    public final TextView positionLabel;
    public final ImageButton muteButton;
    public final ImageButton rotateButton;
    public final ImageButton multiViewButton;
    public final ImageButton channelsButton;
    public final CaptionView captionView;
    public WindowPadding windowPadding;
    public final ViewUpdateTask hideControlsRunnable;
    public final ControlCallback attachHandler;
    public final ViewUpdateTask speechRestartRunnable;
    public boolean audible;
    public final ViewUpdateTask coverRunnable;
    public final ViewUpdateTask retryRunnable;
    public final LineAttempts lineAttempts;
    public final GestureDetector tapDetector;
    public final ScaleGestureDetector scaleDetector;
    public final ViewUpdateTask hideRunnable;
    public VideoTracks videoTracks;
    public final ViewUpdateTask ccSilentCheckRef;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches unhandled by this view while multiview is on.
        if (multiviewActive)
            return false;

        // While locked, only the lock-tap detector sees events, and all of them are consumed so
        // nothing reaches the player controls.
        if (locked) {
            getLockTaps().onTouchEvent(event);
            return true;
        }

        if (getPinchable() || pinching) {
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN: {
                    if (!pinching) {
                        pinching = true;
                        // A copy of the event marked ACTION_CANCEL makes the tap detector drop any
                        // pending tap, scroll or long press once a second finger lands. The copy
                        // from obtain() has to be recycled.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        tapDetector.onTouchEvent(cancel);
                        cancel.recycle();
                        if (volumeMode != 0) {
                            volumeMode = 0;
                            postDelayed(hideRunnable, 800L);
                        }
                        if (longPressPending) {
                            longPressPending = false;
                            cancelLongPress();
                            scheduleHideControls();
                        }
                    }
                    break;
                }
                // A fresh ACTION_DOWN starts a new gesture, so leftover pinch state from one that
                // ended without UP is cleared here.
                case MotionEvent.ACTION_DOWN: {
                    pinching = false;
                    break;
                }
            }
            // While pinching, every event is consumed and the tap detector is not fed. The pinch
            // ends only on UP or CANCEL.
            if (pinching) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        pinching = false;
                        break;
                }
                return true;
            }
        }

        boolean handledByTap = tapDetector.onTouchEvent(event);

        // Finish volume dragging state
        if (volumeMode != 0
                && (event.getActionMasked() == MotionEvent.ACTION_UP ||
                        event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            volumeMode = 0;
            postDelayed(hideRunnable, 800L);
            return true;
        }

        // Finish long-press slider seek
        if (longPressPending) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP ||
                    event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                longPressPending = false;
                // On UP the slider's current progress becomes the seek target. On CANCEL the long
                // press is dropped without seeking.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    scheduleSeek(positionBar.getProgress());
                } else {
                    cancelLongPress();
                }
                return true;
            }
        }

        // Fall-back path
        if (handledByTap || super.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateNetworkSpeedView();
    }

    public final void cancelPendingLoad() {
        // The generation is bumped before the aborter runs, so any load tagged with the old number
        // no longer matches loadGeneration. With no pending load, only the counter changes.
        loadGeneration++;
        Supplier aborter = pendingLoad;
        if (aborter != null) {
            aborter.run();
        }
        pendingLoad = null;
    }

    public final void restartPlayback() {
        Channel2 channel = currentChannel;
        if (channel == null)
            return;
        resumePending = false;
        removeCallbacks(coverRunnable);

        ReplayState replay = this.replay;
        // The current position is stored so the restarted replay resumes where it was. A null
        // position keeps the previously stored one.
        if (replay != null) {
            Long position = getPlaybackPosition();
            if (position != null) {
                replay.position = position;
            }
            restartWithMode(this, false, 3);
        } else {
            openChannel(channel, false, null);
        }
    }

    public final void resetAvPairs() {
        AlignmentController session = audioMixSession;
        if (session != null) {
            String playingUrl = session.source.url;
            String savedPairs = AppSettings.getPreferences().getString("avPairsNoAuto", null);
            Iterable existingPairs;
            if (savedPairs != null) {
                Iterable lines = StringTools.split(savedPairs, new char[] { '\n' });
                ArrayList nonEmpty = new ArrayList<>();
                existingPairs = nonEmpty;
                for (Object line : lines) {
                    if (((String) line).length() > 0) {
                        nonEmpty.add(line);
                    }
                }
            } else {
                existingPairs = EmptyItems.LIST;
            }

            ArrayList otherPairs = new ArrayList<>();
            // Removing the current URL before appending it keeps a single copy and moves it to the
            // end. Only the last 100 entries are kept, and empty lines from the stored text are
            // dropped.
            for (Object pair : existingPairs) {
                if (!EqualityUtils.equal((String) pair, playingUrl)) {
                    otherPairs.add(pair);
                }
            }
            ArrayList updatedPairs = ListUtils.appendItem(otherPairs, playingUrl);

            AppSettings.getPreferences().edit().putString("avPairsNoAuto",
                    ListUtils.joinLines(ListUtils.takeLast(100, updatedPairs), "\n", null, null, null, 62)).apply();
        }
        // The reload runs even when there is no audio mix session.
        reloadWithSource(this, null, 1);
    }

    public final boolean correctFutureReplayEnd(String reason) {
        Channel2 channel = currentChannel;
        if (channel == null) {
            return false;
        }
        ReplayState replay = this.replay;
        if (replay == null) {
            return false;
        }
        long currentTimestamp = System.currentTimeMillis() / 1000L;
        // This applies only to a one-off replay that has not errored or ended and has no end
        // override yet. Because endOverride is set below, the correction fires at most once per
        // replay.
        if (!replay.periodic && !replay.retryAfterError && !replay.streamEnded) {
            // A programme stop that is still in the future is clamped to now, in epoch seconds.
            // The error streak is reset so the restart starts from a clean count.
            if (replay.endOverride <= 0L && replay.source.stop > currentTimestamp) {
                Diagnostics.reportProblem(
                        "回看结束时间填未来失败，改填现在 " + channel.label + "：" + reason);
                replay.endOverride = currentTimestamp;
                errorStreak = 0;
                restartWithMode(this, false, 3);
                return true;
            }
        }
        return false;
    }

    public final void unregisterListener() {
        Callback channelListener = registeredListener;
        if (channelListener != null) {
            ChannelStore.listeners.remove(channelListener);
        }
        registeredListener = null;
    }

    public final void scheduleReplayTick() {
        // Removing the runnable first keeps at most one end check queued. It also means the early
        // returns below leave none pending.
        removeCallbacks(replayEndRunnable);
        ReplayState replay = this.replay;
        if (replay == null)
            return;
        if (replayPaused)
            return;

        Long position = getPlaybackPosition();
        if (position == null)
            return;

        long watchedPos = position;
        // Positions and stop times are in seconds, the same scale as the epoch-second values used
        // elsewhere in this class. An endOverride above zero replaces the programme's own stop.
        long stopTick = (replay.endOverride > 0L) ? replay.endOverride : replay.source.stop;

        long remainingSeconds = stopTick - watchedPos;

        // A position that has not advanced since the previous tick counts as stalled. A negative
        // lastReplayPosition means there was no earlier tick, so the first tick is never treated
        // as stalled.
        boolean isSkipping = lastReplayPosition >= 0 && watchedPos <= lastReplayPosition;

        lastReplayPosition = watchedPos;

        if (remainingSeconds > 0) {
            // A stall within the last 30 seconds goes straight to resumePlayback rather than
            // waiting out the remaining time. Otherwise the runnable fires when the end is due: 90
            // seconds left posts it 90000 ms later.
            if (isSkipping && remainingSeconds < 30) {
                resumePlayback();
            } else {
                postDelayed(replayEndRunnable, Math.max(1L, remainingSeconds) * 1000L);
            }
        } else {
            resumePlayback();
        }
    }

    public final void setAudible(boolean audible) {
        // The player's muted flag is pushed only when the value changes, and only if a session
        // exists.
        if (this.audible != audible) {
            this.audible = audible;
            PlaybackCallback playback = activeSession;
            if (playback != null) {
                playback.setMuted(audible && !getMixMutes());
            }
        }
    }

    public final void setCaptionHost(FrameLayout host) {
        if (captionHost == host)
            return;
        captionHost = host;
        CaptionView captionView = this.captionView;

        // A view can have only one parent, so the caption view is detached before it is added to
        // the new host. -1 is MATCH_PARENT in both directions.
        ViewParent parent = captionView.getParent();
        ViewGroup parentGroup = (parent instanceof ViewGroup) ? (ViewGroup) parent : null;
        // Detach the caption view from its current parent
        if (parentGroup != null) {
            parentGroup.removeView(captionView);
        }

        LayoutParams params;
        if (host != null) {
            params = new LayoutParams(-1, -1);
            host.addView(captionView, params);
        } else {
            params = new LayoutParams(-1, -1);
            // Insert the view right above the loading bar
            addView(captionView, indexOfChild(loadingBar) + 1, params);
        }

        // Band layout is on only while an external host holds the caption view.
        captionView.setBand(host != null);
    }

    public final void setLandscape(boolean landscape) {
        if (this.landscape == landscape)
            return;

        this.landscape = landscape;

        // Lock is only kept in landscape.
        if (!landscape && locked) {
            setLocked(false);
        }
        hideControls(false);
        dismissPanel(false);

        // Full layout needs landscape with neither compact mode nor multiview. The same rule is
        // repeated in setMultiviewActive and setPip.
        videoLayout.setFull(landscape && !compactMode && !multiviewActive);
        updateOrientationButton();

        // The controls row keeps a right margin only in portrait
        View row = controlsRow;
        ViewGroup.LayoutParams rawParams = row.getLayoutParams();
        FrameLayout.LayoutParams params
                = (rawParams instanceof FrameLayout.LayoutParams) ? (FrameLayout.LayoutParams) rawParams
                        : null;
        if (params != null) {
            // In portrait the row keeps a 58 dp right margin.
            params.rightMargin = !landscape ? UiUtils.viewDpToPxInt(this, 58) : 0;
            row.setLayoutParams(params);
        }

        if (landscape) {
            // Root insets are null while the view is detached. In that case the previous
            // windowPadding is kept, and updatePadding below uses it.
            WindowInsets insets = row.getRootWindowInsets();
            if (insets != null) {
                Context context = getContext();
                windowPadding = UiUtils.computeLayoutInsets(insets, context);
            }
        }

        updatePadding();

        if (landscape) {
            row.requestApplyInsets();
        }

        refreshRadioCover();
    }

    public final void setMixAutoLookup(CountsCallback handler) {
        mixAutoLookup = handler;
    }

    public final void setMultiviewActive(boolean enabled) {
        if (multiviewActive == enabled)
            return;
        multiviewActive = enabled;

        if (enabled) {
            if (locked) {
                setLocked(false);
            }
            hideControls(false);
            dismissPanel(false);
        }

        // Captions are hidden with alpha rather than visibility while multiview is on.
        float alpha = enabled ? 0.0F : 1.0F;
        captionView.setAlpha(alpha);

        boolean fullScreen = landscape && !compactMode && !enabled;
        videoLayout.setFull(fullScreen);
        updateClock();
        refreshSubtitleState();
        refreshRadioCover();
    }

    public final void setOnAspect(Supplier listener) {
        onAspect = listener;
    }

    public final void setOnAudioTracks(Callback listener) {
        onAudioTracks = listener;
    }

    public final void setOnAutoSwitchLine(Callback autoSwitch) {
        onAutoSwitchLine = autoSwitch;
    }

    public final void setOnCaptionLayout(Supplier listener) {
        onCaptionLayout = listener;
    }

    public final void setOnChannels(Supplier handler) {
        onChannels = handler;
        channelsButton.setVisibility(handler != null ? VISIBLE : GONE);
    }

    public final void setOnDisconnect(Supplier supplier) {
        onDisconnect = supplier;
    }

    public final void setOnFullscreen(Supplier supplier) {
        onFullscreen = supplier;
    }

    public final void setOnInfo(Supplier actionRef) {
        onInfo = actionRef;
    }

    public final void setOnLockChange(Callback latch) {
        onLockChange = latch;
    }

    public final void setOnMessage(Supplier lambda) {
        onMessage = lambda;
    }

    public final void setOnMix(Supplier supplier) {
        onMix = supplier;
    }

    public final void setOnMixAuto(Supplier r) {
        onMixAuto = r;
    }

    public final void setOnMixChange(Supplier supplier) {
        onMixChange = supplier;
    }

    public final void setOnMultiView(Supplier supplier) {
        onMultiView = supplier;
        multiViewButton.setVisibility(supplier != null ? VISIBLE : GONE);
    }

    public final void setOnNotice(Callback noticeRef) {
        onNotice = noticeRef;
    }

    public final void setOnOpenTranslationSettings(Supplier supplier) {
        onOpenTranslationSettings = supplier;
    }

    public final void setOnPlaying(Supplier supplier) {
        onPlaying = supplier;
    }

    public final void setOnPro(Callback ref) {
        onPro = ref;
    }

    public final void setOnPromo(Callback consumer) {
        onPromo = consumer;
    }

    public final void setOnRemoteStep(Callback consumer) {
        onRemoteStep = consumer;
    }

    public final void setOnReplayChange(Supplier nullable) {
        onReplayChange = nullable;
    }

    public final void setOnRequestMicPermission(Supplier function) {
        onRequestMicPermission = function;
    }

    public final void setOnSubtitles(Callback lambda) {
        onSubtitles = lambda;
    }

    public final void setOnSwitch(Callback callback) {
        onSwitch = callback;
    }

    public final void setOnTapFirst(Supplier callbackRef) {
        onTapFirst = callbackRef;
    }

    public final void setOnVideoTracks(Callback trackListenerRef) {
        onVideoTracks = trackListenerRef;
    }

    public final void setPip(boolean enabled) {
        // Unlike the other setters, there is no early return here, so repeated calls re-run the
        // whole refresh.
        compactMode = enabled;

        if (enabled) {
            if (locked) {
                setLocked(false);
            }
            hideControls(false);
            dismissPanel(true);
        }

        boolean fullState = landscape && !enabled && !multiviewActive;
        videoLayout.setFull(fullState);
        captionView.setCompact(enabled);
        updateClock();
        refreshSubtitleState();
        refreshRadioCover();
    }

    public final void setRadioCompact(boolean radioCompact) {
        if (this.radioCompact == radioCompact)
            return;
        this.radioCompact = radioCompact;
        refreshRadioCover();
    }

    public final void setResync(boolean resync) {
        if (this.resync != resync) {
            this.resync = resync;
            PlaybackCallback session = activeSession;
            if (session != null) {
                session.onVisibilityChanged(resync);
            }
        }
    }

    public final void setThin(boolean thin) {
        if (this.thin != thin) {
            this.thin = thin;
            PlaybackCallback session = activeSession;
            if (session != null) {
                session.onEnabledChanged(thin);
            }
        }
    }

    public final void setTouchUi(boolean touchUi) {
        this.touchUi = touchUi;
    }

    public final String currentSpeechLanguage() {
        Channel2 channel = currentChannel;
        if (channel == null) {
            return null;
        }

        PlaybackCallback active = activeSession;
        String firstLanguage = (String) AppSettings.resolveSpeechLang(channel,
                (active != null) ? active.getSubtitle() : null, cachedLanguageFor()).first;

        return firstLanguage;
    }

    public final void scheduleHideControls() {
        ViewUpdateTask taskRef = hideControlsRunnable;
        removeCallbacks(taskRef);
        // A paused replay keeps its controls on screen unless the view is locked. Live playback
        // hides them after 3 s, and replay after 5 s.
        if (replayPaused && !locked) {
            return;
        }
        long delayMs = replay == null ? 3000L : 5000L;
        postDelayed(taskRef, delayMs);
    }

    public final void resetCaptionsPending() {
        removeCallbacks(ccSilentCheckRef);
        // The silent-check runnable is always removed. Subtitles are switched off only when
        // captions were pending and the selected track is a closed-caption track.
        if (!captionsPending) {
            return;
        }
        captionsPending = false;
        if (!isClosedCaptionTrack(subtitleTracks.selected)) {
            return;
        }
        PlaybackCallback session = activeSession;
        if (session != null) {
            session.selectSubtitle(-1);
        }
        currentUrl = null;
        SubtitleTranslationSession r = liveSpeechRecognizer;
        if (r != null) {
            r.onSourceChanged(null);
        }
        CaptionView.setCaptionDefaults(captionView, null, null, null, 24);
        setSubtitleTracks(LyricLines.withIndex(subtitleTracks, null, -1, 1), subtitleList, true);
        updateCaptionState();
    }

    public final void seekReplayTo(long positionSec) {
        ReplayState replay = this.replay;
        if (replay == null) {
            return;
        }

        ProgramSlot slot = replay.source;
        long now = System.currentTimeMillis() / 1000L;
        long start = slot.start;
        long end = slot.stop;
        // Stay a few seconds before the programme end and behind the live edge
        long stop = Math.min(end - 5L, now - 10L);
        long jumpTarget = Math.max(start, Math.min(positionSec, stop));
        replay.position = jumpTarget;

        boolean playing = isPlaying();
        replayPaused = false;
        errorStreak = 0;
        restartWithMode(this, playing, 1);
    }

    public final String playerName() {
        PlaybackCallback session = activeSession;
        if (session == null) {
            return null;
        }
        if (session instanceof ExoMediaPlayer) {
            return "ExoPlayer";
        }
        if (session instanceof SystemVideoPlayer) {
            return StreamCopier.localize("系统播放器");
        }
        // This label covers any session type other than the two checked above.
        return "RustMedia";
    }

    public final void selectAudioTrack(int upper) {
        LyricLines holder = audioTracks;
        // Reselecting the current track is a no-op, and indexes outside the label list are
        // ignored.
        if (upper == holder.selected)
            return;
        if (upper < 0 || upper >= holder.labels.size()) {
            return;
        }
        // When this check does not return the index unchanged, nothing switches and onPro gets a
        // localized message instead.
        if (Native.b(upper) == upper) {
            PlaybackCallback active = activeSession;
            if (active != null) {
                active.selectAudio(upper);
            }
            setAudioTracks(LyricLines.withIndex(audioTracks, null, upper, 1));
            // Remember the chosen audio track for this channel
            Channel2 channel = currentChannel;
            if (channel != null) {
                ChannelState profile = ChannelStore.findSlot(channel);
                // Choices go to the channel profile's map when there is a profile, and to
                // ChannelStore.epgCache otherwise.
                HashMap map = (profile != null) ? profile.audioChoices : ChannelStore.epgCache;
                String name = channel.getKey();
                Integer oldVal = (Integer) map.get(name);
                if (upper >= 0) {
                    map.put(channel.getKey(), Integer.valueOf(upper));
                } else {
                    map.remove(channel.getKey());
                }
                // Save the map only when the choice changed
                String target;
                if (profile == null || (target = profile.key) == null) {
                    target = ChannelStore.activeSourceId;
                }
                Integer newVal = (Integer) map.get(channel.getKey());
                // Saving needs both a changed value and a target id. With neither a profile key
                // nor an active source id, the choice stays in memory only.
                if (!EqualityUtils.equal(newVal, oldVal) && target != null) {
                    String key = ChannelStore.prefKey("audio", target);
                    JSONObject json = new JSONObject(map);
                    AppSettings.getPreferences().edit().putString(key, json.toString()).apply();
                }
            }
            updateCaptionState();
            if (getLiveSpeechActive()) {
                // Removing the task before posting it means rapid track switches restart speech
                // once, 450 ms after the last one.
                ViewUpdateTask restartTask = speechRestartRunnable;
                removeCallbacks(restartTask);
                postDelayed(restartTask, 450L);
            }
            return;
        }
        Callback err = onPro;
        if (err != null) {
            String warning = Localizer.format("切换音轨", new Object[0]);
            err.accept(warning);
        }
    }

    public final String cachedLanguageFor() {
        Channel2 channel = currentChannel;
        if (channel == null) {
            return null;
        }
        // Returns null without a lookup when live speech is off or the licence is not pro.
        if (!AppSettings.isLiveSpeech()) {
            return null;
        }
        if (!LicenseManager.isPro()) {
            return null;
        }
        long now = SystemClock.elapsedRealtime();

        Triple cached = lookupCache;
        if (cached != null) {
            String cachedId = (String) cached.first;
            String cachedResult = (String) cached.second;
            long cachedAt = ((Number) cached.third).longValue();
            // A non-null language is reused for the same channel indefinitely. A null result is
            // looked up again once 60 seconds of elapsedRealtime have passed, and that clock is
            // unaffected by wall-clock changes.
            if (EqualityUtils.equal(cachedId, channel.getKey())
                    && (cachedResult != null || now - cachedAt < 60000L)) {
                return cachedResult;
            }
        }

        String language = Native.y0(channel.flags);
        lookupCache = new Triple(channel.getKey(), language, now);
        return language;
    }

    public final void saveSpeechChannelLang(String language) {
        Channel2 channel = currentChannel;
        if (channel == null) {
            return;
        }
        String normalized = NetworkUtils.normalizeLanguageTag(language);
        LinkedHashMap map = AppSettings.getSpeechChannelLangMap();
        map.put(channel.getKey(), normalized);
        String group = channel.group;
        // An empty group adds no "group:" entry.
        if (group.length() > 0) {
            map.put("group:" + group, normalized);
        }
        // Also remember it as the most recent choice
        map.put("last", normalized);
        // Trimming removes entries from the front of the map's iteration order until 200 remain.
        // The "group:" and "last" keys count toward that limit.
        while (map.size() > 200) {
            Iterator iterator = map.entrySet().iterator();
            if (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
        JSONObject serialized = new JSONObject(map);
        AppSettings.getPreferences().edit().putString("speechChannelLang", serialized.toString()).apply();
        AppSettings.notifyListeners("speech");
        updateCaptionState();
    }

    public final String buildAttemptMessage(String base) {
        LineAttempts state = lineAttempts;
        // With no attempts, the base message is returned unchanged.
        if (state.count <= 0) {
            return base;
        }
        int triedCount = ((HashSet) state.tried).size();
        boolean isEmpty = ((String) state.lastLine).length() == 0;
        int triedAndLastSize = triedCount;
        int lastSize = state.count;
        // The shown count is the larger of the tried-line set size and count plus one for a
        // non-empty lastLine. For example, 3 tried lines, count 2 and lastLine "x" give max(3, 3)
        // = 3.
        int lastAndCurrentSize = lastSize + (isEmpty ? 0 : 1);
        boolean b = triedAndLastSize > lastAndCurrentSize;
        int finalAttempts;
        if (b) {
            finalAttempts = triedAndLastSize;
        } else {
            finalAttempts = lastAndCurrentSize;
        }
        String formatStr = Localizer.format("已尝试 {0} 条线路", new Object[] { finalAttempts });
        return base + "\n" + formatStr;
    }

    public final void selectSubtitleTrack(int upper) {
        String selectedAsr;
        // -2 selects the automatic choice and is stored as "@auto". Any other index is looked up
        // in subtitleList. An index with no entry is stored as "@off" when speech would run, and
        // as "" otherwise.
        if (upper == -2) {
            selectedAsr = "@auto";
        } else {
            String selectedMan = (String) ListUtils.getOrNull(upper, subtitleList);
            if (selectedMan != null) {
                selectedAsr = selectedMan;
            } else if (getSpeechWouldRun()) {
                selectedAsr = "@off";
            } else {
                selectedAsr = "";
            }
        }
        String oldSubtitle = AppSettings.getSubtitle();
        // The preference is written only when the stored value actually changes.
        if (!selectedAsr.equals(oldSubtitle)) {
            AppSettings.getPreferences().edit().putString("subtitle", selectedAsr).apply();
        }
        int playerIndex;
        if (upper == -2) {
            String keys = ListUtils.joinLines(subtitleList, "\n", null, null, null, 62);
            Charset charset = TextCharsets.DEFAULT;
            byte[] bytes1 = keys.getBytes(charset);
            String selected = getSubtitleText();
            byte[] bytes2 = selected.getBytes(charset);
            int index = Native.p4(bytes1, bytes2);
            playerIndex = index;
        } else if (upper >= 0 && upper < subtitleList.size()) {
            playerIndex = upper;
        } else {
            playerIndex = -1;
        }
        PlaybackCallback session = activeSession;
        if (session != null) {
            session.selectSubtitle(playerIndex);
        }
        currentUrl = null;
        SubtitleTranslationSession r = liveSpeechRecognizer;
        if (playerIndex < 0) {
            if (r != null) {
                r.onSourceChanged(null);
            }
            CaptionView.setCaptionDefaults(captionView, null, null, null, 24);
        } else if (r != null) {
            r.onTrackChanged();
        }
        setSubtitleTracks(LyricLines.withIndex(subtitleTracks, null, playerIndex, 1), subtitleList, true);
        scheduleSpeechSubtitle(playerIndex);
        updateCaptionState();
    }

    public final void handleResume() {
        captionsSelected = false;

        // Coming back from the background: if playback was paused there, the channel is reopened
        // from scratch.
        if (inBackground) {
            inBackground = false;
            captionsSelected = false;
            refreshSubtitleState();
            StreamCopier.cachedLabel = null;
            if (isPaused) {
                isPaused = false;
                Channel2 channel = currentChannel;
                if (channel != null) {
                    openChannel(channel, false, null);
                }
                return;
            }
            PlaybackCallback decoder = activeSession;
            // With no active session, playback counts as active only when cacheSink exists.
            if (decoder == null) {
                setPlaybackActive(cacheSink != null);
                return;
            }
            setPlaybackActive(true);
            if (decoder.isEnabled()) {
                decoder.setPlaying(false);
                setRadioCover(true);
            } else {
                clearHoldingState();
                resumePending = true;
                VideoDecoder videoDecoder = (decoder instanceof VideoDecoder)
                        ? (VideoDecoder) decoder
                        : null;
                if (videoDecoder != null) {
                    videoDecoder.listener = new MultiTask(decoder, this, 9);
                }
                // Restarting the cover task means it fires 6 s after the latest resume, not after
                // an earlier one.
                ViewUpdateTask canceller = coverRunnable;
                removeCallbacks(canceller);
                postDelayed(canceller, 6000L);
                decoder.setPlaying(false);
            }
        } else {
            // When this is not a return from the background, playback is restarted only when there
            // is no session. A paused replay is left alone.
            refreshSubtitleState();
            updateCaptionState();
            if (activeSession == null) {
                Channel2 channel = currentChannel;
                if (channel != null) {
                    if (replay == null) {
                        openChannel(channel, false, null);
                    } else if (!replayPaused) {
                        restartWithMode(this, false, 3);
                    }
                }
            }
        }
    }

    public final void selectVideoTrack(int tabIndex) {
        Channel2 channel = currentChannel;
        if (channel == null) {
            return;
        }
        String trackName = "";
        // A negative index means the default track, stored as an empty name. An index past the
        // known keys is ignored.
        if (tabIndex >= 0) {
            trackName = (String) ListUtils.getOrNull(tabIndex, videoTracks.keys);
            if (trackName == null) {
                return;
            }
        }
        if (tabIndex == getVideoChoice()) {
            return;
        }
        // Only a non-empty track name needs this check. Going back to the default track is always
        // allowed.
        if (!(trackName.length() <= 0 || Native.b(1) == 1)) {
            Callback error = onPro;
            if (error != null) {
                error.accept(
                        Localizer.format("切换视频轨道", new Object[0]));
            }
            return;
        }
        String domain = ChannelStore.findToken(channel);
        // Channels with no token share the "_" bucket of saved video choices.
        if (domain == null) {
            domain = "_";
        }
        HashMap savedTracks = ChannelStore.loadVideoSettings(domain);
        String oldTrackKeyRef = (String) savedTracks.get(channel.getKey());
        if (oldTrackKeyRef == null) {
            oldTrackKeyRef = "";
        }
        // The map is saved only when the choice changed, and choosing the default removes the
        // channel's entry.
        if (!oldTrackKeyRef.equals(trackName)) {
            if (trackName.length() == 0) {
                savedTracks.remove(channel.getKey());
            } else {
                savedTracks.put(channel.getKey(), trackName);
            }
            AppSettings.getPreferences().edit()
                    .putString(ChannelStore.prefKey("video", domain), new JSONObject(savedTracks).toString())
                    .apply();
        }
        Callback trackCallback = onVideoTracks;
        if (trackCallback != null) {
            trackCallback.accept(videoTracks);
        }
        errorStreak = 0;
        cancelPendingRunnable();
        ReplayState replay = this.replay;
        // In replay, the position is captured and the pause cleared before restarting. Live
        // playback starts the source again.
        if (replay != null) {
            Long position = getPlaybackPosition();
            if (position != null) {
                replay.position = position;
            }
            replayPaused = false;
            restartWithMode(this, false, 3);
        } else {
            playSource(this, channel, 0L, null, false, null, 62);
        }
    }
}

package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 播放器视图：频道播放、回看、字幕与控制层。
 */
public final class PlaybackController extends FrameLayout {

    // 可直接交给播放器的地址协议
    public static final Set streamProtocols = UiUtils.setOf(new String[]{"http", "https", "rtmp", "rtmps", "rtsp", "rtsps", "udp", "rtp"});
    public CatchupState catchup;
    public boolean locked;
    public boolean autoHide;
    public boolean buffering;
    public Supplier retryListener;
    public String currentUrl;
    public boolean captionsSelected;
    public Pair2 networkSpeedIndicator;
    public int swipeTarget;
    public float swipeStartLevel;
    public boolean previewArmed;
    public AlignmentController audioMixSession;
    public Program radioItem;
    public Supplier stopListener;
    public OverlayHost overlayHost;
    public FrameLayout surfaceContainer;
    public Channel pendingChannel;
    public Channel previousItem;
    public boolean catchupPinned;
    public boolean suspended;
    public Callback catchupListener;
    public long[] pendingReport;
    public boolean loading;
    public String channelUrl;
    public long[] pendingScene;
    public boolean sceneFallbackAdded;
    public boolean inBackground;
    public boolean isPaused;
    public Callback playerListener;
    public boolean controlsPinned;
    public boolean zoomed;
    public boolean subtitleManuallySelected;
    public Callback clickListener;
    public PlayerStats playerStats;
    public ControllerToken videoEngine;
    public ControllerToken previewEngine;
    public Supplier screensaverListener;
    public boolean pendingHold;
    public boolean captionsOn;
    public Supplier channelSourceAlt;
    public boolean zapRetried;
    public Supplier tracksChangedListener;
    public Supplier bufferCallback;
    public boolean scenePollArmed;
    public boolean showBottomBar;
    public boolean sourceRetryDone;
    public String lastSourceKey;
    public Callback errorListener;
    public Supplier fullscreenListener;
    public FrameLayout bottomBar;
    public long bufferingEndMs;
    public ImageButton settingsButton;
    public Supplier closeListener;
    public Channel lastChannel;
    public Supplier catchupExitListener;
    public int retryCount;
    public Callback sourceListener;
    public Supplier settingsListener;
    public Callback channelChangeListener;
    public Supplier menuListener;
    public Callback noticeListener;
    public Callback captionHintListener;
    public String errorMessage;
    public Callback statusListener;
    public boolean softFellBackToHw;
    public boolean fullscreen;
    public boolean decoderSwitched;
    public Callback trackChangeListener;
    public int errorStreak;
    public long lastFirstFrameAt;
    public boolean prepared;
    public Channel currentChannel;
    public SubtitleTranslationSession liveSpeechRecognizer;
    public Channel fallbackChannel;
    public AsrController liveSpeechSession;
    public ScreenState screenState;
    public Tracker audioTracks;
    public Tracker subtitleTracks;
    public List subtitleList;
    public final ViewUpdateTask catchupRunnable;
    public final LinearLayout controlsRow;
    public final ImageButton backToLiveButton;
    public final TextView titleView;
    public final TextView backToLiveText;
    public final ImageView logoView;
    public final HideTask hideHandler;
    public boolean playing;
    public final TextView channelTitleView;
    public final ProgressBar loadingBar;
    public final ViewUpdateTask stallRunnable;
    public final ImageButton playButton;
    public final LinearLayout fullscreenBar;
    public final TextView durationView;
    public final ImageButton subtitleButton;
    public final ImageButton audioButton;
    public final CaptionView messageHelper;
    public WindowPadding windowInsets;
    public final ViewUpdateTask bufferingRunnable;
    public final ViewUpdateTask coverRunnable;
    public final ViewUpdateTask catchupEndRunnable;
    public final SessionTracker sessionTracker;

    /**
     * Pushes the current playback state into the speech-to-caption controller and decides whether
     * it should run, stay idle or stop. It does nothing when no such controller exists. The local
     * names describe conditions, not components: "ready" means the caption area can be seen, and
     * "paused" means the engine reports audio passthrough.
     */
    public final void updateCaptionState() {
        AsrController lst = this.liveSpeechSession;
        if (lst != null) {
            boolean ready;
            if (!captionsSelected && !inBackground && !suspended && !loading) {
                ready = true;
            } else {
                ready = false;
            }
            String lang = getLanguage();
            if (lang == null) {
                lang = "en";
            }
            boolean codecEnabled;
            // Speech captions are wanted only while live speech is active and the channel has no
            // embedded captions. A null channel counts as wanted; otherwise the per-channel and
            // per-language skip preference can veto it.
            if (getLiveSpeechActive() && !captionsOn) {
                Channel channel = this.currentChannel;
                if (channel != null) {
                    if (Prefs.shouldSkipLiveSpeechTranslation(channel, lang)) {
                        codecEnabled = false;
                    } else {
                        codecEnabled = true;
                    }
                } else {
                    codecEnabled = true;
                }
            } else {
                codecEnabled = false;
            }
            ControllerToken engine;
            boolean engineActive;
            // Only counts when locked, not buffering, and the engine is not a SystemVideoPlayer.
            if (locked && !buffering && (engine = videoEngine) != null && !(engine instanceof SystemVideoPlayer)) {
                engineActive = true;
            } else {
                engineActive = false;
            }
            if (codecEnabled && engineActive && ready && subtitleTracks.selectedIndex < 0) {
                // The hint preference is cleared before the listener fires, so the hint shows at
                // most once.
                if (Prefs.getPreferences().getBoolean("captionsListenHint", false)) {
                    Prefs.dismissCaptionsListenHint();
                    Callback cl = this.captionHintListener;
                    if (cl != null) {
                        cl.invoke(Strings.format("\u6ca1\u5b57\u5e55\u7684\u5916\u8bed\u53f0\u73b0\u5728\u4e5f\u4f1a\u542c\u58f0\u51fa\u5b57\u5e55\uff0c\u4e0d\u9700\u8981\u53ef\u5728\u5b57\u5e55\u83dc\u5355\u91cc\u672c\u53f0\u5173\u95ed",
                                new Object[0]));
                    }
                }
            }
            boolean stopped;
            if (!autoHide && !isPaused) {
                stopped = false;
            } else {
                stopped = true;
            }
            boolean busy;
            if (subtitleTracks.selectedIndex >= 0) {
                busy = true;
            } else {
                busy = false;
            }
            ControllerToken player = videoEngine;
            boolean paused;
            if (player != null && player.isAudioPassthrough()) {
                paused = true;
            } else {
                paused = false;
            }
            // Both comparisons must read the controller's previous locale and enabled flag, so
            // they run before the assignments below overwrite them.
            boolean sameLocale = lst.locale.equals(lang);
            boolean becameEnabled = !lst.asrEnabled && codecEnabled;
            lst.asrEnabled = codecEnabled;
            lst.engineReady = engineActive;
            lst.stopped = stopped;
            lst.ready = ready;
            lst.busy = busy;
            lst.paused = paused;
            lst.locale = lang;
            AsrMode mode = AsrMode.NONE;
            // Recognition may run only when every condition holds. A selected subtitle track
            // ("busy") or audio passthrough ("paused") blocks it.
            if (codecEnabled && engineActive && !stopped && ready && !busy && !paused) {
                // A fresh enable clears all earlier failure, retry and permission state, so old
                // failures do not keep a new session from starting.
                if (becameEnabled) {
                    lst.fallbackForced = false;
                    lst.localFallbackDisabled = false;
                    lst.unsupportedNoticeShown = false;
                    lst.micPermissionAsked = false;
                    lst.googleServiceFailed = false;
                    lst.onDeviceFailed = false;
                    lst.recordCheckDone = false;
                    lst.failureCount = 0;
                    lst.lastEngineId = null;
                    lst.nextRetryTime = 0L;
                    lst.startTime = SystemClock.elapsedRealtime();
                }
                // A language change makes the recording check run again.
                if (!sameLocale) {
                    lst.recordCheckDone = false;
                }
                // Running engines are torn down only when the language changed and an engine is
                // active (its type is not NONE).
                if (!sameLocale && lst.engineType != mode) {
                    lst.stopAll(true);
                }
                // A start is scheduled only when nothing is active or pending, which keeps
                // repeated refreshes from stacking starts.
                if (lst.engineType == mode && lst.pendingStart == null && lst.activeSession == null
                        && lst.pendingFallbackRetry == null && lst.pendingRestart == null && lst.pendingCheck == null) {
                    lst.scheduleStart(false);
                    return;
                }
            } else {
                boolean hadEngine;
                if (codecEnabled && ready) {
                    hadEngine = true;
                } else {
                    hadEngine = false;
                }
                if (lst.engineType == mode && lst.pendingStart == null && lst.pendingFallbackRetry == null
                        && lst.pendingRestart == null && lst.activeSession == null) {
                    if (!hadEngine) {
                        lst.startSession();
                    }
                } else {
                    // Anything active or pending is stopped. The flag passed in is whether
                    // captions are still wanted and visible.
                    lst.stopAll(hadEngine);
                }
                // 音频直通时只提示一次
                if (codecEnabled && engineActive && !stopped && ready && !busy && paused && !lst.modelDownloading) {
                    lst.modelDownloading = true;
                    lst.messageSink.invoke(Strings.format("\u97f3\u9891\u76f4\u901a\u65f6\u4e0d\u80fd\u8bed\u97f3\u8f6c\u5b57\u5e55",
                            new Object[0]));
                }
            }
        }
    }

    public final void positionNetworkSpeed(TextView view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The cast needs FrameLayout params; the view is always added to this FrameLayout with
        // those in updateNetworkSpeed.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
        params.gravity = 8388693;
        int left = UiUtils.viewDpToPxInt(this, 16);
        int top = UiUtils.viewDpToPxInt(this, 12);
        int right = UiUtils.viewDpToPxInt(this, 16);
        // 右下角显示时钟时把网速往上让开
        params.setMargins(left, top, right, UiUtils.viewDpToPxInt(this,
                Prefs.getPreferences().getBoolean("clock", false) && Prefs.clockPosition() == 3 ? 40 : 12));
        view.setLayoutParams(params);
    }

    /**
     * Picks a subtitle track by matching the track list against the language preference. It only
     * acts when no track is selected, the list is not empty, and the user has not picked a track
     * by hand.
     */
    public final void selectCaptionByText() {
        if (!getSpeechWouldRun()) {
            stopSpeechRecognition();
            return;
        }
        ControllerToken player = videoEngine;
        if (player != null && subtitleTracks.selectedIndex < 0 && !subtitleList.isEmpty() && !subtitleManuallySelected) {
            String merged = CollectionUtils.joinToString(subtitleList, "\n", null, null, null, 62);
            // Both inputs use the same charset so the byte comparison sees one encoding.
            Charset charset = TextCharsets.defaultCharset;
            byte[] subBytes = merged.getBytes(charset);
            byte[] useBytes = subtitleLanguagePreference().getBytes(charset);
            int j = Native.p4(subBytes, useBytes);
            // A negative result leaves the selection unchanged.
            if (j >= 0) {
                player.selectSubtitle(j);
                // The pending caption text and the translation queue belong to the old selection,
                // so they are dropped before the tracker is updated.
                currentUrl = null;
                SubtitleTranslationSession sess = this.liveSpeechRecognizer;
                if (sess != null) {
                    sess.clear();
                }
                setSubtitleTracks(Tracker.copy(subtitleTracks, null, j, 1), subtitleList, true);
                scheduleSpeechSubtitle(j);
            }
        }
    }

    public final void playChannel(Channel item) {
        openChannel(item, false, null);
    }

    public final void updateNetworkSpeed() {
        boolean isPlaying = playing;
        boolean show = false;
        // Shown only while playing fullscreen, not suspended or loading, with the preference on,
        // the window visible (0 is View.VISIBLE) and attached, and with both the fullscreen bar
        // and the controls row hidden.
        if (isPlaying && fullscreen && !suspended && !loading) {
            if (Prefs.getPreferences().getBoolean("showNetworkSpeed", false) && getWindowVisibility() == 0 && isAttachedToWindow()
                    && fullscreenBar.getVisibility() != 0 && controlsRow.getVisibility() != 0) {
                show = true;
            }
        }
        Pair2 indicator = networkSpeedIndicator;
        // The indicator is created on the first call that wants it shown; after that it is only
        // toggled, never removed.
        if (indicator == null) {
            if (!show) {
                return;
            }
            Context context = getContext();
            TextView view = UiUtils.createTextView(context, null, 14.0F, -637534209, 0, 48);
            view.setFontFeatureSettings("tnum");
            view.setShadowLayer(UiUtils.viewDpToPx(view, 4.0F), 0.0F, UiUtils.viewDpToPx(view, 1.0F), Integer.MIN_VALUE);
            view.setVisibility(8);
            addView(view, new FrameLayout.LayoutParams(-2, -2));
            // Insets are applied before the margins are set so the first layout already accounts
            // for system bars.
            UiUtils.applySystemInsets(view, 3);
            view.requestApplyInsets();
            positionNetworkSpeed(view);
            VisibilityAnimator animator = new VisibilityAnimator(view, new ControllerAction(this, 4));
            indicator = networkSpeedIndicator = new Pair2(animator, view);
        }
        ((VisibilityAnimator) indicator.first).setShown(show);
    }

    public final void playCatchup(Program item, Channel ch, Long serverStart, boolean keepOverlay) {
        long programStart = item.start;
        // A server start earlier than the program start is ignored. Example: program start 1000
        // with server start 900 gives 1000; server start 1200 gives 1200.
        long start = Math.max(serverStart != null ? serverStart.longValue() : programStart, programStart);
        Playback info = null;
        try {
            info = Native.w(ch, start, item.end);
        } catch (ProRequiredException e) {
            Callback l = this.noticeListener;
            if (l != null) {
                l.invoke(Strings.format("\u56de\u770b", new Object[0]));
            }
            return;
        } catch (Exception e) {
            // 其它失败不带回看地址继续
        }
        // This must be evaluated before currentChannel is replaced below, because it checks
        // whether the same channel is still playing.
        boolean resume = keepOverlay && ch.equals(this.currentChannel) && isPlaying();
        sessionTracker.stop();
        prepared = false;
        reportWatchProgress();
        resetTimers();
        cancelRetry();
        if (!ch.equals(this.currentChannel)) {
            errorStreak = 0;
        }
        this.currentChannel = ch;
        captionsOn = CodecFactory.hasEmbeddedCaptions(ch);
        catchup = new CatchupState(item, start, 12);
        autoHide = false;
        radioItem = null;
        backToLiveButton.setVisibility(0);
        backToLiveText.setVisibility(0);
        startReplay(info, resume);
    }

    public final void updateSubtitleButton(Tracker tracks) {
        int visibility = tracks.items.isEmpty() && !getLiveSpeechEntryVisible() ? 8 : 0;
        subtitleButton.setVisibility(visibility);
    }

    /**
     * Switches to a channel. When preserveReplay is true, stats tracking, zap freeze and preloaded
     * players are skipped, and the channel-change listener is notified.
     */
    public final void openChannel(Channel item, boolean preserveReplay, String serverUrl) {
        HideTask hideTask = hideHandler;
        View row = controlsRow;
        AlignmentController mix = audioMixSession;
        // A mixer bound to another channel is released first.
        if (mix != null && !Preconditions.areEqual(item, mix.channel)) {
            releaseMixer(this, null, 3);
        }
        if (!Preconditions.areEqual(item, this.currentChannel)) {
            pendingChannel = null;
            previousItem = null;
            resetChannelState();
        }
        cancelRetry();
        cancelFallback();
        sourceRetryDone = false;
        String srcId = AppState.playbackUrl(item);
        String url = item.url;
        channelUrl = srcId;
        if (DebugLog.verboseEnabled) {
            // Holds elapsedRealtimeNanos (nanoseconds), and is written only when verbose logging
            // is on.
            bufferingEndMs = SystemClock.elapsedRealtimeNanos();
        }
        boolean startPaused;
        if (!preserveReplay) {
            // Zap freeze keeps the previous picture only if a first frame was already shown and an
            // engine exists.
            if (Prefs.getPreferences().getBoolean("zapFreeze", false) && lastFirstFrameAt > 0L && videoEngine != null) {
                startPaused = true;
            } else {
                startPaused = false;
            }
        } else {
            startPaused = false;
        }
        pendingHold = startPaused;
        scenePollArmed = false;
        zapRetried = false;
        // Compares against the previous channel, so it must stay before currentChannel is
        // reassigned.
        if (!item.equals(this.currentChannel)) {
            errorStreak = 0;
            this.subtitleManuallySelected = false;
        }
        reportWatchProgress();
        resetTimers();
        if (radioItem != null) {
            radioItem = null;
            removeCallbacks(hideTask);
            row.setVisibility(8);
            row.setAlpha(0.0F);
        }
        lastFirstFrameAt = 0L;
        prepared = false;
        softFellBackToHw = false;
        decoderSwitched = false;
        this.currentChannel = item;
        captionsOn = CodecFactory.hasEmbeddedCaptions(item);
        if (!preserveReplay) {
            if (Prefs.isStatsEnabled() && Native.T1(1) == 1) {
                ArrayList hints = toTrackItems(item);
                sessionTracker.start(AppState.channelKey(item), item.url, hints, AppState.activeSourceId, SystemClock.elapsedRealtime());
            } else {
                sessionTracker.stop();
            }
        }
        fallbackChannel = item;
        setAudioTracks(new Tracker());
        setVideoTracks(new VideoTracks());
        setSubtitleTracks(new Tracker(-1, EmptyLists.INSTANCE), null, false);
        currentUrl = null;
        SubtitleTranslationSession lst = this.liveSpeechRecognizer;
        if (lst != null) {
            lst.clear();
        }
        CaptionView.setCaptionDefaults(messageHelper, null, null, null, 24);
        refreshPlayerState();
        durationView.setText(item.label);
        channelTitleView.setVisibility(8);
        // Leaving catchup clears its timers, logo and controls row, then tells the exit listener.
        if (catchup != null) {
            catchup = null;
            autoHide = false;
            catchupPinned = false;
            removeCallbacks(catchupRunnable);
            removeCallbacks(this.catchupEndRunnable);
            removeCallbacks(hideTask);
            ImageView logo = logoView;
            logo.setVisibility(8);
            logo.setImageDrawable(null);
            row.setVisibility(8);
            row.setAlpha(0.0F);
            Supplier exitListener = this.catchupExitListener;
            if (exitListener != null) {
                exitListener.invoke();
            }
        }
        if (preserveReplay) {
            Callback listener = this.channelChangeListener;
            if (listener != null) {
                listener.invoke(item);
            }
        }
        // 需要 Pro 的流类型：1=组播，2=RTSP，其它=DASH
        int prolang = Native.d4(url);
        // Zero means no Pro restriction.
        Number lang = prolang;
        if (prolang == 0) {
            lang = null;
        }
        if (lang != null) {
            int lv = lang.intValue();
            showProRequired(lv != 1 ? lv != 2 ? "DASH" : "RTSP" : Strings.format("\u7ec4\u64ad", new Object[0]));
            return;
        }
        if (!preserveReplay) {
            // 优先接手后台预载好的播放器
            ControllerToken player = PreloadManager.player;
            Pair2 preloaded;
            // A preloaded player is reused only when its key matches this channel and it is still
            // alive. The expiry task is removed before the player is taken so it cannot discard
            // it.
            if (player != null && Preconditions.areEqual(PreloadManager.key, PreloadManager.keyOf(item)) && player.isAlive()) {
                App.handler.removeCallbacks(PreloadManager.expireTask);
                ArrayList pending = PreloadManager.pendingEvents;
                // Buffered events are copied before the shared list is cleared.
                List events = CollectionUtils.toList(pending);
                PreloadManager.player = null;
                PreloadManager.key = null;
                pending.clear();
                preloaded = new Pair2(player, events);
            } else {
                PreloadManager.discard();
                preloaded = null;
            }
            if (preloaded != null) {
                ControllerToken ve = (ControllerToken) preloaded.first;
                Iterable drained = (List) preloaded.second;
                attachSession(this, ve);
                for (BaseKey event : (Iterable<BaseKey>) drained) {
                    // Events are replayed only while this engine is still current, since handling
                    // one may replace it.
                    if (ve == videoEngine) {
                        handleEvent(event);
                    }
                }
                return;
            }
        }
        // The prefix match ignores case.
        if (StringPrefixes.startsWith(url, "stalker://", true)) {
            playSource(this, item, 0L, serverUrl, preserveReplay, null, 38);
            return;
        }
        String scheme = StringUtils.substringBefore(url, ':', "").toLowerCase(Locale.ROOT);
        // A URL with no text before ':' or without "://" is invalid. Example: "rtp:x" has a scheme
        // but still fails here.
        if (scheme.length() == 0 || !StringUtils.contains(url, "://", false)) {
            if (!tryAlternateRoute(item, "\u5730\u5740\u65e0\u6548")) {
                replacePlayer(null, formatError(Strings.format("\u5730\u5740\u65e0\u6548", new Object[0])));
                return;
            }
        } else if (!streamProtocols.contains(scheme)) {
            String msg = Strings.format("\u6682\u4e0d\u652f\u6301 {0} \u5730\u5740", new Object[]{scheme});
            if (!tryAlternateRoute(item, msg)) {
                replacePlayer(null, formatError(msg));
                return;
            }
        } else {
            // Player creation waits for local network access; PlaybackTask resumes it.
            if (LocalServer.isLocalNetworkAllowed(url)) {
                requestLocalAccess(url, new PlaybackTask(this, item, 0));
                return;
            }
            Context context = getContext();
            attachSession(this, CodecFactory.createPlayer(context, item, 12));
            if (serverUrl != null) {
                showChannelTitle(serverUrl);
            }
        }
    }

    /**
     * Order matters. The translation session is created or released first, because caption
     * selection reads it. updateCaptionState then reads the track index that selectCaptionByText
     * may have changed.
     */
    public final void refreshPlayerState() {
        updateTranslationSession();
        selectCaptionByText();
        updateCaptionState();
        updateSubtitleButton(subtitleTracks);
        Callback listener = this.trackChangeListener;
        if (listener != null) {
            listener.invoke(subtitleTracks);
        }
        Supplier changed = this.tracksChangedListener;
        if (changed != null) {
            changed.invoke();
        }
    }

    // 上下滑动调节音量（swipeTarget == 2）或屏幕亮度
    public final void adjustSwipeLevel(float distance) {
        // The height used is at least 320 dp, and the result is clamped to 0..1. Example: start
        // 0.5, height 1000 px, distance 250 gives 0.25.
        float level = MathUtil.clamp(swipeStartLevel - distance / Math.max(getHeight(), UiUtils.viewDpToPxInt(this, 320)), 0.0F, 1.0F);
        if (swipeTarget == 2) {
            AudioManager audioManager = getContext().getSystemService(AudioManager.class);
            if (audioManager != null) {
                // Stream 3 is STREAM_MUSIC. Rounds to the nearest step: max 15 at level 0.5 gives
                // 8.
                int volume = (int) (audioManager.getStreamMaxVolume(3) * level + 0.5F);
                // The volume is written only when the step actually changes.
                if (volume != audioManager.getStreamVolume(3)) {
                    try {
                        audioManager.setStreamVolume(3, volume, 0);
                    } catch (Throwable ignored) {
                        // 部分系统状态下不允许改音量
                    }
                }
                showLevelIndicator(level, level <= 0.0F ? 2131034190 : 2131034189);
                return;
            }
        } else {
            Context context = getContext();
            boolean isActivity = context instanceof Activity;
            Window window = null;
            Activity activity;
            if (isActivity) {
                activity = (Activity) context;
            } else {
                activity = null;
            }
            if (activity != null) {
                window = activity.getWindow();
            }
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Brightness is floored at 0.01, so a full swipe down dims the window instead of
                // going fully dark, while the indicator still shows 0.
                attributes.screenBrightness = !(level < 0.01F) ? level : 0.01F;
                window.setAttributes(attributes);
                showLevelIndicator(level, 2131034119);
                return;
            }
        }
    }

    /**
     * Returns true when a program is found for the live channel and hides the back-to-live
     * controls. It always overwrites radioItem, with null when nothing is found.
     */
    public final boolean loadCatchupInfo() {
        Channel channel = this.currentChannel;
        long now = System.currentTimeMillis() / 1000L;
        CatchupState state = catchup;
        Program program = null;
        // Only looked up outside catchup, while playing, with a channel.
        if (state == null && playing && channel != null) {
            Program current = Native.T(channel);
            if (current == null) {
                Program next = (Program) CollectionUtils.firstOrNull(Native.H2(now, channel.id, 1L + now));
                // The fallback program must be archived and must have started more than 30 seconds
                // ago (times are in seconds).
                if (next != null && next.archived != 0 && now - next.start > 30L) {
                    program = next;
                }
            } else {
                program = current;
            }
        }
        radioItem = program;
        if (program == null) {
            return false;
        }
        backToLiveButton.setVisibility(8);
        backToLiveText.setVisibility(8);
        return true;
    }

    public final void updateTranslationSession() {
        Channel channel = this.currentChannel;
        boolean defaultVisible = false;
        // Recomputed here so it is current before the translation checks below.
        captionsOn = channel != null ? CodecFactory.hasEmbeddedCaptions(channel) : false;
        if (Prefs.hasSubtitleTranslation() || Prefs.hasSubtitleTranslationTrial()) {
            if (TranslationEngine.isAvailable() && !captionsOn) {
                TranslationConfig config = Prefs.translationConfig();
                SubtitleTranslationSession session = this.liveSpeechRecognizer;
                int modeChanged = 1;
                if (session != null) {
                    if (!config.equals(session.config)) {
                        TranslationProvider provider = config.provider;
                        TranslationConfig previous = session.config;
                        int settingsChanged;
                        // Every field except displayMode counts as a settings change. A
                        // display-mode-only change keeps the cache and counters and just resets
                        // the queue.
                        if (provider == previous.provider && Preconditions.areEqual(config.apiKey, previous.apiKey)
                                && config.region.equals(session.config.region) && config.sourceLanguage.equals(session.config.sourceLanguage)
                                && config.targetLanguage.equals(session.config.targetLanguage) && config.model.equals(session.config.model)
                                && config.endpoint.equals(session.config.endpoint) && config.prompt.equals(session.config.prompt)
                                && config.glossary.equals(session.config.glossary)) {
                            settingsChanged = 0;
                        } else {
                            settingsChanged = 1;
                        }
                        if (config.displayMode == session.config.displayMode) {
                            modeChanged = 0;
                        }
                        session.config = config;
                        if ((Boolean) SubtitleTranslationSession.debugEnabled.invoke()) {
                            SubtitleTranslationSession.logger.invoke("\u5b57\u5e55 " + session.describeConfig());
                        }
                        if (settingsChanged != 0) {
                            session.requestCount = 0;
                            session.failureCount = 0;
                            session.quotaExceeded = false;
                            session.authFailed = false;
                            session.lastError = null;
                            session.cache.clear();
                            session.client.reset();
                        }
                        if (settingsChanged != 0 || modeChanged != 0) {
                            // The generation is bumped before pending work is cancelled.
                            session.generation += 1L;
                            session.cancelPending();
                            session.clearQueue();
                        }
                        // The current line is submitted again so it shows under the new
                        // configuration.
                        session.refresh();
                        String text = session.currentText;
                        if (text != null) {
                            session.submit(text);
                        }
                    }
                    bindSubtitleOutput(videoEngine);
                    applySubtitleRenderer();
                    return;
                }
                SubtitleTranslationSession created = new SubtitleTranslationSession(config, new BuiltinSupplier(10));
                // These static hooks are replaced on every creation and are shared by all
                // sessions.
                SubtitleTranslationSession.debugEnabled = new BuiltinSupplier(11);
                SubtitleTranslationSession.logger = new BuiltinConsumer(15);
                if ((Boolean) SubtitleTranslationSession.debugEnabled.invoke()) {
                    SubtitleTranslationSession.logger.invoke("\u5b57\u5e55 " + created.describeConfig());
                }
                created.onTranslated = new SessionCallback(this, created, 0);
                created.onStateChanged = new SessionCallback(this, created, 1);
                // Uses the same visibility rule as updateSubtitleVisibility.
                created.setVisible(!captionsSelected && !inBackground && !suspended && !loading ? true : defaultVisible);
                created.setSubtitleSelected(hasSubtitleTrack(subtitleTracks.selectedIndex));
                this.liveSpeechRecognizer = created;
                bindSubtitleOutput(videoEngine);
                applySubtitleRenderer();
                String text = currentUrl;
                if (text != null) {
                    created.submit(text);
                    return;
                }
                return;
            }
        }
        // When translation is unavailable or disabled, the session is released and the last raw
        // caption is shown untranslated.
        if (this.liveSpeechRecognizer != null) {
            releaseSubtitleEngine();
            String text = currentUrl;
            if (text != null) {
                CaptionView.setCaptionDefaults(messageHelper, text, null, null, 24);
            }
        }
    }

    public final void onCatchupEnded() {
        Channel channel = this.currentChannel;
        if (channel != null) {
            CatchupState state = catchup;
            if (state != null) {
                Program program = state.program;
                // A finished program pauses, unless autoHide is set, and parks the position at the
                // program end.
                if (state.completed) {
                    if (!autoHide) {
                        pausePlayback();
                    }
                    state.position = program.end;
                    refreshProgress();
                    return;
                }
                long end = program.end;
                long recordedUntil = state.recordedUntil;
                // A partly recorded program is handled here. Within 10 s of the recording edge
                // playback goes live; otherwise it resumes at the edge. Example: end 5000,
                // recordedUntil 4000: at now 4005 it goes live, at now 4100 it restarts at 4000.
                if (1L <= recordedUntil && recordedUntil < end) {
                    long now = System.currentTimeMillis() / 1000L;
                    long until = state.recordedUntil;
                    if (now - until < 10L) {
                        openChannel(channel, false, null);
                        return;
                    }
                    state.position = until;
                    restartPlayback(this, false, 3);
                    return;
                }
                // Otherwise it plays the next program, or goes live when there is none.
                Program next = Native.x(channel, end);
                if (next != null) {
                    playCatchup(next, channel, null, false);
                    return;
                }
                openChannel(channel, false, null);
                return;
            }
        }
    }

    public final void showProRequired(String feature) {
        replacePlayer(null, Strings.format("{0}\u4e3a Pro \u529f\u80fd", new Object[]{feature}));
        Callback l = this.noticeListener;
        if (l != null) {
            l.invoke(feature);
        }
    }

    public final void updateSubtitleVisibility() {
        SubtitleTranslationSession session = this.liveSpeechRecognizer;
        if (session != null) {
            session.setVisible(!captionsSelected && !inBackground && !suspended && !loading);
        }
        updateCaptionState();
    }

    public final void updateControlsPadding() {
        boolean isFullscreen = this.fullscreen;
        View row = controlsRow;
        if (isFullscreen) {
            // Fullscreen padding adds the window insets so controls avoid system bars.
            row.setPadding(UiUtils.viewDpToPxInt(this, 12) + windowInsets.left, UiUtils.viewDpToPxInt(this, 16),
                    UiUtils.viewDpToPxInt(this, 12) + windowInsets.right, UiUtils.viewDpToPxInt(this, 12) + windowInsets.bottom);
            return;
        }
        row.setPadding(UiUtils.viewDpToPxInt(this, 6), UiUtils.viewDpToPxInt(this, 16), UiUtils.viewDpToPxInt(this, 8), UiUtils.viewDpToPxInt(this, 6));
    }

    /**
     * Flushes the pending watch report once; both pending arrays are cleared first, so a second
     * call does nothing. Going by use, prev holds source id, start position and wall-clock start,
     * all in seconds.
     */
    public final void reportWatchProgress() {
        long[] prev = pendingReport;
        if (prev != null) {
            pendingReport = null;
            long[] nextPending = pendingScene;
            pendingScene = null;
            boolean recorded = sceneFallbackAdded;
            sceneFallbackAdded = false;
            long wallSec = System.currentTimeMillis() / 1000L - prev[2];
            // 上报都延后 5 秒
            if (nextPending != null && 1L <= wallSec && wallSec < 20L) {
                int sourceId = (int) prev[0];
                long sceneBegin = nextPending[0];
                long sceneEnd = nextPending[1];
                long now = System.currentTimeMillis() / 1000L;
                ((Handler) WatchStats.handler.get()).postDelayed(new SwitchReportTask(sourceId, sceneBegin, sceneEnd, now), 5000L);
                return;
            }
            int sourceId = (int) prev[0];
            long beginSec = prev[1];
            long endSec = beginSec + wallSec;
            // Watches shorter than 10 s are dropped, or shorter than 3 s when flagged as recorded.
            // Example: begin 1000 and 8 s watched gives nothing, or 1000..1008 when recorded.
            if (endSec - beginSec >= (recorded ? 3L : 10L)) {
                long now = System.currentTimeMillis() / 1000L;
                ((Handler) WatchStats.handler.get()).postDelayed(new WatchReportTask(sourceId, beginSec, endSec, now, recorded), 5000L);
                return;
            }
        }
    }

    public final void toggleControls() {
        boolean useBottomBar = this.showBottomBar;
        boolean show = true;
        if (useBottomBar) {
            View bar = bottomBar;
            if (bar != null && bar.getVisibility() == 0) {
                hideControls(true);
                return;
            }
            openBottomBar();
            return;
        }
        // In fullscreen the fullscreen bar's visibility decides; otherwise the play button's does.
        if ((fullscreen ? fullscreenBar : playButton).getVisibility() == 0) {
            hideControls(true);
            return;
        }
        // loadCatchupInfo runs only outside catchup, because of short-circuiting, and it sets
        // radioItem as a side effect.
        showControls(catchup == null && !loadCatchupInfo() ? false : show);
    }
}

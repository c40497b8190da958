package unnamed;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class PlaybackController extends FrameLayout {
    public ElapsedTimer radioItem;
    public boolean locked;
    public boolean programChosen;
    public boolean buffering;
    public String currentUrl;
    public AlignmentController audioMixSession;
    public EpgEntry chosenProgram;
    public Task2 closeAction;
    public FrameLayout captionContainer;
    public CaptionHandler captionHandler;
    public Channel2 previewChannel;
    public boolean restarting;
    public long[] bufferedRanges;
    public long[] cachedRange;
    public boolean cachedRangeValid;
    public boolean inBackground;
    public Callback menuListener;
    public boolean radioCoverActive;
    public boolean captionsRequested;
    public boolean detached;
    public Callback channelListener;
    public Task2 openMenuAction;
    public PlaybackCallback activeSession;
    public PlaybackCallback previousSession;
    public Task2 showInfoAction;
    public Task2 exitAction;
    public boolean frozen;
    public boolean frameVisible;
    public boolean released;
    public boolean onSeek;
    public String lastKey;
    public Callback favoriteListener;
    public Task2 retryCallback;
    public long lastRetryTime;
    public Task2 refreshAction;
    public Channel2 lastChannel;
    public int playerState;
    public Callback seekListener;
    public long lastReconnectTime;
    public Task2 dismissCallback;
    public Callback captionHintListener;
    public FrameLayout overlayContainer;
    public String lastSourceKey;
    public Callback clickListener;
    public boolean decoderSwitched;
    public boolean exoFallback;
    public Callback trackChangeListener;
    public int errorStreak;
    public long activeSince;
    public boolean prepared;
    public Channel2 currentChannel;
    public SubtitleTranslationSession liveSpeechRecognizer;
    public Channel2 fallbackChannel;
    public SidePanel sidePanel;
    public PlayerExtras extras;
    public LyricLines subtitleTracks;
    public List subtitleList;
    public final LinearLayout controlBar;
    public final ImageButton playButton;
    public final TextView backToLiveText;
    public final AspectVideoLayout videoLayout;
    public final TextView channelTitleView;
    public final ProgressBar loadingIndicator;
    public final ViewUpdateTask bufferingRunnable;
    public final ImageButton previousButton;
    public final ImageButton nextButton;
    public final CaptionView messageHelper;
    public final ViewUpdateTask hideStatusRunnable;
    public final ViewUpdateTask coverRunnable;
    public final ViewUpdateTask stallRunnable;
    public final ViewUpdateTask mixRunnable;
    public final ViewUpdateTask fallbackRunnable;
    public final LineSlot inputLock;
    public final ViewUpdateTask ccSilentCheckRef;

    public final void handleEvent(BaseKey event) {
        Channel2 channel = this.currentChannel;
        if (channel == null) {
            return;
        }
        String url = channel.url;
        String name = channel.name;
        boolean firstFrame = event instanceof FirstFrameEvent;
        View titleView = this.channelTitleView;
        LineSlot lineSlot = this.inputLock;
        AspectVideoLayout layout = this.videoLayout;
        Long resumeAt = null;
        if (firstFrame) {
            if (this.radioCoverActive) {
                setRadioCover(false);
            }
            this.captionsRequested = false;
            removeCallbacks(this.coverRunnable);
            if ((LineCandidate) lineSlot.pending != null) {
                titleView.setVisibility(8);
            }
            PlaybackTrace trace = PlaybackTrace.INSTANCE;
            Channel2 shown = this.currentChannel;
            trace.log("出画 " + (shown != null ? shown.name : null) + " " + describeState());
            if (DebugLog.enabled && this.lastRetryTime > 0L) {
                Channel2 switched = this.currentChannel;
                String switchedName = switched != null ? switched.name : null;
                // lastRetryTime holds elapsedRealtimeNanos, so dividing by 1000000 gives
                // milliseconds: 250000000 ns logs 250 ms. It is reset so each switch is logged
                // once.
                long elapsedMs = (SystemClock.elapsedRealtimeNanos() - this.lastRetryTime) / 1000000L;
                CommonUtils.appendAndLog(new StringBuilder("换台出画 ").append(switchedName).append(" ").append(elapsedMs), " ms");
                this.lastRetryTime = 0L;
            }
            removeCallbacks(this.stallRunnable);
            // Any pending mix task is removed before reposting, so only one runs, 50 ms after the
            // first frame.
            ViewUpdateTask mix = this.mixRunnable;
            removeCallbacks(mix);
            this.frameVisible = false;
            this.frozen = false;
            layout.setHoldingFrame(false);
            layout.updateFrame(false, true);
            postDelayed(mix, 50L);
            PlaybackCallback session = this.activeSession;
            if (session != null) {
                StreamInfo info = session.getController();
                if (info != null) {
                    SynchronizedLazy previewLazy = PreviewManager.lazyValue;
                    PreviewManager.record(info.first, info.second);
                }
            }
            ViewUpdateTask fallback = this.fallbackRunnable;
            removeCallbacks(fallback);
            Channel2 current = this.currentChannel;
            // The fallback check is scheduled only for live playback on a channel that is not the
            // last stuck-decoder channel, and only when the preview manager supports it for this
            // channel.
            if (current != null && this.radioItem == null && current != this.lastChannel && PreviewManager.supportsFallback(current)) {
                postDelayed(fallback, 5000L);
            }
            // The ExoPlayer fallback produced a frame, so the channel's kernel is stored as "exo".
            // The flag is cleared on every first frame, so this happens only once per fallback.
            if (this.exoFallback && this.activeSession instanceof ExoMediaPlayer) {
                ChannelStore store = ChannelStore.INSTANCE;
                ChannelStore.setKernelFor(channel, "exo");
            }
            this.exoFallback = false;
            return;
        }
        if (event instanceof SetEnabledEvent) {
            setRadioCover(((SetEnabledEvent) event).enabled);
            return;
        }
        if (event instanceof RenderStartEvent) {
            this.onSeek = false;
            this.locked = true;
            this.buffering = false;
            hideLoadingIndicator();
            titleView.setVisibility(8);
            this.activeSince = SystemClock.elapsedRealtime();
            this.prepared = true;
            if (this.bufferedRanges == null) {
                Channel2 current = this.currentChannel;
                if (current != null) {
                    int id = current.id;
                    long nowSec = System.currentTimeMillis() / 1000L;
                    long position;
                    if (this.radioItem != null) {
                        Long playbackPosition = getPlaybackPosition();
                        if (playbackPosition != null) {
                            position = playbackPosition;
                        } else {
                            ElapsedTimer timer = this.radioItem;
                            position = timer.position;
                        }
                    } else {
                        position = nowSec;
                    }
                    // This is filled only once, while it is still null, as {channel id, start
                    // position, wall-clock seconds}. Live playback uses the current epoch second
                    // as position; catch-up uses the player position, or the timer's stored
                    // position when that is unknown.
                    this.bufferedRanges = new long[]{(long) id, position, nowSec};
                    long[] pendingRange = NativeInit.pendingRange;
                    long[] range;
                    if (pendingRange == null) {
                        range = null;
                    } else {
                        // The pending range is consumed here whether or not it matches. Slot 0 is
                        // the channel id, slots 1 and 2 are the range, and slot 3 is the time it
                        // was stored in epoch seconds. Stored at 1000 and read at 1016 gives 16 >
                        // 15, so it is dropped.
                        NativeInit.pendingRange = null;
                        long checkSec = System.currentTimeMillis() / 1000L;
                        // A pending range only applies to the same channel and for 15 seconds
                        if ((int) pendingRange[0] == id && checkSec - pendingRange[3] <= 15L) {
                            range = new long[]{pendingRange[1], pendingRange[2]};
                        } else {
                            range = null;
                        }
                    }
                    this.cachedRange = range;
                    long[] pendingMark = NativeInit.pendingMark;
                    boolean rangeValid;
                    if (pendingMark != null) {
                        NativeInit.pendingMark = null;
                        long markSec = System.currentTimeMillis() / 1000L;
                        // The range counts as valid if a mark for this channel is at most 15 s
                        // old, or if a range was accepted above. Like the range, the mark is
                        // cleared even when it does not match.
                        rangeValid = ((int) pendingMark[0] == id && markSec - pendingMark[1] <= 15L) || range != null;
                    } else {
                        rangeValid = range != null;
                    }
                    this.cachedRangeValid = rangeValid;
                }
            }
            this.restarting = false;
            ActivityHost host = ChannelStore.host;
            ((HashMap) host.entries).remove(url);
            LineCandidate candidate = (LineCandidate) lineSlot.pending;
            lineSlot.pending = null;
            if (candidate != null) {
                String candidateUrl = candidate.url;
                Callback hintListener = this.captionHintListener;
                if (hintListener != null) {
                    hintListener.accept(candidateUrl.length() == 0
                            ? Localizer.format("已自动切换至线路 {0}", new Object[]{Integer.valueOf(candidate.index + 1)})
                            : Localizer.format("已自动切换至 {0}", new Object[]{candidateUrl}));
                }
            }
            Task2 dismiss = this.dismissCallback;
            if (dismiss != null) {
                dismiss.run();
            }
            if (this.captionHandler != null) {
                refreshCaptions();
            }
            if (!this.inBackground) {
                Callback listener = this.clickListener;
                if (listener != null) {
                    TaskDispatcher2 dispatcher = new TaskDispatcher2(this, listener, 18);
                    // This is a one-shot flag: it is cleared before posting, so the delayed loader
                    // is scheduled at most once.
                    if (GlTraceLogger.pending) {
                        GlTraceLogger.pending = false;
                        App.mainHandler.postDelayed(new PromoLoader(dispatcher, 0), 5000L);
                    }
                }
            }
            ElapsedTimer timer = this.radioItem;
            if (timer != null) {
                timer.started = true;
                resetTimer();
            }
            PlaybackCallback session = this.activeSession;
            if (session != null) {
                session.observeTracks(new ConsumerTask(session, this, 2));
            }
            if (session != null) {
                session.observeInfo(new ConsumerTask(session, this, 3));
            }
            if (session != null) {
                session.observeState(new ConsumerTask(session, this, 4));
            }
            updateCaptionState();
            if (getLiveSpeechActive()) {
                ViewUpdateTask hideStatus = this.hideStatusRunnable;
                removeCallbacks(hideStatus);
                postDelayed(hideStatus, 450L);
                return;
            }
        } else if (event instanceof NamedString) {
            this.locked = false;
            this.buffering = false;
            updateCaptionState();
            this.errorStreak = 0;
            String message = ((NamedString) event).text;
            if (ObjectUtils.areEqual(message, "DASH 需 Pro")) {
                showProRequired("DASH");
                return;
            }
            // The fallback channel, when set, is the stream actually played, so its url is used
            // for the scheme and local-network checks.
            Channel2 source = this.fallbackChannel;
            if (source == null) {
                source = channel;
            }
            String sourceUrl = source.url;
            // An error under ExoPlayer on a channel pinned to "exo", with the global engine not
            // "exo" and an http source, switches back to the global engine once. decoderSwitched
            // stops the two fallbacks from bouncing between each other.
            if (this.activeSession instanceof ExoMediaPlayer && !this.decoderSwitched) {
                ChannelStore store = ChannelStore.INSTANCE;
                if (ChannelStore.getChannelName(channel).equals("exo")) {
                    SynchronizedLazy settingsLazy = AppSettings.lazyValue;
                    if (!AppSettings.getEngine().equals("exo") && StringUtils2.startsWithIgnoreCase(sourceUrl, "http", true)) {
                        this.decoderSwitched = true;
                        ChannelStore.setKernelFor(channel, AppSettings.getEngine());
                        layout.recreateVideo();
                        Object companion = VideoDecoder.companion;
                        Context context = getContext();
                        boolean catchup = this.radioItem != null;
                        long replayPosition = getReplayPositionMs();
                        VideoDecoder decoder = new VideoDecoder(source, context, catchup, replayPosition, 16);
                        PlayerSetup.applyChannel(decoder, channel);
                        attachSession(this, decoder);
                        return;
                    }
                }
            }
            ElapsedTimer timer = this.radioItem;
            // restarting is set when playback resumed from a saved point. An error right after
            // that removes the saved point for this url and plays from 0, so a broken resume point
            // cannot fail again.
            if (this.restarting && timer != null && timer.resumable) {
                this.restarting = false;
                SynchronizedLazy resumeLazy = UiHelper.lazyValue;
                if (CollectionExtensions.removeAllMatching(UiHelper.getResumePoints(), new CallbackTask2(url, 19))) {
                    UiHelper.save();
                }
                Diagnostics diagnostics = Diagnostics.INSTANCE;
                Diagnostics.reportProblem("点播续播失败，从头播 " + name + "：" + message);
                timer.position = 0L;
                restartPlayback(this, false, 3);
                return;
            }
            if (!isBlockedSource(message)) {
                if (ObjectUtils.areEqual(message, "10 秒未收到组播数据\n需开启 IGMP 代理且在同一局域网")) {
                    HashMap statusMap = StreamFetchManager.statusMap;
                    long now = SystemClock.elapsedRealtime();
                    HashMap checkTimes = StreamFetchManager.lastCheckTimes;
                    // Another rtp: or udp: key checked within the last 600000 ms (10 min) with a
                    // non-negative status is probed. If Native.v4 returns true, multicast works in
                    // general, so the message blames this source instead. A throwing probe counts
                    // as false.
                    if (!checkTimes.isEmpty()) {
                        // Another multicast stream checked within 10 minutes still receives data: blame the source
                        for (Map.Entry entry : (Set<Map.Entry>) checkTimes.entrySet()) {
                            String key = (String) entry.getKey();
                            long checkedAt = ((Number) entry.getValue()).longValue();
                            String scheme = StringUtils.take(key, 4).toLowerCase(Locale.ROOT);
                            if (now - checkedAt < 600000L && (scheme.equals("rtp:") || scheme.equals("udp:"))) {
                                Latency latency = (Latency) StreamFetchManager.statusMap.get(key);
                                if ((latency != null ? latency.status : -1) >= 0) {
                                    Object receiving;
                                    try {
                                        SynchronizedLazy nativeLazy = Native.lazyValue;
                                        receiving = Native.v4(key).value;
                                    } catch (Throwable e) {
                                        receiving = new ErrorResult(e);
                                    }
                                    Boolean notReceiving = Boolean.FALSE;
                                    if (receiving instanceof ErrorResult) {
                                        receiving = notReceiving;
                                    }
                                    if ((Boolean) receiving) {
                                        message = "10 秒未收到这个频道的组播数据\n其他频道正常，可能是源暂时中断";
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Catch-up playback never tries an alternate route. For live playback, the error
                // is shown only when no alternate route was taken.
                if (this.radioItem != null || !tryAlternateRoute(channel, message)) {
                    String prefix = getInCatchup() ? Localizer.format("回看失败\n", new Object[0])
                            : Localizer.format("播放失败\n", new Object[0]);
                    showErrorMessage(this, buildErrorMessage(new StringBuilder(prefix).append(message).toString()));
                    Diagnostics diagnostics = Diagnostics.INSTANCE;
                    Diagnostics.reportProblem("播放失败 " + name + "：" + message);
                    PlaybackTask onChecked = new PlaybackTask(this, channel, 1);
                    Channel2 current = this.currentChannel;
                    LocalNetworkPermission.checkLocalNetwork(sourceUrl, new DispatchAction(4, this, current, onChecked, sourceUrl));
                    return;
                }
            }
        } else if (event instanceof StopEvent) {
            this.locked = false;
            this.buffering = false;
            updateCaptionState();
            if (this.radioItem == null) {
                AlignmentController mixSession = this.audioMixSession;
                if (mixSession != null) {
                    String key = this.lastKey;
                    // If the main picture drops within 10 s after the audio-mix session opened its
                    // own connection to the same source, the server is recorded as allowing one
                    // connection. The user is told audio mixing cannot work there.
                    if (key != null && key.equals(mixSession.sourceKey) && mixSession.connectedAt > 0L
                            && SystemClock.elapsedRealtime() - mixSession.connectedAt <= 10000L) {
                        SingleConnectionRegistry.register(key, "音画组合另开声音连接后主画面被断开", false);
                        mixSession.showMessage(Localizer.format("这台服务器只许 1 个连接，不能用音画组合", new Object[0]));
                    }
                }
            }
            Task2 retry = this.retryCallback;
            if (retry != null) {
                retry.run();
            }
            StopEvent stop = (StopEvent) event;
            String message = stop.message;
            if (stop.decoderStuck) {
                layout.recreateVideo();
                long now = SystemClock.elapsedRealtime();
                // The decoder-stuck counter restarts when the channel changes or more than 60 s
                // pass since the last reconnect. After the increment, a value above 3 means the
                // fourth stuck report in that window, so it gives up. For example, stalls at 0,
                // 20, 40 and 55 s on one channel reach 4 and show the error.
                if (this.lastChannel != channel || now - this.lastReconnectTime > 60000L) {
                    this.playerState = 0;
                }
                this.lastChannel = channel;
                this.lastReconnectTime = now;
                Diagnostics diagnostics = Diagnostics.INSTANCE;
                Diagnostics.reportProblem("解码器卡住，换画面重连 " + name + "：" + message);
                if (++this.playerState > 3) {
                    this.errorStreak = 0;
                    if (this.radioItem == null && tryAlternateRoute(channel, message)) {
                        return;
                    }
                    showErrorMessage(this, buildErrorMessage(Localizer.format("播放失败\n{0}", new Object[]{message})));
                    return;
                }
            }
            if (this.radioItem == null) {
                retryChannel(channel, message, null);
                return;
            }
            if (!isBlockedSource(message)) {
                Channel2 current = this.currentChannel;
                if (current != null) {
                    ElapsedTimer timer = this.radioItem;
                    if (timer != null) {
                        Long playbackPosition = getPlaybackPosition();
                        long position;
                        if (playbackPosition != null) {
                            position = playbackPosition;
                        } else {
                            position = timer.position;
                        }
                        long end = timer.end;
                        // A timer end of 0 or less falls back to the program's stop time. With
                        // less than 30 s left the item counts as finished: end 3600 and position
                        // 3580 leave 20, so it resumes instead of retrying.
                        if ((end <= 0L ? timer.entry.stop : end) - position < 30L) {
                            resumePlayback();
                            return;
                        }
                        // The position is saved before retrying, so the retry continues from where
                        // the stream stopped.
                        timer.position = position;
                        retryChannel(current, message, new PlayerActionCallback(this, 21));
                        return;
                    }
                }
            }
        } else if (event instanceof ResumeEvent) {
            if (this.radioItem != null) {
                resumePlayback();
                return;
            }
        } else if (event instanceof PauseEvent) {
            this.buffering = true;
            updateCaptionState();
            // The buffering runnable is replaced rather than stacked, so the indicator only reacts
            // after 1 s of continuous pausing.
            ViewUpdateTask bufferingTask = this.bufferingRunnable;
            removeCallbacks(bufferingTask);
            postDelayed(bufferingTask, 1000L);
            return;
        } else if (event instanceof DoubleValue) {
            double duration = ((DoubleValue) event).value;
            lineSlot.clear();
            setStatusText(this, null, 3);
            if (this.radioItem == null) {
                // The duration is truncated to whole seconds and kept at least 1, so 0.4 becomes
                // 1. This gives the synthetic program a non-empty length.
                long max = Math.max(1L, (long) duration);
                String title = channel.name;
                EpgEntry entry = new EpgEntry(0L, max, title, 0, 24);
                ElapsedTimer timer = this.radioItem = new ElapsedTimer(entry, 0L, 4);
                this.programChosen = false;
                this.chosenProgram = null;
                this.playButton.setVisibility(0);
                this.backToLiveText.setVisibility(8);
                SynchronizedLazy resumeLazy = UiHelper.lazyValue;
                ArrayList points = UiHelper.getResumePoints();
                int size = points.size();
                int i = 0;
                Object found;
                // This is a linear scan for the first resume point whose channelId equals the url.
                // found ends as null when none matches.
                do {
                    if (i >= size) {
                        found = null;
                        break;
                    }
                    found = points.get(i);
                    i++;
                } while (!ObjectUtils.areEqual(((ChannelAlarm) found).channelId, url));
                ChannelAlarm alarm = (ChannelAlarm) found;
                // Resume only a matching length seen within the last 30 days
                if (alarm != null && Math.abs(alarm.durationSec - max) <= 5L
                        && alarm.lastSeen >= System.currentTimeMillis() / 1000L - 2592000L) {
                    long startSec = alarm.startSec;
                    // The resume point must be more than 10 s in and more than 30 s before the
                    // end. With max 3600, only starts from 11 to 3569 s resume.
                    if (startSec > 10L && startSec < max - 30L) {
                        resumeAt = startSec;
                    }
                }
                if (resumeAt != null) {
                    long position = timer.position = resumeAt.longValue();
                    // This marks the start as a resume, so an error before rendering takes the
                    // restart-from-zero path in the error branch.
                    this.restarting = true;
                    Callback hintListener = this.captionHintListener;
                    if (hintListener != null) {
                        hintListener.accept(Localizer.format("从 {0} 续播", new Object[]{TaskSafe.formatDuration(position)}));
                    }
                    restartPlayback(this, false, 3);
                    return;
                }
                if (this.activeSince > 0L) {
                    resetTimer();
                }
                startAutoMixIfEnabled();
                return;
            }
        } else if (event instanceof KeyedValue) {
            KeyedValue keyed = (KeyedValue) event;
            String captionUrl = keyed.key;
            CaptionCue cue = keyed.value;
            CaptionView captionView = this.messageHelper;
            // A cue replaces the caption text, so the url is cleared and the recognizer is told
            // the source is gone.
            if (cue != null) {
                this.currentUrl = null;
                SubtitleTranslationSession session = this.liveSpeechRecognizer;
                if (session != null) {
                    session.onSourceChanged(null);
                }
                CaptionView.setCaptionDefaults(captionView, null, null, cue, 24);
                return;
            }
            this.currentUrl = captionUrl;
            // A non-blank caption url cancels the pending check for silent closed captions.
            if (captionUrl != null && !StringUtils.isBlank(captionUrl)) {
                removeCallbacks(this.ccSilentCheckRef);
            }
            SubtitleTranslationSession session = this.liveSpeechRecognizer;
            if (session != null) {
                session.onSourceChanged(captionUrl);
                return;
            }
            CaptionView.setCaptionDefaults(captionView, captionUrl, null, null, 24);
            return;
        } else if (event instanceof PlaybackEvent) {
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            PlaybackEvent playback = (PlaybackEvent) event;
            int index = playback.index;
            byte[] labelBytes = Native.x4(index);
            Charset charset = TextEncoding.charset;
            String playerLabel = new String(labelBytes, charset);
            Diagnostics.reportProblem(new StringBuilder(playerLabel).append(" 交给系统播放器 ").append(name)
                    .toString());
            Object placeholder = SystemVideoPlayer.PLACEHOLDER;
            Channel2 fallback = this.fallbackChannel;
            Channel2 target = fallback != null ? fallback : channel;
            Context context = getContext();
            PlayerOptions options = playback.options;
            attachSession(this, new SystemVideoPlayer(target, context, index, options));
            return;
        } else if (event instanceof ModeEvent) {
            Channel2 fallback = this.fallbackChannel;
            Channel2 target = fallback == null ? channel : fallback;
            Context context = getContext();
            boolean catchup = this.radioItem != null;
            long replayPosition = getReplayPositionMs();
            ExoMediaPlayer player = new ExoMediaPlayer(target, context, catchup, replayPosition, 16);
            PlayerSetup.applyChannel(player, channel);
            attachSession(this, player);
            return;
        } else if (event instanceof TextValue2) {
            Channel2 fallback = this.fallbackChannel;
            // The ExoPlayer fallback only happens for an http stream with no extra parameters and
            // only once per decoderSwitched reset. exoFallback makes the next first frame pin this
            // channel to "exo".
            if (PlayerSetup.isHttpStream(fallback == null ? channel : fallback) && channel.extraParams.length() == 0
                    && !this.decoderSwitched) {
                this.decoderSwitched = true;
                this.exoFallback = true;
                Diagnostics diagnostics = Diagnostics.INSTANCE;
                Diagnostics.reportProblem("解码器不出画，换 ExoPlayer " + name + "（"
                        + ((TextValue2) event).text + "）");
                layout.recreateVideo();
                Channel2 fallbackNow = this.fallbackChannel;
                Channel2 target = fallbackNow == null ? channel : fallbackNow;
                Context context = getContext();
                boolean catchup = this.radioItem != null;
                long replayPosition = getReplayPositionMs();
                ExoMediaPlayer player = new ExoMediaPlayer(target, context, catchup, replayPosition, 16);
                PlayerSetup.applyChannel(player, channel);
                attachSession(this, player);
                return;
            }
            String decoderName = ((TextValue2) event).text;
            String reason = CommonUtils.concat("硬件解码器无输出（", decoderName, "）");
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            Diagnostics.reportProblem("解码器不出画 " + name + "（" + decoderName + "）");
            // As with other errors, only live playback may switch routes. Catch-up always shows
            // the decoder error.
            if (this.radioItem != null || !tryAlternateRoute(channel, reason)) {
                String prefix = Localizer.format("播放失败\n硬件解码器无输出", new Object[0]);
                showErrorMessage(this, buildErrorMessage(new StringBuilder(prefix).append("（").append(decoderName).append("）").toString()));
                return;
            }
        } else if (event instanceof RetryEvent) {
            if (this.radioItem != null) {
                restartPlayback(this, false, 3);
                return;
            }
            playChannel(this, channel, 0L, null, false, null, 62);
            return;
        } else if (!(event instanceof TextValue)) {
            // Event types not handled above go to BundleConverter.unsupported.
            BundleConverter.unsupported();
            return;
        } else if (!ObjectUtils.areEqual(this.lastSourceKey, url)) {
            this.lastSourceKey = url;
            Callback hintListener = this.captionHintListener;
            if (hintListener != null) {
                hintListener.accept(Localizer.format("声音为 {0} 编码，无法播放",
                        new Object[]{((TextValue) event).text}));
            }
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            Diagnostics.reportProblem("声音无法播放 " + name + "：" + ((TextValue) event).text);
        }
    }

    /**
     * subtitleList keeps the given map or the untouched track names. Only the tracks passed on for
     * display get their names converted when the language is not zh-Hans and no map was given.
     */
    public final void setSubtitleTracks(LyricLines tracks, List map, boolean trim) {
        this.subtitleList = map == null ? tracks.names : map;
        String language = Localizer.currentLanguage;
        if (!Localizer.currentLanguage.equals("zh-Hans") && map == null) {
            Iterable names = tracks.names;
            ArrayList converted = new ArrayList<>(CollectionSizes.sizeOrDefault(names, 10));
            for (String trackName : (Iterable<String>) names) {
                converted.add(StreamCopier.convertScript(trackName));
            }
            tracks = LyricLines.copyWith(tracks, converted, 0, 2);
        }
        SubtitleTranslationSession session = this.liveSpeechRecognizer;
        if (session != null) {
            // Sentence mode follows whether the selected track is a closed-caption track. This is
            // updated even when the track list is unchanged.
            session.setSentenceMode(isClosedCaptionTrack(tracks.selectedIndex));
        }
        // Unchanged tracks without trim are re-applied but not stored again, and the change
        // listener is not notified.
        if (tracks.equals(this.subtitleTracks) && !trim) {
            applySubtitleTracks(tracks);
            return;
        }
        if (this.liveSpeechRecognizer != null) {
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            if (Diagnostics.isDiagActive()) {
                String joined = this.subtitleList.isEmpty() ? "无" : ListUtils.joinStrings(this.subtitleList, "、", null, null, null, 62);
                List trackNames = this.subtitleList;
                String selected = (String) ListUtils.getOrNull(tracks.selectedIndex, trackNames);
                Diagnostics.log("字幕 字幕轨：" + joined + "，选中 " + (selected != null ? selected : "无"));
            }
        }
        this.subtitleTracks = tracks;
        applySubtitleTracks(tracks);
        Callback listener = this.trackChangeListener;
        if (listener != null) {
            listener.accept(tracks);
        }
    }
}

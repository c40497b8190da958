/*
 * Plays one channel's stream with the Android MediaPlayer on a view's surface, and can route Dolby
 * audio in plain TS streams through a loopback proxy that hands the player AAC instead. attachTo
 * hands the view to the engine thread, release (marks attached) and the surface flag together gate
 * prepare, prepare builds the URL and request headers and starts an asynchronous prepare, and
 * start plays once prepared. The lifecycle flags, firstFrameTime (negative until the first frame)
 * and the runnables posted to App.mainHandler are shared by every path and are cancelled before
 * any player is reset or released. A failed attempt first drops the AAC proxy and retries
 * directly, once; after that it counts a per-codec failure in preferences and reports the error to
 * the listener. onFirstFrame records startup time and per-codec results, and getController turns
 * what was probed or read from the player into a StreamInfo.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import io.dalvitor.Ac3Fallback;
import io.dalvitor.App;
import io.dalvitor.Native;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class SystemVideoPlayer implements PlaybackCallback {
    /**
     * Read as SharedPreferences; holds a per-codec value keyed by
     * MediaStreamUtils.getAvsName(videoCodec), counting failures while non-negative and set to -1
     * once that codec has rendered.
     */
    public static final SynchronizedLazy prefsLazy = new SynchronizedLazy(new ValueFactory(4));
    /**
     * Read as a Boolean; when true, prepare skips the hardware and history checks before the AAC
     * proxy, and onFirstFrame keeps no Dolby support history.
     */
    public static final SynchronizedLazy forceAacLazy = new SynchronizedLazy(new ValueFactory(5));
    public static final SynchronizedLazy fallbackLazy = new SynchronizedLazy(new ValueFactory(6));
    public final Channel2 dataSource;
    public final Context context;
    /**
     * Key for the per-codec preference and input to Native.readEntries, whose UTF-8 bytes give the
     * codec name shown to the user.
     */
    public final int videoCodec;
    public final PlayerRunnable surfaceRunnable;
    public final SurfaceCallback surfaceCallback;
    public Callback listener;
    public AspectVideoLayout videoView;
    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;
    /**
     * Must be true together with attached, a view and no current player before prepare does
     * anything.
     */
    public boolean surfaceReady;
    public boolean attached;
    public boolean prepared;
    public boolean started;
    public boolean released;
    public boolean rendering;
    /**
     * Elapsed-realtime mark taken by each prepare; firstFrameTime is measured from it, so after a
     * reset the startup time covers only the last attempt.
     */
    public long prepareStartTime;
    /**
     * -1 until the first frame; then the startup time in ms. Code throughout uses "negative" to
     * mean nothing has rendered yet.
     */
    public long firstFrameTime;
    /**
     * Seeded from the probe, later replaced by the track format or by the frame-count estimate in
     * readMetrics.
     */
    public Double frameRate;
    public Double bitrate;
    public int videoWidth;
    public int videoHeight;
    public String audioCodec;
    public Integer sampleRate;
    public Integer channelCount;
    public String colorTransfer;
    public String lastError;
    /**
     * Task posted when setDataSource or prepareAsync throws; kept so it can be removed before a
     * new one is posted or the player is torn down.
     */
    public MultiTask2 pendingTask;
    public final PlayerRunnable retryRunnable;
    public final PlayerRunnable progressRunnable;
    /**
     * Only ever comes from the probe; nothing read from the player changes it.
     */
    public final Boolean interlaced;
    /**
     * How many more times getController may re-read track info while some stream field is still
     * missing.
     */
    public int metricsRetries;
    /**
     * Cleared for good once getMetrics fails or returns null, so later calls stop asking.
     */
    public boolean metricsEnabled;
    // 最新一次读到的累计帧数：算连续的 readMetrics 之间区间帧率用
    public int lastFrameCount;
    /**
     * Elapsed-realtime time at which lastFrameCount was sampled.
     */
    public long lastFrameCountTime;
    public boolean volumeOn;
    // 音轨编码，0 时不走本机杜比转 AAC
    public final int codecType;
    /**
     * The AAC proxy is only considered when this is true.
     */
    public final boolean plainTs;
    public StreamProxyServer aacProxy;
    public boolean usingAacProxy;
    public boolean aacProxyFailed;
    // 本机转 AAC 播不出来的话，改回直连走一次
    public boolean aacFallbackTried;
    /** The player could not decode the Dolby audio (info 5023) and restarts through the AAC proxy, once. */
    public boolean transcodeFallback;
    /** This MediaPlayer is given up for a restart; its later events are ignored. */
    public boolean abandoned;
    public final PlayerRunnable restartRunnable;

    /**
     * Probe values only seed the stream fields; readTrackInfo and readMetrics overwrite them with
     * valid values the player reports. A null probe leaves them null and codecType 0, which rules
     * out the AAC proxy.
     */
    public SystemVideoPlayer(Channel2 dataSource, Context context, int videoCodec, ProbeInfo probeInfo) {
        this.dataSource = dataSource;
        this.context = context;
        this.videoCodec = videoCodec;
        surfaceRunnable = new PlayerRunnable(this, 0);
        surfaceCallback = new SurfaceCallback(this, 1);
        interlaced = probeInfo != null ? probeInfo.interlaced : null;
        this.frameRate = probeInfo != null ? probeInfo.fps : null;
        this.audioCodec = probeInfo != null ? probeInfo.audioCodec : null;
        this.sampleRate = probeInfo != null ? probeInfo.sampleRate : null;
        this.channelCount = probeInfo != null ? probeInfo.audioChannels : null;
        this.colorTransfer = probeInfo != null ? probeInfo.dynamicRange : null;
        this.metricsRetries = 2;
        this.metricsEnabled = true;
        this.lastFrameCount = -1;
        this.firstFrameTime = -1L;
        this.volumeOn = true;
        this.codecType = probeInfo != null ? probeInfo.dolby : 0;
        this.plainTs = probeInfo != null && probeInfo.plainTs;
        this.retryRunnable = new PlayerRunnable(this, 1);
        this.progressRunnable = new PlayerRunnable(this, 2);
        this.restartRunnable = new PlayerRunnable(this, 3);
    }

    public final void startPlayer() {
        MediaPlayer player = this.mediaPlayer;
        if (player == null) {
            return;
        }
        // Sound plays only when neither the global DebugLog.muted flag nor setMuted has turned it
        // off; this reapplies the stored choice to each new player.
        float volume = !DebugLog.muted && this.volumeOn ? 1.0f : 0.0f;
        try {
            player.setVolume(volume, volume);
        } catch (Throwable e) {
            // 音量设不上不影响播放
        }
        try {
            player.start();
        } catch (Exception e) {
            if (DebugLog.verboseEnabled) {
                DebugLog.log("系统播放器启动失败 " + this.dataSource.name + "：" + e);
            }
            // A start that throws is handled like any playback failure, with the exception's
            // simple class name as the reason.
            fallbackToDirect(e.getClass().getSimpleName());
            return;
        }
        // Posts the first-frame check only if the video size is already known; otherwise nothing
        // is posted here.
        scheduleFirstFrameCheck();
    }

    /**
     * Handles a failed attempt in two stages: the first failure while playing through the AAC
     * proxy retries the same channel directly, and any later failure counts against the video
     * codec and is reported. Pending retry and progress tasks are cancelled first so they cannot
     * fire against the player being abandoned. Nothing beyond that happens after release.
     */
    public final void fallbackToDirect(String str) {
        Handler handler = App.mainHandler;
        handler.removeCallbacks(this.retryRunnable);
        handler.removeCallbacks(this.progressRunnable);
        if (!this.released) {
            if (this.usingAacProxy && !this.aacFallbackTried) {
                if (DebugLog.verboseEnabled) {
                    DebugLog.log("经本机杜比转 AAC 没放出来（" + str + "），改回直连 " + this.dataSource.name);
                }
                this.aacFallbackTried = true;
                StreamProxyServer proxy = this.aacProxy;
                if (proxy != null) {
                    proxy.stop();
                }
                this.aacProxy = null;
                // resetPlayer ends by calling prepare, which now skips the proxy because
                // aacFallbackTried is set, so the retry goes straight to the channel URL.
                resetPlayer();
                return;
            }
            SharedPreferences preferences = (SharedPreferences) prefsLazy.getValue();
            int codec = this.videoCodec;
            int failures = preferences.getInt(MediaStreamUtils.getAvsName(codec), 0);
            // Only non-negative counts grow; -1, written once this codec has rendered, stays as
            // is, so a codec that has worked before never collects failures (0 becomes 1, 1
            // becomes 2, -1 stays -1).
            if (failures >= 0) {
                ((SharedPreferences) prefsLazy.getValue()).edit().putInt(MediaStreamUtils.getAvsName(codec), failures + 1).apply();
            }
            String codecName = new String(Native.readEntries(codec), Charsets.UTF_8);
            Callback callback = this.listener;
            if (callback != null) {
                // The message names the video codec and the player's reason; the listener decides
                // what follows.
                callback.invoke(new NamedString("视频为 " + codecName + " 编码，无法硬解\n系统播放器：" + str));
            }
        }
    }

    public final void onFirstFrame() {
        // Runs once per prepared player, because firstFrameTime stays non-negative until
        // resetPlayer clears it.
        if (this.firstFrameTime < 0L) {
            this.firstFrameTime = SystemClock.elapsedRealtime() - this.prepareStartTime;
            Handler handler = App.mainHandler;
            // The first frame has arrived, so the pending retry and progress checks are no longer
            // needed.
            handler.removeCallbacks(this.retryRunnable);
            handler.removeCallbacks(this.progressRunnable);
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                // Reads formats now that the player has real track data.
                readTrackInfo(player);
            }
            SharedPreferences preferences = (SharedPreferences) prefsLazy.getValue();
            int codec = this.videoCodec;
            // Marks the codec as able to render, which also stops fallbackToDirect from counting
            // failures for it; the read first avoids writing a value that is already -1.
            if (preferences.getInt(MediaStreamUtils.getAvsName(codec), 0) != -1) {
                ((SharedPreferences) prefsLazy.getValue()).edit().putInt(MediaStreamUtils.getAvsName(codec), -1).apply();
            }
            if (!(Boolean) forceAacLazy.getValue()) {
                int codecType = this.codecType;
                if (codecType != 0) {
                    // Keeps Dolby AAC support history: -2 once the proxy has worked, else a count
                    // of direct successes after a proxy failure. Example: support -1 becomes 1,
                    // then 2; at 2 prepare stops trying the proxy, while -2 is never replaced
                    // here.
                    if (this.usingAacProxy) {
                        MediaStreamUtils.setDolbyAacSupport(codecType, -2);
                    } else if (this.aacFallbackTried) {
                        int support = MediaStreamUtils.getDolbyAacSupport(codecType);
                        MediaStreamUtils.setDolbyAacSupport(codecType, support != -2 ? Math.max(support, 0) + 1 : -2);
                    }
                }
            }
            if (DebugLog.verboseEnabled) {
                String name = this.dataSource.name;
                long startupTime = this.firstFrameTime;
                CommonUtils.appendAndLog(new StringBuilder("系统播放器出画 ").append(name).append(" ").append(startupTime),
                        " ms");
            }
            Callback callback = this.listener;
            if (callback != null) {
                // The first-frame event goes out before the render-start event.
                callback.invoke(FirstFrameEvent.INSTANCE);
            }
            Callback callback1 = this.listener;
            if (callback1 != null) {
                callback1.invoke(RenderStartEvent.INSTANCE);
            }
        }
    }

    /**
     * Creates and asynchronously prepares a new MediaPlayer, only when a view is attached, the
     * surface is ready, no player exists and the instance is not released. Any missing condition
     * makes it a no-op, so it is safe to call from each of those events.
     */
    public final void prepare() {
        AspectVideoLayout layout = this.videoView;
        if (layout != null && this.mediaPlayer == null && !this.released && this.attached && this.surfaceReady) {
            this.prepareStartTime = SystemClock.elapsedRealtime();
            // Cleared on every attempt so a direct retry after a proxy failure is not reported as
            // AAC.
            this.usingAacProxy = false;
            tryAacProxy: {
                // After one proxy fallback this instance always plays directly.
                if (!this.aacFallbackTried) {
                    int codecType = this.codecType;
                    // Only Dolby-tagged audio in a plain TS stream can go through the proxy.
                    if (codecType != 0 && this.plainTs) {
                        if (!(Boolean) forceAacLazy.getValue()) {
                            // Unless forced, the proxy is tried only on hardware reporting
                            // "bigfish" or when MediaStreamUtils.isFeatureEnabled returns true.
                            if (!StringUtils2.equalsIgnoreCase(Build.HARDWARE, "bigfish") && !MediaStreamUtils.isFeatureEnabled()) {
                                break tryAacProxy;
                            }
                            int support = MediaStreamUtils.getDolbyAacSupport(codecType);
                            // The proxy is tried for support -2 (worked before) or 0 and 1 (fewer
                            // than two direct successes after a proxy failure); -1 or 2 and above
                            // play directly.
                            if (support != -2 && (support < 0 || support >= 2)) {
                                break tryAacProxy;
                            }
                        }
                        String url = this.dataSource.url;
                        // udp: and rtp: URLs always qualify; http URLs only when
                        // NetworkUtils.isProxyBypassed returns true for them; any other scheme
                        // plays directly.
                        if (!StringUtils2.startsWith(url, "udp:", true) && !StringUtils2.startsWith(url, "rtp:", true)) {
                            if (!StringUtils2.startsWith(url, "http", true)) {
                                break tryAacProxy;
                            }
                            if (!NetworkUtils.isProxyBypassed(url)) {
                                break tryAacProxy;
                            }
                        }
                        // Both lazy startup checks must pass before a port is opened.
                        if ((Boolean) Ac3Fallback.dolbyAvailable.getValue() && (Boolean) AdtsAudioEncoder.startupLazy.getValue()) {
                            StreamProxyServer proxy = this.aacProxy;
                            // An existing proxy is reused, so a reset on the proxy path does not
                            // open a second port.
                            if (proxy == null) {
                                Object result;
                                try {
                                    ServerSocket socket = new ServerSocket(0, 4, InetAddress.getByName("127.0.0.1"));
                                    result = new StreamProxyServer(this.dataSource, this.context, this.codecType == 14, socket);
                                    new Thread(new TaskRunnable(28, result), "dalvitor.dolbyaac.accept").start();
                                } catch (Throwable e) {
                                    result = new FailedResult(e);
                                }
                                // A port that cannot be opened is only logged; playback then falls
                                // through to the direct URL.
                                Throwable error = Results.exceptionOrNull(result);
                                if (error != null && DebugLog.verboseEnabled) {
                                    DebugLog.log("杜比转 AAC 开不了本机端口：" + error);
                                }
                                proxy = (StreamProxyServer) (result instanceof FailedResult ? null : result);
                                if (proxy != null) {
                                    this.aacProxy = proxy;
                                } else {
                                    proxy = null;
                                }
                            }
                            this.usingAacProxy = proxy != null;
                        }
                    }
                }
            }
            String playUrl;
            if (this.usingAacProxy) {
                StreamProxyServer proxy = this.aacProxy;
                playUrl = proxy.streamUrl;
            } else {
                // Rewrite rules apply only to the direct URL; the proxy URL is used as is.
                playUrl = RewriteRules.INSTANCE.applyRewrite(this.dataSource.url);
            }
            HashMap<String, String> headers = new HashMap<>();
            // Headers are only built for a direct http or https request; the proxy path passes
            // none.
            if (!this.usingAacProxy && StringUtils2.startsWith(playUrl, "http", true)) {
                Channel2 channel = this.dataSource;
                String url = channel.url;
                // Digest authorization is built from the channel's original URL, not the rewritten
                // one.
                String authorization = DigestAuth.buildAuthorizationHeader(url);
                if (authorization != null) {
                    headers.put("Authorization", authorization);
                }
                AuthInfo rule;
                // Rule lookup is skipped entirely when no header rules are loaded.
                if (HeaderRules.ruleCount > 0) {
                    rule = HeaderRules.findRule(url);
                } else {
                    rule = null;
                }
                // Rule values are merged in only when the matching rule's key differs from the
                // channel's rule. Otherwise only the channel's own values are sent.
                if (rule != null && !rule.key.equals(channel.rule)) {
                    SourceOverride override = channel.override;
                    String userAgent;
                    // The rule's User-Agent wins only when it is non-empty and the channel's
                    // override sets none; otherwise the channel's own value is used. Referer below
                    // follows the same rule.
                    if (rule.userAgent.length() > 0) {
                        String overrideUserAgent = override != null ? override.userAgent : null;
                        if (overrideUserAgent == null || overrideUserAgent.length() == 0) {
                            userAgent = rule.userAgent;
                        } else {
                            userAgent = channel.userAgent;
                        }
                    } else {
                        userAgent = channel.userAgent;
                    }
                    String referer;
                    if (rule.referer.length() > 0) {
                        String overrideReferer = override != null ? override.referer : null;
                        if (overrideReferer == null || overrideReferer.length() == 0) {
                            referer = rule.referer;
                        } else {
                            referer = channel.referer;
                        }
                    } else {
                        referer = channel.referer;
                    }
                    // An empty User-Agent is replaced by HeaderRules.getCachedText, so one is
                    // always sent; Referer is sent only when non-empty.
                    headers.put("User-Agent", userAgent.length() == 0 ? HeaderRules.getCachedText() : userAgent);
                    if (referer.length() > 0) {
                        headers.put("Referer", referer);
                    }
                    // 规则里的请求头，频道自己覆盖了的不要
                    Iterable ruleHeaderSource = rule.headers;
                    ArrayList ruleHeaders = new ArrayList<>();
                    ruleLoop:
                    for (Object item : ruleHeaderSource) {
                        String name = (String) ((ObjectPair) item).first;
                        if (override != null) {
                            List overrideHeaders = override.headers;
                            if (!overrideHeaders.isEmpty()) {
                                Iterator iterator = overrideHeaders.iterator();
                                while (iterator.hasNext()) {
                                    if (StringUtils2.equalsIgnoreCase((String) ((ObjectPair) iterator.next()).first, name)) {
                                        continue ruleLoop;
                                    }
                                }
                            }
                        }
                        ruleHeaders.add(item);
                    }
                    channelLoop:
                    for (ObjectPair pair : (List<ObjectPair>) channel.headers) {
                        String key = (String) pair.first;
                        String value = (String) pair.second;
                        if (!ruleHeaders.isEmpty()) {
                            int size = ruleHeaders.size();
                            int index = 0;
                            while (index < size) {
                                Object item = ruleHeaders.get(index);
                                index++;
                                if (StringUtils2.equalsIgnoreCase((String) ((ObjectPair) item).first, key)) {
                                    continue channelLoop;
                                }
                            }
                        }
                        headers.put(key, value);
                    }
                    // Kept rule headers are written last, so they carry the final value for their
                    // names.
                    int size = ruleHeaders.size();
                    int index = 0;
                    while (index < size) {
                        Object item = ruleHeaders.get(index);
                        index++;
                        ObjectPair pair = (ObjectPair) item;
                        headers.put((String) pair.first, (String) pair.second);
                    }
                } else {
                    // Without a different matching rule only the channel's own User-Agent, Referer
                    // and headers are sent, the headers written last.
                    String userAgent = channel.userAgent;
                    headers.put("User-Agent", userAgent.length() == 0 ? HeaderRules.getCachedText() : userAgent);
                    if (channel.referer.length() > 0) {
                        headers.put("Referer", channel.referer);
                    }
                    for (ObjectPair pair : (List<ObjectPair>) channel.headers) {
                        headers.put((String) pair.first, (String) pair.second);
                    }
                }
            }
            if (this.usingAacProxy && DebugLog.verboseEnabled) {
                DebugLog.log("系统播放器经本机杜比转 AAC " + this.dataSource.name);
            }
            MediaPlayer player = new MediaPlayer();
            this.mediaPlayer = player;
            // Usage 1 and content type 3 are the AudioAttributes values for media playback of a
            // movie.
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(3).build());
            // All listeners are set before setDataSource so no event of this player is missed.
            player.setOnPreparedListener(new MediaPreparedListener(this));
            player.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            player.setOnInfoListener(new PlayerInfoListener(this));
            player.setOnErrorListener(new ErrorListener(this));
            player.setOnCompletionListener(new PlayerCompletionListener(this));
            Exception error;
            try {
                // An empty header map uses the overload without headers; the proxy path always
                // lands here.
                if (headers.isEmpty()) {
                    player.setDataSource(this.context, Uri.parse(playUrl));
                } else {
                    player.setDataSource(this.context, Uri.parse(playUrl), headers);
                }
                player.setDisplay(layout.getVideo().getHolder());
                player.prepareAsync();
                error = null;
            } catch (Exception e) {
                error = e;
            }
            if (error == null) {
                // Success only means preparing has begun; the retry task is posted 10 s later and
                // is cancelled by the first frame, a failure, a reset or a release.
                App.mainHandler.postDelayed(this.retryRunnable, 10000L);
                return;
            }
            if (DebugLog.verboseEnabled) {
                DebugLog.log("系统播放器接不了 " + this.dataSource.name + "：" + error);
            }
            MultiTask2 task = this.pendingTask;
            if (task != null) {
                App.mainHandler.removeCallbacks(task);
            }
            // Any earlier pending task is removed first, so only the latest error is posted; it
            // runs later on the main handler, not inside prepare.
            MultiTask2 newTask = this.pendingTask = new MultiTask2(this, error, 11);
            App.mainHandler.post(newTask);
        }
    }

    /**
     * Fills frame rate, bitrate, colour transfer and audio fields from the player's track formats,
     * keeping earlier values where the format has nothing valid. Selected tracks are preferred; an
     * unusable selection falls back to the first track of its type. Errors end the read early but
     * never throw out of it, and metrics are read afterwards whatever happened.
     */
    public final void readTrackInfo(MediaPlayer player) {
        Integer noTrack = -1;
        readFormats: {
            MediaPlayer.TrackInfo videoTrack = null;
            MediaPlayer.TrackInfo audioTrack = null;
            try {
                MediaPlayer.TrackInfo[] trackInfo = player.getTrackInfo();
                if (trackInfo == null) {
                    break readFormats;
                }
                Object selectedVideo;
                try {
                    selectedVideo = player.getSelectedTrack(1);
                } catch (Throwable e) {
                    selectedVideo = new FailedResult(e);
                }
                // A failed getSelectedTrack becomes -1; type 1 is video and type 2 is audio in
                // MediaPlayer.TrackInfo.
                int videoIndex = ((Number) (selectedVideo instanceof FailedResult ? noTrack : selectedVideo)).intValue();
                Object selectedAudio;
                try {
                    selectedAudio = player.getSelectedTrack(2);
                } catch (Throwable e) {
                    selectedAudio = new FailedResult(e);
                }
                int audioIndex = ((Number) (selectedAudio instanceof FailedResult ? noTrack : selectedAudio)).intValue();
                // 选中的轨道不对就找第一条同类轨道
                videoTrack = (MediaPlayer.TrackInfo) ArrayHelpers.getOrNull(videoIndex, trackInfo);
                if (videoTrack != null && videoTrack.getTrackType() != 1) {
                    videoTrack = null;
                }
                if (videoTrack == null) {
                    for (MediaPlayer.TrackInfo track : trackInfo) {
                        if (track.getTrackType() == 1) {
                            videoTrack = track;
                            break;
                        }
                    }
                }
                audioTrack = (MediaPlayer.TrackInfo) ArrayHelpers.getOrNull(audioIndex, trackInfo);
                if (audioTrack != null && audioTrack.getTrackType() != 2) {
                    audioTrack = null;
                }
                if (audioTrack == null) {
                    for (MediaPlayer.TrackInfo track : trackInfo) {
                        if (track.getTrackType() == 2) {
                            audioTrack = track;
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                break readFormats;
            }
            try {
                int videoBitrate;
                int audioBitrate = 0;
                MediaFormat videoFormat;
                if (videoTrack != null && (videoFormat = videoTrack.getFormat()) != null) {
                    Double fps;
                    // Some formats store frame-rate as a float and others as an integer, and
                    // MediaFormat throws on the wrong getter, so both are tried.
                    if (!videoFormat.containsKey("frame-rate")) {
                        fps = null;
                    } else {
                        Object value;
                        try {
                            value = (double) videoFormat.getFloat("frame-rate");
                        } catch (Throwable e) {
                            value = new FailedResult(e);
                        }
                        fps = (Double) (value instanceof FailedResult ? null : value);
                        if (fps == null) {
                            Object value1;
                            try {
                                value1 = (double) videoFormat.getInteger("frame-rate");
                            } catch (Throwable e) {
                                value1 = new FailedResult(e);
                            }
                            fps = (Double) (value1 instanceof FailedResult ? null : value1);
                        }
                    }
                    if (fps != null) {
                        double fpsValue = fps.doubleValue();
                        // Values outside 0 to 300 fps are ignored and the previous value stays.
                        if (fpsValue > 0.0 && fpsValue <= 300.0) {
                            this.frameRate = fpsValue;
                        }
                    }
                    Number videoRate = MediaStreamUtils.getIntegerOrNull(videoFormat, "bitrate");
                    if (videoRate != null && videoRate.intValue() > 0) {
                        videoBitrate = videoRate.intValue();
                    } else {
                        videoBitrate = 0;
                    }
                    Number transfer = MediaStreamUtils.getIntegerOrNull(videoFormat, "color-transfer");
                    if (transfer != null) {
                        String range;
                        // The MediaFormat colour transfer values 3, 6 and 7 are SDR, ST 2084
                        // (reported as HDR10) and HLG; other values keep the earlier label.
                        switch (transfer.intValue()) {
                            case 3:
                                range = "SDR";
                                break;
                            case 6:
                                range = "HDR10";
                                break;
                            case 7:
                                range = "HLG";
                                break;
                            default:
                                range = null;
                                break;
                        }
                        if (range != null) {
                            this.colorTransfer = range;
                        }
                    }
                } else {
                    videoBitrate = 0;
                }
                if (audioTrack != null) {
                    MediaFormat audioFormat = audioTrack.getFormat();
                    if (audioFormat != null) {
                        Object mime;
                        try {
                            mime = audioFormat.getString("mime");
                        } catch (Throwable e) {
                            mime = new FailedResult(e);
                        }
                        // Unknown MIME types give no codec name, leaving the earlier name in
                        // place.
                        String codec = MediaUtil.mimeToCodecName((String) (mime instanceof FailedResult ? null : mime));
                        if (codec != null) {
                            this.audioCodec = codec;
                        }
                        Number channels = MediaStreamUtils.getIntegerOrNull(audioFormat, "channel-count");
                        if (channels != null && channels.intValue() > 0) {
                            this.channelCount = channels.intValue();
                        }
                        Number rate = MediaStreamUtils.getIntegerOrNull(audioFormat, "sample-rate");
                        if (rate != null && rate.intValue() > 0) {
                            this.sampleRate = rate.intValue();
                        }
                        Number audioRate = MediaStreamUtils.getIntegerOrNull(audioFormat, "bitrate");
                        if (audioRate != null && audioRate.intValue() > 0) {
                            audioBitrate = audioRate.intValue();
                        }
                    }
                }
                // A total is stored only when the video bitrate is known; for example 4,000,000
                // video and 128,000 audio give 4,128,000, while audio alone stores nothing.
                if (videoBitrate > 0) {
                    this.bitrate = (double) (videoBitrate + audioBitrate);
                }
            } catch (Throwable e) {
                // 读到多少算多少
            }
        }
        // Reached even when reading formats failed, so metrics still get their chance.
        if (this.metricsEnabled) {
            readMetrics(player);
        }
    }

    /**
     * Takes the audio codec from player metrics when it is still unknown, and estimates frame rate
     * from the decoded-frame counter when no frame rate is known and the first frame has been
     * shown. The estimate needs two samples at least 1.5 s apart; the first call only stores a
     * sample.
     */
    public final void readMetrics(MediaPlayer player) {
        if (this.metricsEnabled) {
            Object metrics;
            try {
                metrics = player.getMetrics();
            } catch (Throwable e) {
                metrics = new FailedResult(e);
            }
            BaseBundle bundle = (PersistableBundle) (metrics instanceof FailedResult ? null : metrics);
            if (bundle == null) {
                // Any failure turns metrics off for this instance.
                this.metricsEnabled = false;
                return;
            }
            if (this.audioCodec == null) {
                String codec = MediaUtil.mimeToCodecName(bundle.getString("android.media.mediaplayer.audio.mime"));
                if (codec != null) {
                    this.audioCodec = codec;
                }
            }
            if (this.frameRate == null && this.firstFrameTime >= 0L) {
                int frames = bundle.getInt("android.media.mediaplayer.frames", -1);
                if (frames >= 0) {
                    long now = SystemClock.elapsedRealtime();
                    int lastFrames = this.lastFrameCount;
                    if (lastFrames >= 0) {
                        long elapsed = now - this.lastFrameCountTime;
                        // Calls sooner than 1.5 s after the stored sample change nothing, so the
                        // window keeps growing until a later call.
                        if (elapsed >= 1500L) {
                            int frameDelta = frames - lastFrames;
                            double seconds = elapsed / 1000.0;
                            // Example: 100 frames then 175 frames 3000 ms later gives 75 / 3.0 =
                            // 25 fps. Gaps over 10 s, a counter that did not rise and rates
                            // outside 10 to 125 fps are discarded.
                            if (frameDelta > 0 && 1.5 <= seconds && seconds <= 10.0) {
                                double fps = frameDelta / seconds;
                                if (10.0 <= fps && fps <= 125.0) {
                                    this.frameRate = fps;
                                }
                            }
                            // The sample moves forward whether or not the estimate was kept, so
                            // the next interval starts here.
                            this.lastFrameCount = frames;
                            this.lastFrameCountTime = now;
                            return;
                        }
                    }
                    if (lastFrames < 0) {
                        this.lastFrameCount = frames;
                        this.lastFrameCountTime = now;
                    }
                }
            }
        }
    }

    /**
     * Tears down everything tied to the current attempt: the surface callback, every task posted
     * to the main handler, the MediaPlayer and the AAC proxy. It leaves prepared, firstFrameTime
     * and the video size as they were, and does not prepare again.
     */
    public final void releasePlayer() {
        this.rendering = false;
        SurfaceHolder holder = this.surfaceHolder;
        if (holder != null) {
            holder.removeCallback(this.surfaceCallback);
        }
        this.surfaceHolder = null;
        Handler handler = App.mainHandler;
        handler.removeCallbacks(this.surfaceRunnable);
        MultiTask2 task = this.pendingTask;
        if (task != null) {
            handler.removeCallbacks(task);
        }
        this.pendingTask = null;
        handler.removeCallbacks(this.retryRunnable);
        handler.removeCallbacks(this.progressRunnable);
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            this.mediaPlayer = null;
            try {
                // reset before release, each guarded on its own, so a failing reset does not keep
                // release from running.
                player.reset();
            } catch (Throwable e) {
                // 释放时出错不用管
            }
            try {
                player.release();
            } catch (Throwable e) {
                // 释放时出错不用管
            }
        }
        StreamProxyServer proxy = this.aacProxy;
        if (proxy != null) {
            proxy.stop();
        }
        this.aacProxy = null;
    }

    /**
     * Drops the current player and playback state, then prepares again at once. The AAC proxy is
     * left running, so callers that want a direct retry stop it first; started is kept.
     */
    public final void resetPlayer() {
        Handler handler = App.mainHandler;
        handler.removeCallbacks(this.surfaceRunnable);
        handler.removeCallbacks(this.retryRunnable);
        handler.removeCallbacks(this.progressRunnable);
        MultiTask2 task = this.pendingTask;
        if (task != null) {
            handler.removeCallbacks(task);
        }
        this.pendingTask = null;
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            this.mediaPlayer = null;
            try {
                player.reset();
            } catch (Throwable e) {
                // 释放时出错不用管
            }
            try {
                player.release();
            } catch (Throwable e) {
                // 释放时出错不用管
            }
        }
        // Clearing these lets the new player report its own first frame and size.
        this.rendering = false;
        this.prepared = false;
        this.firstFrameTime = -1L;
        this.videoWidth = 0;
        this.videoHeight = 0;
        prepare();
    }

    /**
     * Gives the player the display of the current view again, for a size reported while the
     * surface pieces were not all in place. Nothing happens without a view or after release.
     */
    public final void attachPlayer(MediaPlayer player) {
        AspectVideoLayout layout = this.videoView;
        if (layout != null && !this.released) {
            player.setDisplay(layout.getVideo().getHolder());
        }
    }

    /**
     * Re-posts the 500 ms progress check, removing any pending copy so only one stays queued. It
     * needs the player prepared and started, a known video size, no first frame yet and no
     * release.
     */
    public final void scheduleFirstFrameCheck() {
        if (!this.released && this.firstFrameTime < 0L && this.prepared && this.started && this.videoWidth > 0 && this.videoHeight > 0) {
            Handler handler = App.mainHandler;
            PlayerRunnable runnable = this.progressRunnable;
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 500L);
        }
    }

    @Override
    public final void release() {
        // Marks the instance attached on its first call and prepares if the surface is already
        // ready; later calls and calls after release do nothing.
        if (!this.released && !this.attached) {
            this.attached = true;
            if (this.surfaceReady) {
                prepare();
            }
        }
    }

    /**
     * Refreshes missing stream details from the player, then packs everything into a StreamInfo
     * for display.
     */
    @Override
    public final StreamInfo getController() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null && this.firstFrameTime >= 0L) {
            Double frameRate = this.frameRate;
            int retries;
            // While any field is missing, up to two calls re-read the track info; after that only
            // a missing frame rate keeps readMetrics running, so the frame-count estimate can
            // still finish over later calls.
            if ((frameRate == null || this.bitrate == null || this.audioCodec == null || this.sampleRate == null
                    || this.channelCount == null || this.colorTransfer == null)
                    && (retries = this.metricsRetries) > 0) {
                retries--;
                this.metricsRetries = retries;
                readTrackInfo(player);
            } else if (frameRate == null && this.metricsEnabled) {
                readMetrics(player);
            }
        }
        ArrayList list = new ArrayList<>();
        long startupTime = this.firstFrameTime;
        if (startupTime >= 0L) {
            CommonUtils.addPair("起播", startupTime + " ms", list);
        }
        String error = this.lastError;
        if (error != null) {
            CommonUtils.addPair("出错", error, list);
        }
        int width = this.videoWidth;
        int height = this.videoHeight;
        byte[] codecBytes = Native.readEntries(this.videoCodec);
        Charset charset = Charsets.UTF_8;
        String videoCodecName = new String(codecBytes, charset);
        Double frameRate = this.frameRate;
        Double bitrate = this.bitrate;
        String audioLabel;
        // On the proxy path the label shows the source codec and its conversion, for example
        // codecType 13 gives "AC3 → AAC"; otherwise the codec read from the player or the probe is
        // shown.
        if (this.usingAacProxy) {
            String sourceCodec;
            switch (this.codecType) {
                case 1:
                    sourceCodec = "H.264";
                    break;
                case 2:
                    sourceCodec = "H.265";
                    break;
                case 3:
                    sourceCodec = "MPEG-2";
                    break;
                case 4:
                    sourceCodec = "AVS+";
                    break;
                case 5:
                    sourceCodec = "AVS2";
                    break;
                case 6:
                    sourceCodec = "VP9";
                    break;
                case 7:
                    sourceCodec = "AV1";
                    break;
                case 10:
                    sourceCodec = "AAC";
                    break;
                case 11:
                    sourceCodec = "MP2";
                    break;
                case 12:
                    sourceCodec = "MP3";
                    break;
                case 13:
                    sourceCodec = "AC3";
                    break;
                case 14:
                    sourceCodec = "E-AC3";
                    break;
                case 20:
                    sourceCodec = "PCM（G.711）";
                    break;
                default:
                    sourceCodec = "?";
                    break;
            }
            audioLabel = sourceCodec.concat(" → AAC");
        } else {
            audioLabel = this.audioCodec;
        }
        Integer sampleRate = this.sampleRate;
        Integer channelCount = this.channelCount;
        // The player label is only set after a first frame.
        String playerLabel = this.firstFrameTime >= 0L ? "系统播放器" : null;
        String colorTransfer = this.colorTransfer;
        Boolean interlaced = this.interlaced;
        return new StreamInfo(width, height, videoCodecName, interlaced, frameRate, bitrate, audioLabel, sampleRate,
                channelCount, playerLabel, null, colorTransfer, "系统播放器", list, 3072);
    }

    /**
     * Final teardown: dropping the listener means no further events reach the caller, and nothing
     * in this class clears released, so prepare and resetPlayer do nothing afterwards.
     */
    @Override
    public final void stop() {
        this.released = true;
        this.listener = null;
        releasePlayer();
        this.videoView = null;
    }

    /**
     * The argument means sound on, not muted; it is stored so startPlayer applies the same choice
     * to later players.
     */
    @Override
    public final void setMuted(boolean z) {
        this.volumeOn = z;
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            float volume = !DebugLog.muted && z ? 1.0f : 0.0f;
            try {
                player.setVolume(volume, volume);
            } catch (Throwable e) {
                // 音量设不上不影响播放
            }
        }
    }

    @Override
    public final void setListener(Callback callback) {
        this.listener = callback;
    }

    /**
     * Like stop, but keeps the listener and view; released still blocks any later prepare.
     */
    @Override
    public final void onPause() {
        this.released = true;
        releasePlayer();
    }

    @Override
    public final void start() {
        // Runs once: it also marks the instance attached, which may prepare, and starts right away
        // only if preparing has already finished.
        if (!this.started) {
            this.started = true;
            release();
            if (this.prepared) {
                startPlayer();
            }
        }
    }

    /**
     * The view is stored before the surface attach task is posted to the engine thread's handler.
     */
    @Override
    public final void attachTo(FrameLayout layout) {
        AspectVideoLayout view = this.videoView = (AspectVideoLayout) layout;
        ((Handler) EngineWatchdog.engineThread.handler).post(new SurfaceAttachTask(this, view, 1));
    }
}

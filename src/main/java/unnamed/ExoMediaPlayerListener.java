/*
 * Turns the ExoPlayer callbacks for one ExoMediaPlayer session into that session's flags and into
 * events for session.listener. Track, video-size, first-frame and play callbacks each set a flag
 * and then call updateReadyState. updateReadyState sends SetEnabledEvent(true) once when its
 * conditions start to hold and SetEnabledEvent(false) once when they stop. onPlayerError first
 * tries a recovery that re-prepares the player. Otherwise it turns the error code into a message,
 * sent as ErrorNotice or NamedString. Outside preview mode, changes to play state and suppression
 * post a DelayedSettingTask to the main handler.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.FrameLayout;

import io.dalvitor.Ac3Fallback;
import io.dalvitor.App;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

/**
 * Routes player callbacks into session flags and Callback events. Every dispatch is skipped when
 * session.listener is null, but the flag updates still happen.
 */
public final class ExoMediaPlayerListener implements ExoPlayerListener {
    /**
     * The listener keeps no state of its own: every flag it reads or writes lives on this session,
     * so the session must outlive the player that calls back here.
     */
    public final ExoMediaPlayer session;

    public ExoMediaPlayerListener(ExoMediaPlayer exoMediaPlayer) {
        this.session = exoMediaPlayer;
    }

    /**
     * The end check runs before the duration report. A positionAvailable set later in this same
     * call only affects later state-4 calls.
     */
    @Override
    public final void onPlaybackStateChanged(int i) {
        // State 4 sends the end event only for sessions that report progress or once a duration has been
        // reported (positionAvailable is set below). Other sessions get no end event.
        if ((session.reportProgress || session.positionAvailable) && i == 4) {
            Callback callback = session.listener;
            if (callback != null) {
                callback.invoke(PlaybackEndedEvent.INSTANCE);
            }
        }

        // With no player there is no duration to read, so only the end event above can be sent.
        SourceConfig player = session.player;
        if (player != null) {
            TimelineWindow window = player.window;

            // State 3 reports the duration at most once. Setting positionAvailable below stops later
            // state-3 calls from sending it again and enables the end event above.
            if (i == 3 && !session.positionAvailable) {
                // Live windows are left alone.
                Timeline timeline1 = player.getCurrentTimeline();
                // Returning here leaves positionAvailable false. A live window therefore repeats
                // this check on every later state-3 call, and it only gets an end event when
                // reportProgress is set.
                if (!timeline1.isEmpty()
                        && timeline1.getWindow(player.getCurrentWindowIndex(), window, 0L).hasLiveConfiguration()) {
                    return;
                }
                // Seekable content with a known duration: report its length in seconds.
                Timeline timeline = player.getCurrentTimeline();
                // The sentinel -9223372036854775807 (Long.MIN_VALUE + 1) is excluded, so the
                // duration is reported only when it is a real value and the window is seekable.
                if (!timeline.isEmpty()
                        && timeline.getWindow(player.getCurrentWindowIndex(), window, 0L).isSeekable
                        && player.getDurationMs() != -9223372036854775807L) {
                    session.positionAvailable = true;
                    Callback callback = session.listener;
                    if (callback != null) {
                        // Example: a duration of 5400500 ms is sent as DoubleValue(5400.5).
                        callback.invoke(new DoubleValue(player.getDurationMs() / 1000.0));
                    }
                }
            }
        }
    }

    /**
     * Recomputes the track flags from the new groups and applies a pending audio choice once. It
     * then passes the formats' DRM data to the session and refreshes readiness. Finally, when no
     * format in any video group is supported, it detaches the video surface and reports that there
     * is no hardware decoder.
     */
    @Override
    public final void onTracksChanged(Tracks tracks) {
        tracks.getClass();
        // A chosen index (selectedAudioTrack >= 0) is applied only once at least one type-1 group
        // exists. audioTrackChosen then keeps later track changes from applying it again.
        if (session.selectedAudioTrack >= 0 && !session.audioTrackChosen) {
            ImmutableList groups = tracks.groups;
            int audioGroupCount = 0;
            if (!groups.isEmpty()) {
                int size = groups.size();
                for (int i = 0; i < size; i++) {
                    TrackGroupStatus next = (TrackGroupStatus) groups.get(i);
                    // The count can go negative only through int overflow, which
                    // throwCountOverflow handles before the count is used.
                    if (next.group.trackType == 1 && ++audioGroupCount < 0) {
                        ListUtils2.throwCountOverflow();
                        throw null;
                    }
                }
            }
            if (audioGroupCount > 0) {
                session.audioTrackChosen = true;
                session.selectAudioTrack(session.selectedAudioTrack);
            }
        }
        // Type 2 groups are collected into list and type 1 groups into list2. Both lists feed the
        // flags that updateReadyState reads.
        ImmutableList allGroups = tracks.groups;
        ArrayList list = new ArrayList<>();
        int size = allGroups.size();
        for (int i = 0; i < size; i++) {
            Object group = allGroups.get(i);
            if (((TrackGroupStatus) group).group.trackType == 2) {
                list.add(group);
            }
        }
        ImmutableList allGroups2 = tracks.groups;
        ArrayList list2 = new ArrayList<>();
        int size2 = allGroups2.size();
        for (int i = 0; i < size2; i++) {
            Object group = allGroups2.get(i);
            if (((TrackGroupStatus) group).group.trackType == 1) {
                list2.add(group);
            }
        }
        // subtitlesEnabled is true when any type 1 or type 2 group exists. seekPending is true
        // when a type 2 group exists. codecReady, set below, is true when some type 1 group is
        // selected.
        session.subtitlesEnabled = !list.isEmpty() || !list2.isEmpty();
        session.seekPending = !list.isEmpty();
        boolean anySelected = false;
        for (Object group : list2) {
            if (((TrackGroupStatus) group).isSelected()) {
                anySelected = true;
                break;
            }
        }
        session.codecReady = anySelected;
        // In every group, only the first supportedCount formats are passed to updateDrmLabel.
        ListWindow iterator = tracks.groups.listIterator(0);
        while (iterator.hasNext()) {
            TrackGroupStatus trackGroup = (TrackGroupStatus) iterator.next();
            int length = trackGroup.supportedCount;
            for (int i = 0; i < length; i++) {
                Format f = trackGroup.group.formats[i];

                session.updateDrmLabel(f.drmInitData);
            }
        }
        // Readiness is refreshed before the video check, because the check may return early.
        updateReadyState();
        if (!list.isEmpty()) {
            // A video format that is handled (4) or exceeds capabilities (3) leaves playback alone.
            for (Object group : list) {
                TrackGroupStatus next3 = (TrackGroupStatus) group;
                for (int i = 0; i < next3.formatSupport.length; i++) {
                    if (next3.formatSupport[i] == 4 || next3.formatSupport[i] == 3) {
                        return;
                    }
                }
            }

            // Only the first format of the first type 2 group names the codec in the message.
            TrackGroupStatus trackGroup2 = (TrackGroupStatus) list.get(0);

            Format format = trackGroup2.group.formats[0];

            SourceConfig player = session.player;
            // The video surface is detached before the listener hears about the missing decoder.
            if (player != null) {
                player.verifyThread();
                player.setVideoSurface(null);
                Object emptyTrackList = CueGroup.EMPTY;
                ListWindow emptyIterator = ImmutableList.EMPTY_ITR;
                ImmutableArrayList emptyList = ImmutableArrayList.EMPTY;
                long positionUs = player.playbackInfo.positionUs;
                new CueGroup(emptyList);
            }
            Callback callback = session.listener;
            if (callback != null) {
                String message = CommonUtils.concat("本机无 ", ExoMediaPlayer.mimeToDisplayName(format),
                        " 硬件解码器，无法硬解");
                callback.invoke(new NamedString(message));
            }
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean z) {
        // Outside preview mode, each switch into playing posts DelayedSettingTask(1, false). The
        // suppression and playWhenReady callbacks below post the same task with other values.
        if (z && !session.previewMode) {
            App.mainHandler.post(new DelayedSettingTask(1, false));
        }

        // ready is set only here. RenderStartEvent and the start log therefore go out the first
        // time play starts while ready is still false.
        if (z && !session.ready) {
            session.ready = true;

            if (DebugLog.verboseEnabled)
                DebugLog.log("起播（ExoPlayer）"+session.channel.name+" 开始播放="+
                        (SystemClock.elapsedRealtime() - session.prepareStartMs));

            Callback callback = session.listener;
            if (callback != null) {
                callback.invoke(RenderStartEvent.INSTANCE);
            }
        }

        // Every start rechecks readiness, not only the first, because ready may have just turned
        // true.
        if (z) {
            updateReadyState();
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize event) {
        event.getClass();

        int height = event.height;
        int width = event.width;

        // A 0x0 size is ignored. drmReady turns on only with real dimensions, and from then on
        // updateReadyState treats the session as having video output.
        if (width > 0 && height > 0) {
            session.drmReady = true;
            updateReadyState();

            FrameLayout frameLayout1 = session.container;
            AspectVideoLayout frameLayout = frameLayout1 instanceof AspectVideoLayout
                    ? (AspectVideoLayout) frameLayout1 : null;
            // Example: 1440x1080 with pixelRatio 1.3333 gives an aspect of about 1.778. The aspect
            // is set only when the container is an AspectVideoLayout.
            if (frameLayout != null)
                frameLayout.setAspect((width * event.pixelRatio) / height);
        }
    }

    /**
     * Branches are tried in order, and the first that applies returns. A 3003 is retried once,
     * 1002 is prepared again, and codes 2000 to 2999 get a message. After those come the one-time
     * audio fallback, transient video failures, missing decoders, and finally format and DRM
     * messages.
     */
    @Override
    public final void onPlayerError(PlayerException error) {
        PlayerException playbackError = error;
        error.getClass();

        // This block only logs. For codes 6000 to 6999 it also writes the DRM scheme the channel's
        // source configures and the session's drmLabel; nothing here changes state.
        if (DebugLog.verboseEnabled) {
            DebugLog.log("ExoPlayer 出错 " + error.getDescription() + "："
                    + (error.getCause() != null ? error.getCause() : error.getMessage()));

            int errorCode = error.errorCode;
            if (errorCode >= 6000 && errorCode < 7000) {
                String scheme;
                // The scheme is chosen in order: a Widevine licence URL first, then a ClearKey
                // URL, then inline clear keys, and otherwise none.
                if (session.source.widevineLicenseUrl.length() > 0) {
                    UUID widevineUuid = CommonUuids.WIDEVINE;
                    scheme = "widevine(wv=" + AppHelper.isDrmSupported() + ")";
                } else {
                    scheme = session.source.clearKeyUrl.length() > 0
                            ? "clearkey(url)"
                            : (session.source.clearKeys.length() > 0
                            ? "clearkey(keys)"
                            : "none");
                }
                String schemes = session.drmLabel;
                DebugLog.log("ExoPlayer DRM 详情：schemes=" + (schemes != null ? schemes : "none") + "，channel=" +
                        scheme);
            }
        }

        boolean isPlaybackException = error instanceof PlayerException;
        PlayerException rendererException = isPlaybackException ? playbackError : null;
        int responseCode = 0;
        // A video failure is a type 1 exception whose format has a video sample mime type. It is
        // reported to PreviewManager together with whether a first frame was already timed
        // (startupMs >= 0).
        boolean isVideoException = rendererException != null &&
                rendererException.type == 1 &&
                MimeTypeUtils.isVideo(rendererException.format != null ? rendererException.format.sampleMimeType : null);

        if (isVideoException) {
            boolean contains = session.startupMs >= 0L;

            PreviewManager.logEvent(error.getDescription(), contains);
        }

        SourceConfig exoPlayer = session.player;
        // Every recovery needs the player, so without one the error produces no event at all.
        if (exoPlayer == null) {
            return;
        }

        // Codec to fall back from when the system audio renderer fails, -1 if none.
        int fallbackCodec = -1;
        // The audio fallback is tried at most once per session, because ac3FallbackUsed is set when it
        // is used.
        if (!session.ac3FallbackUsed) {
            PlayerException audioException = isPlaybackException ? playbackError : null;
            if (audioException != null &&
                    audioException.type == 1 &&
                    StringUtils3.areEqual(audioException.rendererName, "SystemAudioRenderer")) {
                int code = error.errorCode;
                // Only these five codes, coming from the renderer named SystemAudioRenderer,
                // choose a fallback codec. The mime comes from the failing format, and audio/raw
                // or a missing mime is replaced by the session's audioMime.
                if (code == 5001 || code == 5002 || code == 4001 || code == 4002 || code == 4003) {
                    Format f = audioException.format;
                    String mime;
                    if (f != null) {
                        mime = f.sampleMimeType;
                        if (mime != null) {
                            if (mime.equals("audio/raw")) {
                                mime = null;
                            }
                            if (mime == null) {
                                mime = session.audioMime;
                            }
                        } else {
                            mime = session.audioMime;
                        }
                    } else {
                        mime = session.audioMime;
                    }
                    Ac3Fallback ac3Fallback = Ac3Fallback.INSTANCE;
                    // A negative result leaves the fallback branch further down skipped.
                    fallbackCodec = Ac3Fallback.codecForMimeType(mime);
                }
            }
        }

        int errorCode = error.errorCode;
        // A 3003 error is retried once with buildMediaItem(true). retriedAsHls blocks a second retry
        // and also changes the later 3002 message.
        if (errorCode == 3003) {
            if (!session.retriedAsHls) {
                session.retriedAsHls = true;
                // The media item is rebuilt with buildMediaItem(true) and installed as the
                // player's sources before prepare. A second 3003 skips this and ends in the
                // ErrorNotice branch at the bottom.
                ImmutableArrayList items = ImmutableList.of(session.buildMediaItem(true));
                exoPlayer.verifyThread();
                ArrayList sources = exoPlayer.createMediaSources(items);
                exoPlayer.verifyThread();
                exoPlayer.setMediaSourcesInternal(sources, -1, -9223372036854775807L, true);
                exoPlayer.prepare();
                return;
            }
        }

        // For 1002 the player seeks its current window with the unset position and is prepared
        // again. The listener receives no event.
        if (errorCode == 1002) {
            int i3 = exoPlayer.getCurrentWindowIndex();
            exoPlayer.verifyThread();

            if (i3 != -1) {
                // responseCode is still 0 at this point, so the check passes only for a
                // non-negative window index.
                AppHelper.checkArgument(i3 >= 0 ? true : responseCode != 0);
                Timeline timeline = exoPlayer.playbackInfo.timeline;
                // An index past the end of a non-empty timeline skips the seek, but prepare still
                // runs below.
                if (timeline.isEmpty() || i3 < timeline.getWindowCount()) {
                    PlayerEventCollector playerEventListener2 = exoPlayer.player;
                    if (!playerEventListener2.playbackStarted) {
                        EventTime currentWindow = playerEventListener2.getCurrentWindow();
                        playerEventListener2.playbackStarted = true;
                        playerEventListener2.dispatch(currentWindow, -1, new NoOpConsumer(22));
                    }

                    // The count rises whether the seek is refused because an ad is playing or
                    // carried out.
                    exoPlayer.pendingOperationCount++;
                    if (exoPlayer.isPlayingAd()) {
                        VerifyUtils.warn("ExoPlayerImpl", "seekTo ignored because an ad is playing");
                        PlaybackInfo playbackState4 = exoPlayer.playbackInfo;
                        AnchorInfo anchorInfo = new AnchorInfo(playbackState4);
                        anchorInfo.offset(1);
                        SourceConfig exoPlayerImpl = exoPlayer;
                        exoPlayerImpl.handler.post(new ArgTask(exoPlayerImpl, anchorInfo, 14));
                    } else {
                        PlaybackInfo playbackInfo = exoPlayer.playbackInfo;
                        int i = playbackInfo.playbackState;
                        // Because of operator precedence this reads (i == 3) || (i == 4 &&
                        // !timeline.isEmpty()). A ready state, or an ended state with content, is
                        // switched to state 2 before the seek is applied.
                        PlaybackInfo playbackState = i == 3 || i == 4 && !timeline.isEmpty()
                                ? exoPlayer.playbackInfo.withPlaybackState(2) : playbackInfo;

                        int i2 = exoPlayer.getCurrentWindowIndex();
                        PlaybackInfo playbackState2 = exoPlayer.applySeek(playbackState,
                                timeline, exoPlayer.getSeekPosition(timeline, i3, -9223372036854775807L));

                        Allocator exoPlayerImplInternal = exoPlayer.messenger;
                        long positionMs = Bundles.toMillis(-9223372036854775807L);
                        exoPlayerImplInternal.handler.obtainMessage(3, new SampleInfo(timeline, i3, positionMs)).sendToTarget();

                        exoPlayer.updatePlaybackState(playbackState2, 0, true, 1,
                                exoPlayer.getPendingPosition(playbackState2), i2);
                    }
                }
            }

            exoPlayer.prepare();
            return;
        }

        // Every code from 2000 to 2999 returns in this block, whether or not there is a listener.
        // Only 2004 looks at an HTTP status.
        if (2000 <= errorCode && errorCode < 3000) {
            if (errorCode == 2004) {
                Throwable cause2 = error.getCause();
                HttpStatusException responseException = cause2 instanceof HttpStatusException
                        ? (HttpStatusException) cause2 : null;
                if (responseException != null) {
                    responseCode = responseException.responseCode;
                }
                String messageStr;
                // Example: a cause with status 503 gives a message ending in 503. Because 503 is
                // in the 500 to 599 range, ChannelTaskRunnable(url, 503, 6) is also posted, and
                // isRetryableStatus(503) decides between ErrorNotice and NamedString.
                if (responseCode > 0) {
                    messageStr = CommonUtils.appendInt("服务器返回 ", responseCode);
                } else {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        messageStr = cause.getMessage();
                        if (messageStr == null) {
                            messageStr = "服务器返回错误";
                        }
                    } else {
                        messageStr = "服务器返回错误";
                    }
                }
                if (responseCode > 0) {
                    SynchronizedLazy prefStore = SingleConnectionRegistry.prefStore;
                    String url = session.channel.url;

                    if (500 <= responseCode && responseCode < 600)
                        App.mainHandler.post(new ChannelTaskRunnable(url, responseCode, 6));
                }

                Callback callback = session.listener;
                if (callback != null) {
                    callback.invoke(MediaUtils.isRetryableStatus(responseCode) ? new ErrorNotice(messageStr) : new NamedString(messageStr));
                    return;
                }
            } else {
                Callback callback = session.listener;
                if (callback != null) {
                    callback.invoke(new ErrorNotice(error.getDescription()));
                    return;
                }
            }
            return;
        }

        // The audio fallback sets ac3FallbackUsed so it runs once. It then either calls enableCodec
        // (4001–4003) or marks the audio sink failed (5001/5002), and re-prepares.
        if (fallbackCodec >= 0) {
            session.ac3FallbackUsed = true;
            if (errorCode != 5001 && errorCode != 5002) {
                Ac3Fallback ac3Fallback2 = Ac3Fallback.INSTANCE;
                // Only a codec failure that is not transient or recoverable disables the codec.
                boolean recoverable = false;
                // Only the first MediaCodec.CodecException in the cause chain is examined. If it
                // is transient or recoverable, or has error code 1100 or 1101, enableCodec is
                // skipped. A chain with no CodecException leaves recoverable false, so enableCodec
                // runs.
                for (Throwable currentCause = playbackError; currentCause != null; currentCause = currentCause.getCause()) {
                    if (currentCause instanceof MediaCodec.CodecException) {
                        MediaCodec.CodecException cError = (MediaCodec.CodecException) currentCause;
                        recoverable = cError.isTransient() || cError.isRecoverable()
                                || cError.getErrorCode() == 1101 || cError.getErrorCode() == 1100;
                        break;
                    }
                }
                if (!recoverable) {
                    Ac3Fallback ac3Fallback4 = Ac3Fallback.INSTANCE;
                    Ac3Fallback.enableCodec(fallbackCodec);
                }
            } else {
                RendererFactory audioOutput = session.renderersFactory;
                if (audioOutput != null) {
                    RawAudioBypassSink sink = (RawAudioBypassSink) audioOutput.metadata;
                    if (sink != null) {
                        // For codes 5001 and 5002 the renderer factory's RawAudioBypassSink, when
                        // one is present, is set to skip non-raw audio before prepare runs.
                        sink.skipNonRawAudio = true;
                    }
                }
            }

            if (DebugLog.verboseEnabled) {
                DebugLog.log("ExoPlayer 杜比音频出错（" + error.getDescription() + "），换路重来");
            }
            DefaultTrackSelector singleConnectionChannel = session.trackSelector;
            if (singleConnectionChannel != null) {
                Allocator allocator = singleConnectionChannel.allocator;
                if (allocator != null) {
                    // Pending message 10 on the track selector's allocator handler is removed
                    // before the player is prepared again.
                    allocator.handler.removeMessages(10);
                }
            }
            exoPlayer.prepare();
            return;
        }

        if (isVideoException) {
            // A 4003 after the first frame has been timed counts as transient without looking at
            // causes. Otherwise the first CodecException in the chain decides, and codes 14, 1100
            // and 1101 also count as transient.
            boolean transientFailure = session.startupMs >= 0L && errorCode == 4003;
            if (!transientFailure) {
                for (Throwable currentCause = playbackError; currentCause != null; currentCause = currentCause.getCause()) {
                    if (currentCause instanceof MediaCodec.CodecException) {
                        MediaCodec.CodecException cError = (MediaCodec.CodecException) currentCause;
                        transientFailure = cError.isTransient() || cError.isRecoverable()
                                || cError.getErrorCode() == 14
                                || cError.getErrorCode() == 1101
                                || cError.getErrorCode() == 1100;
                        break;
                    }
                }
            }
            // A transient video failure is sent as ErrorNotice. The hardware-decoder line is
            // appended only when getDecoderFormat finds a format.
            if (transientFailure) {
                Format errorChain = ExoMediaPlayer.getDecoderFormat(error);
                String message = NetworkUtils.appendLine("视频解码失败",
                        errorChain != null
                                ? CommonUtils.concat("本机无 ", ExoMediaPlayer.mimeToDisplayName(errorChain), " 硬件解码器，无法硬解")
                                : null);

                Callback callback = session.listener;
                if (callback != null) {
                    callback.invoke(new ErrorNotice(message));
                }
                return;
            }
        }

        // Any remaining error that carries a decoder format, including non-transient video
        // failures, ends as a NamedString naming the missing hardware decoder.
        if (ExoMediaPlayer.getDecoderFormat(error) != null) {
            Callback callback = session.listener;
            if (callback != null) {
                Format decoderFormat = ExoMediaPlayer.getDecoderFormat(error);
                String message = CommonUtils.concat("本机无 ", ExoMediaPlayer.mimeToDisplayName(decoderFormat),
                        " 硬件解码器，无法硬解");
                callback.invoke(new NamedString(message));
            }
            return;
        }

        int hwDecoderErrorModel = error.errorCode;
        String surfaceControlReason = "视频数据有误，无法解析";
        // 3002 and 3003 go to the ErrorNotice branch below, and every other code is sent as a
        // NamedString. 3001 keeps the message set just above.
        if (hwDecoderErrorModel != 3003 && hwDecoderErrorModel != 3002) {
            Callback callback = session.listener;
            if (callback != null) {
                switch (hwDecoderErrorModel) {
                    case 3001:
                        break;
                    case 3002:
                        surfaceControlReason = session.retriedAsHls ? "无法识别的格式\n源返回的可能不是视频" : "播放清单格式有误";
                        break;
                    case 3003:
                        surfaceControlReason = "无法识别的格式\n源返回的可能不是视频";
                        break;
                    case 3004:
                        surfaceControlReason = "不支持的播放清单格式";
                        break;
                    default:
                        surfaceControlReason = null;
                        break;
                }

                // Codes outside 3001 to 3004 go through the DRM switch. Any code it does not name
                // gets the error's description and the cause's message, joined by a newline and
                // trimmed.
                if (surfaceControlReason == null) {
                    DrmKeySource source = session.source;
                    String causeMessage = "";
                    switch (hwDecoderErrorModel) {
                        case 6000:
                        case 6003:
                        case 6004:
                        case 6006:
                            surfaceControlReason = "Widevine 授权失败";
                            break;
                        // 6001 is explained by checks in this order: Widevine configured but not
                        // supported, Widevine in preview mode, a Widevine drmLabel with no licence
                        // URL, no key source and no PlayReady label. If none of these match, a
                        // generic message is used.
                        case 6001:
                        {
                            String currentDrmLabel = session.drmLabel;
                            if (currentDrmLabel == null) {
                                currentDrmLabel = "";
                            }
                            if (source.widevineLicenseUrl.length() > 0) {
                                UUID widevineUuid = CommonUuids.WIDEVINE;
                                if (!AppHelper.isDrmSupported()) {
                                    surfaceControlReason = "这台设备不支持 Widevine";
                                    break;
                                }
                            }
                            if (source.widevineLicenseUrl.length() > 0 && session.previewMode) {
                                surfaceControlReason = "多屏小窗不播 Widevine 加密的台";
                                break;
                            }
                            if (source.widevineLicenseUrl.length() == 0
                                    && StringUtils.contains(currentDrmLabel, "Widevine", false)) {
                                surfaceControlReason = "需要 Widevine 授权，列表里没写授权地址";
                                break;
                            }
                            if (source.widevineLicenseUrl.length() == 0 && source.clearKeyUrl.length() == 0
                                    && source.clearKeys.length() == 0
                                    && !StringUtils.contains(currentDrmLabel, "PlayReady", false)) {
                                surfaceControlReason = "加密的流，列表里没有密钥";
                                break;
                            }
                            surfaceControlReason = "不支持这个台的加密方式";
                            break;
                        }
                        case 6002:
                            surfaceControlReason = "Widevine 设备认证失败";
                            break;
                        case 6005:
                            surfaceControlReason = "显示设备不满足 HDCP 要求，无法播放加密画面";
                            break;
                        case 6008:
                            surfaceControlReason = "Widevine 授权已过期";
                            break;
                        default:
                            surfaceControlReason = null;
                            break;
                    }
                    if (surfaceControlReason == null) {
                        String message1 = error.getDescription();
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            String causeText = cause.getMessage();
                            if (causeText != null) {
                                causeMessage = causeText;
                            }
                        }

                        // Example: description D with no cause message gives "D" plus a newline,
                        // which trim reduces to D.
                        surfaceControlReason = StringUtils.trim(
                                new StringBuilder(message1).append("\n").append(causeMessage).toString()
                        ).toString();
                    }
                }
                callback.invoke(new NamedString(surfaceControlReason));
            }
        } else {
            // Only 3002 and 3003 reach this branch, and both set a message, so requireNonNull
            // always passes here. For 3002 the message depends on whether the 3003 retry already
            // happened.
            Callback callback = session.listener;
            if (callback != null) {
                switch (hwDecoderErrorModel) {
                    case 3001:
                        break;
                    case 3002:
                        surfaceControlReason = session.retriedAsHls ? "无法识别的格式\n源返回的可能不是视频" : "播放清单格式有误";
                        break;
                    case 3003:
                        surfaceControlReason = "无法识别的格式\n源返回的可能不是视频";
                        break;
                    case 3004:
                        surfaceControlReason = "不支持的播放清单格式";
                        break;
                    default:
                        surfaceControlReason = null;
                        break;
                }
                callback.invoke(new ErrorNotice(Objects.requireNonNull(surfaceControlReason)));
            }
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int i) {
        // Outside preview mode, each change posts DelayedSettingTask(1, reason == 1), so leaving
        // reason 1 posts false.
        if (!session.previewMode) {
            boolean focused = i == 1;
            App.mainHandler.post(new DelayedSettingTask(1, focused));
        }
    }

    /**
     * SetEnabledEvent is sent only on edges. true goes out once when the conditions start to hold,
     * because finishedPlaying blocks repeats. false goes out once when they stop holding while
     * active. Nothing is sent otherwise.
     */
    public final void updateReadyState() {
        boolean ready = session.ready;
        boolean subtitlesEnabled = session.subtitlesEnabled;
        boolean seekPending = session.seekPending;
        boolean codecReady = session.codecReady;
        boolean drmReady = session.drmReady;
        boolean stateReady = ready;
        // This turns true once a positive video size has arrived (drmReady) or a first frame has
        // been timed (startupMs >= 0).
        boolean hasVideoOutput = drmReady || session.startupMs >= 0;

        // Enabled only while nothing has been shown on the video output yet.
        if (stateReady && subtitlesEnabled && !seekPending && codecReady && !hasVideoOutput) {
            if (!session.finishedPlaying) {
                session.finishedPlaying = true;
                session.active = true;
                Callback callback = session.listener;
                if (callback != null) {
                    callback.invoke(new SetEnabledEvent(true));
                }
            }
        } else if (session.active) {
            session.active = false;
            session.finishedPlaying = false;
            Callback callback = session.listener;
            if (callback != null) {
                callback.invoke(new SetEnabledEvent(false));
            }
        }
    }

    /**
     * Times the first frame into startupMs and sends FirstFrameEvent. The videoReenabled path only
     * resends the event when a time already exists.
     */
    @Override
    public final void onSeekStarted() {
        // videoReenabled is consumed once. If a first frame was already recorded, FirstFrameEvent is
        // resent and nothing else happens.
        if (session.videoReenabled) {
            session.videoReenabled = false;

            if (session.startupMs >= 0) {
                Callback callback = session.listener;
                if (callback != null) {
                    callback.invoke(FirstFrameEvent.INSTANCE);
                }
                return;
            }
        }

        // A negative value means no first frame yet. It is set once to the ms since prepareStartMs;
        // for example, created at 10000 and called at 10850 gives 850.
        if (session.startupMs < 0) {
            session.startupMs = SystemClock.elapsedRealtime() - session.prepareStartMs;

            if (DebugLog.verboseEnabled)
                DebugLog.log("起播（ExoPlayer）"+session.channel.name+" 首帧="+session.startupMs);

            // Readiness is checked before the event is sent, because startupMs >= 0 now counts as
            // video output and may send SetEnabledEvent(false) first.
            updateReadyState();
            Callback callback = session.listener;
            if (callback != null) {
                callback.invoke(FirstFrameEvent.INSTANCE);
            }
        }
    }

    @Override
    public final void onPlayWhenReadyOrReasonChanged(int i, boolean z) {
        // Only reason 2 outside preview mode matters. It posts DelayedSettingTask(1,
        // !playWhenReady), and when playWhenReady has turned false it also posts ActionTask4(27).
        if (!session.previewMode && i == 2) {
            Handler mainHandler = App.mainHandler;
            mainHandler.post(new DelayedSettingTask(1, !z));

            if (!z) {
                mainHandler.post(new ActionTask4(27));
            }
        }
    }
}

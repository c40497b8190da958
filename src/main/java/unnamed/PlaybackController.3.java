package unnamed;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.media.session.MediaSession;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import io.dalvitor.Native;
import java.util.ArrayList;
import java.util.List;

/**
 * FrameLayout that hosts the video frame, its overlays and the playback state. Every callback
 * field is optional and null-checked before it is invoked.
 */
public final class PlaybackController extends FrameLayout {
    public ReplaySession replaySession;
    public boolean hasVideoTrack;
    public boolean seeking;
    public boolean hasAudioTrack;
    public String externalSubtitleUrl;
    public boolean fullscreen;
    public AvMix avMix;
    public Action onAvMixChanged;
    public Action onStopped;
    public AvMixIndicator avMixIndicator;
    public FrameLayout bottomPanel;
    public RetryState retryState;
    public StreamInfo streamInfo;
    public Action onReplayEnded;
    public Action onClose;
    public Channel2 pendingChannel;
    public Channel2 previousChannel;
    public boolean locked;
    public Callback onError;
    public boolean pipMode;
    public String statusMessage;
    public boolean paused;
    public Action onReady;
    public long lastPositionMs;
    public boolean audioOnly;
    public boolean audioOnlyChecked;
    public boolean speechHintPending;
    public Callback onChannelSelected;
    public boolean audioOnlyNotified;
    public boolean speechSuppressed;
    public Callback onBack;
    public Action onFullscreenToggle;
    public Player player;
    public Player previewPlayer;
    public PlayerPanel playerPanel;
    public Action onNextChannel;
    public boolean bufferingShown;
    public Action onPreviousChannel;
    public boolean coverShown;
    public Action onCaptionStyleChanged;
    public boolean controlsVisible;
    public boolean screenAwake;
    public Callback onSourceChanged;
    public FrameLayout lockButtonContainer;
    public long startTimeMs;
    public ImageButton lockButton;
    public int retryCount;
    public Callback onEpgRequested;
    public long lastRetryTime;
    public Action onSettings;
    public Callback onAspectChanged;
    public MediaSession mediaSession;
    public Callback onProRequired;
    public Callback onMessage;
    public String currentUrl;
    public Callback onPlaybackStarted;
    public boolean stallDetected;
    public boolean overlaysAllowed;
    public boolean stallReported;
    public Callback onCaptionStyleSelected;
    public TextView clockView;
    public long stallStartMs;
    public boolean audioFocusHeld;
    public Channel2 channel;
    public SubtitleRenderer subtitleRenderer;
    public Channel2 playingChannel;
    public SpeechCaptioner speechCaptioner;
    public RemoteControl remoteControl;
    public final LazyValue lazyValue;
    public CaptionStyle captionStyle;
    public List cueList;
    public final ControllerRunnable progressRunnable;
    public long seekTargetMs;
    public final LinearLayout infoPanel;
    public final TextView channelNumberText;
    public final TextView timeText;
    public final ImageView coverImage;
    public final ClockTicker clockTicker;
    public int retryIndex;
    public final ControllerRunnable retryRunnable;
    public final AspectFrameLayout videoFrame;
    public boolean playing;
    public final TextView bufferingText;
    public final ControllerRunnable bufferRunnable;
    public final ImageButton playPauseButton;
    public final LinearLayout menuPanel;
    public final TextView titleView;
    public final ImageButton aspectButton;
    public final ImageButton avMixButton;
    public final ImageButton speechButton;
    public final ControllerRunnable hideControlsRunnable;
    public final ControllerRunnable hideStatusRunnable;
    public boolean muted;
    public final ControllerRunnable audioCheckRunnable;
    public final ControllerRunnable loadTimeoutRunnable;
    public final AudioFocusHelper audioFocus;
    public final ControllerRunnable speechHintRunnable;

    /** Starts mixing the audio of another channel into the current video; returns an error text, or null on success. */
    public final String startAvMix(Channel2 audioChannel, int audioTrackIndex, boolean preferAudio, boolean automatic) {
        String audioUrl = audioChannel.url;
        Channel2 channel = this.channel;
        if (channel != null) {
            String videoUrl = channel.url;
            if (replaySession == null) {
                if (!LicenseManager.isPro()) {
                    Callback onProRequired = this.onProRequired;
                    if (onProRequired != null) {
                        onProRequired.invoke(Localizer.format("\u97f3\u753b\u7ec4\u5408", new Object[0]));
                    }
                    // Non-null but empty: the attempt failed, and the notice has already gone out
                    // through onProRequired, so the caller gets no text to show.
                    return "";
                }
                if (Equality.areEqual(audioUrl, videoUrl)) {
                    return Localizer.format("\u8fd9\u5c31\u662f\u6b63\u5728\u64ad\u7684\u7ebf\u8def\uff0c\u8bf7\u9009\u53e6\u4e00\u6761",
                            new Object[0]);
                }
                // manual is the inverse of automatic and is passed to both the server limit check
                // and the new mix.
                boolean manual = !automatic;
                if (ServerLimits.isSingleConnection(audioUrl, manual)) {
                    return Localizer.format("\u8fd9\u53f0\u670d\u52a1\u5668\u53ea\u8bb8 1 \u4e2a\u8fde\u63a5\uff0c\u4e0d\u80fd\u7528\u97f3\u753b\u7ec4\u5408",
                            new Object[0]);
                }
                setStatusText(this, null, 3);
                if (!automatic) {
                    // A manual choice takes this video out of the pairs excluded from automatic mixing
                    String string = Prefs.get().getString("avPairsNoAuto", null);
                    List list;
                    if (string != null) {
                        // Empty lines are dropped, so blank or trailing newlines in the stored
                        // list never count as entries.
                        Iterable lines = TextUtil.split(string, new char[]{'\n'});
                        ArrayList nonEmpty = new ArrayList<>();
                        list = nonEmpty;
                        for (Object line : lines) {
                            if (((String) line).length() > 0) {
                                nonEmpty.add(line);
                            }
                        }
                    } else {
                        list = Lists.EMPTY;
                    }
                    if (list.contains(videoUrl)) {
                        SharedPreferences.Editor editor = Prefs.get().edit();
                        ArrayList remaining = new ArrayList<>();
                        // Every copy of the video URL is removed, including duplicates. The stored
                        // list is rewritten only when the URL was actually present.
                        for (Object entry : list) {
                            if (!Equality.areEqual((String) entry, videoUrl)) {
                                remaining.add(entry);
                            }
                        }
                        editor.putString("avPairsNoAuto", ListUtil.joinToString(remaining, "\n", null, null, null, 62)).apply();
                    }
                }
                AvMix mix = new AvMix(channel, audioChannel, audioTrackIndex, getContext(), preferAudio, manual);
                mix.onReady = new AvMixCallback(mix, this, 0);
                mix.onError = new AvMixCallback(mix, this, 1);
                mix.onStateChange = new DispatchTask(mix, this, 17);
                mix.onEnded = new AvMixCallback(mix, this, 2);
                avMix = mix;
                // avMix is set before attach and cleared again if attach fails, so a mix that
                // could not attach never stays current. The callbacks are wired before attach so
                // they are in place once the mix runs.
                if (!mix.attach(player)) {
                    avMix = null;
                    return Localizer.format("\u8fd9\u6761\u7ebf\u8def\u4e0d\u652f\u6301\u97f3\u753b\u7ec4\u5408", new Object[0]);
                }
                updateAvMixUi();
                return null;
            }
        }
        // Reached both when no channel is set and while a replay session is active. Both cases
        // return this same text.
        return Localizer.format("\u56de\u770b\u65f6\u4e0d\u80fd\u7528\u97f3\u753b\u7ec4\u5408", new Object[0]);
    }

    public final FrameLayout getLockButtonContainer() {
        FrameLayout container = lockButtonContainer;
        // The container is built once and cached, together with lockButton.
        if (container != null) {
            return container;
        }
        Context context = getContext();
        ImageButton button = ViewUtil.createIconButton(context, 2131034158, -1, Localizer.format("\u9501\u5b9a\u5c4f\u5e55", new Object[0]),
                new ControllerAction(this, 5));
        Context context1 = getContext();
        GradientDrawable drawable = new GradientDrawable();
        // Shape 1 is an oval.
        drawable.setShape(1);
        drawable.setColor(1929379840);
        button.setBackground(ViewUtil.rippleBackground(context1, drawable, ViewUtil.dpF(this, 22.0F)));
        int[] padding = new int[4];
        FrameLayout layout = new FrameLayout(getContext());
        layout.setPadding(ViewUtil.dp(layout, 12), 0, ViewUtil.dp(layout, 12), 0);
        layout.addView(button, new FrameLayout.LayoutParams(ViewUtil.dp(layout, 44), ViewUtil.dp(layout, 44)));
        // It is created gone and fully transparent, so callers must both show it and raise its
        // alpha.
        layout.setVisibility(8);
        layout.setAlpha(0.0F);
        // Start-aligned and vertically centered.
        addView(layout, new FrameLayout.LayoutParams(-2, -2, 8388627));
        // The 12 dp base padding is captured after setPadding, so the insets listener adds window
        // insets on top of it.
        padding[0] = layout.getPaddingLeft();
        padding[1] = layout.getPaddingTop();
        padding[2] = layout.getPaddingRight();
        padding[3] = layout.getPaddingBottom();
        layout.setOnApplyWindowInsetsListener(new InsetsPaddingListener(padding, false, false));
        layout.requestApplyInsets();
        lockButton = button;
        lockButtonContainer = layout;
        return layout;
    }

    public final void playReplay(ResolvedStream resolved, boolean keepCover) {
        ImageView coverImage = this.coverImage;
        setStatusText(this, null, 3);
        Channel2 channel = this.channel;
        // The method does nothing without both a channel and a replay session.
        if (channel != null) {
            String name = channel.name;
            String url = channel.url;
            ReplaySession session = replaySession;
            if (session != null) {
                EpgProgram program = session.program;
                removeCallbacks(progressRunnable);
                removeCallbacks(loadTimeoutRunnable);
                seekTargetMs = -1L;
                hideProgress();
                stallStartMs = 0L;
                stallDetected = false;
                stallReported = false;
                bufferingText.setVisibility(8);
                // With keepCover the cover image and the current aspect ratio are left as they
                // are.
                if (!keepCover) {
                    coverShown = false;
                    coverImage.setVisibility(8);
                    coverImage.setImageDrawable(null);
                    videoFrame.setAspect(0.0F);
                }
                TextView titleView = this.titleView;
                boolean seekable = true;
                // Timeshift plays the live channel starting at the session start, converted from
                // seconds to milliseconds.
                if (session.timeshift) {
                    titleView.setText(name);
                    playingChannel = channel;
                    // Stalker and resolve-needing URLs continue asynchronously through their
                    // callbacks. The UI is refreshed right away and the method returns.
                    if (StalkerRequests.isStalkerUrl(url)) {
                        startPlaybackSource(this, channel, session.startSeconds * 1000L, null, false, new ControllerCallback(this, 3), 24);
                        refreshUi();
                        return;
                    }
                    if (UrlResolver.needsResolve(url)) {
                        resolveAndPlay(url, new ControllerAction(this, 12));
                        refreshUi();
                        return;
                    }
                    Context context = getContext();
                    Player created = PlayerFactory.createLive(context, channel, true, session.startSeconds * 1000L);
                    if (created != null) {
                        attachPlayer(created, null);
                    } else {
                        attachPlayer(null, Localizer.format("\u64ad\u653e\u5931\u8d25\n\u5730\u5740\u65e0\u6548", new Object[0]));
                    }
                    refreshUi();
                    return;
                }
                titleView.setText(Localizer.format("{0} \u00b7 \u56de\u770b {1}", new Object[]{name, program.title}));
                try {
                    long end = session.endSeconds;
                    if (end > 0L) {
                        // Never ask for a replay that ends in the future
                        end = Math.min(System.currentTimeMillis() / 1000L, program.endSeconds);
                        session.endSeconds = end;
                    }
                    ResolvedStream stream;
                    if (resolved == null) {
                        // A non-positive end means "until the program end". A caller-supplied
                        // stream skips the lookup entirely.
                        stream = Native.w(channel, session.startSeconds, end <= 0L ? program.endSeconds : end);
                    } else {
                        stream = resolved;
                    }
                    Channel2 replayChannel = (Channel2) stream.channel;
                    String replayUrl = replayChannel.url;
                    playingChannel = replayChannel;
                    if (StalkerRequests.isStalkerUrl(replayUrl)) {
                        // Stalker replay streams are treated as unseekable and always start at 0
                        // ms.
                        session.seekable = false;
                        startPlaybackSource(this, replayChannel, 0L, null, false, new ControllerCallback(this, 6), 28);
                        refreshUi();
                        return;
                    }
                    if (UrlResolver.needsResolve(replayUrl)) {
                        resolveAndPlay(replayUrl, new ControllerAction(this, 20));
                        refreshUi();
                        return;
                    }
                    // A stream with no known duration cannot be seeked, so it goes to the plain
                    // replay player instead of a StreamPlayer.
                    if (stream.duration <= 0L) {
                        seekable = false;
                    }
                    session.seekable = seekable;
                    Player created;
                    if (seekable) {
                        created = new StreamPlayer(replayChannel, getContext(), true, stream.duration, 16);
                        PlayerFactory.attachSource(created, channel);
                    } else {
                        Context context = getContext();
                        created = PlayerFactory.createReplay(context, replayChannel, 8);
                    }
                    if (created != null) {
                        attachPlayer(created, null);
                    } else {
                        attachPlayer(null, Localizer.format("\u56de\u770b\u5931\u8d25\n\u4e0d\u652f\u6301\u6b64\u56de\u770b\u5730\u5740",
                                new Object[0]));
                    }
                } catch (Exception e) {
                    attachPlayer(null, Localizer.format("\u65e0\u6cd5\u56de\u770b\n{0}", new Object[]{e.getMessage()}));
                }
                refreshUi();
                return;
            }
        }
    }

    public final MediaSession getMediaSession() {
        MediaSession current = this.mediaSession;
        if (current == null) {
            Object result;
            try {
                result = new MediaSession(getContext(), "DalviTor");
            } catch (Throwable e) {
                result = new FailureResult(e);
            }
            boolean failed = result instanceof FailureResult;
            // A failed constructor leaves the field null, so the next call tries again; callers
            // must handle a null session.
            MediaSession session = null;
            MediaSession created = (MediaSession) (failed ? null : result);
            if (created != null) {
                this.mediaSession = created;
                session = created;
            }
            return session;
        }
        return current;
    }

    public final void releasePlayback() {
        setStatusText(this, null, 3);
        pendingChannel = null;
        previousChannel = null;
        cancelPendingLoads();
        audioOnly = false;
        audioOnlyChecked = false;
        audioOnlyNotified = false;
        removeCallbacks(audioCheckRunnable);
        // This controller stops being the globally active one before its resources go.
        GlobalState.activeController = null;
        setScreenAwake(false);
        screenAwake = false;
        audioFocus.abandon();
        audioFocusHeld = false;
        hideBuffering();
        hideErrorOverlay();
        hideRadioOverlay();
        hideProgress();
        hideArtwork();
        setRadioCover(false);
        hideCover();
        removeCallbacks(hideControlsRunnable);
        removeCallbacks(progressRunnable);
        removeCallbacks(loadTimeoutRunnable);
        removeCallbacks(clockTicker);
        removeCallbacks(hideStatusRunnable);
        removeCallbacks(retryRunnable);
        // -1 marks "no retry in progress" together with the cleared retryState.
        retryIndex = -1;
        retryState = null;
        releasePreviewPlayer();
        hasVideoTrack = false;
        hasAudioTrack = false;
        SpeechCaptioner captioner = this.speechCaptioner;
        if (captioner != null) {
            captioner.stopped = true;
            captioner.enabled = false;
            captioner.setListening(false);
            captioner.release();
        }
        this.speechCaptioner = null;
        ViewUtil.activeCaptioner = null;
        Player current = player;
        StreamPlayer streamPlayer;
        if (current instanceof StreamPlayer) {
            streamPlayer = (StreamPlayer) current;
        } else {
            streamPlayer = null;
        }
        if (streamPlayer != null) {
            streamPlayer.extraListener = null;
        }
        // Listeners are detached before release so nothing the player reports while shutting down
        // reaches this controller.
        if (current != null) {
            current.setListener(null);
        }
        Player toRelease = player;
        if (toRelease != null) {
            toRelease.release();
        }
        player = null;
        externalSubtitleUrl = null;
        clearDiagnostics();
        setSubtitleText(null);
        MediaNotifier.clear();
        VideoSizeReporter.report(0, 0);
    }

    public final void refreshClock() {
        TextView clock = this.clockView;
        if (clock != null) {
            // Only a clock that exists and is visible gets a new text.
            if (clock.getVisibility() != 0) {
                clock = null;
            }
            if (clock != null) {
                updateClockText(clock);
            }
        }
    }

    public final void stopAvMix(String message, boolean remember) {
        AvMix mix = avMix;
        if (mix == null) {
            return;
        }
        StreamPlayer streamPlayer = null;
        // The field is cleared before release, so a second call during release returns at the top.
        avMix = null;
        MixHistory.record(mix, remember);
        mix.release();
        Player current = player;
        if (current != null) {
            // The player goes back to the user's own mute setting, which the mix may have
            // overridden.
            current.setMuted(muted);
        }
        Player current2 = player;
        if (current2 instanceof StreamPlayer) {
            streamPlayer = (StreamPlayer) current2;
        }
        if (streamPlayer != null) {
            streamPlayer.handler.post(new PlayerTask(streamPlayer, 11));
        }
        // A null or empty message stops the mix silently.
        if (message != null && message.length() != 0) {
            Callback onMessage = this.onMessage;
            if (onMessage != null) {
                onMessage.invoke(message);
            }
        }
        updateAvMixUi();
    }

    public final void updateAvMixUi() {
        int visibility = getMixEntry() ? 0 : 8;
        ImageButton button = this.avMixButton;
        button.setVisibility(visibility);
        // The button is tinted while a mix is active and plain white otherwise. Its visibility
        // depends only on getMixEntry.
        button.setColorFilter(avMix != null ? -24822 : -1);
        AvMix mix = avMix;
        if (mix == null) {
            refreshControls(true);
        } else {
            AvMixIndicator indicator = avMixIndicator;
            if (indicator != null) {
                indicator.update(mix.audioName, mix.videoName, mix.offsetMs);
            }
        }
        // The title shows the mix only outside replay, because replay sets its own title.
        if (replaySession == null) {
            Channel2 channel = this.channel;
            if (channel != null) {
                String name = channel.name;
                String title = mix != null ? name + " \u00b7 " + Formatter.describeMix(mix) : name;
                titleView.setText(title);
            }
        }
        Action listener = onAvMixChanged;
        if (listener != null) {
            listener.invoke();
        }
    }

    public final long nextTickDelay() {
        if (replaySession != null && !seeking) {
            Player current = player;
            if (current != null) {
                Double position = current.positionSeconds();
                if (position != null) {
                    double value = position;
                    // Wait until the playback position reaches the next whole second
                    return MathUtil.clamp((long) ((1.0 - (value - Math.floor(value))) * 1000.0), 1L, 1000L);
                }
            }
        }
        // Without a replay session, while seeking, or with no known position, ticks fall back to a
        // fixed one-second rhythm.
        return 1000L;
    }

    public final void releasePreviewPlayer() {
        Player preview = this.previewPlayer;
        if (preview == null) {
            return;
        }
        // The field is cleared before close, so a reentrant call finds nothing to close twice.
        this.previewPlayer = null;
        preview.close();
    }

    public final void scheduleSpeechHint(int mode) {
        ControllerRunnable hint = speechHintRunnable;
        // Any earlier hint is cancelled first, so at most one is ever pending.
        removeCallbacks(hint);
        boolean pending;
        if (shouldShowSpeechHint(mode)) {
            // The hint is scheduled only when the mode allows it, a particular subtitle source is
            // not selected, and speech recognition would run. It fires after 20 seconds.
            if (!Prefs.subtitleSource().equals("\u95ed\u8def\u5b57\u5e55") && getSpeechWouldRun()) {
                pending = true;
            } else {
                pending = false;
            }
        } else {
            pending = false;
        }
        speechHintPending = pending;
        if (pending) {
            postDelayed(hint, 20000L);
        }
    }

    public final String subtitleMode() {
        return Prefs.resolveSubtitleMode(channel, getSpeechWouldRun() && !speechSuppressed);
    }

    public final void pauseSpeechForMemory() {
        SpeechCaptioner captioner = this.speechCaptioner;
        if (captioner != null) {
            // A captioner that is not in FALLBACK mode and holds no loaded model has nothing to
            // keep, so it is released outright. Otherwise it stays alive but stops listening, and
            // the user is told.
            if (captioner.mode != RecognizerMode.FALLBACK && captioner.primaryModel == null && captioner.secondaryModel == null
                    && captioner.auxiliaryModel == null) {
                captioner.release();
                return;
            }
            captioner.pausedForMemory = true;
            captioner.setListening(false);
            captioner.notifier.invoke(Localizer.format("\u5185\u5b58\u4e0d\u8db3\uff0c\u5df2\u6682\u505c\u8bed\u97f3\u8f6c\u5b57\u5e55", new Object[0]));
        }
    }

    public final void updateAspectButton() {
        boolean pinchable = getPinchable();
        boolean show;
        if (pinchable) {
            boolean auto = Formatter.aspectMode(getWidth(), getHeight()).equals("auto");
            show = true;
            // In auto aspect mode the button stays hidden until the video size is known. In
            // portrait it also stays hidden unless the video is landscape.
            if (auto && (getPortrait() ? !isVideoLandscape() || !hasVideoSize() : !hasVideoSize())) {
                show = false;
            }
        } else {
            show = false;
        }
        aspectButton.setVisibility(show ? 0 : 8);
    }

    public final void onMicPermissionResult(boolean granted) {
        SpeechCaptioner captioner = this.speechCaptioner;
        if (captioner != null) {
            ControllerCallback notifier = captioner.notifier;
            // The result is used only while the captioner is enabled, started, unpaused, still
            // waiting for permission, and neither released nor failed. In any other state it is
            // ignored.
            if (captioner.enabled && captioner.started && !captioner.paused && captioner.awaitingPermission && !captioner.released
                    && !captioner.failed) {
                if (granted) {
                    captioner.useOfflineFallback = false;
                    captioner.start(true);
                    return;
                }
                // If permission is refused, offline recognition is used when available. Otherwise
                // captioning is turned off through onDisabled and the user is told.
                if (captioner.canUseOffline(captioner.offlineEngine)) {
                    captioner.useOfflineFallback = true;
                    notifier.invoke(Localizer.format("\u672a\u6388\u4e88\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u6539\u7528\u672c\u673a\u79bb\u7ebf\u8bc6\u522b",
                            new Object[0]));
                    captioner.start(true);
                    return;
                }
                captioner.onDisabled.invoke();
                notifier.invoke(Localizer.format("\u672a\u6388\u4e88\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u65e0\u6cd5\u5f00\u542f\u8bed\u97f3\u8f6c\u5b57\u5e55",
                        new Object[0]));
            }
        }
    }

    public final void refreshClockVisibility() {
        refreshOverlays();
        boolean show;
        if (playing && overlaysAllowed && !locked && !pipMode) {
            if (Prefs.get().getBoolean("clock", false) && menuPanel.getVisibility() != 0 && infoPanel.getVisibility() != 0) {
                // Hide the clock when it would sit under the visible bottom panel
                View panel = bottomPanel;
                // Position 2 is bottom-start, the corner that the bottom panel covers.
                if (panel == null || panel.getVisibility() != 0 || Prefs.clockPosition() != 2) {
                    show = true;
                } else {
                    show = false;
                }
            } else {
                show = false;
            }
        } else {
            show = false;
        }
        TextView clock = this.clockView;
        if (clock == null) {
            if (!show) {
                return;
            }
            // The clock view is created only the first time it has to be shown. Until then, hiding
            // needs no view.
            Context context = getContext();
            clock = ViewUtil.createTextView(context, null, 16.0F, -637534209, 0, 48);
            clock.setFontFeatureSettings("tnum");
            clock.setShadowLayer(ViewUtil.dpF(clock, 4.0F), 0.0F, ViewUtil.dpF(clock, 1.0F), Integer.MIN_VALUE);
            clock.setVisibility(8);
            addView(clock, new FrameLayout.LayoutParams(-2, -2));
            ViewUtil.applyInsets(clock, 3);
            clock.requestApplyInsets();
            positionClock(clock);
            this.clockView = clock;
        }
        if (!show) {
            clock.setVisibility(8);
            return;
        }
        // The text is refreshed only when the clock turns visible. A clock that is already showing
        // is left to its regular updates.
        if (clock.getVisibility() != 0) {
            updateClockText(clock);
            clock.setVisibility(0);
            return;
        }
    }

    public final long replayStartMs() {
        ReplaySession session = replaySession;
        long start = 0L;
        if (session != null) {
            // A replay that is neither timeshift nor seekable always starts at 0 ms. With no
            // session the result is also 0.
            if (!session.timeshift && !session.seekable) {
                return 0L;
            }
            start = session.startSeconds * 1000L;
        }
        return start;
    }

    public final void updateLiveSpeech() {
        boolean liveSpeechActive = getLiveSpeechActive();
        updateSpeechButton();
        // Caption style and its listeners are updated first, even when speech captioning is about
        // to be turned off.
        applyCaptionStyle(captionStyle);
        Callback onCaptionStyleSelected = this.onCaptionStyleSelected;
        if (onCaptionStyleSelected != null) {
            onCaptionStyleSelected.invoke(captionStyle);
        }
        Action onCaptionStyleChanged = this.onCaptionStyleChanged;
        if (onCaptionStyleChanged != null) {
            onCaptionStyleChanged.invoke();
        }
        LivePlayer livePlayer = null;
        if (!liveSpeechActive) {
            SpeechCaptioner captioner = this.speechCaptioner;
            if (captioner != null) {
                captioner.stopped = true;
                captioner.enabled = false;
                captioner.setListening(false);
                captioner.release();
                this.speechCaptioner = null;
                ViewUtil.activeCaptioner = null;
                // Shown text is cleared only when no external subtitle file is in use. The target
                // is blanked only when the renderer has no subtitle track of its own.
                if (externalSubtitleUrl == null) {
                    SubtitleRenderer renderer = this.subtitleRenderer;
                    if (renderer != null) {
                        renderer.clear();
                        if (renderer.track == null) {
                            CaptionTarget target = renderer.target;
                            if (target != null) {
                                target.show(null);
                            }
                        }
                    }
                }
                if (!Prefs.subtitlesEnabled()) {
                    initSubtitleRenderer();
                }
            }
            return;
        }
        // Only a newly created captioner waits for the player to be prepared. An existing one goes
        // straight to startLiveSpeech.
        if (this.subtitleRenderer == null) {
            initSubtitleRenderer();
        }
        if (this.speechCaptioner == null) {
            SpeechCaptioner captioner = new SpeechCaptioner(getContext(), new ControllerLambda(21, this), new ControllerCallback(this, 0),
                    new ControllerCallback(this, 1), new ControllerAction(this, 1), new ControllerCallback(this, 2),
                    new ControllerAction(this, 2));
            captioner.onSessionEnd = new ControllerAction(this, 3);
            this.speechCaptioner = captioner;
            Player current = player;
            if (current instanceof LivePlayer) {
                livePlayer = (LivePlayer) current;
            }
            // Recognition starts once the player is prepared
            if (livePlayer != null && !livePlayer.prepared) {
                deferLiveSpeech();
                return;
            }
        }
        startLiveSpeech();
    }

    public final void positionClock(TextView view) {
        int position = Prefs.clockPosition();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Positions 0..3: top-start, top-end, bottom-start, bottom-end
        params.gravity = (position < 2 ? 48 : 80) | (position % 2 == 0 ? 8388611 : 8388613);
        // Fixed margins of 16 dp at the sides and 12 dp at top and bottom apply to every position.
        params.setMargins(ViewUtil.dp(this, 16), ViewUtil.dp(this, 12), ViewUtil.dp(this, 16), ViewUtil.dp(this, 12));
        view.setLayoutParams(params);
    }
}

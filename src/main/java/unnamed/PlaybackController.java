package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.session.MediaSession;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class PlaybackController extends FrameLayout {
    public static final Set streamProtocols = UiUtils.setOf(new String[]{"http", "https", "rtmp", "rtmps", "rtsp", "rtsps", "udp", "rtp"});
    public static final Regex manifestPattern = new Regex(".*\\.(mpd|isml?(/manifest.*)?)", RegexFlags.IGNORE_CASE);
    public ReplaySession replaySession;
    public boolean seeking;
    public boolean releasing;
    public boolean audioOnly;
    public boolean buffering;
    public boolean muted;
    public int retryCount;
    public Action onFullscreenExit;
    public String statusMessage;
    public boolean autoRetry;
    public boolean scaling;
    public Action onPlayerReady;
    public PendingTask loadTask;
    public int pinchPointer;
    public float pinchStartScale;
    public boolean prepared;
    public boolean released;
    public AudioMixState audioMix;
    public ReplayItem replayItem;
    public Action onControlsShown;
    public int badgeLevel;
    public long replayStartMs;
    public Action onControlsHidden;
    public PlayerOverlay overlay;
    public FrameLayout timeshiftOverlay;
    public PendingTask statusTask;
    public FrameLayout overlayContainer;
    public TextView badgeTitle;
    public TextView badgeSubtitle;
    public GestureState gestureState;
    public Action onSwipe;
    public int badgeToken;
    public Action onTap;
    public Channel nextChannel;
    public Channel previousChannel;
    public boolean captionTimeoutArmed;
    public boolean multiViewTile;
    public Callback onChannelSelected;
    public long[] bufferedRanges;
    public boolean pictureInPicture;
    public String channelUrl;
    public long[] cachedRange;
    public boolean miniMode;
    public Action onRetry;
    public boolean cachedRangeValid;
    public long lastSwitchTime;
    public boolean switching;
    public Callback onSourceChanged;
    public boolean paused;
    public boolean ccSilentCheckArmed;
    public Callback onStateChanged;
    public boolean controlsVisible;
    public boolean autoHide;
    public boolean ccFallbackToSpeech;
    public Callback onProgress;
    public ProgramInfo programInfo;
    public Action onClose;
    public PlayerSession player;
    public PlayerSession pendingPlayer;
    public ScheduledWork scheduledWork;
    public Action onBack;
    public boolean decoderSwitched;
    public boolean speechSuppressed;
    public Action onFullscreen;
    public boolean restarting;
    public Action onSettings;
    public Action onInfo;
    public boolean frozen;
    public boolean locked;
    public boolean firstFrameShown;
    public String currentUrl;
    public Callback onTitleChanged;
    public Action onMultiScreen;
    public FrameLayout clockView;
    public long activeSince;
    public ImageButton badgeIcon;
    public Action onChannelList;
    public Channel fallbackChannel;
    public Action onAvMix;
    public int playerState;
    public Callback onAudioTracks;
    public long lastResumeTime;
    public Action onAspect;
    public Callback onVideoTracks;
    public PowerManager.WakeLock wakeLock;
    public Action onPlaybackError;
    public MediaSession mediaSession;
    public Callback onSubtitleTracks;
    public String lastSourceKey;
    public Callback onBufferingChanged;
    public FrameLayout coverContainer;
    public String sourceLabel;
    public Callback onPlayingChanged;
    public boolean isPlaying;
    public boolean fullscreen;
    public boolean mediaReady;
    public Callback onSpeechText;
    public int seekStep;
    public TextView liveLabel;
    public long hideTime;
    public boolean inBackground;
    public Channel currentChannel;
    public SubtitleRenderer subtitleRenderer;
    public Channel lastChannel;
    public SpeechSession speechSession;
    public AudioAlignment alignment;
    public final AppContext lockTapsRef;
    public TrackList audioTracks;
    public TrackList subtitleTracks;
    public List subtitleEntries;
    public final PlayerTask progressTask;
    public long pendingSeekMs;
    public final LinearLayout controlsRow;
    public final ImageButton playButton;
    public final TextView elapsedText;
    public final TextView remainingText;
    public final SeekBar positionBar;
    public final TextView backToLiveText;
    public final ImageView logoView;
    public final ViewTask uiTask;
    public int selectedSubtitle;
    public final PlayerTask hideMessageTask;
    public final AspectVideoLayout videoLayout;
    public boolean primaryPlayer;
    public final TextView messageView;
    public final ProgressBar loadingBar;
    public final PlayerTask loadingTask;
    public final ImageButton fullscreenButton;
    public final LinearLayout fullscreenBar;
    public final TextView titleView;
    public final ImageButton audioTrackButton;
    public final ImageButton videoTrackButton;
    public final ImageButton subtitleButton;
    public final ImageButton aspectButton;
    public final ImageButton avMixButton;
    public final ImageButton multiScreenButton;
    public final ImageButton channelListButton;
    public final CaptionView captionView;
    public WindowPadding windowPadding;
    public final PlayerTask hideControlsTask;
    public final ControlCallback controlCallback;
    public final PlayerTask hideStatusTask;
    public boolean showControlsOnTouch;
    public final PlayerTask stallTask;
    public final PlayerTask retryTask;
    public final PlayerTask clockTask;
    public final PlayerTask badgeTask;
    public final TapTracker tapTracker;
    public final GestureDetector tapDetector;
    public float pinchScale;
    public final ScaleGestureDetector scaleDetector;
    public final PlayerTask mixTask;
    public final PlayerTask bufferingTask;
    public VideoTracks videoTracks;
    public final PlayerTask ccSilentCheck;

    public PlaybackController(Activity activity) {
        super(activity);
        lockTapsRef = new AppContext(new MultiTask(activity, this, 10));
        audioTracks = new TrackList();
        EmptyItems empty = EmptyItems.INSTANCE;
        subtitleTracks = new TrackList(-1, empty);
        subtitleEntries = empty;
        progressTask = new PlayerTask(this, 2);
        pendingSeekMs = -1L;
        controlsRow = new LinearLayout(activity);
        playButton = UiUtils.createIconButton(activity, 2131034165, -1, Localizer.translate("\u6682\u505c", new Object[0]), new PlayerActionCallback(this, 13));
        elapsedText = UiUtils.createTextView(activity, null, 12f, -1, 0, 56);
        remainingText = UiUtils.createTextView(activity, null, 12f, -1, 0, 56);
        positionBar = new SeekBar(activity);
        backToLiveText = UiUtils.createTextView(activity, Localizer.translate("\u56de\u5230\u76f4\u64ad", new Object[0]), 13f, -1, 0, 48);
        logoView = new ImageView(activity);
        uiTask = new ViewTask(8, this);
        // Starts at -1, the same selection index that subtitleTracks was created with.
        selectedSubtitle = -1;
        hideMessageTask = new PlayerTask(this, 10);
        videoLayout = new AspectVideoLayout(activity, true);
        primaryPlayer = true;
        messageView = UiUtils.createTextView(activity, null, 15f, -1, 0, 24);
        loadingBar = new ProgressBar(activity);
        loadingBar.setIndeterminate(true);
        loadingBar.setIndeterminateTintList(ColorStateList.valueOf(-1));
        loadingBar.setVisibility(GONE);
        loadingTask = new PlayerTask(this, 11);
        fullscreenButton = UiUtils.createIconButton(activity, 2131034142, -1, Localizer.translate("\u5168\u5c4f", new Object[0]), new PlayerActionCallback(this, 14));
        fullscreenBar = new LinearLayout(activity);
        titleView = UiUtils.createTextView(activity, null, 17f, -1, 0, 48);
        audioTrackButton = UiUtils.createIconButton(activity, 2131034115, -1, Localizer.translate("\u97f3\u8f68", new Object[0]), new PlayerActionCallback(this, 15));
        videoTrackButton = UiUtils.createIconButton(activity, 2131034188, -1, Localizer.translate("\u89c6\u9891\u8f68\u9053", new Object[0]), new PlayerActionCallback(this, 16));
        subtitleButton = UiUtils.createIconButton(activity, 2131034181, -1, Localizer.translate("\u5b57\u5e55", new Object[0]), new PlayerActionCallback(this, 17));
        aspectButton = UiUtils.createIconButton(activity, 2131034114, -1, Localizer.translate("\u753b\u9762\u6bd4\u4f8b", new Object[0]), new PlayerActionCallback(this, 18));
        avMixButton = UiUtils.createIconButton(activity, 2131034116, -1, Localizer.translate("\u97f3\u753b\u7ec4\u5408", new Object[0]), new PlayerActionCallback(this, 6));
        multiScreenButton = UiUtils.createIconButton(activity, 2131034161, -1, Localizer.translate("\u591a\u5c4f\u540c\u64ad", new Object[0]), new PlayerActionCallback(this, 7));
        channelListButton = UiUtils.createIconButton(activity, 2131034155, -1, Localizer.translate("\u9891\u9053\u5217\u8868", new Object[0]), new PlayerActionCallback(this, 8));
        captionView = new CaptionView(activity);
        windowPadding = new WindowPadding(0, 0, 0, 0);
        hideControlsTask = new PlayerTask(this, 0);
        controlCallback = new ControlCallback(this, 4);
        hideStatusTask = new PlayerTask(this, 1);
        setBackgroundColor(0xFF000000);
        // Children are added bottom to top: video, logo, message, spinner, captions, fullscreen
        // button, top bar, controls row. Each later view draws over and receives touches before
        // the earlier ones.
        addView(videoLayout, new LayoutParams(-1, -1));

        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setVisibility(GONE);
        addView(logoView, new LayoutParams(-1, -1));

        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(UiUtils.viewDpToPxInt(messageView, 14), UiUtils.viewDpToPxInt(messageView, 8),
                UiUtils.viewDpToPxInt(messageView, 14), UiUtils.viewDpToPxInt(messageView, 8));
        messageView.setBackground(UiUtils.createRoundedBackground(UiUtils.viewDpToPx(messageView, 12f), 0x9E000000));
        messageView.setVisibility(GONE);
        LayoutParams p1 = new LayoutParams(-2, -2, Gravity.CENTER);
        p1.leftMargin = UiUtils.viewDpToPxInt(this, 24);
        p1.rightMargin = UiUtils.viewDpToPxInt(this, 24);
        addView(messageView, p1);

        LayoutParams p2 = new LayoutParams(UiUtils.viewDpToPxInt(this, 48), UiUtils.viewDpToPxInt(this, 48), Gravity.CENTER);
        addView(loadingBar, p2);

        addView(captionView, new LayoutParams(-1, -1));
        captionView.setVideoBox(new ControlCallback(this, 5));
        videoLayout.setOnAspect(new PlayerActionCallback(this, 9));

        GradientDrawable backBg = new GradientDrawable();
        backBg.setShape(GradientDrawable.OVAL);
        backBg.setColor(0x73000000);
        fullscreenButton.setBackground(UiUtils.createRippleDrawable(activity, backBg, UiUtils.viewDpToPx(this, 22f)));
        fullscreenButton.setVisibility(GONE);
        // The button is both GONE and fully transparent, so setting it VISIBLE alone still shows
        // nothing until alpha is raised.
        fullscreenButton.setAlpha(0f);
        LayoutParams p3 = new LayoutParams(UiUtils.viewDpToPxInt(this, 40), UiUtils.viewDpToPxInt(this, 40), Gravity.BOTTOM | Gravity.END);
        p3.setMargins(0, 0, UiUtils.viewDpToPxInt(this, 10), UiUtils.viewDpToPxInt(this, 10));
        addView(fullscreenButton, p3);

        fullscreenBar.setOrientation(LinearLayout.HORIZONTAL);
        fullscreenBar.setGravity(Gravity.CENTER_VERTICAL);
        // The dark band sits at the top and fades to transparent downward, behind the top bar.
        fullscreenBar.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x8C000000, 0}));
        fullscreenBar.setPadding(UiUtils.viewDpToPxInt(fullscreenBar, 12), UiUtils.viewDpToPxInt(fullscreenBar, 10),
                UiUtils.viewDpToPxInt(fullscreenBar, 12), UiUtils.viewDpToPxInt(fullscreenBar, 24));

        fullscreenBar.addView(UiUtils.createIconButton(activity, 2131034143, -1, Localizer.translate("\u9000\u51fa\u5168\u5c4f", new Object[0]), new PlayerActionCallback(this, 10)),
                new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(fullscreenBar, 44), UiUtils.viewDpToPxInt(fullscreenBar, 44)));

        // With zero width and weight 1, the title takes the remaining width and pushes the
        // following buttons to the end.
        LinearLayout.LayoutParams barLabelParams = new LinearLayout.LayoutParams(0, -2, 1f);
        barLabelParams.setMarginStart(UiUtils.viewDpToPxInt(fullscreenBar, 12));
        fullscreenBar.addView(titleView, barLabelParams);

        subtitleButton.setVisibility(GONE);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(fullscreenBar, 44), UiUtils.viewDpToPxInt(fullscreenBar, 44));
        subtitleParams.setMarginEnd(UiUtils.viewDpToPxInt(fullscreenBar, 10));
        fullscreenBar.addView(subtitleButton, subtitleParams);

        videoTrackButton.setVisibility(GONE);
        LinearLayout.LayoutParams videoTrackParams = new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(fullscreenBar, 44), UiUtils.viewDpToPxInt(fullscreenBar, 44));
        videoTrackParams.setMarginEnd(UiUtils.viewDpToPxInt(fullscreenBar, 10));
        fullscreenBar.addView(videoTrackButton, videoTrackParams);

        audioTrackButton.setVisibility(GONE);
        LinearLayout.LayoutParams audioTrackParams = new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(fullscreenBar, 44), UiUtils.viewDpToPxInt(fullscreenBar, 44));
        audioTrackParams.setMarginEnd(UiUtils.viewDpToPxInt(fullscreenBar, 10));
        fullscreenBar.addView(audioTrackButton, audioTrackParams);

        aspectButton.setVisibility(GONE);
        LinearLayout.LayoutParams aspectParams = new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(fullscreenBar, 44), UiUtils.viewDpToPxInt(fullscreenBar, 44));
        aspectParams.setMarginEnd(UiUtils.viewDpToPxInt(fullscreenBar, 10));
        fullscreenBar.addView(aspectButton, aspectParams);

        avMixButton.setVisibility(GONE);
        LinearLayout.LayoutParams avMixParams = new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(fullscreenBar, 44), UiUtils.viewDpToPxInt(fullscreenBar, 44));
        avMixParams.setMarginEnd(UiUtils.viewDpToPxInt(fullscreenBar, 10));
        fullscreenBar.addView(avMixButton, avMixParams);

        multiScreenButton.setVisibility(GONE);
        LinearLayout.LayoutParams multiScreenParams = new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(fullscreenBar, 44), UiUtils.viewDpToPxInt(fullscreenBar, 44));
        multiScreenParams.setMarginEnd(UiUtils.viewDpToPxInt(fullscreenBar, 10));
        fullscreenBar.addView(multiScreenButton, multiScreenParams);

        // This info button has no visibility toggle, so it is the one bar button that is always
        // shown when the bar is.
        fullscreenBar.addView(UiUtils.createIconButton(activity, 2131034149, -1, Localizer.translate("\u64ad\u653e\u4fe1\u606f", new Object[0]),
                new PlayerActionCallback(this, 11)), new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(fullscreenBar, 44),
                UiUtils.viewDpToPxInt(fullscreenBar, 44)));

        channelListButton.setVisibility(GONE);
        LinearLayout.LayoutParams bi = new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(fullscreenBar, 44), UiUtils.viewDpToPxInt(fullscreenBar, 44));
        bi.setMarginStart(UiUtils.viewDpToPxInt(fullscreenBar, 10));
        fullscreenBar.addView(channelListButton, bi);

        fullscreenBar.setVisibility(GONE);
        // Like the fullscreen button, the bar starts both GONE and transparent.
        fullscreenBar.setAlpha(0f);
        addView(fullscreenBar, new LayoutParams(-1, -2, Gravity.TOP));
        UiUtils.applyInsetsPadding(fullscreenBar, 1);

        controlsRow.setOrientation(LinearLayout.HORIZONTAL);
        controlsRow.setGravity(Gravity.CENTER_VERTICAL);
        controlsRow.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0x99000000, 0}));
        controlsRow.setVisibility(GONE);
        // The controls row also starts both GONE and transparent.
        controlsRow.setAlpha(0f);
        updateControlsPadding();
        controlsRow.setOnApplyWindowInsetsListener(new InsetsListener(this, 1));

        controlsRow.addView(playButton, new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(this, 44), UiUtils.viewDpToPxInt(this, 44)));

        elapsedText.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
        // Tabular figures give every digit the same width, so the time text does not shift
        // sideways as it changes.
        elapsedText.setFontFeatureSettings("tnum");
        elapsedText.setPadding(UiUtils.viewDpToPxInt(this, 4), 0, 0, 0);

        remainingText.setFontFeatureSettings("tnum");
        remainingText.setPadding(0, 0, UiUtils.viewDpToPxInt(this, 4), 0);
        controlsRow.addView(elapsedText, new LinearLayout.LayoutParams(-2, -2));

        positionBar.setProgressTintList(ColorStateList.valueOf(-1));
        positionBar.setThumbTintList(ColorStateList.valueOf(-1));
        positionBar.setProgressBackgroundTintList(ColorStateList.valueOf(0x4DFFFFFF));
        positionBar.setOnSeekBarChangeListener(new ReplaySeekListener(this));
        // Zero width with weight 1 lets the seek bar fill whatever space the time labels and
        // back-to-live text leave.
        controlsRow.addView(positionBar, new LinearLayout.LayoutParams(0, UiUtils.viewDpToPxInt(this, 36), 1f));
        controlsRow.addView(remainingText, new LinearLayout.LayoutParams(-2, -2));

        backToLiveText.setGravity(Gravity.CENTER);
        backToLiveText.setPadding(UiUtils.viewDpToPxInt(backToLiveText, 12), 0, UiUtils.viewDpToPxInt(backToLiveText, 6), 0);

        Context ctx = backToLiveText.getContext();
        backToLiveText.setBackground(UiUtils.createRippleDrawable(ctx, null, UiUtils.viewDpToPx(backToLiveText, 8f)));
        backToLiveText.setOnClickListener(new ClickHandler2(7, this));
        controlsRow.addView(backToLiveText, new LinearLayout.LayoutParams(-2, UiUtils.viewDpToPxInt(this, 44)));

        LayoutParams p4 = new LayoutParams(-1, -2, Gravity.BOTTOM);
        // The fullscreen button takes 40 dp plus a 10 dp margin, 50 dp in all, at the bottom
        // corner. A 58 dp margin keeps the controls row 8 dp clear of it.
        p4.rightMargin = UiUtils.viewDpToPxInt(this, 58);
        addView(controlsRow, p4);

        showControlsOnTouch = true;
        stallTask = new PlayerTask(this, 3);
        retryTask = new PlayerTask(this, 4);
        clockTask = new PlayerTask(this, 5);
        badgeTask = new PlayerTask(this, 6);
        tapTracker = new TapTracker();
        tapDetector = new GestureDetector(activity, new AvRouteAdapter(0, this));
        pinchScale = 1.0f;
        scaleDetector = new ScaleGestureDetector(activity, new PinchScaleListener(this));
        // With quick scale disabled, a double tap followed by a drag is not treated as a pinch,
        // and the tap detector still receives the double tap.
        scaleDetector.setQuickScaleEnabled(false);
        mixTask = new PlayerTask(this, 7);
        bufferingTask = new PlayerTask(this, 8);
        videoTracks = new VideoTracks();
        ccSilentCheck = new PlayerTask(this, 9);
    }

    public static final void onAudioTracksChanged(PlayerSession session, PlaybackController controller, TrackList tracks) {
        // Events from any session other than the current player are dropped, so a replaced or
        // pending session cannot overwrite the track list or the buttons.
        if (session == controller.player) {
            controller.setAudioTracks(tracks);
            controller.refreshTrackButtons();
        }
    }

    public static void showError(PlaybackController controller, String message) {
        TextView messageView = controller.messageView;
        ImageView logoView = controller.logoView;
        controller.firstFrameShown = false;
        controller.setRadioCover(false);
        controller.clearOverlays();
        // In audio-only mode the logo is left as it is. Otherwise a visible logo is hidden and its
        // drawable is released.
        if (!controller.audioOnly && logoView.getVisibility() == VISIBLE) {
            logoView.setVisibility(GONE);
            logoView.setImageDrawable(null);
        }
        controller.statusMessage = null;
        SubtitleRenderer renderer = controller.subtitleRenderer;
        if (renderer != null) {
            renderer.render(null);
        }
        CaptionView.updateWithDefaults(controller.captionView, null, null, null, 24);
        // The player is stopped before pending tasks are cancelled and before the error callback
        // runs, so the callback sees a stopped player.
        PlayerSession player = controller.player;
        if (player != null) {
            player.stop();
        }
        NowPlaying.clear();
        // A 0 by 0 video size is reported while nothing is playing.
        VideoSizeReporter.report(0, 0);
        controller.showLoading(false);
        controller.cancelPendingTasks();
        Action onError = controller.onPlaybackError;
        if (onError != null) {
            onError.invoke();
        }
        messageView.setText(ScriptConverter.convert(message));
        messageView.setVisibility(VISIBLE);
        // Each bringToFront call puts its view above all siblings. After these three calls the top
        // bar is uppermost, then the fullscreen button, then the message, so the exit controls
        // stay reachable above the error text.
        messageView.bringToFront();
        controller.fullscreenButton.bringToFront();
        controller.fullscreenBar.bringToFront();
    }

    public static final void onVideoTracksChanged(PlayerSession session, PlaybackController controller, VideoTracks tracks) {
        // Same guard as for audio tracks: only the current player's video tracks are applied.
        if (session == controller.player) {
            controller.setVideoTracks(tracks);
        }
    }

    // Bits of mask mark arguments that take their default value.
    public static void playChannelWithDefaults(PlaybackController controller, Channel channel, long positionMs, String source, boolean flag, Callback callback, int mask) {
        // Bit 0x2 takes no caller value: the second argument is true unless that bit is set. Bits
        // 0x4, 0x8, 0x10 and 0x20 swap in 0 for positionMs, null for source, false for flag and
        // null for callback. For example, mask 0x0C plays from position 0 with a null source and
        // keeps flag and callback. Bit 0x1 is never read.
        controller.playChannel(channel, (mask & 2) == 0, (mask & 4) != 0 ? 0L : positionMs, (mask & 8) != 0 ? null : source, (mask & 0x10) != 0 ? false : flag,
                (mask & 0x20) != 0 ? null : callback);
    }

    public static final void toggleLocked(PlaybackController controller) {
        controller.setLocked(!controller.locked);
    }

    public static void reloadPlayerWithDefaults(PlaybackController controller, boolean flag, int mask) {
        // The first argument to reloadPlayer is always null here. Only bit 0x2 is read, and it
        // forces flag to false.
        controller.reloadPlayer(null, (mask & 2) != 0 ? false : flag);
    }

    public static void restartPlaybackWithDefaults(PlaybackController controller, String reason, int mask) {
        // Bit 0x1 replaces reason with null. The second argument is never supplied by the caller:
        // it is true exactly when bit 0x2 is set.
        controller.restartPlayback((mask & 1) != 0 ? null : reason, (mask & 2) != 0);
    }

    public static final boolean pinchableOf(PlaybackController controller) {
        return controller.getPinchable();
    }

    public static final boolean portraitOf(PlaybackController controller) {
        return controller.getPortrait();
    }

    public static final void applyFullAspect(PlaybackController controller, String aspect) {
        controller.setFullAspect(aspect);
    }

    private final Runnable getCcSilentCheckRef() {
        return ccSilentCheck;
    }

    private final GestureDetector getLockTaps() {
        return (GestureDetector) lockTapsRef.getValue();
    }

    private final boolean getMixEntry() {
        if (primaryPlayer) {
            // All four conditions must hold: primary player, the "avMix" preference on (default
            // false), no replay session, and not a multi-view tile.
            if (Settings.preferences().getBoolean("avMix", false) && replaySession == null && !multiViewTile) {
                return true;
            }
        }
        return false;
    }

    private final boolean getMixMutes() {
        AudioMixState mix = audioMix;
        // A null audioMix counts as not muted.
        return mix != null && mix.muted;
    }

    private final boolean getPinchable() {
        // Pinch is allowed only on the fullscreen primary player and never in a multi-view tile.
        return fullscreen && primaryPlayer && !multiViewTile;
    }

    private final boolean getPortrait() {
        // A square view counts as landscape, since only a strictly taller height is portrait.
        return getHeight() > getWidth();
    }

    private final boolean getRadioCoverCompact() {
        // Because && binds tighter than ||, this reads as miniMode, or a primary player that is
        // not fullscreen, or a multi-view tile, or picture-in-picture.
        return miniMode || primaryPlayer && !fullscreen || multiViewTile || pictureInPicture;
    }

    private final String getRadioReplayTitle() {
        ReplaySession session = replaySession;
        if (session != null) {
            // A finished replay session counts as no session, so no title is returned for it.
            if (session.finished) {
                session = null;
            }
            if (session != null) {
                ReplayItem item = session.item;
                if (item != null) {
                    return item.title;
                }
            }
        }
        return null;
    }

    private final boolean getSpeechWouldRun() {
        // Returns false when the channel already carries a subtitle in the speech language, with
        // "en" used when speechLanguage() returns null. With no current channel, the result is
        // true as long as live speech is active and not suppressed.
        if (getLiveSpeechActive() && !speechSuppressed) {
            Channel channel = this.currentChannel;
            if (channel != null) {
                String language = speechLanguage();
                if (Settings.hasSubtitleLanguage(channel, language == null ? "en" : language)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // Portrait toggles between 16:9 and auto; landscape cycles auto -> 16:9/zoom -> fill -> auto.
    public static final void cycleAspect(PlaybackController controller) {
        // In portrait the choice is based on this view's own width and height ratio, not on the
        // stored setting. The result is "auto" when the view measures 16:9, otherwise "16:9".
        boolean portrait = controller.getPortrait();
        String next = "auto";
        if (portrait) {
            controller.setFullAspect(!AspectUtils.ratioLabel(controller.getWidth(), controller.getHeight()).equals("16:9") ? "16:9" : next);
            controller.showAspectToast();
        } else {
            switch (Settings.fullAspect()) {
                case "zoom":
                    next = "fill";
                    break;
                case "auto":
                    next = controller.isVideoWide() ? "16:9" : "zoom";
                    break;
                case "16:9":
                    next = "zoom";
                    break;
                // Any stored value not listed, including "fill", falls through to "auto". From
                // "auto", the next value is "16:9" only when the video is wide, otherwise "zoom".
                default:
                    break;
            }
            controller.setFullAspect(next);
            controller.showAspectToast();
        }
    }

    public static void attachPlayerWithDefaults(PlaybackController controller, PlayerSession session) {
        controller.attachPlayer(session, null);
    }

    public static ArrayList buildSourceEntries(Channel channel) {
        Iterable sources = ChannelRepository.sourcesOf(channel);
        ArrayList list = new ArrayList<>(CollectionUtils.sizeOrDefault(sources, 10));
        int index = 0;
        for (Object item : sources) {
            Channel source = (Channel) item;
            // The index is each source's zero-based position in the order that
            // ChannelRepository.sourcesOf returns.
            list.add(new SourceEntry(index, source.title, source.url));
            index++;
        }
        return list;
    }

    // Switches to speech-to-text subtitles when closed captions stay silent.
    public static final void checkCcSilent(PlaybackController controller) {
        // Polling continues only while the check is armed and the selected subtitle track is a
        // closed-caption track. Once either condition fails, the check stops rescheduling itself.
        if (controller.ccSilentCheckArmed && controller.isClosedCaptionTrack(controller.subtitleTracks.selected)) {
            // While audio-only, paused or buffering, the check re-posts itself 20000 ms later
            // instead of switching. Silence in those states never triggers the speech fallback by
            // itself.
            if (!controller.audioOnly && !controller.paused && !controller.buffering) {
                controller.ccFallbackToSpeech = true;
                if (DebugLog.isEnabled()) {
                    DebugLog.log("\u5b57\u5e55 \u95ed\u8def\u5b57\u5e55 20 \u79d2\u6ca1\u51fa\u5b57\uff0c\u6539\u7528\u8bed\u97f3\u8f6c\u5b57\u5e55");
                }
                controller.startSpeechSubtitles();
                // Returning here means no further check is scheduled once speech subtitles have
                // been started.
                return;
            }
            controller.postDelayed(controller.getCcSilentCheckRef(), 20000L);
        }
    }

    private final void setAudioTracks(TrackList tracks) {
        // Labels are passed through ScriptConverter for every UI language except exactly
        // "zh-Hans".
        boolean simplified = Localizer.language.equals("zh-Hans");
        if (!simplified) {
            Iterable labels = tracks.labels;
            ArrayList list = new ArrayList<>(CollectionUtils.sizeOrDefault(labels, 10));
            for (String label : (Iterable<String>) labels) {
                list.add(ScriptConverter.convert(label));
            }
            tracks = TrackList.copy(tracks, list, 0, 2);
        }
        // Visibility and the listener are updated only when the list actually differs. An equal
        // list arriving again causes no callback.
        if (!Checks.areEqual(tracks, audioTracks)) {
            audioTracks = tracks;
            // The button appears only when there are two or more tracks. Zero or one track hides
            // it.
            audioTrackButton.setVisibility(tracks.labels.size() <= 1 ? GONE : VISIBLE);
            Callback listener = onAudioTracks;
            if (listener != null) {
                listener.invoke(tracks);
            }
        }
    }

    private final void setFullAspect(String aspect) {
        // The preference is written and change listeners are notified only when the value differs.
        // applyAspect still runs every time, so choosing the current value reapplies the layout.
        if (!aspect.equals(Settings.fullAspect())) {
            Settings.preferences().edit().putString("fullAspect", aspect).apply();
            Settings.notifyChanged("fullAspect");
        }
        applyAspect();
    }
}

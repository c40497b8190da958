/*
 * A FrameLayout that plays one channel at a time and draws all of its player chrome: the
 * constructor stacks the video layout, logo, status text, spinner, caption view and control bars,
 * and the rest of the class shows, hides and fades them. Playback starts in openChannel,
 * playCatchup or playReplay, which pick or build a PlaybackCallback and hand it to switchPlayer;
 * switchPlayer stops the previous player, installs a listener and starts the new one, and the
 * player's reports come back through handleEvent and the track callbacks, which act only for the
 * session still in activeSession. Failures go through retryChannel, tryAutoSwitchLine and
 * showError, while replay and on-demand positions live in the ElapsedTimer held in replay.
 * Captions, speech captions, subtitle translation and the audio-video mix each keep their own
 * session object here, and updateCaptionState, updateTranslationSession and updateAvMixUi bring
 * them in line whenever the channel, track or a setting changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import io.dalvitor.App;
import io.dalvitor.Native;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.json.JSONObject;

public final class PlaybackController extends FrameLayout {
    public static final Set streamProtocols = UiUtils.setOf(new String[]{"http", "https", "rtmp", "rtmps", "rtsp", "rtsps", "udp", "rtp"});
    /**
     * Case-insensitive pattern for paths ending in .mpd, .ism or .isml, the last two optionally
     * followed by /manifest and whatever comes after it.
     */
    public static final Regex manifestPattern = new Regex(".*\\.(mpd|isml?(/manifest.*)?)", RegexFlags.IGNORE_CASE);
    /**
     * The replay or on-demand session. While it is non-null the controller is in replay mode: its
     * position, in seconds, is where a new player starts, and playReplay, seekTo,
     * getPlaybackPosition and the progress bar all read it.
     */
    public ElapsedTimer replay;
    /**
     * While true, nextTickDelay stops aligning the progress tick to whole seconds of playback and
     * waits a flat 1000 ms.
     */
    public boolean seeking;
    public boolean releasing;
    /**
     * Audio-only playback: showError keeps the logo as the picture, and hideControls leaves the
     * controls row showing in an unlocked replay.
     */
    public boolean audioOnly;
    /**
     * Set by a buffering-start report and cleared when rendering starts, on an error and on a
     * stop; updateCaptionState holds speech captions back while it is true, and checkCcSilent does
     * not count silence during it.
     */
    public boolean buffering;
    /**
     * The user's mute choice: switchPlayer mutes each new player when this or the mix asks for it,
     * and stopAvMix hands it back to the player when a mix ends.
     */
    public boolean muted;
    public int retryCount;
    public Task2 onFullscreenExit;
    public String statusMessage;
    public boolean autoRetry;
    public boolean scaling;
    public Task2 onPlayerReady;
    public Task2 loadTask;
    public int pinchPointer;
    public float pinchStartScale;
    public boolean prepared;
    public boolean released;
    public AudioMixState audioMix;
    public Task2 onControlsShown;
    public int badgeLevel;
    public long replayStartMs;
    public Task2 onControlsHidden;
    public PlayerOverlay overlay;
    public FrameLayout timeshiftOverlay;
    public Cancelable statusTask;
    public FrameLayout overlayContainer;
    public TextView badgeTitle;
    public TextView badgeSubtitle;
    public Task2 onSwipe;
    public int badgeToken;
    public Task2 onTap;
    public Channel2 nextChannel;
    public Channel2 previousChannel;
    public boolean captionTimeoutArmed;
    public boolean multiViewTile;
    public Callback onChannelSelected;
    /**
     * Watch record opened when rendering starts: channel id, starting position in seconds (the
     * replay position, or the wall clock in live playback) and the wall-clock seconds at that
     * moment. reportWatchProgress consumes and clears it.
     */
    public long[] bufferedRanges;
    public boolean pictureInPicture;
    public String channelUrl;
    /**
     * Begin and end seconds of a pending switch report, taken from NativeInit.pendingRange only
     * when that range was for the same channel and at most 15 s old.
     */
    public long[] cachedRange;
    public boolean miniMode;
    public Task2 onRetry;
    /**
     * Whether the watch being recorded follows a fresh mark or range; reportWatchProgress then
     * needs only 3 s of watching instead of 10 before it reports.
     */
    public boolean cachedRangeValid;
    public long lastSwitchTime;
    public boolean switching;
    public Callback onSourceChanged;
    /**
     * Live pause: pause releases the player and sets this, and resume clears it and opens the
     * channel again with a new player.
     */
    public boolean paused;
    public boolean ccSilentCheckArmed;
    public Callback onStateChanged;
    public boolean controlsVisible;
    public boolean autoHide;
    public boolean ccFallbackToSpeech;
    public Callback onProgress;
    public Task2 onClose;
    public PlaybackCallback pendingPlayer;
    public Task2 onBack;
    public boolean decoderSwitched;
    public boolean speechSuppressed;
    public Task2 onFullscreen;
    public boolean restarting;
    public Task2 onSettings;
    public Task2 onInfo;
    public boolean frozen;
    public boolean locked;
    public boolean firstFrameShown;
    public String currentUrl;
    public Callback onTitleChanged;
    public Task2 onMultiScreen;
    public FrameLayout clockView;
    public TextView clockText;
    public long activeSince;
    public ImageView badgeIcon;
    public Task2 onChannelList;
    public Channel2 fallbackChannel;
    public Task2 onAvMix;
    /**
     * Decoder-stuck reconnects counted for lastChannel. The count starts over when the channel
     * changes or more than a minute has passed since the previous one, and once it goes past 3
     * handleEvent gives up on the stream.
     */
    public int playerState;
    public Callback onAudioTracks;
    public Task2 onAspect;
    public Callback onVideoTracks;
    public PowerManager.WakeLock wakeLock;
    public Task2 onPlaybackError;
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
    public Channel2 currentChannel;
    public SubtitleRenderer subtitleRenderer;
    public Channel2 lastChannel;
    /**
     * Built on first use: the gesture detector that alone receives touches while the screen is
     * locked.
     */
    public final SynchronizedLazy lockTapsRef;
    public LyricLines audioTracks;
    public LyricLines subtitleTracks;
    public final ViewUpdateTask progressTask;
    /**
     * A replay seek waiting for applyPendingState, in milliseconds; -1 means none is waiting.
     */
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
    public final ViewUpdateTask hideMessageTask;
    public final AspectVideoLayout videoLayout;
    /**
     * The main player, as opposed to an extra one; only it offers pinch zoom and the mix entry.
     */
    public boolean primaryPlayer;
    public final TextView messageView;
    public final ProgressBar loadingBar;
    public final ViewUpdateTask loadingTask;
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
    /**
     * System insets computed in setLandscape; updateControlsPadding adds them to the controls row
     * padding in fullscreen only.
     */
    public WindowPadding windowPadding;
    public final ControlCallback controlCallback;
    public final ViewUpdateTask hideStatusTask;
    public final ViewUpdateTask retryTask;
    public final ViewUpdateTask clockTask;
    public final ViewUpdateTask badgeTask;
    public final TapTracker tapTracker;
    public final GestureDetector tapDetector;
    public float pinchScale;
    public final ScaleGestureDetector scaleDetector;
    public final ViewUpdateTask mixTask;
    public final ViewUpdateTask bufferingTask;
    public VideoTracks videoTracks;
    public boolean overlayVisible;
    public Task2 subtitleSource;
    public String errorMessage;
    public boolean spoofReferrer;
    public Task2 epgSource;
    public ObjectPair treeSet;
    public boolean liveTrial;
    public LinearLayout progressBadge;
    public boolean captionsOn;
    /**
     * The running mix as the alignment panel and the rest of the class see it. startAvMix sets it
     * and avMix to the same AvMix, and stopAvMix clears both.
     */
    public AlignmentController audioMixSession;
    public ProgressBar badgeProgress;
    /**
     * A live programme found by loadCatchupInfo that can be watched from its start; while it is
     * set, showControls draws the replay progress for it, and openChannel clears it when the
     * channel changes.
     */
    public EpgEntry defaultMedia;
    public int badgeIconRes;
    public long lastReconnectTime;
    public DelayPicker radioListener;
    public boolean compactMode;
    public Task2 pendingLoad;
    public Callback videoTracksListener;
    public Callback tipHandler;
    public boolean radioCoverShown;
    public boolean activeTracksLoaded;
    public Callback errorListener;
    public RadioCoverView radioCover;
    public Task2 hideCallback;
    public boolean captionsOffForChannel;
    public boolean wasPlaying;
    public Task2 retryCallback;
    public boolean suppressResume;
    /**
     * What KeyRegistry handed out for the playing stream URL. setSubtitleKey releases it before
     * taking a new one, and getServer returns it.
     */
    public String channelKey;
    public Callback lockListener;
    public Task2 speechTask;
    public FrameLayout lockOverlay;
    /**
     * When the last seek was requested (elapsedRealtime); requestSeek queues a request that
     * arrives within 600 ms of it.
     */
    public long lastSeekTime;
    public ImageButton lockButton;
    public Task2 tracksTask;
    public Callback channelChangeListener;
    public long positionMs;
    public Callback clickListener;
    public Callback closeListener;
    public Callback fullscreenListener;
    public boolean showBottomBar;
    public Callback audioOnlyListener;
    public long playStartMs;
    public SpeechCaptioner speechCaptioner;
    public final ViewUpdateTask fallbackRunnable;
    public long lastRetryTime;
    public final TextView timeView;
    public final Runnable hideHandler;
    public boolean controlsEnabled;
    public final TextView channelTitleView;
    public final ViewUpdateTask bufferingRunnable;
    public final ImageButton backButton;
    public final CaptionView messageHelper;
    public StreamInfo playbackStats;
    public final ViewUpdateTask hideControlsRunnable;
    public final ViewUpdateTask coverRunnable;
    public boolean composeRequested;
    public final ViewUpdateTask hideStatusRunnable;
    public final ViewUpdateTask badgeRunnable;
    public VideoTracks trackList;
    public boolean hasVideoTrack;
    public boolean hasAudioTrack;
    public String externalSubtitleUrl;
    public AvMix avMix;
    public Task2 onAvMixChanged;
    public Task2 onStopped;
    public AvMixIndicator avMixIndicator;
    public FrameLayout bottomPanel;
    public RetryState retryState;
    public StreamInfo streamInfo;
    public Task2 onReplayEnded;
    public Channel2 pendingChannel;
    public Callback onError;
    public boolean pipMode;
    public Task2 onReady;
    public long lastPositionMs;
    public boolean audioOnlyChecked;
    public boolean speechHintPending;
    public boolean audioOnlyNotified;
    public Task2 onFullscreenToggle;
    public PlaybackCallback previewPlayer;
    public Task2 onNextChannel;
    public boolean bufferingShown;
    public Task2 onPreviousChannel;
    public boolean coverShown;
    public Task2 onCaptionStyleChanged;
    public boolean screenAwake;
    public FrameLayout lockButtonContainer;
    public long startTimeMs;
    public Callback onEpgRequested;
    public Callback onAspectChanged;
    public Callback onProRequired;
    public Callback onMessage;
    public Callback onPlaybackStarted;
    public boolean stallDetected;
    public boolean overlaysAllowed;
    public boolean stallReported;
    public Callback onCaptionStyleSelected;
    public long stallStartMs;
    public boolean audioFocusHeld;
    public Channel2 channel;
    public Channel2 playingChannel;
    public CaptionStyle captionStyle;
    public List cueList;
    public final ViewUpdateTask progressRunnable;
    public long seekTargetMs;
    public final LinearLayout infoPanel;
    public final ImageView coverImage;
    public final ClockTicker clockTicker;
    /**
     * -1 while no retry runs; cancelRetry and releasePlayback set it back.
     */
    public int retryIndex;
    public final ViewUpdateTask retryRunnable;
    public final TextView bufferingText;
    public final LinearLayout menuPanel;
    public ViewUpdateTask audioCheckRunnable;
    public final ViewUpdateTask loadTimeoutRunnable;
    public final AudioFocusHelper audioFocus;
    public final ViewUpdateTask speechHintRunnable;
    public Task2 retryListener;
    public boolean captionsSelected;
    public ObjectPair networkSpeedIndicator;
    public float swipeStartLevel;
    public boolean previewArmed;
    public Task2 stopListener;
    public FrameLayout surfaceContainer;
    public Channel2 previousItem;
    public boolean catchupPinned;
    public boolean suspended;
    public Callback catchupListener;
    public long[] pendingReport;
    public boolean loading;
    public long[] pendingScene;
    public boolean sceneFallbackAdded;
    public boolean isPaused;
    public Callback playerListener;
    public boolean controlsPinned;
    public boolean zoomed;
    public boolean subtitleManuallySelected;
    public PlaybackCallback previewEngine;
    public Task2 screensaverListener;
    /**
     * Freeze on zap: openChannel sets it when the setting is on and a picture was already shown,
     * so switchPlayer holds the last frame until the new stream draws.
     */
    public boolean pendingHold;
    public Task2 channelSourceAlt;
    public boolean zapRetried;
    public Task2 tracksChangedListener;
    public Task2 bufferCallback;
    public boolean scenePollArmed;
    public boolean sourceRetryDone;
    public FrameLayout bottomBar;
    public long bufferingEndMs;
    public ImageButton settingsButton;
    public Task2 catchupExitListener;
    public Callback sourceListener;
    public Callback settingsListener;
    public Task2 menuListener;
    public Callback noticeListener;
    public Callback captionHintListener;
    public Callback statusListener;
    public boolean softFellBackToHw;
    public Callback trackChangeListener;
    /**
     * Consecutive error count for the current channel; it is reset on a channel change, on seeks,
     * track changes and end-time corrections, and at the start of each error report.
     */
    public int errorStreak;
    public long lastFirstFrameAt;
    public SubtitleTranslationSession liveSpeechRecognizer;
    public AsrController liveSpeechSession;
    public List subtitleList;
    public final ViewUpdateTask catchupRunnable;
    public final TextView backToLiveButton;
    public final ViewUpdateTask stallRunnable;
    public final TextView durationView;
    public WindowPadding windowInsets;
    public final ViewUpdateTask catchupEndRunnable;
    public final SessionTracker sessionTracker;

    public boolean longPressPending;
    public boolean replayPaused;
    public Task2 onRequestMicPermission;
    public boolean pinching;
    public Task2 onOpenTranslationSettings;
    /**
     * Which vertical swipe runs: 2 changes the media volume, any other non-zero value the screen
     * brightness, 0 none. Ending a swipe sets it to 0 and removes the level pill 800 ms later.
     */
    public int volumeMode;
    public boolean thin;
    public boolean resync;
    public Task2 onMixChange;
    public Task2 onMix;
    public FrameLayout panelContainer;
    public CountsCallback mixAutoLookup;
    public Task2 onMixAuto;
    public Callback registeredListener;
    public boolean multiviewActive;
    public boolean radioCompact;
    /**
     * Bumped by cancelPendingLoad. playSource and resolveAndPlay hand the value current at request
     * time to their PlayUrlResolver, so a request cancelled later carries an older number than
     * this field.
     */
    public long loadGeneration;
    public boolean captionsPending;
    public Callback onSwitch;
    public boolean resumePending;
    public Callback onRemoteStep;
    public PlaybackCallback activeSession;
    /**
     * cachedLanguageFor's memo: the channel key, the language looked up for it (possibly null) and
     * the elapsedRealtime of the lookup.
     */
    public Triple lookupCache;
    public Task2 onChannels;
    public boolean showOnFirstFrame;
    public Task2 onCaptionLayout;
    public Task2 onMultiView;
    public Callback onLockChange;
    public Task2 onDisconnect;
    public FrameLayout contentFrame;
    public long lastEventTime;
    public Task2 onTapFirst;
    public Task2 onReplayChange;
    public Task2 onPlaying;
    public Callback onAutoSwitchLine;
    public Callback onPro;
    public Callback onNotice;
    public FrameLayout captionHost;
    public Callback onPromo;
    public boolean landscape;
    public Callback onSubtitles;
    public TextView infoText;
    public InputSession cacheSink;
    public final ViewUpdateTask replayEndRunnable;
    /**
     * The watched position scheduleReplayTick saw last, in seconds; a position that has not moved
     * past it counts as stuck.
     */
    public long lastReplayPosition;
    public boolean touchUi;
    public final ViewUpdateTask speechRestartRunnable;
    public boolean audible;
    /**
     * Line-attempt record that buildAttemptMessage turns into a count appended to error texts.
     */
    public final LineAttempts lineAttempts;
    public final ViewUpdateTask hideRunnable;
    public final ViewUpdateTask ccSilentCheckRef;
    public boolean programChosen;
    public EpgEntry chosenProgram;
    public Task2 closeAction;
    public FrameLayout captionContainer;
    public CaptionHandler captionHandler;
    public Channel2 previewChannel;
    public boolean radioCoverActive;
    public boolean captionsRequested;
    public boolean detached;
    public Callback channelListener;
    public Task2 openMenuAction;
    public PlaybackCallback previousSession;
    public Task2 showInfoAction;
    public Task2 exitAction;
    public boolean frameVisible;
    public boolean onSeek;
    public String lastKey;
    public Callback favoriteListener;
    public Task2 refreshAction;
    public Callback seekListener;
    public Task2 dismissCallback;
    public boolean exoFallback;
    public final ViewUpdateTask mixRunnable;
    /**
     * State of automatic line switching: tryAutoSwitchLine starts it and asks it for the next
     * line, the candidate being tried stays pending until rendering starts, and a first picture
     * hides the progress title while one is pending.
     */
    public final LineSlot inputLock;
    public boolean playbackStarted;
    public boolean firstFrameRendered;
    public String currentStreamUrl;
    public ObjectPair attachedPanel;
    public MixConfig mixConfig;
    public Task2 recordAction;
    public ObjectPair pendingSeek;
    public FrameLayout parentContainer;
    public MixPicker mixPicker;
    public Task2 mixFailedAction;
    public Channel2 autoMixChannel;
    public Channel2 mixPromptChannel;
    public boolean mixSuspended;
    public String statusText;
    public Task2 favoriteAction;
    public long lastTapTime;
    public boolean backgroundPlayback;
    public boolean radioLayout;
    public boolean retryPending;
    public ChannelListener channelClickListener;
    public PlaybackCallback preloadedPlayer;
    public boolean briefHold;
    public boolean forceHold;
    /**
     * Host key of a failing server; switchPlayer compares the new player's host with it and either
     * stops the old session or notes the time.
     */
    public String failingHostKey;
    public Task2 lockAction;
    public long lastProgressTime;
    public Task2 backAction;
    public Channel2 lastFailedChannel;
    public Task2 controlsShownAction;
    public int failureCount;
    public ChannelListener channelFocusListener;
    public Task2 menuAction;
    public ChannelListener lineFailureListener;
    public String sessionTitle;
    public ChannelListener channelLongClickListener;
    public String lastLanguage;
    /**
     * Reconnects in the current minute-long retry run; retryChannel waits 1000 ms shifted left by
     * it, so attempts 0, 1 and 2 wait 1, 2 and 4 s.
     */
    public int reconnectAttempts;
    /** When the current run of stream retries began (elapsedRealtime); a run lasts a minute. */
    public long retryWindowStart;
    /** An auto mix waiting to start for a channel (PlaybackTask 2); running it clears this. */
    public PlaybackTask scheduledAutoMix;
    public long pausedAt;
    public SubtitleController subtitleController;
    public PlaybackMonitor playbackMonitor;
    /**
     * Seek target in seconds queued by requestSeek; -1 means nothing is queued and a new request
     * may seek at once.
     */
    public int pendingSeekOffset;
    public final ViewUpdateTask seekRunnable;
    public final ViewUpdateTask holdReleaseRunnable;
    public final ViewUpdateTask playerHintRunnable;
    public View hintView;
    public TextView hintTitle;
    public TextView hintSubtitle;
    public int hintCount;
    public final ViewUpdateTask hideHintTask;
    public boolean pendingHide;
    public String retryReason;
    /** The current drag was turned down as a seek; the rest of it is ignored until the next down. */
    public boolean pendingCount;
    /** The seek bar progress a seek drag started from. */
    public float seekOrigin;
    /** A pending tap-lock step, cancelled while the user drags the seek bar. */
    public Runnable lockTapsRunnable;


    /**
     * Builds every view up front, hidden where it should not show yet, and adds them in an order
     * that is also their drawing order: video, logo, status text, spinner, caption view, corner
     * button, top bar, controls row. Several final fields are then set to views or runnables
     * already made, so one object is reached under two names.
     */
    public PlaybackController(Activity activity) {
        super(activity);
        lockTapsRef = new SynchronizedLazy(new MultiTask(activity, this, 10));
        audioTracks = new LyricLines();
        // Subtitle tracks start empty with -1 selected, and subtitleList shares the same empty
        // list.
        EmptyList empty = EmptyList.INSTANCE;
        subtitleTracks = new LyricLines(-1, empty);
        subtitleList = empty;
        progressTask = new ViewUpdateTask(this, 2);
        // -1 marks that no replay seek waits for applyPendingState.
        pendingSeekMs = -1L;
        controlsRow = new LinearLayout(activity);
        playButton = UiUtils.createIconButton(activity, 2131034165, -1, Localizer.translate("\u6682\u505c", new Object[0]), new PlayerActionCallback(this, 13));
        elapsedText = UiUtils.createTextView(activity, null, 12f, -1, 0, 56);
        remainingText = UiUtils.createTextView(activity, null, 12f, -1, 0, 56);
        positionBar = new SeekBar(activity);
        backToLiveText = UiUtils.createTextView(activity, Localizer.translate("\u56de\u5230\u76f4\u64ad", new Object[0]), 13f, -1, 0, 48);
        logoView = new ImageView(activity);
        uiTask = new ViewTask(8, this);
        // -1: no subtitle chosen yet.
        selectedSubtitle = -1;
        hideMessageTask = new ViewUpdateTask(this, 10);
        videoLayout = new AspectVideoLayout(activity, true);
        primaryPlayer = true;
        messageView = UiUtils.createTextView(activity, null, 15f, -1, 0, 24);
        loadingBar = new ProgressBar(activity);
        // The spinner is indeterminate and white; it stays hidden until a load or buffering needs
        // it.
        loadingBar.setIndeterminate(true);
        loadingBar.setIndeterminateTintList(ColorStateList.valueOf(-1));
        loadingBar.setVisibility(GONE);
        loadingTask = new ViewUpdateTask(this, 11);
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
        messageHelper = new CaptionView(activity);
        windowPadding = new WindowPadding(0, 0, 0, 0);
        hideControlsRunnable = new ViewUpdateTask(this, 0);
        controlCallback = new ControlCallback(this, 4);
        hideStatusTask = new ViewUpdateTask(this, 1);
        // Black shows around letterboxed video and whenever no picture is drawn.
        setBackgroundColor(0xFF000000);
        // The video layout is added first so that every later child draws above it.
        addView(videoLayout, new LayoutParams(-1, -1));

        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setVisibility(GONE);
        // The logo sits right above the video; setRadioCover inserts the radio cover just after
        // it, so the cover hides the logo but stays under the status text.
        addView(logoView, new LayoutParams(-1, -1));

        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(UiUtils.viewDpToPxInt(messageView, 14), UiUtils.viewDpToPxInt(messageView, 8),
                UiUtils.viewDpToPxInt(messageView, 14), UiUtils.viewDpToPxInt(messageView, 8));
        messageView.setBackground(UiUtils.createRoundedBackground(UiUtils.viewDpToPx(messageView, 12f), 0x9E000000));
        messageView.setVisibility(GONE);
        LayoutParams p1 = new LayoutParams(-2, -2, Gravity.CENTER);
        p1.leftMargin = UiUtils.viewDpToPxInt(this, 24);
        p1.rightMargin = UiUtils.viewDpToPxInt(this, 24);
        // Status and error text: centered, kept 24 dp from each side, on a rounded translucent
        // background.
        addView(messageView, p1);

        LayoutParams p2 = new LayoutParams(UiUtils.viewDpToPxInt(this, 48), UiUtils.viewDpToPxInt(this, 48), Gravity.CENTER);
        addView(loadingBar, p2);

        // The caption view fills the player above the spinner; setCaptionHost can move it into
        // another container and later back to just above the spinner.
        addView(messageHelper, new LayoutParams(-1, -1));
        messageHelper.setVideoBox(new ControlCallback(this, 5));
        videoLayout.setOnAspect(new PlayerActionCallback(this, 9));

        GradientDrawable backBg = new GradientDrawable();
        backBg.setShape(GradientDrawable.OVAL);
        backBg.setColor(0x73000000);
        fullscreenButton.setBackground(UiUtils.createRippleDrawable(activity, backBg, UiUtils.viewDpToPx(this, 22f)));
        fullscreenButton.setVisibility(GONE);
        // The corner fullscreen button starts hidden and fully transparent, so showControls can
        // fade it in from alpha 0.
        fullscreenButton.setAlpha(0f);
        LayoutParams p3 = new LayoutParams(UiUtils.viewDpToPxInt(this, 40), UiUtils.viewDpToPxInt(this, 40), Gravity.BOTTOM | Gravity.END);
        p3.setMargins(0, 0, UiUtils.viewDpToPxInt(this, 10), UiUtils.viewDpToPxInt(this, 10));
        addView(fullscreenButton, p3);

        fullscreenBar.setOrientation(LinearLayout.HORIZONTAL);
        fullscreenBar.setGravity(Gravity.CENTER_VERTICAL);
        // The top bar fades from dark at the top to clear at the bottom, so its icons stay
        // readable over bright video.
        fullscreenBar.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x8C000000, 0}));
        fullscreenBar.setPadding(UiUtils.viewDpToPxInt(fullscreenBar, 12), UiUtils.viewDpToPxInt(fullscreenBar, 10),
                UiUtils.viewDpToPxInt(fullscreenBar, 12), UiUtils.viewDpToPxInt(fullscreenBar, 24));

        fullscreenBar.addView(UiUtils.createIconButton(activity, 2131034143, -1, Localizer.translate("\u9000\u51fa\u5168\u5c4f", new Object[0]), new PlayerActionCallback(this, 10)),
                new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(fullscreenBar, 44), UiUtils.viewDpToPxInt(fullscreenBar, 44)));

        // The title takes the bar's spare width (weight 1), which pushes the buttons to the end.
        LinearLayout.LayoutParams barLabelParams = new LinearLayout.LayoutParams(0, -2, 1f);
        barLabelParams.setMarginStart(UiUtils.viewDpToPxInt(fullscreenBar, 12));
        fullscreenBar.addView(titleView, barLabelParams);

        // The subtitle, track, aspect, mix and multi-screen buttons start hidden; each appears
        // when its tracks, setting or handler exists.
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

        fullscreenBar.addView(UiUtils.createIconButton(activity, 2131034149, -1, Localizer.translate("\u64ad\u653e\u4fe1\u606f", new Object[0]),
                new PlayerActionCallback(this, 11)), new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(fullscreenBar, 44),
                UiUtils.viewDpToPxInt(fullscreenBar, 44)));

        channelListButton.setVisibility(GONE);
        LinearLayout.LayoutParams bi = new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(fullscreenBar, 44), UiUtils.viewDpToPxInt(fullscreenBar, 44));
        bi.setMarginStart(UiUtils.viewDpToPxInt(fullscreenBar, 10));
        fullscreenBar.addView(channelListButton, bi);

        fullscreenBar.setVisibility(GONE);
        fullscreenBar.setAlpha(0f);
        addView(fullscreenBar, new LayoutParams(-1, -2, Gravity.TOP));
        UiUtils.applyInsetsPadding(fullscreenBar, 1);

        controlsRow.setOrientation(LinearLayout.HORIZONTAL);
        controlsRow.setGravity(Gravity.CENTER_VERTICAL);
        controlsRow.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0x99000000, 0}));
        controlsRow.setVisibility(GONE);
        controlsRow.setAlpha(0f);
        // Padding is first set for the windowed layout; setLandscape sets it again for fullscreen.
        updateControlsPadding();
        controlsRow.setOnApplyWindowInsetsListener(new InsetsListener(this, 1));

        controlsRow.addView(playButton, new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(this, 44), UiUtils.viewDpToPxInt(this, 44)));

        elapsedText.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
        // Tabular figures keep each digit the same width, so the elapsed time does not jitter as
        // it counts.
        elapsedText.setFontFeatureSettings("tnum");
        elapsedText.setPadding(UiUtils.viewDpToPxInt(this, 4), 0, 0, 0);

        remainingText.setFontFeatureSettings("tnum");
        remainingText.setPadding(0, 0, UiUtils.viewDpToPxInt(this, 4), 0);
        controlsRow.addView(elapsedText, new LinearLayout.LayoutParams(-2, -2));

        positionBar.setProgressTintList(ColorStateList.valueOf(-1));
        positionBar.setThumbTintList(ColorStateList.valueOf(-1));
        positionBar.setProgressBackgroundTintList(ColorStateList.valueOf(0x4DFFFFFF));
        // Dragging the bar goes to ReplaySeekListener; refreshProgress sets its maximum and
        // progress in programme seconds.
        positionBar.setOnSeekBarChangeListener(new ReplaySeekListener(this));
        controlsRow.addView(positionBar, new LinearLayout.LayoutParams(0, UiUtils.viewDpToPxInt(this, 36), 1f));
        controlsRow.addView(remainingText, new LinearLayout.LayoutParams(-2, -2));

        backToLiveText.setGravity(Gravity.CENTER);
        backToLiveText.setPadding(UiUtils.viewDpToPxInt(backToLiveText, 12), 0, UiUtils.viewDpToPxInt(backToLiveText, 6), 0);

        Context ctx = backToLiveText.getContext();
        backToLiveText.setBackground(UiUtils.createRippleDrawable(ctx, null, UiUtils.viewDpToPx(backToLiveText, 8f)));
        // Tapping the back-to-live text goes through ClickHandler2; the text sits at the end of
        // the controls row and shows in replay.
        backToLiveText.setOnClickListener(new ClickHandler2(7, this));
        controlsRow.addView(backToLiveText, new LinearLayout.LayoutParams(-2, UiUtils.viewDpToPxInt(this, 44)));

        LayoutParams p4 = new LayoutParams(-1, -2, Gravity.BOTTOM);
        // The right margin keeps the row clear of the 40 dp corner button placed 10 dp from the
        // edge; setLandscape drops it in landscape.
        p4.rightMargin = UiUtils.viewDpToPxInt(this, 58);
        addView(controlsRow, p4);

        // Controls start enabled; a radio cover made while they are disabled is built in its
        // no-controls form.
        controlsEnabled = true;
        stallRunnable = new ViewUpdateTask(this, 3);
        retryTask = new ViewUpdateTask(this, 4);
        clockTask = new ViewUpdateTask(this, 5);
        badgeTask = new ViewUpdateTask(this, 6);
        tapTracker = new TapTracker();
        tapDetector = new GestureDetector(activity, new AvRouteAdapter(0, this));
        // 1.0 is the unzoomed scale that pinching starts from.
        pinchScale = 1.0f;
        scaleDetector = new ScaleGestureDetector(activity, new PinchScaleListener(this));
        // Quick scale (double tap then drag) is off, so a double tap does not turn into a zoom.
        scaleDetector.setQuickScaleEnabled(false);
        mixTask = new ViewUpdateTask(this, 7);
        bufferingTask = new ViewUpdateTask(this, 8);
        videoTracks = new VideoTracks();
        ccSilentCheckRef = new ViewUpdateTask(this, 9);
        hideHintTask = new ViewUpdateTask(this, 12);
        // The runnables the rest of the class posts, by what ViewUpdateTask does for each mode.
        hideStatusRunnable = new ViewUpdateTask(this, 1);
        speechRestartRunnable = new ViewUpdateTask(this, 1);
        coverRunnable = new ViewUpdateTask(this, 3);
        holdReleaseRunnable = new ViewUpdateTask(this, 4);
        mixRunnable = new ViewUpdateTask(this, 6);
        badgeRunnable = new ViewUpdateTask(this, 7);
        // The level badge's removal after a swipe is the one hideProgress cancels and runs.
        hideRunnable = mixTask;
        seekRunnable = new ViewUpdateTask(this, 10);
        bufferingRunnable = new ViewUpdateTask(this, 11);
        replayEndRunnable = new ViewUpdateTask(this, 13);
        // Leaving catchup cancels the pending replay end check: one runnable under two names.
        catchupEndRunnable = replayEndRunnable;
        lineAttempts = new LineAttempts();
        // Views the rest of the class reaches under other names: the remaining-time label, the
        // message in the middle, the corner button that leaves fullscreen and the logo cover.
        timeView = remainingText;
        channelTitleView = messageView;
        backButton = fullscreenButton;
        coverImage = logoView;
        backToLiveButton = backToLiveText;
        durationView = titleView;
        // Runnables under the names other parts use: the load timeout is the 6 s picture check,
        // the channel hint ends with its fade, and the replay progress follows the controls row.
        loadTimeoutRunnable = coverRunnable;
        retryRunnable = retryTask;
        progressRunnable = progressTask;
        playerHintRunnable = hideHintTask;
        catchupRunnable = replayEndRunnable;
        fallbackRunnable = new ViewUpdateTask(this, 6);
        speechHintRunnable = new ViewUpdateTask(this, 1);
        hideHandler = this::progressTick;
        // Minute ticks for the clock overlay; releasePlayback removes it.
        clockTicker = new ClockTicker(this);
        audioFocus = new AudioFocusHelper(activity, 1);
        sessionTracker = new SessionTracker();
        inputLock = new LineSlot();
        // The buffering note and the two panels the clock gives way to start hidden.
        bufferingText = UiUtils.createTextView(activity, null, 13f, -1, 0, 48);
        bufferingText.setVisibility(GONE);
        infoPanel = new LinearLayout(activity);
        infoPanel.setVisibility(GONE);
        menuPanel = new LinearLayout(activity);
        menuPanel.setVisibility(GONE);
    }


    /**
     * Track reports can arrive from a player that was already replaced; only those from the
     * session still in activeSession update the tracks and buttons.
     */
    public static final void onAudioTracksChanged(PlaybackCallback session, PlaybackController controller, LyricLines tracks) {
        if (session == controller.activeSession) {
            controller.setAudioTracks(tracks);
            controller.refreshTrackButtons();
        }
    }


    /**
     * Ends playback with message on screen: the held frame, badge, panel and radio cover go, the
     * player is stopped but stays in activeSession, the now-playing info and video size are
     * cleared, the load checks cancelled, and onPlaybackError is told before the text appears.
     */
    public static void showError(PlaybackController controller, String message) {
        TextView messageView = controller.messageView;
        ImageView logoView = controller.logoView;
        controller.firstFrameShown = false;
        controller.setRadioCover(false);
        controller.clearOverlays();
        // In audio-only mode the logo is the picture, so it stays; otherwise a visible logo is
        // hidden and its drawable dropped.
        if (!controller.audioOnly && logoView.getVisibility() == VISIBLE) {
            logoView.setVisibility(GONE);
            logoView.setImageDrawable(null);
        }
        controller.statusMessage = null;
        SubtitleRenderer renderer = controller.subtitleRenderer;
        if (renderer != null) {
            renderer.render(null);
        }
        CaptionView.updateWithDefaults(controller.messageHelper, null, null, null, 24);
        PlaybackCallback player = controller.activeSession;
        if (player != null) {
            player.stop();
        }
        NowPlaying.clear();
        VideoSizeReporter.report(0, 0);
        controller.hideLoading();
        controller.cancelPendingTasks();
        Task2 onError = controller.onPlaybackError;
        if (onError != null) {
            onError.invoke();
        }
        messageView.setText(ScriptConverter.convert(message));
        messageView.setVisibility(VISIBLE);
        // The message is raised first and the fullscreen button and top bar after it, so they end
        // above the message and stay tappable.
        messageView.bringToFront();
        controller.fullscreenButton.bringToFront();
        controller.fullscreenBar.bringToFront();
    }


    /**
     * Like onAudioTracksChanged: video track reports from a replaced player are dropped.
     */
    public static final void onVideoTracksChanged(PlaybackCallback session, PlaybackController controller, VideoTracks tracks) {
        if (session == controller.activeSession) {
            controller.setVideoTracks(tracks);
        }
    }


    // Bits of mask mark arguments that take their default value.
    public static void playChannelWithDefaults(PlaybackController controller, Channel2 channel, long positionMs, String source, boolean flag, Callback callback, int mask) {
        // Examples: mask 24 keeps positionMs and callback and gives refreshFirst true, no title
        // and flag false; mask 62 gives refreshFirst false and position 0 and drops title, flag
        // and callback; mask 38 keeps title and flag but starts at 0 with refreshFirst false and
        // no callback.
        controller.playSource(channel, (mask & 2) == 0, (mask & 4) != 0 ? 0L : positionMs, (mask & 8) != 0 ? null : source, (mask & 0x10) != 0 ? false : flag,
                (mask & 0x20) != 0 ? null : callback);
    }


    public static final void toggleLocked(PlaybackController controller) {
        controller.setLocked(!controller.locked);
    }


    /**
     * No pre-resolved stream is ever passed, so playReplay resolves the catchup address again;
     * mask 3 (bit 0x2 set) passes keepCover false, while seekTo's mask 1 keeps the flag it gives.
     */
    public static void reloadPlayerWithDefaults(PlaybackController controller, boolean flag, int mask) {
        controller.playReplay(null, (mask & 2) != 0 ? false : flag);
    }


    public static void restartPlaybackWithDefaults(PlaybackController controller, String reason, int mask) {
        // restartPlayback takes neither the reason nor the flag of bit 0x2.
        controller.restartPlayback();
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
        return ccSilentCheckRef;
    }


    private final GestureDetector getLockTaps() {
        return (GestureDetector) lockTapsRef.getValue();
    }


    /**
     * The mix button belongs only to the main player outside replay and multi-view tiles, and only
     * with the avMix setting on.
     */
    public final boolean getMixEntry() {
        if (primaryPlayer) {
            if (AppSettings.getPreferences().getBoolean("avMix", false) && replay == null && !multiViewTile) {
                return true;
            }
        }
        return false;
    }


    /**
     * A mix that mutes the video's own sound; switchPlayer and setAudible read it.
     */
    private final boolean getMixMutes() {
        AudioMixState mix = audioMix;
        return mix != null && mix.muted;
    }


    /**
     * Pinch zoom and the aspect button need fullscreen on the main player outside multi-view.
     */
    private final boolean getPinchable() {
        return fullscreen && primaryPlayer && !multiViewTile;
    }


    /**
     * A square view counts as landscape.
     */
    private final boolean getPortrait() {
        return getHeight() > getWidth();
    }


    /**
     * The radio cover takes its compact form in the mini player, in the windowed main player, in a
     * multi-view tile and in picture-in-picture.
     */
    private final boolean getRadioCoverCompact() {
        return miniMode || primaryPlayer && !fullscreen || multiViewTile || pictureInPicture;
    }


    /**
     * The programme title for the radio cover during a replay whose timer has not expired; null in
     * live playback or without an EPG entry.
     */
    private final String getRadioReplayTitle() {
        ElapsedTimer session = replay;
        if (session != null) {
            if (session.expired) {
                session = null;
            }
            if (session != null) {
                EpgEntry item = session.source;
                if (item != null) {
                    return item.title;
                }
            }
        }
        return null;
    }


    private final boolean getSpeechWouldRun() {
        // Returns false when the channel already carries a subtitle in the speech language, with
        // "en" used when currentSpeechLanguage() returns null. With no current channel, the result is
        // true as long as live speech is active and not suppressed.
        if (getLiveSpeechActive() && !speechSuppressed) {
            Channel2 channel = this.currentChannel;
            if (channel != null) {
                String language = currentSpeechLanguage();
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
        boolean portrait = controller.getPortrait();
        String next = "auto";
        if (portrait) {
            // In portrait the choice depends on the view's own shape: a view whose ratio label is
            // not 16:9 gets 16:9, and one that already is goes back to auto.
            controller.setFullAspect(!AspectUtils.ratioLabel(controller.getWidth(), controller.getHeight()).equals("16:9") ? "16:9" : next);
            controller.showAspectToast();
        } else {
            // Landscape cycle from the stored mode: zoom to fill, 16:9 to zoom, auto to 16:9 for
            // wide video or to zoom otherwise; fill and any other value fall to the default and
            // become auto.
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
                default:
                    break;
            }
            controller.setFullAspect(next);
            controller.showAspectToast();
        }
    }


    public static void attachPlayerWithDefaults(PlaybackController controller, PlaybackCallback session) {
        controller.switchPlayer(session, null);
    }


    /**
     * Numbers the channel's sources 0, 1, 2 and so on in the order ChannelRepository gives them;
     * openChannel hands the list to the stats session tracker.
     */
    public static ArrayList buildSourceEntries(Channel2 channel) {
        Iterable sources = ChannelRepository.sourcesOf(channel);
        ArrayList list = new ArrayList<>(ListUtils.sizeOrDefault(sources, 10));
        int index = 0;
        for (Object item : sources) {
            Channel2 source = (Channel2) item;
            list.add(new SourceEntry(index, source.name, source.url));
            index++;
        }
        return list;
    }


    // Switches to speech-to-text subtitles when closed captions stay silent.
    public static final void checkCcSilent(PlaybackController controller) {
        // The check ends without being posted again once it is disarmed or the selected track is
        // no longer the closed-caption one.
        if (controller.ccSilentCheckArmed && controller.isClosedCaptionTrack(controller.subtitleTracks.selected)) {
            // Silence is not held against the track while audio-only, paused or buffering; the
            // check is posted again for another 20 s instead.
            if (!controller.audioOnly && !controller.paused && !controller.buffering) {
                controller.ccFallbackToSpeech = true;
                if (DebugLog.verboseEnabled) {
                    DebugLog.log("\u5b57\u5e55 \u95ed\u8def\u5b57\u5e55 20 \u79d2\u6ca1\u51fa\u5b57\uff0c\u6539\u7528\u8bed\u97f3\u8f6c\u5b57\u5e55");
                }
                controller.startSpeechSubtitles();
                return;
            }
            controller.postDelayed(controller.getCcSilentCheckRef(), 20000L);
        }
    }


    /** ccSilentCheckRef's check under the name ViewUpdateTask calls. */
    public static final void checkCaptionTimeout(PlaybackController controller) {
        checkCcSilent(controller);
    }


    /** progressTask's step: runs the seek held in pendingSeekMs once, then clears it. */
    public final void applyPendingState() {
        long positionMs = pendingSeekMs;
        pendingSeekMs = -1L;
        if (positionMs >= 0L) {
            // Milliseconds become whole seconds, dropping the rest: 90500 ms seeks to 90 s.
            seekTo(positionMs / 1000L);
        }
    }


    /**
     * Outside Simplified Chinese each label goes through ScriptConverter first. The button and
     * onAudioTracks only hear of a change when the converted tracks differ from those held, and
     * the button needs at least two labels.
     */
    private final void setAudioTracks(LyricLines tracks) {
        boolean simplified = Strings.currentLanguage.equals("zh-Hans");
        if (!simplified) {
            Iterable labels = tracks.labels;
            ArrayList list = new ArrayList<>(ListUtils.sizeOrDefault(labels, 10));
            for (String label : (Iterable<String>) labels) {
                list.add(ScriptConverter.convert(label));
            }
            tracks = LyricLines.copy(tracks, list, 0, 2);
        }
        if (!Checks.areEqual(tracks, audioTracks)) {
            audioTracks = tracks;
            audioTrackButton.setVisibility(tracks.labels.size() <= 1 ? GONE : VISIBLE);
            Callback listener = onAudioTracks;
            if (listener != null) {
                listener.invoke(tracks);
            }
        }
    }


    /**
     * The preference is written and announced only when the value changes, but the layout is
     * applied again either way, so a repeated choice still takes effect.
     */
    private final void setFullAspect(String aspect) {
        if (!aspect.equals(Settings.fullAspect())) {
            Settings.preferences().edit().putString("fullAspect", aspect).apply();
            Settings.notifyChanged("fullAspect");
        }
        applyAspect();
    }


    /**
     * A no-op when the state does not change. Locking closes the mix panel and swaps the lock icon
     * and its description; in the full layout with the lock button built, a locked screen shows
     * only the lock button and an unlocked one shows the controls again.
     */
    private final void setLocked(boolean locked) {
        if (locked != this.locked) {
            this.locked = locked;
            boolean show = true;
            if (locked) {
                dismissPanel(true);
            }
            ImageButton button = this.lockButton;
            if (button != null) {
                Context context = button.getContext();
                button.setImageDrawable(ViewUtils.getTintedDrawable(context, locked ? 2131034157 : 2131034158, -1));
                button.setContentDescription(locked ? Localizer.format("\u89e3\u9501\u5c4f\u5e55", new Object[0])
                        : Localizer.format("\u9501\u5b9a\u5c4f\u5e55", new Object[0]));
            }
            Callback listener = onLockChange;
            if (listener != null) {
                listener.invoke(locked);
            }
            if (showBottomBar && !compactMode && lockButtonContainer != null) {
                if (locked) {
                    showLockOverlay();
                    return;
                }
                if (this.locked) {
                    showLockOverlay();
                    return;
                }
                // The controls row comes back only in replay or when loadCatchupInfo finds a
                // programme watchable from its start; that call may also set defaultMedia.
                showControls(replay == null && !loadCatchupInfo() ? false : show);
            }
        }
    }


    /**
     * Shows or clears the radio cover. Showing needs a current channel; the cover view is made
     * once and inserted just above the logo, artwork is fetched only when the channel differs from
     * the cover's, and labels are rebuilt when channel, replay title or compact form changed.
     */
    private final void setRadioCover(boolean show) {
        if (show) {
            Channel2 channel = this.currentChannel;
            if (channel != null) {
                int compactChanged = 1;
                radioCoverShown = true;
                clearHold();
                RadioCoverView cover = this.radioCover;
                if (cover == null) {
                    cover = new RadioCoverView(Objects.requireNonNull(getContext()), !controlsEnabled);
                    addView(cover, indexOfChild(logoView) + 1, new FrameLayout.LayoutParams(-1, -1));
                    this.radioCover = cover;
                }
                String radioReplayTitle = getRadioReplayTitle();
                boolean radioCoverCompact = getRadioCoverCompact();
                // The comparisons are made before the new values are stored, so they describe the
                // change.
                boolean sameChannel = StringUtils3.areEqual(cover.channel, channel);
                boolean sameTitle = StringUtils3.areEqual(cover.replayTitle, radioReplayTitle);
                if (cover.compact == radioCoverCompact) {
                    compactChanged = 0;
                }
                cover.channel = channel;
                cover.replayTitle = radioReplayTitle;
                cover.compact = radioCoverCompact;
                cover.setVisibility(0);
                cover.nameView.setText(channel.name);
                if (!sameChannel) {
                    cover.loadArtwork(channel);
                }
                if (!sameChannel || !sameTitle || compactChanged != 0) {
                    cover.updateLabels();
                }
                cover.applyLayout();
                cover.requestLayout();
                return;
            }
        } else {
            // Hiding wipes the cover's channel and artwork, so the next show counts as a new
            // channel and loads its artwork again.
            radioCoverShown = false;
            RadioCoverView cover = this.radioCover;
            if (cover != null) {
                cover.cancelLoad();
                cover.removeCallbacks(cover.pulseRunnable);
                cover.removeCallbacks(cover.retryRunnable);
                cover.animating = false;
                cover.channel = null;
                cover.replayTitle = null;
                cover.artworkUrl = null;
                cover.artwork = null;
                cover.artworkLoaded = false;
                cover.artworkKey = "";
                ImageView artworkView = cover.artworkView;
                artworkView.setImageDrawable(null);
                artworkView.clearColorFilter();
                cover.backdropView.setVisibility(8);
                artworkView.setVisibility(8);
                cover.nameView.setVisibility(8);
                cover.subtitleView.setVisibility(8);
                cover.setVisibility(8);
            }
        }
    }


    /**
     * Same flow as setAudioTracks for video tracks: outside Simplified Chinese labels go through
     * TextLocalizer, and outside every zh locale one separator is also replaced by a comma and a
     * space; the button shows only with two or more labels.
     */
    private final void setVideoTracks(VideoTracks tracks) {
        boolean equals = Strings.currentLanguage.equals("zh-Hans");
        int visible = 0;
        // Outside Simplified Chinese the track labels are converted before display.
        if (!equals) {
            Iterable labels = tracks.labels;
            ArrayList list = new ArrayList<>(ListUtils.sizeOrDefault(labels, 10));
            for (String s : (Iterable<String>) labels) {
                String label = TextLocalizer.convert(s);
                if (!StringUtils2.startsWith(Strings.currentLanguage, "zh", false)) {
                    label = StringUtils2.replace(label, "\uff0c", ", ");
                }
                list.add(label);
            }
            List formats = tracks.formats;
            int selected = tracks.selected;
            tracks = new VideoTracks(selected, list, formats);
        }
        // The held list is compared with the converted one, so a report that converts to the same
        // labels triggers nothing.
        if (!StringUtils3.areEqual(tracks, trackList)) {
            trackList = tracks;
            videoTrackButton.setVisibility(tracks.labels.size() <= 1 ? 8 : visible);
            Callback listener = onVideoTracks;
            if (listener != null) {
                listener.invoke(tracks);
            }
        }
    }


    /** Shows the top pill with an icon and a progress bar; the pill is built on first use. */
    public final void showProgressBadge(float progress, int iconRes) {
        LinearLayout layout = progressBadge;
        if (layout == null) {
            layout = new LinearLayout(getContext());
            layout.setOrientation(0);
            layout.setGravity(16);
            layout.setPadding(ViewUtils.viewDpToPxInt(this, 12), 0, ViewUtils.viewDpToPxInt(this, 16), 0);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.argb(153, 0, 0, 0));
            drawable.setCornerRadius(ViewUtils.viewDpToPxInt(this, 18));
            layout.setBackground(drawable);
            ImageView view = new ImageView(getContext());
            layout.addView(view, new LinearLayout.LayoutParams(ViewUtils.viewDpToPxInt(this, 20),
                    ViewUtils.viewDpToPxInt(this, 20)));
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            bar.setProgressTintList(ColorStateList.valueOf(-1));
            bar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.argb(77, 255, 255, 255)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewUtils.viewDpToPxInt(this, 4), 1.0F);
            params.leftMargin = ViewUtils.viewDpToPxInt(this, 10);
            layout.addView(bar, params);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewUtils.viewDpToPxInt(this, 180),
                    ViewUtils.viewDpToPxInt(this, 36), 49);
            params1.topMargin = ViewUtils.viewDpToPxInt(this, 14);
            addView(layout, params1);
            progressBadge = layout;
            badgeIcon = view;
            badgeProgress = bar;
        }
        // The pill is raised on every call, since views added after it would otherwise cover it.
        layout.bringToFront();
        // The icon is reloaded only when a different resource is asked for.
        if (iconRes != badgeIconRes) {
            badgeIconRes = iconRes;
            ImageView view = badgeIcon;
            if (view != null) {
                Context context = getContext();
                view.setImageDrawable(ViewUtils.getTintedDrawable(context, iconRes, -1));
            }
        }
        ProgressBar bar = badgeProgress;
        if (bar != null) {
            // progress runs from 0 to 1 and the bar from 0 to 100: 0.37 shows as 37.
            bar.setProgress((int) (progress * 100.0F));
        }
    }


    /**
     * Cancels the pending auto-hide and the badge, then hides the top bar, corner button, lock
     * button and controls row, fading them over 250 ms when animated or at once otherwise.
     */
    public final void hideControls(boolean animated) {
        removeCallbacks(hideControlsRunnable);
        int index = 0;
        hideBadge(false);
        FrameLayout overlay = lockButtonContainer;
        // In an unlocked audio-only replay the controls row stays on screen: the null entry is
        // dropped by listOfNotNull.
        LinearLayout layout = audioOnly && replay != null && !locked ? null : controlsRow;
        List list = ListUtils2.listOfNotNull((Object[]) new View[]{fullscreenBar, backButton, overlay, layout});
        int size = list.size();
        while (index < size) {
            Object item = list.get(index);
            index++;
            View view = (View) item;
            // Only views still showing are touched, so a repeated call starts no new fade.
            if (view.getVisibility() == 0) {
                if (animated) {
                    view.animate().alpha(0.0F).setDuration(250L).withEndAction(new DispatchTask5(view, this, 13)).start();
                    continue;
                }
                view.setAlpha(0.0F);
                view.setVisibility(8);
            }
        }
        refreshClock();
        // The progress tick stops with the controls, except in audio-only playback.
        if (!audioOnly) {
            removeCallbacks(hideHandler);
        }
    }


    /**
     * Lists the audio tracks as a single-choice group whose item ids are the track indexes, with
     * the selected one checked; with fewer than two names nothing opens.
     */
    public final void showAudioTrackMenu(View anchor) {
        LyricLines tracks = audioTracks;
        if (tracks.names.size() < 2) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        Iterator iterator = tracks.names.iterator();
        int index = 0;
        while (true) {
            boolean hasNext = iterator.hasNext();
            boolean checked = true;
            if (!hasNext) {
                break;
            }
            Object item = iterator.next();
            int next = index + 1;
            String name = (String) item;
            MenuItem menuItem = menu.getMenu().add(1, index, index, name);
            if (index != tracks.selectedIndex) {
                checked = false;
            }
            menuItem.setChecked(checked);
            index = next;
        }
        menu.getMenu().setGroupCheckable(1, true, true);
        menu.setOnMenuItemClickListener(new MenuClickHandler(this, 0));
        // Auto-hide is held off while the menu is open.
        removeCallbacks(hideControlsRunnable);
        menu.setOnDismissListener(new MenuDismissHandler(this, 1));
        menu.show();
    }


    /**
     * Closes the mix alignment panel. The picker's timers are stopped and both fields cleared
     * first, so a second call finds nothing to close.
     */
    public final void dismissPanel(boolean animated) {
        DelayPicker picker = radioListener;
        if (picker != null) {
            picker.removeCallbacks(picker.resetTask);
            picker.removeCallbacks(picker.alignTask);
            picker.busy = 0;
        }
        View view = overlayContainer;
        overlayContainer = null;
        radioListener = null;
        if (view == null) {
            return;
        }
        if (animated) {
            // The panel slides down 24 dp and fades over 150 ms and the end action takes it away;
            // with reduced motion or before its first layout it is removed at once.
            if (!ViewMotion.isReducedMotion() && view.isLaidOut()) {
                float offset = ViewUtils.viewDpToPxInt(this, 24);
                ViewMotion.startTranslations.put(view, new float[]{0.0F, offset});
                view.requestLayout();
                view.setEnabled(false);
                view.animate().cancel();
                view.animate().alpha(0.0F).translationY(offset).setDuration(150L).setInterpolator(ViewMotion.ACCELERATE)
                        .withEndAction(new DispatchTask5(this, view, 11)).start();
                ViewMotion.scheduleFrame(view, 150L);
                return;
            }
        }
        view.animate().cancel();
        removeView(view);
    }


    /**
     * Shows the top bar in the full layout or the corner button otherwise, the controls row when
     * asked, and the lock button in the full layout when controls are enabled and not compact;
     * each fades to full opacity over 200 ms and is raised.
     */
    public final void showControls(boolean showControlsRow) {
        hideBadge(false);
        updateAspectButton();
        // The mix button follows getMixEntry and is tinted while a mix runs.
        int visibility = getMixEntry() ? 0 : 8;
        ImageButton mixButton = this.avMixButton;
        mixButton.setVisibility(visibility);
        mixButton.setColorFilter(audioMixSession != null ? -24822 : -1);
        boolean bottomBar = this.showBottomBar;
        List children = ListUtils2.listOfNotNull((Object[]) new View[]{bottomBar ? fullscreenBar : backButton,
                showControlsRow ? controlsRow : null, bottomBar && controlsEnabled && !compactMode ? getLockButtonContainer() : null});
        int count = children.size();
        int i = 0;
        while (i < count) {
            Object item = children.get(i);
            i++;
            View view = (View) item;
            view.setVisibility(0);
            view.bringToFront();
            view.animate().alpha(1.0F).setDuration(200L).start();
        }
        // In replay, or with a programme from loadCatchupInfo, the progress is drawn at once and
        // the per-second tick starts again.
        if (replay != null || defaultMedia != null) {
            Runnable task = hideHandler;
            removeCallbacks(task);
            task.run();
        }
        refreshClock();
        // The auto-hide timer then counts from this show.
        scheduleHideControls();
    }


    /**
     * Cancels a spinner still waiting to show, and hides one already shown.
     */
    public final void hideLoading() {
        removeCallbacks(bufferingRunnable);
        View bar = this.loadingBar;
        if (bar.getVisibility() != 8) {
            bar.setVisibility(8);
        }
    }


    /**
     * Locked view: the top bar and controls row fade out, the progress tick stops, and only the
     * lock button fades in, to hide again on the usual timer.
     */
    public final void showLockOverlay() {
        View overlay = getLockButtonContainer();
        Iterator iterator = ListUtils2.listOf(new LinearLayout[]{fullscreenBar, controlsRow}).iterator();
        while (iterator.hasNext()) {
            View row = (LinearLayout) iterator.next();
            if (row.getVisibility() == 0) {
                row.animate().alpha(0.0F).setDuration(250L).withEndAction(new DispatchTask5(row, this, 12)).start();
            }
        }
        removeCallbacks(hideHandler);
        overlay.setVisibility(0);
        overlay.bringToFront();
        overlay.animate().alpha(1.0F).setDuration(200L).start();
        scheduleHideControls();
    }


    /**
     * Hides the frame in clockView and cancels its pending hide; an animated hide fades over 250
     * ms.
     */
    public final void hideBadge(boolean animated) {
        removeCallbacks(badgeRunnable);
        FrameLayout layout = clockView;
        if (layout != null) {
            // The token lets a fade-out that was overtaken by a newer show/hide ignore itself.
            int token = ++badgeToken;
            layout.animate().cancel();
            if (layout.getVisibility() == 0) {
                if (!animated) {
                    layout.setAlpha(0.0F);
                    layout.setVisibility(8);
                    refreshClock();
                    return;
                }
                layout.animate().alpha(0.0F).setDuration(250L).withEndAction(new BufferEvent(token, this, layout)).start();
                return;
            }
        }
    }


    /**
     * Opens, or brings up to date, the mix alignment panel; a mix must be running and the screen
     * unlocked, not compact and with controls enabled.
     */
    public final void showSeekBar(boolean precise) {
        AlignmentController session = audioMixSession;
        if (session != null && !locked && !compactMode && controlsEnabled) {
            hideBadge(false);
            DelayPicker picker = radioListener;
            if (picker == null) {
                picker = new DelayPicker(Objects.requireNonNull(getContext()));
                picker.setOnChange(new ControlCallback(this, 7));
                picker.setOnSource(new PlayerActionCallback(this, 22));
                picker.setOnRestore(new PlayerActionCallback(this, 23));
                picker.setOnIdle(new PlayerActionCallback(this, 0));
                FrameLayout root = new FrameLayout(getContext());
                root.setPadding(ViewUtils.viewDpToPxInt(root, 12), 0, ViewUtils.viewDpToPxInt(root, 12),
                        ViewUtils.viewDpToPxInt(root, 12));
                int widthPx;
                // Panel width is the view width less 24 dp, capped at 560 dp and raised to at
                // least 300 dp: a 1080 px view at density 3 gets 1008 px.
                int minPx;
                root.addView(picker,
                        new FrameLayout.LayoutParams((widthPx = Math.min(getWidth() - ViewUtils.viewDpToPxInt(this, 24),
                                ViewUtils.viewDpToPxInt(this, 560))) < (minPx = ViewUtils.viewDpToPxInt(this, 300))
                                ? minPx : widthPx, -2, 81));
                addView(root, new FrameLayout.LayoutParams(-1, -2, 80));
                if (showBottomBar) {
                    ViewUtils.applyInsetsPadding(root, 2);
                } else {
                    ViewUtils.applyGroupInsetsPadding(root, false, false, false, 6);
                }
                root.requestApplyInsets();
                overlayContainer = root;
                radioListener = picker;
                ViewMotion.fadeIn(root, 0.0F, ViewUtils.viewDpToPxInt(this, 24), 26);
            }
            // Every call loads the panel with the mix's current frame rate, alignment state and
            // mode, and restarts its idle timer.
            picker.delay = session.frameRate;
            picker.selected = Native.toIntFlag(precise);
            picker.status = null;
            picker.refresh();
            picker.restartIdleTimer();
            picker.update(session.frameRate, session.alignState, session.alignMode);
            View overlay = overlayContainer;
            if (overlay != null) {
                overlay.bringToFront();
            }
        }
    }


    /**
     * Sticky: it is set when a player has started or an audio-only logo shows, unless
     * suppressResume is set, and this method does not clear it.
     */
    public final boolean markWasPlaying() {
        if ((activeSession != null && playStartMs > 0L || audioOnly && logoView.getVisibility() == 0) && !suppressResume) {
            wasPlaying = true;
        }
        return wasPlaying;
    }


    /**
     * Builds the caption menu; nothing opens when there are no subtitle tracks and speech captions
     * are off.
     */
    public final void showSubtitleMenu(View anchor) {
        LyricLines tracks = this.subtitleTracks;
        if (tracks.names.isEmpty() && !getLiveSpeechEntryVisible()) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        boolean captionsActive = getCaptionsActive();
        int channelOff;
        // channelOff: with captions active and captionsOn set for this channel, the source row,
        // the speech-language row and the bilingual row are left out.
        if (captionsActive && captionsOn) {
            channelOff = 1;
        } else {
            channelOff = 0;
        }
        if (channelOff == 0) {
            Menu menu1 = menu.getMenu();
            menu1.add(2, 9998, 80, Localizer.format("\u5b57\u5e55\uff08{0}\uff09", new Object[]{CaptionSettings.sourceLabel()}))
                    .setChecked(captionsActive);
        }
        if (!tracks.names.isEmpty()) {
            menu.getMenu().add(3, 10001, 85, Localizer.format("\u5b57\u5e55\u8f68", new Object[0]));
        }
        if (captionsActive && channelOff == 0) {
            if (getSpeechSourceRowVisible()) {
                menu.getMenu().add(3, 9999, 91, speechSourceLabel());
            }
            if (getSubtitleTranslateActive()) {
                MenuItem item = menu.getMenu()
                        .add(2, 10002, 101, Localizer.format("\u540c\u65f6\u663e\u793a\u539f\u6587", new Object[0]));
                item.setChecked(CaptionSettings.displayMode() == CaptionDisplayMode.BILINGUAL);
            }
        }
        if (captionsActive) {
            if (getCaptionsSourceOff()) {
                MenuItem item = menu.getMenu()
                        .add(2, 10004, 102, Localizer.format("\u672c\u64ad\u653e\u6e90\u5df2\u5173\u95ed", new Object[0]));
                item.setChecked(true);
                item.setEnabled(false);
            } else {
                menu.getMenu().add(2, 10004, 102, Localizer.format("\u672c\u53f0\u5173\u95ed", new Object[0]))
                        .setChecked(captionsOn);
            }
        }
        // Group 2 rows are checkable but not exclusive, so each toggles on its own; group 3 rows
        // are plain actions.
        menu.getMenu().setGroupCheckable(2, true, false);
        menu.getMenu().add(3, 10000, 103, Localizer.format("\u5b57\u5e55\u4e0e\u7ffb\u8bd1\u2026", new Object[0]));
        menu.setOnMenuItemClickListener(new SubtitleMenuHandler(this, anchor, 2));
        removeCallbacks(hideControlsRunnable);
        menu.setOnDismissListener(new MenuDismissHandler(this, 0));
        menu.show();
    }


    /**
     * Swaps the stream key held in KeyRegistry: an unchanged key keeps the one already held,
     * otherwise the old one is released and a new one taken, or none for null.
     */
    public final void setSubtitleKey(String s) {
        String key;
        if (s != null) {
            key = KeyRegistry.keyOf(s);
        } else {
            key = null;
        }
        if (StringUtils3.areEqual(key, channelKey)) {
            return;
        }
        KeyRegistry.release(channelKey);
        channelKey = s != null ? KeyRegistry.acquire(s) : null;
    }


    /**
     * Shows title as progress text in the middle (channelTitleView is messageView), first clearing
     * the radio cover, frame hold, error, caption binding, spinner and pending status task;
     * rendering start hides it again.
     */
    public final void showChannelTitle(String title) {
        setRadioCover(false);
        clearHold();
        errorMessage = null;
        SpeechCaptioner captioner = this.speechCaptioner;
        if (captioner != null) {
            captioner.bind(null);
        }
        CaptionView.setCaptionDefaults(messageHelper, null, null, null, 24);
        hideLoading();
        Cancelable task = this.statusTask;
        if (task != null) {
            task.cancel();
        }
        String text = TextLocalizer.convert(title);
        TextView titleLabel = this.channelTitleView;
        titleLabel.setText(text);
        titleLabel.setVisibility(0);
        titleLabel.bringToFront();
        backButton.bringToFront();
        fullscreenBar.bringToFront();
    }


    public final StreamInfo currentMediaInfo() {
        PlaybackCallback current = activeSession;
        if (current != null) {
            return current.getController();
        }
        return null;
    }


    /** Shows HH:mm and nudges the label by a few pixels every minute. */
    public final void updateClockText(TextView view) {
        long currentTimeMillis = System.currentTimeMillis();
        view.setText(DateFormat.format("HH:mm", currentTimeMillis));
        int minutes = (int) (currentTimeMillis / 60000L);
        float density = getResources().getDisplayMetrics().density;
        // The clock wanders within 2 dp each way so it does not sit on one spot: minute 123 gives
        // 123 % 5 − 2 = +1 dp across and 24 % 5 − 2 = +2 dp down, and the pattern repeats every 25
        // minutes.
        view.setTranslationX((minutes % 5 - 2) * density);
        view.setTranslationY((minutes / 5 % 5 - 2) * density);
    }


    public final boolean isClosedCaptionTrack(int index) {
        // An index outside subtitleList yields null and so returns false.
        return StringUtils3.areEqual(ListUtils.getOrNull(index, subtitleList), "\u95ed\u8def\u5b57\u5e55");
    }


    /**
     * The audio tap is removed from the player before the captioner is emptied, so no more audio
     * reaches it; its source, pending text, captions, segments and buffer are cleared and its
     * session token moves on.
     */
    public final void releaseSpeechCaptions() {
        PlaybackCallback current = activeSession;
        if (current != null) {
            current.setAudioTap(null);
        }
        SpeechCaptioner captioner = this.speechCaptioner;
        if (captioner != null) {
            captioner.source = null;
            captioner.sourceKey = null;
            captioner.sessionToken += 1L;
            captioner.pendingText = null;
            captioner.stopCapture();
            captioner.clearCaptions();
            captioner.segments.reset();
            captioner.pending.clear();
            captioner.audioBuffer.flush();
            NativeHandle handle = captioner.nativeSession;
            if (handle != null) {
                long pointer = handle.pointer;
                // The native pointer is handed to Native.setSessionActive once when it is non-zero
                // and then zeroed, so a second release skips it.
                if (pointer != 0L) {
                    Native.setSessionActive(pointer);
                }
                handle.pointer = 0L;
            }
            captioner.nativeSession = null;
            captioner.systemRecognizer = null;
            captioner.translator = null;
            captioner.lastCaption = null;
        }
        this.speechCaptioner = null;
    }


    public final boolean hasPlayback() {
        return activeSession != null && playStartMs > 0L;
    }


    /**
     * Label for the speech-language row: the display name of the resolved language, with a
     * trailing mark when the resolution was not confident; without a channel or a result it falls
     * back to English, unconfident.
     */
    public final String speechSourceLabel() {
        Channel2 channel = this.currentChannel;
        ObjectPair pair = null;
        if (channel != null) {
            PlaybackCallback current = activeSession;
            pair = AppSettings.resolveSpeechLanguage(channel, current != null ? current.getSubtitle() : null,
                    cachedLanguageFor());
        }
        if (pair == null) {
            Boolean confidentDefault = Boolean.FALSE;
            pair = new ObjectPair("en", confidentDefault);
        }
        Object[] args = new Object[1];
        String code = (String) pair.first;
        boolean confident = (Boolean) pair.second;
        args[0] = Localizer.format(Languages.find(code).displayName, new Object[0]);
        return Localizer.format("\u539f\u58f0\uff1a{0}", args).concat(confident ? "" : "\uff1f");
    }


    /**
     * More than 3 % apart counts: a 16:9 video (1.78) in a view of 1.6 differs by 0.18, above
     * 0.048, so true; an unknown aspect or an unsized view gives false.
     */
    public final boolean isAspectMismatch() {
        float aspect = videoLayout.getAspect();
        if (!(aspect <= 0.0F) && getWidth() > 0 && getHeight() > 0) {
            float viewAspect = (float) getWidth() / getHeight();
            if (Math.abs(aspect - viewAspect) > viewAspect * 0.03F) {
                return true;
            }
        }
        return false;
    }


    /**
     * Plain URLs get a player built at once, with the title shown when given; a build failure goes
     * to callback, or to an error with the attempt count. Portal URLs are resolved asynchronously,
     * and PlayUrlResolver gets everything needed to continue.
     */
    public final void playSource(Channel2 channel, boolean refreshFirst, long initialPositionMs, String title,
            boolean sameChannel, Callback callback) {
        if (!StalkerRequests.isStalkerUrl(channel.url)) {
            Context context = getContext();
            PlaybackCallback source = CodecFactory.buildSource(context, channel, refreshFirst, initialPositionMs);
            if (source != null) {
                attachPlayerWithDefaults(this, source);
                if (title != null) {
                    showChannelTitle(title);
                }
                return;
            }
            if (callback != null) {
                callback.invoke(Strings.format("\u5730\u5740\u65e0\u6548", new Object[0]));
                return;
            }
            switchPlayer(null, buildAttemptMessage(Strings.format("\u5730\u5740\u65e0\u6548", new Object[0])));
            return;
        }
        // stopPlayback cancels any earlier load and bumps loadGeneration, so the token read next
        // belongs to this request.
        stopPlayback();
        long token = loadGeneration;
        // The old player is dropped while the address resolves; the spinner shows unless a title
        // already does.
        attachPlayerWithDefaults(this, null);
        if (title != null) {
            showChannelTitle(title);
        } else if (channelTitleView.getVisibility() != 0) {
            loadingBar.setVisibility(0);
        }
        pendingLoad = StalkerRequests.resolvePlaybackUrlAsync(channelUrl, channel.url,
                new PlayUrlResolver(token, this, callback, refreshFirst, channel, initialPositionMs, title, sameChannel));
    }


    public final boolean checkTrialExpired() {
        // PlaybackCallback state is refreshed before the license is checked.
        refreshPlayerState();
        // An invalid licence for the source stops playback, forgets the channel and replay, and
        // shows the unlock message; true tells the caller to drop its own error handling.
        if (currentChannel != null) {
            SourceLicense license = Subscriptions.forSource(channelUrl);
            if (license != null && !license.isValid()) {
                stopPlayback();
                TrialTimer.stop();
                currentChannel = null;
                replay = null;
                showStatusMessage(this, Localizer.format("\u8bd5\u7528\u5df2\u7ed3\u675f \u00b7 \u89e3\u9501 Pro \u540e\u6062\u590d",
                        new Object[0]));
                return true;
            }
        }
        return false;
    }


    /**
     * Logs a picture-in-picture copy step to the system log with the channel name, and to the
     * trace log without it.
     */
    public final void logPipCopy(String message) {
        Log.i("DalviTor", "\u62f7\u5c0f\u7a97 " + message + " " + currentLabel());
        GlTraceLogger.INSTANCE.appendLog("\u62f7\u5c0f\u7a97 ".concat(message));
    }


    /** Starts mixing the audio of another channel into the current video; returns an error text, or null on success. */
    public final String startAvMix(Channel2 audioChannel, int audioTrackIndex, boolean preferAudio, boolean automatic) {
        // Refusals in order: no channel or a replay gives the replay message; not Pro tells onPro
        // and returns a non-null empty text; the same URL as the video; a server that allows one
        // connection. Only then is the mix built.
        String audioUrl = audioChannel.url;
        Channel2 channel = this.currentChannel;
        if (channel != null) {
            String videoUrl = channel.url;
            if (replay == null) {
                if (!LicenseManager.isPro()) {
                    Callback onProRequired = this.onPro;
                    if (onProRequired != null) {
                        onProRequired.invoke(Localizer.format("\u97f3\u753b\u7ec4\u5408", new Object[0]));
                    }
                    return "";
                }
                if (StringUtils3.areEqual(audioUrl, videoUrl)) {
                    return Localizer.format("\u8fd9\u5c31\u662f\u6b63\u5728\u64ad\u7684\u7ebf\u8def\uff0c\u8bf7\u9009\u53e6\u4e00\u6761",
                            new Object[0]);
                }
                boolean manual = !automatic;
                if (UrlRefTracker.hasCachedUrl(audioUrl, manual)) {
                    return Localizer.format("\u8fd9\u53f0\u670d\u52a1\u5668\u53ea\u8bb8 1 \u4e2a\u8fde\u63a5\uff0c\u4e0d\u80fd\u7528\u97f3\u753b\u7ec4\u5408",
                            new Object[0]);
                }
                // The status line is cleared before the mix starts.
                setStatusText(this, null, 3);
                if (!automatic) {
                    // A manual choice takes this video out of the pairs excluded from automatic mixing
                    String string = Prefs.get().getString("avPairsNoAuto", null);
                    List list;
                    if (string != null) {
                        Iterable lines = StringUtils.split(string, new char[]{'\n'});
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
                        for (Object entry : list) {
                            if (!StringUtils3.areEqual((String) entry, videoUrl)) {
                                remaining.add(entry);
                            }
                        }
                        editor.putString("avPairsNoAuto", ListUtil.joinToString(remaining, "\n", null, null, null, 62)).apply();
                    }
                }
                // The four AvMixCallback modes route the mix's ready, error, state and end reports
                // back here.
                AvMix mix = new AvMix(channel, audioChannel, audioTrackIndex, getContext(), preferAudio, manual);
                mix.onReady = new AvMixCallback(mix, this, 0);
                mix.onError = new AvMixCallback(mix, this, 1);
                mix.onStateChange = new AvMixCallback(mix, this, 3);
                mix.onEnded = new AvMixCallback(mix, this, 2);
                avMix = mix;
                audioMixSession = mix;
                // If the mix cannot attach to the current player both fields are cleared again,
                // leaving no half-started mix.
                if (!mix.attach(activeSession)) {
                    avMix = null;
                    audioMixSession = null;
                    return Localizer.format("\u8fd9\u6761\u7ebf\u8def\u4e0d\u652f\u6301\u97f3\u753b\u7ec4\u5408", new Object[0]);
                }
                updateAvMixUi();
                return null;
            }
        }
        return Localizer.format("\u56de\u770b\u65f6\u4e0d\u80fd\u7528\u97f3\u753b\u7ec4\u5408", new Object[0]);
    }


    /**
     * Built once: a round lock button in a frame, hidden and transparent until showControls or
     * showLockOverlay fades it in; its padding before insets is recorded and handed to the insets
     * listener.
     */
    public final FrameLayout getLockButtonContainer() {
        FrameLayout container = lockButtonContainer;
        if (container != null) {
            return container;
        }
        Context context = getContext();
        ImageButton button = UiUtils.createIconButton(context, 2131034158, -1, Strings.format("\u9501\u5b9a\u5c4f\u5e55", new Object[0]),
                new ControllerAction(this, 5));
        Context context1 = getContext();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(1);
        drawable.setColor(1929379840);
        button.setBackground(ViewUtil.rippleBackground(context1, drawable, ViewUtil.dpF(this, 22.0F)));
        int[] padding = new int[4];
        FrameLayout layout = new FrameLayout(getContext());
        layout.setPadding(ViewUtil.dp(layout, 12), 0, ViewUtil.dp(layout, 12), 0);
        layout.addView(button, new FrameLayout.LayoutParams(ViewUtil.dp(layout, 44), ViewUtil.dp(layout, 44)));
        layout.setVisibility(8);
        layout.setAlpha(0.0F);
        addView(layout, new FrameLayout.LayoutParams(-2, -2, 8388627));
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


    /**
     * Plays the replay held in replay for the current channel; nothing happens without both. The
     * progress tick, load check and seek target are cancelled, the stall record cleared and,
     * unless keepCover, the cover and fixed aspect dropped.
     */
    public final void playReplay(ResolvedStream resolved, boolean keepCover) {
        ImageView coverImage = this.coverImage;
        setStatusText(this, null, 3);
        Channel2 channel = this.currentChannel;
        if (channel != null) {
            String name = channel.name;
            String url = channel.url;
            ElapsedTimer session = replay;
            if (session != null) {
                EpgEntry program = session.source;
                removeCallbacks(progressRunnable);
                removeCallbacks(loadTimeoutRunnable);
                seekTargetMs = -1L;
                hideProgress();
                stallStartMs = 0L;
                stallDetected = false;
                stallReported = false;
                bufferingText.setVisibility(8);
                if (!keepCover) {
                    coverShown = false;
                    coverImage.setVisibility(8);
                    coverImage.setImageDrawable(null);
                    videoLayout.setAspect(0.0F);
                }
                TextView titleView = this.titleView;
                boolean seekable = true;
                // On demand, the channel's own stream plays from the session position, converted from
                // seconds to milliseconds.
                if (session.vod) {
                    titleView.setText(name);
                    playingChannel = channel;
                    if (StalkerRequests.isStalkerUrl(url)) {
                        // Portal on-demand streams resolve first; mask 24 keeps the start position
                        // and the callback and gives refreshFirst true.
                        playChannelWithDefaults(this, channel, session.position * 1000L, null, false, new ControllerCallback(this, 3), 24);
                        refreshUi();
                        return;
                    }
                    if (UrlResolver.needsResolve(url)) {
                        resolveAndPlay(url, new ControllerCallback(this, 3));
                        refreshUi();
                        return;
                    }
                    Context context = getContext();
                    PlaybackCallback created = PlayerFactory.createLive(context, channel, true, session.position * 1000L);
                    if (created != null) {
                        switchPlayer(created, null);
                    } else {
                        switchPlayer(null, Strings.format("\u64ad\u653e\u5931\u8d25\n\u5730\u5740\u65e0\u6548", new Object[0]));
                    }
                    refreshUi();
                    return;
                }
                // A catch-up replay: the title names the programme, and the stream comes from
                // Native.resolveCatchup unless one was resolved already.
                titleView.setText(Localizer.format("{0} \u00b7 \u56de\u770b {1}", new Object[]{name, program.title}));
                try {
                    // An end override set earlier is capped by the programme stop and the present:
                    // stop 2000, now 1900, override 1950 gives 1900.
                    long end = session.endOverride;
                    if (end > 0L) {
                        // Never ask for a replay that ends in the future
                        end = Math.min(System.currentTimeMillis() / 1000L, program.stop);
                        session.endOverride = end;
                    }
                    ResolvedStream stream;
                    if (resolved == null) {
                        // The replay runs from the session position to the override, or to the
                        // programme stop when there is none.
                        stream = Native.resolveCatchup(channel, session.position, end <= 0L ? program.stop : end);
                    } else {
                        stream = resolved;
                    }
                    Channel2 replayChannel = (Channel2) stream.channel;
                    String replayUrl = replayChannel.url;
                    playingChannel = replayChannel;
                    if (StalkerRequests.isStalkerUrl(replayUrl)) {
                        // Portal replay addresses are not seekable; mask 28 starts at 0 with
                        // refreshFirst true and keeps the callback.
                        session.seekable = false;
                        playChannelWithDefaults(this, replayChannel, 0L, null, false, new ControllerCallback(this, 6), 28);
                        refreshUi();
                        return;
                    }
                    if (UrlResolver.needsResolve(replayUrl)) {
                        resolveAndPlay(replayUrl, new ControllerCallback(this, 6));
                        refreshUi();
                        return;
                    }
                    // A stream of unknown length plays through the plain replay player and cannot
                    // be seeked.
                    if (stream.duration <= 0L) {
                        seekable = false;
                    }
                    session.seekable = seekable;
                    PlaybackCallback created;
                    if (seekable) {
                        created = new StreamPlayer(replayChannel, getContext(), true, stream.duration, 16);
                        PlayerFactory.attachSource(created, channel);
                    } else {
                        Context context = getContext();
                        created = PlayerFactory.createReplay(context, replayChannel, 8);
                    }
                    if (created != null) {
                        switchPlayer(created, null);
                    } else {
                        switchPlayer(null, Strings.format("\u56de\u770b\u5931\u8d25\n\u4e0d\u652f\u6301\u6b64\u56de\u770b\u5730\u5740",
                                new Object[0]));
                    }
                } catch (Exception e) {
                    // Any failure while resolving or building ends in a replay error that shows
                    // the exception message.
                    switchPlayer(null, Strings.format("\u65e0\u6cd5\u56de\u770b\n{0}", new Object[]{e.getMessage()}));
                }
                refreshUi();
                return;
            }
        }
    }


    /**
     * Made on first use; a constructor failure returns null and leaves the field empty, so the
     * next call tries again.
     */
    public final MediaSession getMediaSession() {
        MediaSession current = this.mediaSession;
        if (current == null) {
            Object result;
            try {
                result = new MediaSession(getContext(), "DalviTor");
            } catch (Throwable e) {
                result = new Failure(e);
            }
            boolean failed = result instanceof Failure;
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


    /**
     * Full teardown of the channel's playback. The player's listeners are cleared before it is
     * released, so nothing it reports while releasing reaches this controller.
     */
    public final void releasePlayback() {
        setStatusText(this, null, 3);
        pendingChannel = null;
        previousChannel = null;
        cancelPendingLoad();
        audioOnly = false;
        audioOnlyChecked = false;
        audioOnlyNotified = false;
        removeCallbacks(audioCheckRunnable);
        GlobalState.activeController = null;
        setScreenAwake(false);
        screenAwake = false;
        audioFocus.abandon();
        audioFocusHeld = false;
        hideBuffering();
        hideErrorOverlay();
        hideReplayControls();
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
        // -1 and a null state mean no retry in progress.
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
        PlaybackCallback current = activeSession;
        StreamPlayer streamPlayer;
        if (current instanceof StreamPlayer) {
            streamPlayer = (StreamPlayer) current;
        } else {
            streamPlayer = null;
        }
        if (streamPlayer != null) {
            streamPlayer.listener = null;
        }
        if (current != null) {
            current.setListener(null);
        }
        PlaybackCallback toRelease = activeSession;
        if (toRelease != null) {
            toRelease.release();
        }
        activeSession = null;
        externalSubtitleUrl = null;
        // Ends with an empty picture: stall record, subtitle line, media notification and reported
        // video size all cleared.
        clearDiagnostics();
        setSubtitleText(null);
        MediaNotifier.clear();
        VideoSizeReporter.report(0, 0);
    }


    /** The minute tick of the player's clock: refreshes the clock text. */
    public final void onClockTick() {
        refreshClock();
    }

    /** The same as getPlayerInfo. */
    public final StreamInfo getStreamInfo() {
        return getPlayerInfo();
    }

    /** What the active session reports about its stream, null without a session. */
    public final StreamInfo getPlayerInfo() {
        PlaybackCallback session = this.activeSession;
        return session != null ? session.getController() : null;
    }

    /**
     * Only a visible clock is redrawn, so a hidden one costs nothing per tick.
     */
    public final void refreshClock() {
        TextView clock = this.clockText;
        if (clock != null) {
            if (clock.getVisibility() != 0) {
                clock = null;
            }
            if (clock != null) {
                updateClockText(clock);
            }
        }
    }


    /**
     * Ends the mix: both fields are cleared before release, MixHistory records it, the player's
     * mute returns to the user's choice and the stream player gets a task on its own handler; a
     * non-empty message goes to onMessage.
     */
    public final void stopAvMix(String message, boolean remember) {
        AvMix mix = avMix;
        if (mix == null) {
            return;
        }
        StreamPlayer streamPlayer = null;
        avMix = null;
        audioMixSession = null;
        MixHistory.record(mix, remember);
        mix.release();
        PlaybackCallback current = activeSession;
        if (current != null) {
            current.setMuted(muted);
        }
        PlaybackCallback current2 = activeSession;
        if (current2 instanceof StreamPlayer) {
            streamPlayer = (StreamPlayer) current2;
        }
        if (streamPlayer != null) {
            streamPlayer.handler.post(new PlayerTask4(streamPlayer, 11));
        }
        if (message != null && message.length() != 0) {
            Callback onMessage = this.onMessage;
            if (onMessage != null) {
                onMessage.invoke(message);
            }
        }
        updateAvMixUi();
    }


    /**
     * Shows the mix button per getMixEntry, tinted while mixing. With no mix its label leaves,
     * otherwise the label shows the audio and video names and offset; in live playback the title
     * gains the mix description.
     */
    public final void updateAvMixUi() {
        int visibility = getMixEntry() ? 0 : 8;
        ImageButton button = this.avMixButton;
        button.setVisibility(visibility);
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
        if (replay == null) {
            Channel2 channel = this.currentChannel;
            if (channel != null) {
                String name = channel.name;
                String title = mix != null ? name + " \u00b7 " + Formatter.describeMix(mix) : name;
                titleView.setText(title);
            }
        }
        Task2 listener = onMixChange;
        if (listener != null) {
            listener.invoke();
        }
    }


    public final long nextTickDelay() {
        if (replay != null && !seeking) {
            PlaybackCallback current = activeSession;
            if (current != null) {
                // Example: at 12.3 s the next whole second is 0.7 s away, so 700 ms; at exactly
                // 12.0 it is a full 1000 ms; results stay within 1 to 1000. Outside replay, while
                // seeking or without a position it is 1000 ms.
                Double position = current.getProgress();
                if (position != null) {
                    double value = position;
                    // Wait until the playback position reaches the next whole second
                    return MathUtil.clamp((long) ((1.0 - (value - Math.floor(value))) * 1000.0), 1L, 1000L);
                }
            }
        }
        return 1000L;
    }


    public final void releasePreviewPlayer() {
        PlaybackCallback preview = this.previewPlayer;
        if (preview == null) {
            return;
        }
        // The field is cleared before release, so a reentrant call finds nothing to release twice.
        this.previewPlayer = null;
        preview.release();
    }


    /**
     * Mode 0 cancels the hint. Otherwise it is due in 20 s when the subtitle-source setting is not
     * the label isClosedCaptionTrack looks for and speech captions would run.
     */
    public final void scheduleSpeechHint(int mode) {
        ViewUpdateTask hint = speechHintRunnable;
        removeCallbacks(hint);
        boolean pending;
        if (shouldShowSpeechHint(mode)) {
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


    /**
     * The subtitle mode text Prefs resolves for the channel, given whether speech captions would
     * run.
     */
    public final String getSubtitleText() {
        return Prefs.resolveSubtitleMode(currentChannel, getSpeechWouldRun() && !speechSuppressed);
    }


    /**
     * Under memory pressure a captioner with no fallback engine and nothing pending (download,
     * model retry, fallback start) is released outright; otherwise it stops listening, is marked
     * pausedForMemory and the user is told.
     */
    public final void pauseSpeechForMemory() {
        SpeechCaptioner captioner = this.speechCaptioner;
        if (captioner != null) {
            if (captioner.engineType != RecognizerMode.FALLBACK && captioner.downloadCallback == null && captioner.modelRetryTask == null
                    && captioner.fallbackStartTask == null) {
                captioner.release();
                this.speechCaptioner = null;
                ViewUtil.activeCaptioner = null;
                return;
            }
            captioner.pausedForMemory = true;
            captioner.setListening(false);
            captioner.notifier.invoke(Localizer.format("\u5185\u5b58\u4e0d\u8db3\uff0c\u5df2\u6682\u505c\u8bed\u97f3\u8f6c\u5b57\u5e55", new Object[0]));
        }
    }


    /**
     * The aspect button shows only where pinching works; in auto mode it also needs a known video
     * size, and in portrait a landscape video as well.
     */
    public final void updateAspectButton() {
        boolean pinchable = getPinchable();
        boolean show;
        if (pinchable) {
            boolean auto = Formatter.aspectMode(getWidth(), getHeight()).equals("auto");
            show = true;
            if (auto && (getPortrait() ? !isVideoLandscape() || !hasVideoSize() : !hasVideoSize())) {
                show = false;
            }
        } else {
            show = false;
        }
        aspectButton.setVisibility(show ? 0 : 8);
    }


    /**
     * Only a captioner waiting on the microphone (enabled, started, not paused, asked, not
     * released and not failed) reacts. Granted restarts it with online recognition; refused falls
     * back to offline recognition when its language allows, and otherwise disables it.
     */
    public final void onMicPermissionResult(boolean granted) {
        SpeechCaptioner captioner = this.speechCaptioner;
        if (captioner != null) {
            ControllerCallback notifier = captioner.notifier;
            if (captioner.enabled && captioner.started && !captioner.paused && captioner.micPermissionAsked && !captioner.released
                    && !captioner.failed) {
                if (granted) {
                    captioner.useFallback = false;
                    captioner.start(true);
                    return;
                }
                if (captioner.canUseOffline(captioner.language)) {
                    captioner.useFallback = true;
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


    /**
     * The clock shows while playing with overlays allowed, unlocked, outside picture-in-picture,
     * with the clock setting on and neither the info nor the menu panel open; its view is made on
     * first need.
     */
    public final void refreshClockVisibility() {
        refreshOverlays();
        boolean show;
        if (isPlaying && overlaysAllowed && !locked && !pipMode) {
            if (Prefs.get().getBoolean("clock", false) && menuPanel.getVisibility() != 0 && infoPanel.getVisibility() != 0) {
                // Hide the clock when it would sit under the visible bottom panel
                View panel = bottomPanel;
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
        TextView clock = this.clockText;
        if (clock == null) {
            if (!show) {
                return;
            }
            Context context = getContext();
            clock = ViewUtil.createTextView(context, null, 16.0F, -637534209, 0, 48);
            clock.setFontFeatureSettings("tnum");
            clock.setShadowLayer(ViewUtil.dpF(clock, 4.0F), 0.0F, ViewUtil.dpF(clock, 1.0F), Integer.MIN_VALUE);
            clock.setVisibility(8);
            addView(clock, new FrameLayout.LayoutParams(-2, -2));
            ViewUtil.applyInsets(clock, 3);
            clock.requestApplyInsets();
            positionClock(clock);
            this.clockText = clock;
        }
        if (!show) {
            clock.setVisibility(8);
            return;
        }
        // The text is set as the clock appears, so it does not show an old time.
        if (clock.getVisibility() != 0) {
            updateClockText(clock);
            clock.setVisibility(0);
            return;
        }
    }


    public final long replayStartMs() {
        ElapsedTimer session = replay;
        long start = 0L;
        if (session != null) {
            // A replay that is neither on demand nor seekable always starts at 0 ms. With no
            // session the result is also 0.
            if (!session.vod && !session.seekable) {
                return 0L;
            }
            // Example: position 3600 s starts the player at 3 600 000 ms.
            start = session.position * 1000L;
        }
        return start;
    }


    /**
     * Brings speech captions in line with the setting. Off: the captioner is released and, without
     * an external subtitle URL, the renderer cleared. On: a renderer and captioner are made if
     * missing and listening starts, deferred while a live player is not yet active.
     */
    public final void updateLiveSpeech() {
        boolean liveSpeechActive = getLiveSpeechActive();
        updateSubtitleButton(subtitleTracks);
        applyCaptionStyle(captionStyle);
        Callback onCaptionStyleSelected = this.onCaptionStyleSelected;
        if (onCaptionStyleSelected != null) {
            onCaptionStyleSelected.invoke(captionStyle);
        }
        Task2 onCaptionStyleChanged = this.onCaptionLayout;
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
                // A fresh renderer replaces the old one when subtitles are off in the settings.
                if (!Prefs.subtitlesEnabled()) {
                    initSubtitleRenderer();
                }
            }
            return;
        }
        if (this.subtitleRenderer == null) {
            initSubtitleRenderer();
        }
        // The ControllerLambda, ControllerCallback and ControllerAction arguments route the
        // captioner's reports back to this controller.
        if (this.speechCaptioner == null) {
            SpeechCaptioner captioner = new SpeechCaptioner(getContext(), new ControllerLambda(21, this), new ControllerCallback(this, 0),
                    new ControllerCallback(this, 1), new ControllerAction(this, 1), new ControllerCallback(this, 2),
                    new ControllerAction(this, 2));
            captioner.onSessionEnd = new ControllerAction(this, 3);
            this.speechCaptioner = captioner;
            PlaybackCallback current = activeSession;
            if (current instanceof LivePlayer) {
                livePlayer = (LivePlayer) current;
            }
            // Recognition starts once the player is prepared
            if (livePlayer != null && !livePlayer.active) {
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
        // Margins: 16 dp from the sides and 12 dp from the top or bottom.
        params.setMargins(ViewUtil.dp(this, 16), ViewUtil.dp(this, 12), ViewUtil.dp(this, 16), ViewUtil.dp(this, 12));
        view.setLayoutParams(params);
    }


    /**
     * Works out what speech captions should do now and pushes it into the captioner; without a
     * captioner it does nothing.
     */
    public final void updateCaptionState() {
        AsrController lst = this.speechCaptioner;
        if (lst != null) {
            boolean ready;
            // ready: none of captionsSelected, inBackground, suspended or loading is set.
            if (!captionsSelected && !inBackground && !suspended && !loading) {
                ready = true;
            } else {
                ready = false;
            }
            String lang = currentSpeechLanguage();
            if (lang == null) {
                lang = "en";
            }
            boolean codecEnabled;
            // codecEnabled: speech captions are on, captionsOn is off, and the channel is not
            // skipped for this language.
            if (getLiveSpeechActive() && !captionsOn) {
                Channel2 channel = this.currentChannel;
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
            PlaybackCallback engine;
            boolean engineActive;
            // Only counts once playback started, not buffering, and the engine is not a SystemVideoPlayer.
            if (playbackStarted && !buffering && (engine = activeSession) != null && !(engine instanceof SystemVideoPlayer)) {
                engineActive = true;
            } else {
                engineActive = false;
            }
            // While the captionsListenHint flag is set, the first call that finds captions could
            // run with no subtitle track selected clears the flag and sends the notice, so later
            // calls skip it.
            if (codecEnabled && engineActive && ready && subtitleTracks.selectedIndex < 0) {
                if (Prefs.getPreferences().getBoolean("captionsListenHint", false)) {
                    Prefs.dismissCaptionsListenHint();
                    Callback cl = this.onNotice;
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
            PlaybackCallback player = activeSession;
            boolean paused;
            if (player != null && player.isAudioPassthrough()) {
                paused = true;
            } else {
                paused = false;
            }
            // The language change is measured against the captioner's previous language, before it
            // is overwritten below.
            boolean sameLocale = lst.language.equals(lang);
            boolean becameEnabled = !lst.enabled && codecEnabled;
            lst.enabled = codecEnabled;
            lst.playing = engineActive;
            lst.suspended = stopped;
            lst.foreground = ready;
            lst.blocked = busy;
            lst.paused = paused;
            lst.language = lang;
            AsrMode mode = AsrMode.NONE;
            // Every condition holds: a captioner turned on just now has its failure and retry
            // state cleared and its start time stamped, then an idle one is scheduled to start.
            if (codecEnabled && engineActive && !stopped && ready && !busy && !paused) {
                if (becameEnabled) {
                    lst.useFallback = false;
                    lst.fallbackDisabled = false;
                    lst.slowDeviceNotified = false;
                    lst.micPermissionAsked = false;
                    lst.googleFailed = false;
                    lst.onDeviceFailed = false;
                    lst.downloadRecheckDone = false;
                    lst.retryCount = 0;
                    lst.downloadModelId = null;
                    lst.nextDownloadTime = 0L;
                    lst.startedAt = SystemClock.elapsedRealtime();
                }
                if (!sameLocale) {
                    lst.downloadRecheckDone = false;
                }
                // A language change stops an engine already running, since it was set up for the
                // old language.
                if (!sameLocale && lst.engineType != mode) {
                    lst.stopAll(true);
                }
                if (lst.engineType == mode && lst.startTask == null && lst.downloadCallback == null
                        && lst.fallbackStartTask == null && lst.restartTask == null && lst.pendingProgress == null) {
                    lst.scheduleStart(false);
                    return;
                }
            } else {
                // Otherwise an idle captioner gets startSession when speech or readiness is
                // missing, and one with work pending or running is stopped with stopAll.
                boolean hadEngine;
                if (codecEnabled && ready) {
                    hadEngine = true;
                } else {
                    hadEngine = false;
                }
                if (lst.engineType == mode && lst.startTask == null && lst.fallbackStartTask == null
                        && lst.restartTask == null && lst.downloadCallback == null) {
                    if (!hadEngine) {
                        lst.startSession();
                    }
                } else {
                    lst.stopAll(hadEngine);
                }
                // 音频直通时只提示一次
                if (codecEnabled && engineActive && !stopped && ready && !busy && paused && !lst.flagged) {
                    lst.flagged = true;
                    lst.messageSink.invoke(Strings.format("\u97f3\u9891\u76f4\u901a\u65f6\u4e0d\u80fd\u8bed\u97f3\u8f6c\u5b57\u5e55",
                            new Object[0]));
                }
            }
        }
    }


    /**
     * Sets the network-speed text's gravity and margins: 16 dp at the sides, 12 dp at the top, and
     * a bottom margin of 40 dp instead of 12 when the clock sits at position 3.
     */
    public final void positionNetworkSpeed(TextView view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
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
     * Picks a subtitle track by itself when speech captions would run; otherwise speech captions
     * are released. Native.compareKeys gets the joined track names and the subtitle mode text and
     * returns an index, negative for none.
     */
    public final void selectCaptionByText() {
        if (!getSpeechWouldRun()) {
            releaseSpeechCaptions();
            return;
        }
        PlaybackCallback player = activeSession;
        if (player != null && subtitleTracks.selectedIndex < 0 && !subtitleList.isEmpty() && !subtitleManuallySelected) {
            String merged = ListUtils.joinToString(subtitleList, "\n", null, null, null, 62);
            Charset charset = Charsets.UTF_8;
            byte[] subBytes = merged.getBytes(charset);
            byte[] useBytes = getSubtitleText().getBytes(charset);
            int j = Native.compareKeys(subBytes, useBytes);
            if (j >= 0) {
                // setVolume receives the track index here, as in selectSubtitleTrack; the caption
                // line and the translation session then start over for the new track.
                player.setVolume(j);
                currentUrl = null;
                SubtitleTranslationSession sess = this.liveSpeechRecognizer;
                if (sess != null) {
                    sess.reset();
                }
                // The closed-caption silence check is armed next when the picked track is that
                // one.
                setSubtitleTracks(LyricLines.copy(subtitleTracks, null, j, 1), subtitleList, true);
                scheduleSpeechSubtitle(j);
            }
        }
    }


    public final void playChannel(Channel2 item) {
        openChannel(item, false, null);
    }


    /**
     * The speed text shows in fullscreen while playing, not suspended or loading, with the setting
     * on, the window visible and attached, and neither control bar showing; its view is made on
     * first need.
     */
    public final void updateNetworkSpeed() {
        boolean isPlaying = this.isPlaying;
        boolean show = false;
        if (isPlaying && fullscreen && !suspended && !loading) {
            if (Prefs.getPreferences().getBoolean("showNetworkSpeed", false) && getWindowVisibility() == 0 && isAttachedToWindow()
                    && fullscreenBar.getVisibility() != 0 && controlsRow.getVisibility() != 0) {
                show = true;
            }
        }
        ObjectPair indicator = networkSpeedIndicator;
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
            UiUtils.applySystemInsets(view, 3);
            view.requestApplyInsets();
            positionNetworkSpeed(view);
            VisibilityAnimator animator = new VisibilityAnimator(view, new ControllerAction(this, 4));
            indicator = networkSpeedIndicator = new ObjectPair(animator, view);
        }
        ((VisibilityAnimator) indicator.first).setShown(show);
    }


    /**
     * Starts the catch-up of item on ch. The start is the later of the server start and the
     * programme start: a programme at 1000 with a server start of 900 starts at 1000, with 1200 at
     * 1200.
     */
    public final void playCatchup(EpgEntry item, Channel2 ch, Long serverStart, boolean keepOverlay) {
        long programStart = item.start;
        long start = Math.max(serverStart != null ? serverStart.longValue() : programStart, programStart);
        ResolvedStream info = null;
        try {
            info = Native.resolveCatchup(ch, start, item.stop);
        } catch (ProRequiredException e) {
            // A Pro-only replay tells onPro and goes no further; other resolve failures leave info
            // null, so playReplay resolves again.
            Callback l = this.onPro;
            if (l != null) {
                l.invoke(Strings.format("\u56de\u770b", new Object[0]));
            }
            return;
        } catch (Exception e) {
            // 其它失败不带回看地址继续
        }
        // The cover is kept when the same channel is already playing and keepOverlay is set.
        boolean resume = keepOverlay && ch.equals(this.currentChannel) && isPlaying();
        sessionTracker.stop();
        prepared = false;
        reportWatchProgress();
        // The previous watch is reported and its timers, retries and session tracking stopped
        // before the new replay state is set.
        resetTimers();
        cancelRetry();
        if (!ch.equals(this.currentChannel)) {
            errorStreak = 0;
        }
        this.currentChannel = ch;
        captionsOn = CodecFactory.isSupportedSource(ch);
        replay = new ElapsedTimer(item, start, 12);
        autoHide = false;
        defaultMedia = null;
        backToLiveButton.setVisibility(0);
        backToLiveText.setVisibility(0);
        playReplay(info, resume);
        recordHistory();
    }


    /** Keeps the catch-up programme being watched, and how far it got, first in the history. */
    public final void recordHistory() {
        ElapsedTimer session = replay;
        Channel2 channel = currentChannel;
        if (session == null || session.vod || channel == null) {
            return;
        }
        EpgEntry program = session.source;
        HistoryEntry entry = new HistoryEntry(channel.name, program.start, program.stop, program.title,
                session.position, System.currentTimeMillis() / 1000L, channel.group, AppState.getSourceId(channel));
        String id = entry.getId();
        ArrayList history = TraceHistory.getHistory();
        // An older entry for the same programme is removed first, so the list keeps one entry per
        // programme, newest first.
        history.removeIf(old -> ((HistoryEntry) old).getId().equals(id));
        history.add(0, entry);
        TraceHistory.saveHistory();
    }


    public final void updateSubtitleButton(LyricLines tracks) {
        // The button shows with any subtitle track, or while speech captions are offered.
        int visibility = tracks.items.isEmpty() && !getLiveSpeechEntryVisible() ? 8 : 0;
        subtitleButton.setVisibility(visibility);
    }


    /**
     * Switches to item. It resets per-channel state and stops the previous attempt, then tries in
     * order a Pro check, a preloaded player, the portal path, the URL checks, the local network
     * permission and finally a new player. preserveReplay marks an automatic line switch, and
     * serverUrl is the progress title to show.
     */
    public final void openChannel(Channel2 item, boolean preserveReplay, String serverUrl) {
        Runnable hideTask = hideHandler;
        View row = controlsRow;
        AlignmentController mix = audioMixSession;
        // A running mix stops unless its source is the channel being opened.
        if (mix != null && !StringUtils3.areEqual(item, mix.source)) {
            releaseMixer(this, null, 3);
        }
        if (!StringUtils3.areEqual(item, this.currentChannel)) {
            pendingChannel = null;
            previousItem = null;
            resetChannelState();
        }
        cancelRetry();
        cancelFallback();
        cancelPendingLoad();
        sourceRetryDone = false;
        // channelUrl holds the channel's source id, which the portal requests use.
        String srcId = AppState.getSourceId(item);
        String url = item.url;
        channelUrl = srcId;
        if (DebugLog.verboseEnabled) {
            // Switch timing for the debug log starts here and is read at the first picture.
            bufferingEndMs = SystemClock.elapsedRealtimeNanos();
        }
        boolean startPaused;
        if (!preserveReplay) {
            // Freeze on zap: with the setting on and a player that already showed a picture, the
            // old frame is held until the new channel draws.
            if (AppSettings.getPreferences().getBoolean("zapFreeze", false) && lastFirstFrameAt > 0L && activeSession != null) {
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
        if (!item.equals(this.currentChannel)) {
            errorStreak = 0;
            this.subtitleManuallySelected = false;
        }
        reportWatchProgress();
        resetTimers();
        // Leaving a live programme watched from its start: the progress tick and controls row go.
        if (defaultMedia != null) {
            defaultMedia = null;
            removeCallbacks(hideTask);
            row.setVisibility(8);
            row.setAlpha(0.0F);
        }
        lastFirstFrameAt = 0L;
        prepared = false;
        softFellBackToHw = false;
        decoderSwitched = false;
        this.currentChannel = item;
        captionsOn = CodecFactory.isSupportedSource(item);
        // Statistics track this channel's session when enabled and Native.toIndex(1) returns 1; an
        // automatic line switch keeps the session already running.
        if (!preserveReplay) {
            if (Prefs.isStatsEnabled() && Native.toIndex(1) == 1) {
                ArrayList hints = buildSourceEntries(item);
                sessionTracker.start(AppState.channelKey(item), item.url, hints, AppState.activeSourceId, SystemClock.elapsedRealtime());
            } else {
                sessionTracker.stop();
            }
        }
        fallbackChannel = item;
        // The new channel starts with no tracks, no caption line and a fresh translation state.
        setAudioTracks(new LyricLines());
        setVideoTracks(new VideoTracks());
        setSubtitleTracks(new LyricLines(-1, EmptyList.INSTANCE), null, false);
        currentUrl = null;
        SubtitleTranslationSession lst = this.liveSpeechRecognizer;
        if (lst != null) {
            lst.reset();
        }
        CaptionView.setCaptionDefaults(messageHelper, null, null, null, 24);
        refreshPlayerState();
        durationView.setText(item.label);
        channelTitleView.setVisibility(8);
        // Leaving a replay: its history is saved, the replay state and its runnables cleared, the
        // logo and controls row hidden, and onReplayChange told.
        if (replay != null) {
            recordHistory();
            replay = null;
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
            Task2 exitListener = this.onReplayChange;
            if (exitListener != null) {
                exitListener.invoke();
            }
        }
        if (preserveReplay) {
            Callback listener = this.onAutoSwitchLine;
            if (listener != null) {
                listener.invoke(item);
            }
        }
        // 需要 Pro 的流类型：1=组播，2=RTSP，其它=DASH
        int prolang = Native.hashText(url);
        // A zero result means the URL needs no Pro feature.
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
            PlaybackCallback player = PreloadManager.player;
            ObjectPair preloaded;
            // A preloaded player counts only when its key matches this channel and it is enabled;
            // it is then taken out of PreloadManager with the events it gathered, and otherwise
            // the preload is released.
            if (player != null && StringUtils3.areEqual(PreloadManager.currentKey, PreloadManager.keyOf(item)) && player.isEnabled()) {
                App.handler.removeCallbacks(PreloadManager.timeoutRunnable);
                ArrayList pending = PreloadManager.pendingItems;
                List events = ListUtils.toList(pending);
                PreloadManager.player = null;
                PreloadManager.currentKey = null;
                pending.clear();
                preloaded = new ObjectPair(player, events);
            } else {
                PreloadManager.release();
                preloaded = null;
            }
            if (preloaded != null) {
                PlaybackCallback ve = (PlaybackCallback) preloaded.first;
                Iterable drained = (List) preloaded.second;
                attachPlayerWithDefaults(this, ve);
                // Gathered events are handled in order, each only while the taken player is still
                // the active one.
                for (BaseKey event : (Iterable<BaseKey>) drained) {
                    if (ve == activeSession) {
                        handleEvent(event);
                    }
                }
                return;
            }
        }
        if (StringUtils2.startsWith(url, "stalker://", true)) {
            // Portal channels resolve first; mask 38 starts at 0, keeps the progress title and
            // flag, and drops the callback.
            playChannelWithDefaults(this, item, 0L, serverUrl, preserveReplay, null, 38);
            return;
        }
        String scheme = StringUtils.substringBefore(url, ':', "").toLowerCase(Locale.ROOT);
        if (scheme.length() == 0 || !StringUtils.contains(url, "://", false)) {
            if (!tryAutoSwitchLine(item, "\u5730\u5740\u65e0\u6548")) {
                switchPlayer(null, buildAttemptMessage(Strings.format("\u5730\u5740\u65e0\u6548", new Object[0])));
                return;
            }
        } else if (!streamProtocols.contains(scheme)) {
            String msg = Strings.format("\u6682\u4e0d\u652f\u6301 {0} \u5730\u5740", new Object[]{scheme});
            if (!tryAutoSwitchLine(item, msg)) {
                switchPlayer(null, buildAttemptMessage(msg));
                return;
            }
        } else {
            // PlaybackCallback creation waits for local network access; PlaybackTask resumes it.
            if (LocalServer.needsLocalNetworkPermission(url)) {
                requestLocalAccess(url, new PlaybackTask(this, item, 0));
                return;
            }
            Context context = getContext();
            // A regular stream gets a new player, and the progress title shows when given.
            attachPlayerWithDefaults(this, CodecFactory.createSource(context, item, 12));
            if (serverUrl != null) {
                showChannelTitle(serverUrl);
            }
        }
    }


    /**
     * Reconciles captions after a channel or setting change. The translation session is updated
     * first, since picking a track and the caption state both use it; then the button and
     * listeners hear the result.
     */
    public final void refreshPlayerState() {
        updateTranslationSession();
        selectCaptionByText();
        updateCaptionState();
        updateSubtitleButton(subtitleTracks);
        Callback listener = this.onSubtitles;
        if (listener != null) {
            listener.invoke(subtitleTracks);
        }
        Task2 changed = this.onCaptionLayout;
        if (changed != null) {
            changed.invoke();
        }
    }


    // 上下滑动调节音量（volumeMode == 2）或屏幕亮度
    public final void adjustSwipeLevel(float distance) {
        // Level = start level − distance / max(height, 320 dp), kept within 0 to 1: from 0.5, a
        // 200 px drag on a 1000 px tall view gives 0.3.
        float level = MathUtil.clamp(swipeStartLevel - distance / Math.max(getHeight(), UiUtils.viewDpToPxInt(this, 320)), 0.0F, 1.0F);
        if (volumeMode == 2) {
            AudioManager audioManager = getContext().getSystemService(AudioManager.class);
            if (audioManager != null) {
                // Rounded to the stream's steps: with 15 steps, 0.3 gives 5. The volume is set
                // only when it changes, and a refusal is ignored.
                int volume = (int) (audioManager.getStreamMaxVolume(3) * level + 0.5F);
                if (volume != audioManager.getStreamVolume(3)) {
                    try {
                        audioManager.setStreamVolume(3, volume, 0);
                    } catch (Throwable ignored) {
                        // 部分系统状态下不允许改音量
                    }
                }
                showProgressBadge(level, level <= 0.0F ? 2131034190 : 2131034189);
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
                // Window brightness follows the level but stays at 0.01 or above.
                attributes.screenBrightness = !(level < 0.01F) ? level : 0.01F;
                window.setAttributes(attributes);
                showProgressBadge(level, 2131034119);
                return;
            }
        }
    }


    /**
     * Looks for a live programme watchable from its start, only in live playback while playing:
     * the current programme, or else the first in the next second if it has catch-up and began
     * more than 30 s ago. A found programme hides the back-to-live controls, and the result also
     * goes to defaultMedia.
     */
    public final boolean loadCatchupInfo() {
        Channel2 channel = this.currentChannel;
        long now = System.currentTimeMillis() / 1000L;
        ElapsedTimer state = replay;
        EpgEntry program = null;
        if (state == null && isPlaying && channel != null) {
            EpgEntry current = Native.fetchCurrentProgram(channel);
            if (current == null) {
                EpgEntry next = (EpgEntry) ListUtils.firstOrNull(Native.fetchProgrammes(now, channel.id, 1L + now));
                if (next != null && next.catchup != 0 && now - next.start > 30L) {
                    program = next;
                }
            } else {
                program = current;
            }
        }
        defaultMedia = program;
        if (program == null) {
            return false;
        }
        backToLiveButton.setVisibility(8);
        backToLiveText.setVisibility(8);
        return true;
    }


    /**
     * Keeps the subtitle translation session in line with the settings. It runs only with
     * translation or its trial, an available engine and captionsOn unset; otherwise an existing
     * session is released and the plain caption line restored.
     */
    public final void updateTranslationSession() {
        Channel2 channel = this.currentChannel;
        boolean defaultVisible = false;
        captionsOn = channel != null ? CodecFactory.isSupportedSource(channel) : false;
        if (Prefs.hasSubtitleTranslation() || Prefs.hasSubtitleTranslationTrial()) {
            if (TranslationEngine.isAvailable() && !captionsOn) {
                SubtitleTranslationConfig config = AppSettings.buildTranslateConfig();
                SubtitleTranslationSession session = this.liveSpeechRecognizer;
                int modeChanged = 1;
                if (session != null) {
                    // An unchanged config leaves the session alone apart from binding the player
                    // output again.
                    if (!config.equals(session.config)) {
                        TranslationProvider provider = config.provider;
                        SubtitleTranslationConfig previous = session.config;
                        int settingsChanged;
                        if (provider == previous.provider && StringUtils3.areEqual(config.apiKey, previous.apiKey)
                                && config.microsoftRegion.equals(previous.microsoftRegion) && config.translateEnabled == previous.translateEnabled
                                && config.targetLanguage.equals(previous.targetLanguage) && config.openAIModel.equals(previous.openAIModel)
                                && config.openAIBaseURL.equals(previous.openAIBaseURL) && config.openAICustomPrompt.equals(previous.openAICustomPrompt)
                                && config.deepLEndpoint.equals(previous.deepLEndpoint) && config.mtranEndpoint.equals(previous.mtranEndpoint)
                                && config.originalOnTop == previous.originalOnTop && config.speechFollow == previous.speechFollow) {
                            // settingsChanged: any provider, key, region, endpoint, target, model,
                            // prompt or layout setting differs; displayMode is counted apart as
                            // modeChanged.
                            settingsChanged = 0;
                        } else {
                            settingsChanged = 1;
                        }
                        if (config.displayMode == session.config.displayMode) {
                            modeChanged = 0;
                        }
                        session.config = config;
                        if ((Boolean) SubtitleTranslationSession.debugEnabled.invoke()) {
                            SubtitleTranslationSession.debugLogger.invoke("\u5b57\u5e55 " + session.settingsSummary());
                        }
                        // New settings clear the error counts, pause flags, status, cached
                        // translations and client state.
                        if (settingsChanged != 0) {
                            session.errorCount = 0;
                            session.consecutiveErrorCount = 0;
                            session.pausedAcrossSwitch = false;
                            session.paused = false;
                            session.statusText = null;
                            session.translationCache.clear();
                            session.translationClient.reset();
                        }
                        // Either change bumps the generation, cancels requests in flight and
                        // resets the session.
                        if (settingsChanged != 0 || modeChanged != 0) {
                            session.generation += 1L;
                            session.cancelInflight();
                            session.reset();
                        }
                        // The last source line is sent again, so it is translated with the new
                        // settings.
                        session.syncConfig();
                        String text = session.lastSourceText;
                        if (text != null) {
                            session.onSourceChanged(text);
                        }
                    }
                    bindSubtitleOutput(activeSession);
                    applySubtitleRenderer();
                    return;
                }
                // A new session gets its debug hooks, caption and status sinks, enabled state and
                // sentence mode; then the player output is bound and the current line, if any,
                // sent.
                SubtitleTranslationSession created = new SubtitleTranslationSession(config, new BuiltinSupplier(10));
                SubtitleTranslationSession.debugEnabled = new BuiltinSupplier(11);
                SubtitleTranslationSession.debugLogger = new BuiltinConsumer(15);
                if ((Boolean) SubtitleTranslationSession.debugEnabled.invoke()) {
                    SubtitleTranslationSession.debugLogger.invoke("\u5b57\u5e55 " + created.settingsSummary());
                }
                created.host = new CaptionSinkCallback(this, created);
                created.statusSink = new CaptionSinkCallback(this, created);
                // Uses the same visibility rule as refreshSubtitleState.
                created.setEnabled(!captionsSelected && !inBackground && !suspended && !loading ? true : defaultVisible);
                created.setSentenceMode(isClosedCaptionTrack(subtitleTracks.selectedIndex));
                this.liveSpeechRecognizer = created;
                bindSubtitleOutput(activeSession);
                applySubtitleRenderer();
                String text = currentUrl;
                if (text != null) {
                    created.onSourceChanged(text);
                    return;
                }
                return;
            }
        }
        if (this.liveSpeechRecognizer != null) {
            releaseSubtitleEngine();
            String text = currentUrl;
            if (text != null) {
                CaptionView.setCaptionDefaults(messageHelper, text, null, null, 24);
            }
        }
    }


    /**
     * Called when a replay reaches its end. A stream that ended pauses at the programme stop; a
     * replay cut short by an end override either goes live or reloads from the override; otherwise
     * the next programme plays, or live when there is none.
     */
    public final void onCatchupEnded() {
        Channel2 channel = this.currentChannel;
        if (channel != null) {
            ElapsedTimer state = replay;
            if (state != null) {
                EpgEntry program = state.source;
                if (state.streamEnded) {
                    if (!autoHide) {
                        pause();
                    }
                    state.position = program.stop;
                    refreshProgress();
                    return;
                }
                long end = program.stop;
                long recordedUntil = state.endOverride;
                // Example: stop 2000 with override 1900: at now 1905 the override is 5 s behind
                // the present, so live playback starts; at now 1950 the replay reloads from 1900.
                if (1L <= recordedUntil && recordedUntil < end) {
                    long now = System.currentTimeMillis() / 1000L;
                    long until = state.endOverride;
                    if (now - until < 10L) {
                        openChannel(channel, false, null);
                        return;
                    }
                    state.position = until;
                    reloadPlayerWithDefaults(this, false, 3);
                    return;
                }
                EpgEntry next = Native.fetchNowProgram(channel, end);
                if (next != null) {
                    playCatchup(next, channel, null, false);
                    return;
                }
                openChannel(channel, false, null);
                return;
            }
        }
    }


    /**
     * Replaces the player with the Pro message as status and tells onPro which feature needed it.
     */
    public final void showProRequired(String feature) {
        switchPlayer(null, Strings.format("{0}\u4e3a Pro \u529f\u80fd", new Object[]{feature}));
        Callback l = this.onPro;
        if (l != null) {
            l.invoke(feature);
        }
    }


    public final void refreshSubtitleState() {
        SubtitleTranslationSession session = this.liveSpeechRecognizer;
        if (session != null) {
            // The same readiness rule as updateCaptionState's ready flag decides whether
            // translation runs.
            session.setEnabled(!captionsSelected && !inBackground && !suspended && !loading);
        }
        updateCaptionState();
    }


    /**
     * Fullscreen padding adds the window insets to 12 dp at the sides and bottom (16 dp on top);
     * windowed padding is a fixed 6, 16, 8 and 6 dp.
     */
    public final void updateControlsPadding() {
        boolean isFullscreen = this.fullscreen;
        View row = controlsRow;
        if (isFullscreen) {
            row.setPadding(UiUtils.viewDpToPxInt(this, 12) + windowPadding.left, UiUtils.viewDpToPxInt(this, 16),
                    UiUtils.viewDpToPxInt(this, 12) + windowPadding.right, UiUtils.viewDpToPxInt(this, 12) + windowPadding.bottom);
            return;
        }
        row.setPadding(UiUtils.viewDpToPxInt(this, 6), UiUtils.viewDpToPxInt(this, 16), UiUtils.viewDpToPxInt(this, 8), UiUtils.viewDpToPxInt(this, 6));
    }


    /**
     * Sends the watch record opened at rendering start, 5 s later on WatchStats' handler. A switch
     * range goes as a switch report when watching lasted 1 to 19 s; otherwise a watch report goes
     * when it lasted 10 s, or 3 s after a fresh mark.
     */
    public final void reportWatchProgress() {
        long[] prev = bufferedRanges;
        if (prev != null) {
            bufferedRanges = null;
            long[] nextPending = cachedRange;
            cachedRange = null;
            boolean recorded = cachedRangeValid;
            cachedRangeValid = false;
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
            // Example: a record opened 12 s ago without a mark gives endSec − beginSec = 12, which
            // is at least 10 and is reported; 5 s would be dropped unless marked.
            if (endSec - beginSec >= (recorded ? 3L : 10L)) {
                long now = System.currentTimeMillis() / 1000L;
                ((Handler) WatchStats.handler.get()).postDelayed(new WatchReportTask(sourceId, beginSec, endSec, now, recorded), 5000L);
                return;
            }
        }
    }


    public final void toggleControls() {
        // While the screen is locked a tap only shows or hides the lock button (the unlock hint).
        boolean screenLocked = this.locked;
        boolean show = true;
        if (screenLocked) {
            View bar = lockButtonContainer;
            if (bar != null && bar.getVisibility() == 0) {
                hideControls(true);
                return;
            }
            showLockOverlay();
            return;
        }
        // In fullscreen the fullscreen bar's visibility decides; otherwise the corner button's
        // does: these are what showControls shows.
        if ((fullscreen ? fullscreenBar : backButton).getVisibility() == 0) {
            hideControls(true);
            return;
        }
        showControls(replay == null && !loadCatchupInfo() ? false : show);
    }


    /**
     * Touch routing: nothing in multi-view; only the lock detector while locked; pinch gestures in
     * the full layout; the tap detector for the rest, plus the endings of swipes and long-press
     * seeks.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (multiviewActive)
            return false;

        if (locked) {
            getLockTaps().onTouchEvent(event);
            return true;
        }

        if (getPinchable() || pinching) {
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                // A second finger turns the gesture into a pinch: the tap detector gets a
                // synthetic cancel so no tap or scroll fires, a running swipe ends with its pill
                // removed 800 ms later, and a pending long-press seek is cancelled.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    if (!pinching) {
                        pinching = true;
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
                case MotionEvent.ACTION_DOWN: {
                    pinching = false;
                    break;
                }
            }
            // While pinching every event is consumed; the pinch ends on up or cancel.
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
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    ElapsedTimer session = replay;
                    if (session != null) {
                        // Releasing a long-press seek jumps to programme start plus the bar's
                        // progress, both in seconds; a cancel drops it instead.
                        requestSeek((int) (session.source.start + positionBar.getProgress()));
                    }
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
        updateNetworkSpeed();
    }


    /**
     * The generation is bumped before the abort runs, so a resolver finishing during the abort
     * already holds an older number than the field.
     */
    public final void cancelPendingLoad() {
        loadGeneration++;
        Task2 aborter = pendingLoad;
        if (aborter != null) {
            aborter.invoke();
        }
        pendingLoad = null;
    }


    /**
     * Plays the current channel again: a replay reloads from where it got to, live playback
     * reopens the channel.
     */
    public final void restartPlayback() {
        Channel2 channel = currentChannel;
        if (channel == null)
            return;
        resumePending = false;
        removeCallbacks(coverRunnable);

        ElapsedTimer replay = this.replay;
        if (replay != null) {
            Long position = getPlaybackPosition();
            if (position != null) {
                replay.position = position;
            }
            reloadPlayerWithDefaults(this, false, 3);
        } else {
            openChannel(channel, false, null);
        }
    }


    /**
     * Puts the mix source's URL at the end of the avPairsNoAuto list (removing it first so it
     * appears once), keeps the last 100 entries, then restarts playback.
     */
    public final void resetAvPairs() {
        AlignmentController session = audioMixSession;
        if (session != null) {
            String playingUrl = session.source.url;
            String savedPairs = AppSettings.getPreferences().getString("avPairsNoAuto", null);
            Iterable existingPairs;
            if (savedPairs != null) {
                Iterable lines = StringUtils.split(savedPairs, new char[] { '\n' });
                ArrayList nonEmpty = new ArrayList<>();
                existingPairs = nonEmpty;
                for (Object line : lines) {
                    if (((String) line).length() > 0) {
                        nonEmpty.add(line);
                    }
                }
            } else {
                existingPairs = EmptyList.INSTANCE;
            }

            ArrayList otherPairs = new ArrayList<>();
            for (Object pair : existingPairs) {
                if (!EqualityUtils.equal((String) pair, playingUrl)) {
                    otherPairs.add(pair);
                }
            }
            ArrayList updatedPairs = ListUtils.plusElement(otherPairs, playingUrl);

            AppSettings.getPreferences().edit().putString("avPairsNoAuto",
                    ListUtils.joinToString(ListUtils.takeLast(updatedPairs, 100), "\n", null, null, null, 62)).apply();
        }
        restartPlaybackWithDefaults(this, null, 1);
    }


    /**
     * Retries a failed catch-up once with an end time of now: only a replay that is not on demand,
     * not already retried and not ended, with no override yet and a programme stop in the future.
     * Returns true when it reloaded.
     */
    public final boolean correctFutureReplayEnd(String reason) {
        Channel2 channel = currentChannel;
        if (channel == null) {
            return false;
        }
        ElapsedTimer replay = this.replay;
        if (replay == null) {
            return false;
        }
        long currentTimestamp = System.currentTimeMillis() / 1000L;
        if (!replay.vod && !replay.retryAfterError && !replay.streamEnded) {
            if (replay.endOverride <= 0L && replay.source.stop > currentTimestamp) {
                Diagnostics.reportProblem(
                        "回看结束时间填未来失败，改填现在 " + channel.label + "：" + reason);
                replay.endOverride = currentTimestamp;
                errorStreak = 0;
                reloadPlayerWithDefaults(this, false, 3);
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


    /**
     * Schedules the replay-end check for when the watched position reaches the end (the override
     * or the programme stop): 100 s left posts it 100 000 ms out. Past the end, or stuck within 30
     * s of it, resume runs at once.
     */
    public final void scheduleReplayTick() {
        removeCallbacks(replayEndRunnable);
        ElapsedTimer replay = this.replay;
        if (replay == null)
            return;
        if (replayPaused)
            return;

        Long position = getPlaybackPosition();
        if (position == null)
            return;

        long watchedPos = position;
        long stopTick = (replay.endOverride > 0L) ? replay.endOverride : replay.source.stop;

        long remainingSeconds = stopTick - watchedPos;

        // Stuck: the position has not moved past the one seen at the previous tick.
        boolean isSkipping = lastReplayPosition >= 0 && watchedPos <= lastReplayPosition;

        lastReplayPosition = watchedPos;

        if (remainingSeconds > 0) {
            if (isSkipping && remainingSeconds < 30) {
                resume();
            } else {
                postDelayed(replayEndRunnable, Math.max(1L, remainingSeconds) * 1000L);
            }
        } else {
            resume();
        }
    }


    public final void setAudible(boolean audible) {
        if (this.audible != audible) {
            this.audible = audible;
            PlaybackCallback playback = activeSession;
            if (playback != null) {
                playback.setMuted(audible && !getMixMutes());
            }
        }
    }


    /**
     * Moves the caption view into host, or back into this layout just above the spinner for null;
     * setBand tells it which of the two it is in.
     */
    public final void setCaptionHost(FrameLayout host) {
        if (captionHost == host)
            return;
        captionHost = host;
        CaptionView messageHelper = this.messageHelper;

        ViewParent parent = messageHelper.getParent();
        ViewGroup parentGroup = (parent instanceof ViewGroup) ? (ViewGroup) parent : null;
        // Detach the caption view from its current parent
        if (parentGroup != null) {
            parentGroup.removeView(messageHelper);
        }

        LayoutParams params;
        if (host != null) {
            params = new LayoutParams(-1, -1);
            host.addView(messageHelper, params);
        } else {
            params = new LayoutParams(-1, -1);
            // Insert the view right above the loading bar
            addView(messageHelper, indexOfChild(loadingBar) + 1, params);
        }

        messageHelper.setBand(host != null);
    }


    public final void setLandscape(boolean landscape) {
        if (this.landscape == landscape)
            return;

        this.landscape = landscape;
        // The full layout (top bar, lock button, window insets, pinch) is the landscape one.
        this.fullscreen = landscape;
        this.showBottomBar = landscape;

        if (!landscape && locked) {
            setLocked(false);
        }
        hideControls(false);
        dismissPanel(false);

        videoLayout.setFull(landscape && !compactMode && !multiviewActive);
        updateAspectButton();

        // The controls row keeps a right margin only in portrait
        View row = controlsRow;
        ViewGroup.LayoutParams rawParams = row.getLayoutParams();
        FrameLayout.LayoutParams params
                = (rawParams instanceof FrameLayout.LayoutParams) ? (FrameLayout.LayoutParams) rawParams
                        : null;
        if (params != null) {
            params.rightMargin = !landscape ? UiUtils.viewDpToPxInt(this, 58) : 0;
            row.setLayoutParams(params);
        }

        // Insets are read from the row in landscape so updateControlsPadding can add them.
        if (landscape) {
            WindowInsets insets = row.getRootWindowInsets();
            if (insets != null) {
                Context context = getContext();
                windowPadding = UiUtils.computeLayoutInsets(insets, context);
            }
        }

        updateControlsPadding();

        if (landscape) {
            row.requestApplyInsets();
        }

        // The radio cover may switch between compact and full form.
        refreshRadioCover();
    }


    public final void setMixAutoLookup(CountsCallback handler) {
        mixAutoLookup = handler;
    }


    /**
     * In multi-view the screen is unlocked, the controls hidden, captions made invisible with
     * alpha 0 and the video taken out of its full layout; leaving multi-view brings captions back.
     */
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

        float alpha = enabled ? 0.0F : 1.0F;
        messageHelper.setAlpha(alpha);

        boolean fullScreen = landscape && !compactMode && !enabled;
        videoLayout.setFull(fullScreen);
        refreshClock();
        refreshSubtitleState();
        refreshRadioCover();
    }


    public final void setOnAspect(Task2 listener) {
        onAspect = listener;
    }


    public final void setOnAudioTracks(Callback listener) {
        onAudioTracks = listener;
    }


    public final void setOnAutoSwitchLine(Callback autoSwitch) {
        onAutoSwitchLine = autoSwitch;
    }


    public final void setOnCaptionLayout(Task2 listener) {
        onCaptionLayout = listener;
    }


    public final void setOnChannels(Task2 handler) {
        onChannels = handler;
        // The channel-list button shows only while a handler is set.
        channelListButton.setVisibility(handler != null ? VISIBLE : GONE);
    }


    public final void setOnDisconnect(Task2 supplier) {
        onDisconnect = supplier;
    }


    public final void setOnFullscreen(Task2 supplier) {
        onFullscreen = supplier;
    }


    public final void setOnInfo(Task2 actionRef) {
        onInfo = actionRef;
    }


    public final void setOnLockChange(Callback latch) {
        onLockChange = latch;
    }


    public final void setOnMessage(Callback lambda) {
        onMessage = lambda;
    }


    public final void setOnMix(Task2 supplier) {
        onMix = supplier;
    }


    public final void setOnMixAuto(Task2 r) {
        onMixAuto = r;
    }


    public final void setOnMixChange(Task2 supplier) {
        onMixChange = supplier;
    }


    public final void setOnMultiView(Task2 supplier) {
        onMultiView = supplier;
        // The multi-screen button shows only while a handler is set.
        multiScreenButton.setVisibility(supplier != null ? VISIBLE : GONE);
    }


    public final void setOnNotice(Callback noticeRef) {
        onNotice = noticeRef;
    }


    public final void setOnOpenTranslationSettings(Task2 supplier) {
        onOpenTranslationSettings = supplier;
    }


    public final void setOnPlaying(Task2 supplier) {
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


    public final void setOnReplayChange(Task2 nullable) {
        onReplayChange = nullable;
    }


    public final void setOnRequestMicPermission(Task2 function) {
        onRequestMicPermission = function;
    }


    public final void setOnSubtitles(Callback lambda) {
        onSubtitles = lambda;
    }


    public final void setOnSwitch(Callback callback) {
        onSwitch = callback;
    }


    public final void setOnTapFirst(Task2 callbackRef) {
        onTapFirst = callbackRef;
    }


    public final void setOnVideoTracks(Callback trackListenerRef) {
        onVideoTracks = trackListenerRef;
    }


    public final void setPip(boolean enabled) {
        // compactMode: picture-in-picture. Entering it unlocks and hides the controls, closes the
        // mix panel and puts captions in compact form.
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
        messageHelper.setCompact(enabled);
        refreshClock();
        refreshSubtitleState();
        refreshRadioCover();
    }


    public final void setRadioCompact(boolean radioCompact) {
        if (this.radioCompact == radioCompact)
            return;
        this.radioCompact = radioCompact;
        refreshRadioCover();
    }


    /**
     * Forwarded to the session only on a change, as in setThin.
     */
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


    /**
     * The language speech captions listen for: what AppSettings resolves from the channel, the
     * player's subtitle and the cached lookup; null without a channel.
     */
    public final String currentSpeechLanguage() {
        Channel2 channel = currentChannel;
        if (channel == null) {
            return null;
        }

        PlaybackCallback active = activeSession;
        String firstLanguage = (String) AppSettings.resolveSpeechLanguage(channel,
                (active != null) ? active.getSubtitle() : null, cachedLanguageFor()).first;

        return firstLanguage;
    }


    public final void scheduleHideControls() {
        ViewUpdateTask taskRef = hideControlsRunnable;
        removeCallbacks(taskRef);
        // A paused replay keeps its controls unless the screen is locked; otherwise they hide
        // after 3 s live or 5 s in replay.
        if (replayPaused && !locked) {
            return;
        }
        long delayMs = replay == null ? 3000L : 5000L;
        postDelayed(taskRef, delayMs);
    }


    /**
     * Gives up on a closed-caption track that never produced text: the player's subtitle selection
     * goes to -1, the caption line is cleared and the tracks show none selected. It acts once per
     * pending flag.
     */
    public final void resetCaptionsPending() {
        removeCallbacks(ccSilentCheckRef);
        if (!captionsPending) {
            return;
        }
        captionsPending = false;
        if (!isClosedCaptionTrack(subtitleTracks.selected)) {
            return;
        }
        PlaybackCallback session = activeSession;
        if (session != null) {
            session.setVolume(-1);
        }
        currentUrl = null;
        SubtitleTranslationSession r = liveSpeechRecognizer;
        if (r != null) {
            r.onSourceChanged(null);
        }
        CaptionView.setCaptionDefaults(messageHelper, null, null, null, 24);
        setSubtitleTracks(LyricLines.withIndex(subtitleTracks, null, -1, 1), subtitleList, true);
        updateCaptionState();
    }


    public final void seekTo(long positionSec) {
        ElapsedTimer replay = this.replay;
        if (replay == null) {
            return;
        }

        EpgEntry slot = replay.source;
        long now = System.currentTimeMillis() / 1000L;
        long start = slot.start;
        long end = slot.stop;
        // Stay a few seconds before the programme end and behind the live edge
        long stop = Math.min(end - 5L, now - 10L);
        // Example: a programme from 1000 to 4600 at now 4000 gives a limit of min(4595, 3990) =
        // 3990, so 4200 lands on 3990 and 500 on 1000.
        long jumpTarget = Math.max(start, Math.min(positionSec, stop));
        replay.position = jumpTarget;

        boolean playing = isPlaying();
        replayPaused = false;
        errorStreak = 0;
        // The replay is rebuilt with keepCover set when it was playing.
        reloadPlayerWithDefaults(this, playing, 1);
    }


    /**
     * Names the player kind for display; anything other than the two named classes gets the
     * remaining name.
     */
    public final String playerName() {
        PlaybackCallback session = activeSession;
        if (session == null) {
            return null;
        }
        if (session instanceof ExoMediaPlayer) {
            return "ExoPlayer";
        }
        if (session instanceof SystemVideoPlayer) {
            return Strings.format("系统播放器");
        }
        return "RustMedia";
    }


    /**
     * Selects audio track upper. Repeats and out-of-range indexes are ignored, and when
     * Native.toCode returns the index changed, onPro is told instead.
     */
    public final void selectAudioTrack(int upper) {
        LyricLines holder = audioTracks;
        if (upper == holder.selected)
            return;
        if (upper < 0 || upper >= holder.labels.size()) {
            return;
        }
        if (Native.toCode(upper) == upper) {
            PlaybackCallback active = activeSession;
            if (active != null) {
                active.setSpeed2(upper);
            }
            // setSpeed2 carries the track index to the player.
            setAudioTracks(LyricLines.withIndex(audioTracks, null, upper, 1));
            // Remember the chosen audio track for this channel
            Channel2 channel = currentChannel;
            if (channel != null) {
                ChannelState profile = ChannelStore.findSlot(channel);
                // The choice is stored under the channel key, in the channel's own slot or else
                // the shared map, and written to preferences for that source only when it changed.
                HashMap map = (profile != null) ? profile.itemsByGroup : ChannelStore.epgCache;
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
                if (!EqualityUtils.equal(newVal, oldVal) && target != null) {
                    String key = ChannelStore.prefKey("audio", target);
                    JSONObject json = new JSONObject(map);
                    AppSettings.getPreferences().edit().putString(key, json.toString()).apply();
                }
            }
            updateCaptionState();
            // Speech captions restart 450 ms later so they listen to the new track.
            if (getLiveSpeechActive()) {
                ViewUpdateTask restartTask = speechRestartRunnable;
                removeCallbacks(restartTask);
                postDelayed(restartTask, 450L);
            }
            return;
        }
        Callback err = onPro;
        if (err != null) {
            String warning = Localizer.format("切换音轨", new Object[0]);
            err.invoke(warning);
        }
    }


    /**
     * Looked-up language of the current channel, only with live speech on and Pro. A found
     * language is reused for the same channel key; a null result is kept for 60 s before
     * Native.getLanguage is asked again.
     */
    public final String cachedLanguageFor() {
        Channel2 channel = currentChannel;
        if (channel == null) {
            return null;
        }
        if (!AppSettings.getLiveSpeech()) {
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
            if (EqualityUtils.equal(cachedId, channel.getKey())
                    && (cachedResult != null || now - cachedAt < 60000L)) {
                return cachedResult;
            }
        }

        String language = Native.getLanguage(channel.id);
        lookupCache = new Triple(channel.getKey(), language, now);
        return language;
    }


    /**
     * Stores the chosen speech language under the channel key, under "group:" plus its group, and
     * under "last"; past 200 entries the first ones in map order are dropped. Then the speech
     * listeners are told and captions updated.
     */
    public final void saveSpeechChannelLang(String language) {
        Channel2 channel = currentChannel;
        if (channel == null) {
            return;
        }
        String normalized = NetworkUtils.normalizeLanguageTag(language);
        LinkedHashMap map = AppSettings.getSpeechChannelLang();
        map.put(channel.getKey(), normalized);
        String group = channel.group;
        if (group.length() > 0) {
            map.put("group:" + group, normalized);
        }
        // Also remember it as the most recent choice
        map.put("last", normalized);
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


    /**
     * Appends how many lines were tried: the larger of the tried set's size and count plus one for
     * a non-empty last line. Example: count 2 with a last line and 4 tried gives 4; with 2 tried,
     * 3. A count of 0 leaves base as it is.
     */
    public final String buildAttemptMessage(String base) {
        LineAttempts state = lineAttempts;
        if (state.count <= 0) {
            return base;
        }
        int triedCount = ((HashSet) state.tried).size();
        boolean isEmpty = ((String) state.lastLine).length() == 0;
        int triedAndLastSize = triedCount;
        int lastSize = state.count;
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
        if (!selectedAsr.equals(oldSubtitle)) {
            AppSettings.getPreferences().edit().putString("subtitle", selectedAsr).apply();
        }
        int playerIndex;
        // Automatic uses the same Native.compareKeys pick as selectCaptionByText; a negative
        // result means no track.
        if (upper == -2) {
            String keys = ListUtils.joinToString(subtitleList, "\n", null, null, null, 62);
            Charset charset = Charsets.UTF_8;
            byte[] bytes1 = keys.getBytes(charset);
            String selected = getSubtitleText();
            byte[] bytes2 = selected.getBytes(charset);
            int index = Native.compareKeys(bytes1, bytes2);
            playerIndex = index;
        } else if (upper >= 0 && upper < subtitleList.size()) {
            playerIndex = upper;
        } else {
            playerIndex = -1;
        }
        PlaybackCallback session = activeSession;
        if (session != null) {
            session.setVolume(playerIndex);
        }
        currentUrl = null;
        SubtitleTranslationSession r = liveSpeechRecognizer;
        // No track clears the caption line; a new track tells the translation session that the
        // track changed.
        if (playerIndex < 0) {
            if (r != null) {
                r.onSourceChanged(null);
            }
            CaptionView.setCaptionDefaults(messageHelper, null, null, null, 24);
        } else if (r != null) {
            r.onTrackChanged();
        }
        setSubtitleTracks(LyricLines.withIndex(subtitleTracks, null, playerIndex, 1), subtitleList, true);
        scheduleSpeechSubtitle(playerIndex);
        updateCaptionState();
    }


    /**
     * Called when the player comes back. From the background: captions are enabled again, a paused
     * live channel reopened, and a kept player either shows the radio cover or gets 6 s to produce
     * a picture. Otherwise a missing player is rebuilt, live or replay, unless the replay is
     * paused.
     */
    public final void handleResume() {
        captionsSelected = false;

        if (inBackground) {
            inBackground = false;
            captionsSelected = false;
            refreshSubtitleState();
            StreamCopier.resumeAction = null;
            if (isPaused) {
                isPaused = false;
                Channel2 channel = currentChannel;
                if (channel != null) {
                    openChannel(channel, false, null);
                }
                return;
            }
            PlaybackCallback decoder = activeSession;
            if (decoder == null) {
                setPlaybackActive(cacheSink != null);
                return;
            }
            setPlaybackActive(true);
            if (decoder.isEnabled()) {
                decoder.setPlaying(false);
                setRadioCover(true);
            } else {
                clearHold();
                resumePending = true;
                VideoDecoder videoDecoder = (decoder instanceof VideoDecoder)
                        ? (VideoDecoder) decoder
                        : null;
                if (videoDecoder != null) {
                    videoDecoder.listener = new MultiTask(decoder, this, 9);
                }
                ViewUpdateTask canceller = coverRunnable;
                removeCallbacks(canceller);
                postDelayed(canceller, 6000L);
                decoder.setPlaying(false);
            }
        } else {
            refreshSubtitleState();
            updateCaptionState();
            if (activeSession == null) {
                Channel2 channel = currentChannel;
                if (channel != null) {
                    if (replay == null) {
                        openChannel(channel, false, null);
                    } else if (!replayPaused) {
                        reloadPlayerWithDefaults(this, false, 3);
                    }
                }
            }
        }
    }


    /**
     * Selects video track tabIndex, negative for the default. The choice is saved per source under
     * the channel key, onVideoTracks told, and the stream restarted: a replay from its position,
     * live from the start.
     */
    public final void selectVideoTrack(int tabIndex) {
        Channel2 channel = currentChannel;
        if (channel == null) {
            return;
        }
        String trackName = "";
        if (tabIndex >= 0) {
            trackName = (String) ListUtils.getOrNull(tabIndex, videoTracks.keys);
            if (trackName == null) {
                return;
            }
        }
        if (tabIndex == getVideoChoice()) {
            return;
        }
        // A named track needs Native.toCode(1) to return 1; otherwise onPro is told.
        if (!(trackName.length() <= 0 || Native.toCode(1) == 1)) {
            Callback error = onPro;
            if (error != null) {
                error.invoke(
                        Localizer.format("切换视频轨道", new Object[0]));
            }
            return;
        }
        String domain = ChannelStore.getSourceId(channel);
        if (domain == null) {
            domain = "_";
        }
        HashMap savedTracks = ChannelStore.videoSettings(domain);
        String oldTrackKeyRef = (String) savedTracks.get(channel.getKey());
        if (oldTrackKeyRef == null) {
            oldTrackKeyRef = "";
        }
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
            trackCallback.invoke(videoTracks);
        }
        errorStreak = 0;
        cancelPendingLoad();
        ElapsedTimer replay = this.replay;
        if (replay != null) {
            Long position = getPlaybackPosition();
            if (position != null) {
                replay.position = position;
            }
            replayPaused = false;
            reloadPlayerWithDefaults(this, false, 3);
        } else {
            // mask 62: refreshFirst false, position 0, no title, flag or callback.
            playChannelWithDefaults(this, channel, 0L, null, false, null, 62);
        }
    }


    /**
     * Handles one report from the player, one branch per event type: first picture, radio state,
     * rendering start, error text, stop, end, buffering, duration, subtitle line, hand-over to the
     * system or ExoPlayer engine, decoder without picture, retry and unplayable audio.
     */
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
            // A first picture from a line being tried hides the progress title.
            if ((LineCandidate) lineSlot.pending != null) {
                titleView.setVisibility(8);
            }
            PlaybackTrace trace = PlaybackTrace.INSTANCE;
            Channel2 shown = this.currentChannel;
            trace.log("出画 " + (shown != null ? shown.name : null) + " " + describeState());
            if (DebugLog.verboseEnabled && this.bufferingEndMs > 0L) {
                Channel2 switched = this.currentChannel;
                String switchedName = switched != null ? switched.name : null;
                // bufferingEndMs holds elapsedRealtimeNanos, so dividing by 1000000 gives
                // milliseconds: 250000000 ns logs 250 ms. It is reset so each switch is logged
                // once.
                long elapsedMs = (SystemClock.elapsedRealtimeNanos() - this.bufferingEndMs) / 1000000L;
                CommonUtils.appendAndLog(new StringBuilder("换台出画 ").append(switchedName).append(" ").append(elapsedMs), " ms");
                this.bufferingEndMs = 0L;
            }
            removeCallbacks(this.stallRunnable);
            ViewUpdateTask mix = this.mixRunnable;
            removeCallbacks(mix);
            // The held frame and fixed aspect are released now that a real picture exists, and
            // mixRunnable runs 50 ms later.
            this.frameVisible = false;
            this.frozen = false;
            layout.setHoldingFrame(false);
            layout.setAspectLocked(false, true);
            postDelayed(mix, 50L);
            PlaybackCallback session = this.activeSession;
            if (session != null) {
                StreamInfo info = session.getController();
                if (info != null) {
                    SynchronizedLazy previewLazy = PreviewManager.lazyValue;
                    PreviewManager.setSize(info.width, info.height);
                }
            }
            ViewUpdateTask fallback = this.fallbackRunnable;
            removeCallbacks(fallback);
            Channel2 current = this.currentChannel;
            // The fallback check runs 5 s later for a live channel other than lastChannel that
            // PreviewManager can fall back for.
            if (current != null && this.replay == null && current != this.lastChannel && PreviewManager.supportsFallback(current)) {
                postDelayed(fallback, 5000L);
            }
            // A first picture after the switch to ExoPlayer records that engine for this channel.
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
            this.playbackStarted = true;
            this.buffering = false;
            hideLoading();
            titleView.setVisibility(8);
            this.activeSince = SystemClock.elapsedRealtime();
            this.prepared = true;
            // The watch record is opened once per playback: channel id, position (replay position
            // or wall clock) and wall clock.
            if (this.bufferedRanges == null) {
                Channel2 current = this.currentChannel;
                if (current != null) {
                    int id = current.id;
                    long nowSec = System.currentTimeMillis() / 1000L;
                    long position;
                    if (this.replay != null) {
                        Long playbackPosition = getPlaybackPosition();
                        if (playbackPosition != null) {
                            position = playbackPosition;
                        } else {
                            ElapsedTimer timer = this.replay;
                            position = timer.position;
                        }
                    } else {
                        position = nowSec;
                    }
                    this.bufferedRanges = new long[]{(long) id, position, nowSec};
                    long[] pendingRange = NativeInit.pendingRange;
                    long[] range;
                    if (pendingRange == null) {
                        range = null;
                    } else {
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
                        // A mark counts under the same 15 s rule for the same channel, and any
                        // accepted range also marks the record.
                        rangeValid = ((int) pendingMark[0] == id && markSec - pendingMark[1] <= 15L) || range != null;
                    } else {
                        rangeValid = range != null;
                    }
                    this.cachedRangeValid = rangeValid;
                }
            }
            this.restarting = false;
            // This URL works, so it leaves the failed-attempt map.
            Caches host = ChannelStore.cache;
            ((HashMap) host.triedAt).remove(url);
            LineCandidate candidate = (LineCandidate) lineSlot.pending;
            lineSlot.pending = null;
            if (candidate != null) {
                String candidateUrl = candidate.url;
                // An automatic line switch that worked is announced: by its 1-based line number
                // when the candidate has no URL, otherwise by the URL.
                Callback hintListener = this.onNotice;
                if (hintListener != null) {
                    hintListener.invoke(candidateUrl.length() == 0
                            ? Localizer.format("已自动切换至线路 {0}", new Object[]{Integer.valueOf(candidate.index + 1)})
                            : Localizer.format("已自动切换至 {0}", new Object[]{candidateUrl}));
                }
            }
            Task2 dismiss = this.onPlaying;
            if (dismiss != null) {
                dismiss.invoke();
            }
            if (this.captionHandler != null) {
                refreshCaptions();
            }
            if (!this.inBackground) {
                Callback listener = this.onPromo;
                if (listener != null) {
                    TaskDispatcher2 dispatcher = new TaskDispatcher2(this, listener, 18);
                    // The promo check runs once per pending flag, 5 s after a start in the
                    // foreground.
                    if (GlTraceLogger.pending) {
                        GlTraceLogger.pending = false;
                        App.mainHandler.postDelayed(new PromoLoader(dispatcher, 0), 5000L);
                    }
                }
            }
            ElapsedTimer timer = this.replay;
            if (timer != null) {
                timer.started = true;
                resetTimer();
            }
            PlaybackCallback session = this.activeSession;
            if (session != null) {
                // Hooks for the session's fallback, placeholder and banner reports.
                session.addFallback(new ConsumerTask(session, this, 2));
            }
            if (session != null) {
                session.addPlaceholder(new ConsumerTask(session, this, 3));
            }
            if (session != null) {
                session.addDefaultBanner(new ConsumerTask(session, this, 4));
            }
            updateCaptionState();
            if (getLiveSpeechActive()) {
                ViewUpdateTask hideStatus = this.hideStatusRunnable;
                removeCallbacks(hideStatus);
                // With speech captions on, hideStatusRunnable runs 450 ms later.
                postDelayed(hideStatus, 450L);
                return;
            }
        } else if (event instanceof NamedString) {
            this.playbackStarted = false;
            this.buffering = false;
            updateCaptionState();
            this.errorStreak = 0;
            String message = ((NamedString) event).name;
            // A DASH stream that needs Pro gets the Pro message instead of an error.
            if (ObjectUtils.areEqual(message, "DASH 需 Pro")) {
                showProRequired("DASH");
                return;
            }
            Channel2 source = this.fallbackChannel;
            if (source == null) {
                source = channel;
            }
            String sourceUrl = source.url;
            // Engine fallback: a channel pinned to ExoPlayer whose HTTP stream failed there gets
            // the app's engine once, recorded for the channel, on a fresh video surface.
            if (this.activeSession instanceof ExoMediaPlayer && !this.decoderSwitched) {
                ChannelStore store = ChannelStore.INSTANCE;
                if (ChannelStore.getChannelName(channel).equals("exo")) {
                    AppSettings settingsLazy = AppSettings.INSTANCE;
                    if (!AppSettings.getEngine().equals("exo") && StringUtils2.startsWith(sourceUrl, "http", true)) {
                        this.decoderSwitched = true;
                        ChannelStore.setKernelFor(channel, AppSettings.getEngine());
                        layout.recreateVideo();
                        Object companion = VideoDecoder.companion;
                        Context context = getContext();
                        boolean catchup = this.replay != null;
                        long replayPosition = getReplayPositionMs();
                        VideoDecoder decoder = new VideoDecoder(source, context, catchup, replayPosition, 16);
                        PlayerSetup.applyChannel(decoder, channel);
                        attachPlayerWithDefaults(this, decoder);
                        return;
                    }
                }
            }
            ElapsedTimer timer = this.replay;
            // An on-demand resume that failed: the saved resume point for this URL is dropped and
            // playback starts again from 0.
            if (this.restarting && timer != null && timer.vod) {
                this.restarting = false;
                SynchronizedLazy resumeLazy = UiHelper.lazyValue;
                if (CollectionExtensions.removeAllMatching(UiHelper.getResumePoints(), new CallbackTask2(url, 19))) {
                    UiHelper.save();
                }
                Diagnostics diagnostics = Diagnostics.INSTANCE;
                Diagnostics.reportProblem("点播续播失败，从头播 " + name + "：" + message);
                timer.position = 0L;
                reloadPlayerWithDefaults(this, false, 3);
                return;
            }
            if (!checkTrialExpired()) {
                if (ObjectUtils.areEqual(message, "10 秒未收到组播数据\n需开启 IGMP 代理且在同一局域网")) {
                    HashMap statusMap = StreamFetchManager.statusMap;
                    long now = SystemClock.elapsedRealtime();
                    HashMap checkTimes = StreamFetchManager.lastCheckTimes;
                    // Another rtp: or udp: key checked within the last 600000 ms (10 min) with a
                    // non-negative status is probed. If that key is a multicast address, multicast works in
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
                                if ((latency != null ? latency.millis : -1) >= 0) {
                                    Object receiving;
                                    try {
                                        receiving = Native.parseDeviceConfig(key).multicast;
                                    } catch (Throwable e) {
                                        receiving = new Failure(e);
                                    }
                                    Boolean notReceiving = Boolean.FALSE;
                                    if (receiving instanceof Failure) {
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
                // In live playback another line is tried first; otherwise the error shows with the
                // attempt count, is reported, and a local network check runs on the source URL.
                if (this.replay != null || !tryAutoSwitchLine(channel, message)) {
                    String prefix = getInCatchup() ? Localizer.format("回看失败\n", new Object[0])
                            : Localizer.format("播放失败\n", new Object[0]);
                    showError(this, buildAttemptMessage(new StringBuilder(prefix).append(message).toString()));
                    Diagnostics diagnostics = Diagnostics.INSTANCE;
                    Diagnostics.reportProblem("播放失败 " + name + "：" + message);
                    PlaybackTask onChecked = new PlaybackTask(this, channel, 1);
                    Channel2 current = this.currentChannel;
                    LocalNetworkPermission.checkLocalNetwork(sourceUrl, new DispatchAction(4, this, current, onChecked, sourceUrl));
                    return;
                }
            }
        } else if (event instanceof StopEvent) {
            this.playbackStarted = false;
            this.buffering = false;
            updateCaptionState();
            // A stream cut within 10 s of a mix opening its sound connection to the same key means
            // the server takes one connection: that is registered and the mix reports it.
            if (this.replay == null) {
                AlignmentController mixSession = this.audioMixSession;
                if (mixSession != null) {
                    String key = this.lastKey;
                    if (key != null && key.equals(mixSession.mixName) && mixSession.mixStartedAt > 0L
                            && SystemClock.elapsedRealtime() - mixSession.mixStartedAt <= 10000L) {
                        SingleConnectionRegistry.register(key, "音画组合另开声音连接后主画面被断开", false);
                        mixSession.reportError(Localizer.format("这台服务器只许 1 个连接，不能用音画组合", new Object[0]));
                    }
                }
            }
            Task2 retry = this.retryCallback;
            if (retry != null) {
                retry.invoke();
            }
            StopEvent stop = (StopEvent) event;
            String message = stop.message;
            // A stuck decoder gets a new video surface and a reconnect. Example: four stuck
            // reports on one channel, each within a minute of the one before, push the count past
            // 3 and end in a line switch or an error.
            if (stop.decoderStuck) {
                layout.recreateVideo();
                long now = SystemClock.elapsedRealtime();
                if (this.lastChannel != channel || now - this.lastReconnectTime > 60000L) {
                    this.playerState = 0;
                }
                this.lastChannel = channel;
                this.lastReconnectTime = now;
                Diagnostics diagnostics = Diagnostics.INSTANCE;
                Diagnostics.reportProblem("解码器卡住，换画面重连 " + name + "：" + message);
                if (++this.playerState > 3) {
                    this.errorStreak = 0;
                    if (this.replay == null && tryAutoSwitchLine(channel, message)) {
                        return;
                    }
                    showError(this, buildAttemptMessage(Strings.format("播放失败\n{0}", new Object[]{message})));
                    return;
                }
            }
            // Live stops go to retryChannel and its backoff.
            if (this.replay == null) {
                retryChannel(channel, message, null);
                return;
            }
            if (!checkTrialExpired()) {
                Channel2 current = this.currentChannel;
                if (current != null) {
                    ElapsedTimer timer = this.replay;
                    if (timer != null) {
                        Long playbackPosition = getPlaybackPosition();
                        long position;
                        if (playbackPosition != null) {
                            position = playbackPosition;
                        } else {
                            position = timer.position;
                        }
                        long end = timer.endOverride;
                        // A replay that stopped within 30 s of its end counts as finished;
                        // otherwise it retries from where it stopped.
                        if ((end <= 0L ? timer.source.stop : end) - position < 30L) {
                            resume();
                            return;
                        }
                        timer.position = position;
                        retryChannel(current, message, new PlayerActionCallback(this, 21));
                        return;
                    }
                }
            }
        } else if (event instanceof PlaybackEndedEvent) {
            if (this.replay != null) {
                resume();
                return;
            }
        } else if (event instanceof BufferingStartEvent) {
            this.buffering = true;
            updateCaptionState();
            // The buffering display waits 1 s; hideLoading cancels it together with the spinner.
            ViewUpdateTask bufferingTask = this.bufferingRunnable;
            removeCallbacks(bufferingTask);
            postDelayed(bufferingTask, 1000L);
            return;
        } else if (event instanceof DoubleValue) {
            // A known duration in live playback means on-demand content: the channel becomes a
            // replay over 0 to the duration in seconds (at least 1), with the play button shown.
            double duration = ((DoubleValue) event).value;
            lineSlot.clear();
            setStatusText(this, null, 3);
            if (this.replay == null) {
                long max = Math.max(1L, (long) duration);
                String title = channel.name;
                EpgEntry entry = new EpgEntry(0L, max, title, 0, 24);
                ElapsedTimer timer = this.replay = new ElapsedTimer(entry, 0L, 4);
                this.programChosen = false;
                this.chosenProgram = null;
                this.playButton.setVisibility(0);
                this.backToLiveText.setVisibility(8);
                SynchronizedLazy resumeLazy = UiHelper.lazyValue;
                ArrayList points = UiHelper.getResumePoints();
                int size = points.size();
                int i = 0;
                Object found;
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
                    // Resume only away from the edges, 10 < start < length − 30: for a length of
                    // 3600, a saved 3580 is not resumed.
                    if (startSec > 10L && startSec < max - 30L) {
                        resumeAt = startSec;
                    }
                }
                if (resumeAt != null) {
                    long position = timer.position = resumeAt.longValue();
                    // restarting marks a resume attempt, so a failure starts from 0 instead of
                    // erroring.
                    this.restarting = true;
                    Callback hintListener = this.onNotice;
                    if (hintListener != null) {
                        hintListener.invoke(Strings.format("从 {0} 续播", new Object[]{TaskSafe.formatDuration(position)}));
                    }
                    reloadPlayerWithDefaults(this, false, 3);
                    return;
                }
                if (this.activeSince > 0L) {
                    resetTimer();
                }
                maybeStartAutoMix();
                return;
            }
        } else if (event instanceof KeyedValue) {
            KeyedValue keyed = (KeyedValue) event;
            String captionUrl = keyed.key;
            PacketReader cue = keyed.reader;
            CaptionView messageHelper = this.messageHelper;
            // A cue object goes straight to the caption view and clears the text line.
            if (cue != null) {
                this.currentUrl = null;
                SubtitleTranslationSession session = this.liveSpeechRecognizer;
                if (session != null) {
                    session.onSourceChanged(null);
                }
                CaptionView.setCaptionDefaults(messageHelper, null, null, cue, 24);
                return;
            }
            this.currentUrl = captionUrl;
            // Real text shows the closed-caption track works, so its silence check stops.
            if (captionUrl != null && !StringUtils.isBlank(captionUrl)) {
                removeCallbacks(this.ccSilentCheckRef);
            }
            SubtitleTranslationSession session = this.liveSpeechRecognizer;
            if (session != null) {
                session.onSourceChanged(captionUrl);
                return;
            }
            CaptionView.setCaptionDefaults(messageHelper, captionUrl, null, null, 24);
            return;
        } else if (event instanceof PlaybackEvent) {
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            PlaybackEvent playback = (PlaybackEvent) event;
            int index = playback.index;
            // The label bytes come from Native.readEntries; the system player takes over with the
            // probe options.
            byte[] labelBytes = Native.readEntries(index);
            Charset charset = Charsets.UTF_8;
            String playerLabel = new String(labelBytes, charset);
            Diagnostics.reportProblem(new StringBuilder(playerLabel).append(" 交给系统播放器 ").append(name)
                    .toString());
            Channel2 fallback = this.fallbackChannel;
            Channel2 target = fallback != null ? fallback : channel;
            Context context = getContext();
            ProbeInfo options = playback.options;
            attachPlayerWithDefaults(this, new SystemVideoPlayer(target, context, index, options));
            return;
        } else if (event instanceof ModeEvent) {
            Channel2 fallback = this.fallbackChannel;
            Channel2 target = fallback == null ? channel : fallback;
            Context context = getContext();
            boolean catchup = this.replay != null;
            long replayPosition = getReplayPositionMs();
            ExoMediaPlayer player = new ExoMediaPlayer(target, context, catchup, replayPosition, 16);
            PlayerSetup.applyChannel(player, channel);
            attachPlayerWithDefaults(this, player);
            return;
        } else if (event instanceof DecoderNoPictureState) {
            Channel2 fallback = this.fallbackChannel;
            // Decoder without picture: an HTTP stream without extra settings switches to ExoPlayer
            // once, and exoFallback lets the first picture record that choice; otherwise another
            // line or the error follows.
            if (PlayerSetup.isHttpStream(fallback == null ? channel : fallback) && channel.extra.length() == 0
                    && !this.decoderSwitched) {
                this.decoderSwitched = true;
                this.exoFallback = true;
                Diagnostics diagnostics = Diagnostics.INSTANCE;
                Diagnostics.reportProblem("解码器不出画，换 ExoPlayer " + name + "（"
                        + ((DecoderNoPictureState) event).text + "）");
                layout.recreateVideo();
                Channel2 fallbackNow = this.fallbackChannel;
                Channel2 target = fallbackNow == null ? channel : fallbackNow;
                Context context = getContext();
                boolean catchup = this.replay != null;
                long replayPosition = getReplayPositionMs();
                ExoMediaPlayer player = new ExoMediaPlayer(target, context, catchup, replayPosition, 16);
                PlayerSetup.applyChannel(player, channel);
                attachPlayerWithDefaults(this, player);
                return;
            }
            String decoderName = ((DecoderNoPictureState) event).text;
            String reason = CommonUtils.concat("硬件解码器无输出（", decoderName, "）");
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            Diagnostics.reportProblem("解码器不出画 " + name + "（" + decoderName + "）");
            if (this.replay != null || !tryAutoSwitchLine(channel, reason)) {
                String prefix = Localizer.format("播放失败\n硬件解码器无输出", new Object[0]);
                showError(this, buildAttemptMessage(new StringBuilder(prefix).append("（").append(decoderName).append("）").toString()));
                return;
            }
        } else if (event instanceof RetryEvent) {
            // Retry: a replay reloads, live playback starts afresh with mask 62.
            if (this.replay != null) {
                reloadPlayerWithDefaults(this, false, 3);
                return;
            }
            playChannelWithDefaults(this, channel, 0L, null, false, null, 62);
            return;
        } else if (!(event instanceof TextValue)) {
            BundleConverter.throwUnsupported();
            return;
        } else if (!ObjectUtils.areEqual(this.lastSourceKey, url)) {
            this.lastSourceKey = url;
            Callback hintListener = this.onNotice;
            if (hintListener != null) {
                hintListener.invoke(Strings.format("声音为 {0} 编码，无法播放",
                        new Object[]{((TextValue) event).text}));
            }
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            Diagnostics.reportProblem("声音无法播放 " + name + "：" + ((TextValue) event).text);
        }
    }


    /**
     * Stores tracks; map is the raw name list the player's indexes refer to, the track names
     * themselves when null. Displayed names are converted outside Simplified Chinese only when no
     * map is given.
     */
    public final void setSubtitleTracks(LyricLines tracks, List map, boolean trim) {
        this.subtitleList = map == null ? tracks.names : map;
        String language = Strings.currentLanguage;
        if (!Strings.currentLanguage.equals("zh-Hans") && map == null) {
            Iterable names = tracks.names;
            ArrayList converted = new ArrayList<>(ListUtils.sizeOrDefault(names, 10));
            for (String trackName : (Iterable<String>) names) {
                converted.add(ScriptConverter.convert(trackName));
            }
            tracks = LyricLines.copyWith(tracks, converted, 0, 2);
        }
        SubtitleTranslationSession session = this.liveSpeechRecognizer;
        if (session != null) {
            session.setSentenceMode(isClosedCaptionTrack(tracks.selectedIndex));
        }
        // Equal tracks without trim only refresh the button; the diagnostics log and the listener
        // hear of real or forced changes.
        if (tracks.equals(this.subtitleTracks) && !trim) {
            applySubtitleTracks(tracks);
            return;
        }
        if (this.liveSpeechRecognizer != null) {
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            if (Diagnostics.isDiagActive()) {
                String joined = this.subtitleList.isEmpty() ? "无" : ListUtils.joinToString(this.subtitleList, "、", null, null, null, 62);
                List trackNames = this.subtitleList;
                String selected = (String) ListUtils.getOrNull(tracks.selectedIndex, trackNames);
                Diagnostics.log("字幕 字幕轨：" + joined + "，选中 " + (selected != null ? selected : "无"));
            }
        }
        this.subtitleTracks = tracks;
        applySubtitleTracks(tracks);
        Callback listener = this.onSubtitles;
        if (listener != null) {
            listener.invoke(tracks);
        }
    }


    /** Switches to another line of the same channel after a failure; returns true if a switch was started. */
    public final boolean tryAutoSwitchLine(Channel2 failed, String reason) {
        // Auto switching runs only when the setting is on, Native.toIndex(1) returns 1 and no replay is
        // active; otherwise this returns false and changes no state.
        if (AppSettings.isAutoSwitchLine() && Native.toIndex(1) == 1 && replay == null) {
            List lines = AppState.findSimilarChannels(failed);
            if (lines.size() > 1) {
                // Each candidate keeps its position in lines, so the line resolve picks can be
                // mapped back to its Channel2 further down.
                ArrayList candidates = new ArrayList<>(ListUtils.sizeOrDefault(lines, 10));
                Iterator iterator = lines.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    int nextIndex = index + 1;
                    Channel2 line = (Channel2) item;
                    candidates.add(new LineCandidate(index, line.url, line.label));
                    index = nextIndex;
                }
                String channelKey = AppState.channelKey(failed);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                String url = failed.url;
                Caches cache = AppState.cache;
                this.inputLock.start(channelKey, url, candidates, cache, elapsedRealtime);
                String failedUrl = failed.url;
                InputLock lock = this.inputLock;
                HashSet triedUrls = (HashSet) lock.triedUrls;
                HashMap preferredLines = (HashMap) cache.preferredLines;
                // The failed URL joins the tried set and the failed-attempt map, stamped with the
                // current time.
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
                        triedAt.put(failedUrl, elapsedRealtime);
                        // The map is capped at 256 entries: the excess entries that come first in
                        // the comparator's order are removed.
                        if (triedAt.size() > 256) {
                            int excess = triedAt.size() - 256;
                            Set set = triedAt.entrySet();
                            Iterable oldest = ListUtils.take(ListUtils.sortedWith(set, new IndexedComparator(6)), excess);
                            ArrayList keys = new ArrayList<>(ListUtils.sizeOrDefault(oldest, 10));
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
                // resolve picks the next line. None clears the remembered preferred line once
                // switching had happened; a pick is counted, marked tried and remembered as the
                // channel's preferred line.
                LineCandidate picked = lock.resolve(failedUrl, candidates, cache, elapsedRealtime);
                int switchCount = lock.switchCount;
                if (picked == null) {
                    if (switchCount > 0) {
                        preferredLines.remove(channelKey);
                    }
                    lock.lastResult = null;
                    picked = null;
                } else {
                    String pickedUrl = picked.url;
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
                    if (lineIndex >= 0 && lineIndex < size) {
                        Channel2 line = (Channel2) lines.get(lineIndex);
                        String name = failed.name;
                        // Line numbers are shown 1-based.
                        lineIndex++;
                        Diagnostics.log(StringParts.join("\u81ea\u52a8\u5207\u7ebf ", name, "\uff1a", reason, " \u2192 \u7ebf\u8def ").append(lineIndex)
                                .toString());
                        PlaybackCallback current = activeSession;
                        if (current != null) {
                            current.stop();
                        }
                        // The old player is stopped and dropped before the line opens with
                        // preserveReplay true.
                        activeSession = null;
                        openChannel(line, true,
                                label.length() == 0
                                ? Localizer.format("\u6b63\u5728\u5c1d\u8bd5\u7ebf\u8def {0}\u2026",
                                new Object[]{Integer.valueOf(lineIndex)})
                                : Localizer.format("\u6b63\u5728\u5c1d\u8bd5 {0}\u2026", new Object[]{label}));
                        return true;
                    }
                }
                // No usable line after switching: lineFailureListener hears of the failed channel.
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
        // In background playback the screen may sleep and a held wake lock is released;
        // BackgroundAudio handles the rest.
        boolean background = backgroundPlayback;
        PowerManager.WakeLock heldLock = null;
        MediaSession activeSession = null;
        String title = null;
        View view = videoLayout;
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
                // The wake lock is made once and is not reference counted, so repeated acquires
                // are undone by one release.
                if (systemService != null && (lock = systemService.newWakeLock(536870922, "DalviTor:playback")) != null) {
                    lock.setReferenceCounted(false);
                } else {
                    lock = null;
                }
                this.wakeLock = lock;
            }
            if (lock != null) {
                // Already held: no second acquire.
                if (lock.isHeld()) {
                    lock = null;
                }
                if (lock != null) {
                    try {
                        lock.acquire();
                    } catch (Throwable e) {}
                }
            }
            // The media session becomes active with the channel name as title; the metadata is
            // rebuilt only when the title changed.
            MediaSession session = getMediaSession();
            if (session != null) {
                Channel2 channel = this.currentChannel;
                if (channel != null) {
                    title = channel.name;
                }
                if (title == null) {
                    title = "";
                }
                if (!title.equals(sessionTitle)) {
                    sessionTitle = title;
                    session.setMetadata(new MediaMetadata.Builder().putString("android.media.metadata.TITLE", title)
                            .build());
                }
                if (!session.isActive()) {
                    session.setPlaybackState(new PlaybackState.Builder().setState(3, -1L, 1.0F).build());
                    session.setActive(true);
                }
            }
        } else {
            // Stopping releases a held lock and marks an active media session stopped and
            // inactive.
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
        ViewUpdateTask runnable = seekRunnable;
        removeCallbacks(runnable);
        // Example: two requests 300 ms apart: the first seeks at once, the second is queued and
        // runs 600 ms after it unless a third comes; requests keep queuing while pendingSeekOffset
        // holds one.
        if (pendingSeekOffset < 0 && SystemClock.elapsedRealtime() - lastSeekTime >= 600L) {
            seekTo(offset);
        } else {
            pendingSeekOffset = offset;
            Channel2 channel = this.currentChannel;
            Object session = replay;
            // The channel and the replay (or live programme) are kept with the queued seek.
            Object target = session == null ? defaultMedia : session;
            pendingSeek = new ObjectPair(channel, target);
            postDelayed(runnable, 600L);
        }
        lastSeekTime = SystemClock.elapsedRealtime();
    }


    /**
     * Starts an automatic mix for the current channel once: only live, in the foreground, with no
     * mix config or suspension, avMixAuto on, the engine available and a picker set.
     * autoMixChannel remembers the channel so it is not tried twice.
     */
    public final void maybeStartAutoMix() {
        Channel2 channel = this.currentChannel;
        if (channel != null && !mixSuspended && mixConfig == null && replay == null && !backgroundPlayback && !StringUtils3.areEqual(autoMixChannel, channel)) {
            if (AppSettings.getPreferences().getBoolean("avMixAuto", false)) {
                if (MixEngine.isAvailable()) {
                    MixPicker picker = mixPicker;
                    if (picker != null) {
                        autoMixChannel = channel;
                        boolean prompted = StringUtils3.areEqual(mixPromptChannel, channel);
                        // Prompt callbacks are offered only when this channel has not been
                        // prompted already.
                        ObjectPair pick = (ObjectPair) picker.pick(channel, !prompted ? new OverlayAction(this, 8) : null, !prompted ? new ChannelTask(this, channel, 2) : null);
                        // mixFailedAction fires only when a pick exists but startAvMix returns
                        // an error text; a null pick does nothing.
                        if (pick != null && startAvMix((Channel2) pick.first, ((Number) pick.second).intValue(), true, true) != null) {
                            Task2 failedAction = mixFailedAction;
                            if (failedAction != null) {
                                failedAction.invoke();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Stops the current player and everything tied to it: pending load, status, mix plans, wake
     * state, retries, cover, holds and the seek queue. A running replay's position is saved to
     * history first.
     */
    public final void stopPlayback() {
        released = true;
        // A portal address still being resolved belongs to what is stopped.
        cancelPendingLoad();
        showStatus(this, null, 3);
        autoMixChannel = null;
        mixPromptChannel = null;
        setPlaybackActive(false);
        cancelCacheSink();
        cancelRetry();
        frameVisible = false;
        setRadioCover(false);
        clearHold();
        removeCallbacks(hideRunnable);
        removeCallbacks(coverRunnable);
        removeCallbacks(hideStatusRunnable);
        removeCallbacks(seekRunnable);
        pendingSeekOffset = -1;
        pendingSeek = null;
        hideReplayControls();
        // The replay position is read from the player before it is released.
        ElapsedTimer session = replay;
        if (session != null && !replayPaused) {
            Number position = getPlaybackPosition();
            if (position != null) {
                session.position = position.longValue();
            }
            recordHistory();
        }
        playbackStarted = false;
        firstFrameRendered = false;
        PlaybackCallback old = activeSession;
        VideoDecoder decoder;
        if (old instanceof VideoDecoder) {
            decoder = (VideoDecoder) old;
        } else {
            decoder = null;
        }
        // The decoder handler is detached before release, so the released
        // player no longer refers back to this overlay.
        if (decoder != null) {
            decoder.playbackHandler = null;
        }
        PlaybackCallback current = activeSession;
        if (current != null) {
            current.release();
        }
        activeSession = null;
        currentStreamUrl = null;
        setSubtitleKey(null);
        PreviewCache.clear();
        PreviewManager.setSize(0, 0);
    }


    /**
     * Pause: a replay toggles into its paused state; live playback releases the player and marks
     * paused, so resume starts a new one.
     */
    public final void pause() {
        if (replay != null) {
            if (!replayPaused) {
                toggleReplayPause();
                return;
            }
        } else if (!paused && (activeSession != null || cacheSink != null)) {
            cancelCacheSink();
            PlaybackCallback old = activeSession;
            VideoDecoder decoder;
            if (old instanceof VideoDecoder) {
                decoder = (VideoDecoder) old;
            } else {
                decoder = null;
            }
            if (decoder != null) {
                decoder.playbackHandler = null;
            }
            PlaybackCallback current = activeSession;
            if (current != null) {
                current.release();
            }
            activeSession = null;
            currentStreamUrl = null;
            setSubtitleKey(null);
            pausedAt = 0L;
            paused = true;
            showToast(this, Localizer.format("\u5df2\u6682\u505c", new Object[0]));
        }
    }


    /**
     * Only in radio layout: the cover's compact form and replay title are brought up to date, and
     * a visible cover is rebound when either changed.
     */
    public final void refreshRadioCover() {
        if (radioLayout) {
            RadioCoverView cover = this.radioCover;
            if (cover != null) {
                boolean radioCoverCompact = getRadioCoverCompact();
                String radioReplayTitle = getRadioReplayTitle();
                int changed = cover.compact == radioCoverCompact && StringUtils3.areEqual(cover.replayTitle, radioReplayTitle) ? 0 : 1;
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


    /**
     * Resume: a paused replay plays on; otherwise, when nothing plays and no retry waits, the
     * channel starts again, a replay from its position.
     */
    public final void resume() {
        if (replayPaused) {
            toggleReplayPause();
            return;
        }
        if (activeSession == null && cacheSink == null) {
            Channel2 channel = this.currentChannel;
            if (channel != null) {
                paused = false;
                reconnectAttempts = 0;
                if (replay != null) {
                    reloadPlayerWithDefaults(this, false, 3);
                    return;
                }
                openChannel(channel, false, null);
            }
        }
    }


    /** Replaces the running player with the given one (or stops playback when it is null). */
    public final void switchPlayer(PlaybackCallback newPlayer, String notice) {
        String noUrl = null;
        String hostKey;
        // A server already marked failing: when the new player is for that host, a blocked host
        // stops the old session at once, otherwise its time is noted.
        if (newPlayer != null && activeSession != null && failingHostKey != null) {
            Channel2 source = playingChannel;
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
        if (hostKey != null && hostKey.equals(failingHostKey)) {
            if (HostBlocklist.isBlocked(hostKey)) {
                PlaybackCallback current = activeSession;
                if (current != null) {
                    current.stop();
                }
                activeSession = null;
            } else {
                HostBlocklist.lastSeen.put(hostKey, SystemClock.elapsedRealtime());
            }
        }
        this.retryPending = false;
        removeCallbacks(this.retryRunnable);
        // Background playback plays the new player at once and clears the live pause.
        if (backgroundPlayback) {
            paused = false;
            if (newPlayer != null) {
                newPlayer.setPlaying(true);
            }
        }
        hideLoading();
        // While a frame was visible, the spinner shows over it during the switch.
        if (frameVisible && newPlayer != null && !backgroundPlayback) {
            loadingBar.setVisibility(0);
        }
        boolean timing = DebugLog.verboseEnabled;
        long zero = 0L;
        long startNanos = timing ? SystemClock.elapsedRealtimeNanos() : 0L;
        PlaybackCallback old = activeSession;
        VideoDecoder decoder;
        if (old instanceof VideoDecoder) {
            decoder = (VideoDecoder) old;
        } else {
            decoder = null;
        }
        if (decoder != null) {
            decoder.playbackHandler = null;
        }
        PlaybackCallback previous = activeSession;
        if (previous != null) {
            previous.stop();
        }
        if (DebugLog.verboseEnabled && activeSession != null) {
            DebugLog.log("\u505c\u65e7\u53f0 " + (SystemClock.elapsedRealtimeNanos() - startNanos) / 1000L + " \u00b5s");
        }
        activeSession = newPlayer;
        playbackStarted = false;
        firstFrameRendered = false;
        removeCallbacks(hideStatusRunnable);
        removeCallbacks(playerHintRunnable);
        currentStreamUrl = null;
        // Subtitle and stall monitoring restart for the new player.
        SubtitleController subtitles = this.subtitleController;
        if (subtitles != null) {
            subtitles.reset();
        }
        PlaybackMonitor monitor = this.playbackMonitor;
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
            // Without a forced or zap hold, a brief hold keeps the frame and fires the stall check
            // after 3 s; otherwise the picture is released right away.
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
        // A null player ends in a stopped state: status, stream key and wake state cleared.
        if (newPlayer == null) {
            showStatus(this, null, 3);
            setSubtitleKey(null);
            setPlaybackActive(false);
            return;
        }
        setPlaybackActive(true);
        Channel2 source = playingChannel;
        if (source == null) {
            source = currentChannel;
        }
        setSubtitleKey(source != null ? source.url : noUrl);
        MixEngine.setScanning(false);
        if (PreviewManager.playerActive) {
            // Previews are suppressed for 5 s, and the refresh task is posted 20 ms after that
            // window so it runs once retryAfterTime has passed.
            PreviewManager.retryAfterTime = SystemClock.elapsedRealtime() + 5000L;
            Handler mainHandler = App.handler;
            BackgroundTask3 refresh = PreviewManager.idleTask;
            mainHandler.removeCallbacks(refresh);
            mainHandler.postDelayed(refresh, 5020L);
            PreviewManager.refresh();
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The watchdog deadline moves to at least 5 s from now and its task runs 20 ms after it: a
        // deadline already 8 s out stays, and the task goes 8020 ms out.
        long deadline = 5000L + elapsedRealtime;
        if (deadline > Watchdog.deadline) {
            Watchdog.deadline = deadline;
        }
        Handler handler = App.handler;
        WatchdogTask task = Watchdog.task;
        handler.removeCallbacks(task);
        long remaining = Watchdog.deadline - elapsedRealtime;
        handler.postDelayed(task, (remaining >= 0L ? remaining : zero) + 20L);
        newPlayer.setListener(new ConsumerTask(newPlayer, this, 0));
        updateAudioButton();
        updateAvMixUi();
        // The new player starts muted when the user muted the sound or the mix config mutes it.
        if (muted || getMixMutes()) {
            newPlayer.setMuted(true);
        }
        MixConfig mix = mixConfig;
        if (mix != null && !mix.supports(newPlayer)) {
            showStatus(this, Localizer.format("\u8fd9\u6761\u7ebf\u8def\u4e0d\u652f\u6301\u97f3\u753b\u7ec4\u5408", new Object[0]), 2);
        }
        newPlayer.attachTo(videoLayout);
        newPlayer.start();
    }


    /**
     * Ends any frame hold: the stall and hold-release checks are cancelled, both hold flags
     * cleared and the picture unlocked and undimmed.
     */
    public final void clearHold() {
        removeCallbacks(stallRunnable);
        removeCallbacks(holdReleaseRunnable);
        forceHold = false;
        pendingHold = false;
        AspectVideoLayout layout = videoLayout;
        layout.setAspectLocked(false, true);
        layout.setDimmed(false);
    }


    /**
     * Shows all controls with the row; a paused replay with pinned controls gets the row fully
     * visible at once.
     */
    public final void showControlsRow() {
        showControls(true);
        if (replayPaused && controlsPinned) {
            View view = controlsRow;
            view.setVisibility(0);
            view.setAlpha(1.0F);
            view.bringToFront();
        }
        Task2 action = this.controlsShownAction;
        if (action != null) {
            action.invoke();
        }
    }


    public final void cancelCacheSink() {
        InputSession task = this.cacheSink;
        if (task != null) {
            removeCallbacks(task);
        }
        this.cacheSink = null;
    }


    /**
     * Watched replay position in seconds: the session position plus what the player has played,
     * capped at the programme stop; a paused replay gives its stored position. Example: 1000 plus
     * 42.7 s played gives 1042.
     */
    public final Long getPlaybackPosition() {
        ElapsedTimer session = replay;
        if (session == null) {
            return null;
        }
        boolean frozen = replayPaused;
        long offset = session.position;
        if (frozen) {
            return offset;
        }
        PlaybackCallback current = activeSession;
        Double played;
        double seconds;
        if (current != null && (played = current.getProgress()) != null) {
            seconds = played;
        } else {
            seconds = 0.0;
        }
        return Math.min(offset + (long) seconds, session.source.stop);
    }


    /** True unless the video or, failing that, the view is close to 16:9. */
    public final boolean needsLetterbox() {
        float aspect = videoLayout.getAspect();
        // 0.0533 is 3 % of 16:9 (1.778): a 1.75 video counts as 16:9; for a 1.6 or unknown video
        // the view's own shape decides.
        if (aspect > 0.0F && Math.abs(aspect - 1.7777778F) <= 0.05333333F) {
            return false;
        }
        if (getWidth() > 0 && getHeight() > 0) {
            return Math.abs((float) getWidth() / getHeight() - 1.7777778F) > 0.05333333F;
        }
        return true;
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAudioButton();
        updateAvMixUi();
    }


    /**
     * Teardown on leaving the window: the monitor is disposed, an attached panel hidden, the wake
     * lock released and the media session released and forgotten, so a later attach makes fresh
     * ones.
     */
    @Override
    public final void onDetachedFromWindow() {
        removeCallbacks(hideStatusRunnable);
        removeCallbacks(playerHintRunnable);
        PlaybackMonitor monitor = this.playbackMonitor;
        if (monitor != null) {
            monitor.detached = true;
            monitor.active = false;
            monitor.setRunning(false);
            monitor.dispose();
        }
        this.playbackMonitor = null;
        FocusTracker.current = null;
        ObjectPair panel = attachedPanel;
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
        // A new size can change the aspect mode in effect, so the layout is applied again.
        applyAspect();
    }

    public final Channel2 getChannel() {
        return currentChannel;
    }


    public final ElapsedTimer getReplay() {
        return replay;
    }


    public final boolean getInCatchup() {
        return replay != null;
    }


    public final boolean getReplayPaused() {
        return replayPaused;
    }


    public final boolean getLocked() {
        return locked;
    }


    public final AlignmentController getMix() {
        return audioMixSession;
    }


    public final int getSubtitleChoice() {
        return selectedSubtitle;
    }


    public final boolean isPlaying() {
        return isPlaying;
    }


    public final String getServer() {
        return channelKey;
    }


    /**
     * Frames the current player has dropped so far, or a negative number when it does not count
     * them.
     */
    public final int getDroppedFrames() {
        PlaybackCallback session = activeSession;
        return session != null ? session.getMode2() : -1;
    }


    public final void setControlsShown(boolean shown) {
        if (shown) {
            showControls(true);
        } else {
            hideControls(true);
        }
    }


    /** The stream's own width to height ratio, or 0 while it is not known. */
    public final float getVideoAspect() {
        return videoLayout.getAspect();
    }


    /** Audio can go on in the background only while a channel has a player or a cache sink. */
    public final boolean getCanKeepAudio() {
        return currentChannel != null && (activeSession != null || cacheSink != null);
    }


    /** Applies backgroundPlayback again: screen-on flag, wake lock and the background notice. */
    public final void applyBackgroundState() {
        setPlaybackActive((activeSession != null || cacheSink != null) && !replayPaused);
    }


    /** Holds the background wake and Wi-Fi locks while audio plays with the screen left. */
    public final void setKeepAlive(boolean keep) {
        BackgroundPlayback.updateWakeLocks(keep && backgroundPlayback);
    }


    /** Puts the message, the fullscreen button and the bars back above a newly shown hint. */
    public final void raiseOverlays() {
        messageView.bringToFront();
        controlsRow.bringToFront();
        fullscreenButton.bringToFront();
        fullscreenBar.bringToFront();
    }


    /** Captions are expected while they are switched on or requested for this channel. */
    public final boolean getCaptionsExpected() {
        return captionsOn || captionsRequested;
    }


    /** Passes a short notice to the activity, which shows it as a flash message. */
    public static void showToast(PlaybackController controller, String message) {
        Callback notice = controller.onNotice;
        if (notice != null) {
            notice.invoke(message);
        }
    }


    /**
     * Shows a status line in the middle of the player, or hides it for null. Bit 0x1 of mask
     * takes the default text, none.
     */
    public static void setStatusText(PlaybackController controller, String text, int mask) {
        // Example: mask 3, as the resets pass it, hides the text whatever text is; mask 2 shows
        // it.
        String shown = (mask & 1) != 0 ? null : text;
        TextView view = controller.messageView;
        controller.statusText = shown;
        if (shown == null) {
            view.setVisibility(GONE);
            return;
        }
        view.setText(ScriptConverter.convert(shown));
        view.setVisibility(VISIBLE);
        // The exit controls stay above the text, as with an error.
        view.bringToFront();
        controller.fullscreenButton.bringToFront();
        controller.fullscreenBar.bringToFront();
    }


    public static void showStatus(PlaybackController controller, String text, int mask) {
        setStatusText(controller, text, mask);
    }


    public static void showStatusMessage(PlaybackController controller, String text) {
        setStatusText(controller, text, 2);
    }


    /** Speech turned into captions: switched on in the settings, and a Pro feature. */
    public final boolean getLiveSpeechActive() {
        return AppSettings.getLiveSpeech() && LicenseManager.isPro();
    }


    /** Where a new player starts the replay, in milliseconds; 0 outside replay. */
    public final long getReplayPositionMs() {
        Long position = getPlaybackPosition();
        return position != null ? position.longValue() * 1000L : 0L;
    }


    /**
     * Pauses the replay and keeps where it got to, or plays a paused replay on from there with a
     * new player.
     */
    public final void toggleReplayPause() {
        if (replayPaused) {
            replayPaused = false;
            reloadPlayerWithDefaults(this, false, 3);
        } else {
            ElapsedTimer session = replay;
            Long position = getPlaybackPosition();
            if (session != null && position != null) {
                session.position = position.longValue();
            }
            replayPaused = true;
            PlaybackCallback current = activeSession;
            if (current != null) {
                current.onPause();
            }
            setPlaybackActive(false);
        }
        Task2 changed = onReplayChange;
        if (changed != null) {
            changed.invoke();
        }
    }


    /** Lays the video out again in the aspect mode now in effect, and shows or hides its button. */
    public final void applyAspect() {
        videoLayout.updateMode();
        updateAspectButton();
    }


    /** The stream's size is known once its aspect is. */
    public final boolean hasVideoSize() {
        return videoLayout.getAspect() > 0.0f;
    }


    public final boolean isVideoLandscape() {
        return videoLayout.getAspect() > 1.0f;
    }


    /** Keeps the screen on while playing; off lets it sleep. */
    public final void setScreenAwake(boolean on) {
        View view = videoLayout;
        if (view.getKeepScreenOn() != on) {
            view.setKeepScreenOn(on);
        }
        screenAwake = on;
    }


    /** Hides the logo shown as the cover and lets its picture go. */
    public final void hideCover() {
        coverShown = false;
        coverImage.setVisibility(GONE);
        coverImage.setImageDrawable(null);
    }


    /** Drops a pending retry: -1 and a cleared retryState mark that none is in progress. */
    public final void cancelRetry() {
        retryPending = false;
        removeCallbacks(retryRunnable);
        retryIndex = -1;
        retryState = null;
    }


    /** Drops the pending check that a fallback player keeps producing frames. */
    public final void cancelFallback() {
        removeCallbacks(fallbackRunnable);
    }


    /** Translated captions show the original line too (Pro, translation on, bilingual mode). */
    public final boolean getCaptionsBilingual() {
        return AppSettings.isSubtitleTranslate() && LicenseManager.isPro()
                && AppSettings.getSubtitleDisplayMode() == SubtitleMode.BILINGUAL;
    }


    /** Removes the volume and brightness pill at once, with its pending removal. */
    public final void hideProgress() {
        removeCallbacks(mixTask);
        mixTask.run();
    }


    /** Hides the loading bar and the buffering text. */
    public final void hideBuffering() {
        hideLoading();
        bufferingText.setVisibility(GONE);
    }


    /** Hides the error text that showError put in the message view. */
    public final void hideErrorOverlay() {
        messageView.setVisibility(GONE);
    }


    /** Hides a visible channel logo and releases its drawable. */
    public final void hideArtwork() {
        if (logoView.getVisibility() == VISIBLE) {
            logoView.setVisibility(GONE);
            logoView.setImageDrawable(null);
        }
    }


    /** Tells the aspect mode now in effect for this view, by its label in the aspect options. */
    public final void showAspectToast() {
        String mode = Formatter.aspectMode(getWidth(), getHeight());
        for (Object item : AppSettings.getAspectOptions()) {
            ObjectPair option = (ObjectPair) item;
            if (option.first.equals(mode)) {
                showToast(this, (String) option.second);
                return;
            }
        }
    }


    /** The video is about 16:9 or wider. */
    public final boolean isVideoWide() {
        return getVideoAspect() >= 1.7f;
    }


    /** Drops the load checks still pending for the stream that failed. */
    public final void cancelPendingTasks() {
        removeCallbacks(loadTimeoutRunnable);
        removeCallbacks(stallRunnable);
        removeCallbacks(bufferingRunnable);
    }


    /** The same as updateSubtitleButton: the subtitle button follows the tracks. */
    public final void applySubtitleTracks(LyricLines tracks) {
        updateSubtitleButton(tracks);
    }


    /** The current channel's name for the log, or null. */
    public final String currentLabel() {
        Channel2 channel = currentChannel;
        return channel != null ? channel.name : null;
    }


    /** Subtitles are translated: translation is on and the app is Pro. */
    public final boolean getSubtitleTranslateActive() {
        return AppSettings.isSubtitleTranslate() && LicenseManager.isPro();
    }

    /** The audio track button shows only with two or more audio tracks. */
    public final void updateAudioButton() {
        LyricLines tracks = audioTracks;
        audioTrackButton.setVisibility(tracks == null || tracks.labels.size() <= 1 ? GONE : VISIBLE);
    }


    /** Drops the timers of the stream being left: its load checks, audio check and speech hint. */
    public final void resetTimers() {
        cancelPendingTasks();
        removeCallbacks(audioCheckRunnable);
        removeCallbacks(speechHintRunnable);
        speechHintPending = false;
    }


    /** Watch time counts again from now. */
    public final void resetTimer() {
        activeSince = SystemClock.elapsedRealtime();
    }


    /** The subtitle menu offers speech captions while they are switched on (and Pro). */
    public final boolean getLiveSpeechEntryVisible() {
        return getLiveSpeechActive();
    }

    /** Captions are on: translated subtitles or speech captions, both Pro features. */
    public final boolean getCaptionsActive() {
        return getSubtitleTranslateActive() || getLiveSpeechActive();
    }

    /** The speech language row is offered while speech captions are on. */
    public final boolean getSpeechSourceRowVisible() {
        return getLiveSpeechActive();
    }

    /** Captions are switched off for the whole source (group) of the current channel. */
    public final boolean getCaptionsSourceOff() {
        Channel2 channel = currentChannel;
        return channel != null && !ChannelStore.blockedGroups.isEmpty()
                && ListUtils.contains(ChannelStore.blockedGroups, ChannelStore.getSourceName(channel));
    }

    /** Drops the subtitle translation session, cancelling its timer and pending requests first. */
    public final void releaseSubtitleEngine() {
        SubtitleTranslationSession session = liveSpeechRecognizer;
        if (session != null) {
            session.reset();
            session.cancelInflight();
            liveSpeechRecognizer = null;
        }
    }

    /** Hides the back-to-live button and text shown during replay. */
    public final void hideReplayControls() {
        backToLiveButton.setVisibility(GONE);
        backToLiveText.setVisibility(GONE);
    }

    /** Re-applies the playback state to the views: the replay row, the buttons and the clock. */
    public final void refreshUi() {
        backToLiveText.setVisibility(replay != null ? VISIBLE : GONE);
        updateAspectButton();
        updateAudioButton();
        updateSubtitleButton(subtitleTracks);
        updateAvMixUi();
        refreshClock();
        scheduleReplayTick();
    }


    /** The player's state for the trace log. */
    public final String describeState() {
        return "playing=" + isPlaying + " buffering=" + buffering + " paused=" + paused + " loading=" + loading
                + " state=" + playerState;
    }


    /** The selected video track's index, -1 for the default track. */
    public final int getVideoChoice() {
        return videoTracks.selected;
    }

    /** The track buttons follow the tracks now known: audio, video and subtitles. */
    public final void refreshTrackButtons() {
        updateAudioButton();
        VideoTracks tracks = trackList;
        videoTrackButton.setVisibility(tracks == null || tracks.labels.size() <= 1 ? GONE : VISIBLE);
        updateSubtitleButton(subtitleTracks);
    }

    /** Takes away what lies over the picture before an error shows: the held frame, the badge and an open panel. */
    public final void clearOverlays() {
        clearHold();
        hideBadge(false);
        dismissPanel(false);
    }

    /** Drops the silent closed-caption track, so that speech captions take over. */
    public final void startSpeechSubtitles() {
        ccSilentCheckArmed = false;
        PlaybackCallback session = activeSession;
        if (session != null) {
            session.setVolume(-1);
        }
        setSubtitleTracks(LyricLines.withIndex(subtitleTracks, null, -1, 1), subtitleList, true);
        updateCaptionState();
    }

    /** Forgets the stall record of the player that was released. */
    public final void clearDiagnostics() {
        stallStartMs = 0L;
        stallDetected = false;
        stallReported = false;
    }

    /** Shows a subtitle line, through the translation session when there is one; null clears it. */
    public final void setSubtitleText(String text) {
        currentUrl = text;
        SubtitleTranslationSession session = liveSpeechRecognizer;
        if (session != null) {
            session.onSourceChanged(text);
            return;
        }
        CaptionView.setCaptionDefaults(messageHelper, text, null, null, 24);
    }

    /** Mode 0 asks for no speech hint; any other mode allows one. */
    public final boolean shouldShowSpeechHint(int mode) {
        return mode != 0;
    }

    /** The network speed overlay is shown or hidden again, and placed clear of the clock. */
    public final void refreshOverlays() {
        updateNetworkSpeed();
        ObjectPair indicator = networkSpeedIndicator;
        if (indicator != null) {
            positionNetworkSpeed((TextView) indicator.second);
        }
    }

    /**
     * A closed-caption track (index) that stays silent for 20 s is replaced by speech captions:
     * this arms that check while speech captions are on; any other track disarms it.
     */
    public final void scheduleSpeechSubtitle(int index) {
        removeCallbacks(ccSilentCheckRef);
        ccSilentCheckArmed = getLiveSpeechActive() && isClosedCaptionTrack(index);
        if (ccSilentCheckArmed) {
            postDelayed(ccSilentCheckRef, 20000L);
        }
    }

    /** stopAvMix with defaults: bit 0x1 of mask takes no message; the mix is not remembered. */
    public static void releaseMixer(PlaybackController controller, String message, int mask) {
        controller.stopAvMix((mask & 1) != 0 ? null : message, false);
    }

    /** Forgets what belonged to the channel being left: a hand-picked subtitle and the error count. */
    public final void resetChannelState() {
        subtitleManuallySelected = false;
        errorStreak = 0;
        reconnectAttempts = 0;
        lookupCache = null;
    }

    /** Asks for the local network permission that url needs; onAllowed runs if it is given while the channel stays. */
    public final void requestLocalAccess(String url, Task2 onAllowed) {
        LocalNetworkPermission.requestLocalNetworkPermission(url, true, new SwitchLambda(this, currentChannel, onAllowed, 13));
    }

    /** The player hands its subtitle lines to the translation session (ConsumerTask 1). */
    public final void bindSubtitleOutput(PlaybackCallback player) {
        if (player != null) {
            player.onAttach(new ConsumerTask(player, this, 1));
        }
    }

    /** Shows the replay position within the programme on the seek bar and in the two time texts. */
    public final void refreshProgress() {
        ElapsedTimer session = replay;
        Long position = getPlaybackPosition();
        if (session == null || position == null) {
            return;
        }
        EpgEntry program = session.source;
        long length = Math.max(1L, program.stop - program.start);
        long elapsed = Math.max(0L, Math.min(position - program.start, length));
        positionBar.setMax((int) length);
        positionBar.setProgress((int) elapsed);
        elapsedText.setText(MediaUtils.formatDuration(elapsed));
        remainingText.setText("-".concat(MediaUtils.formatDuration(length - elapsed)));
    }

    /** Tells statusListener how a frame grab of the session goes: started, done or failed. */
    public final void setStatus(String status) {
        Callback listener = this.statusListener;
        if (listener != null) {
            listener.invoke(status);
        }
    }

    /** hideHandler's step: the replay progress is shown, and again each second while the controls row shows. */
    public final void progressTick() {
        refreshProgress();
        removeCallbacks(hideHandler);
        if (replay != null && controlsRow.getVisibility() == VISIBLE) {
            postDelayed(hideHandler, 1000L);
        }
    }

    /**
     * Plays channel again after its stream stopped with message: 1, 2, 4, 8 and 16 s later for the
     * first five stops within a minute; a sixth shows the message as the error (live playback
     * tries another line first). resume does the retry; null plays the channel again from the start.
     */
    public final void retryChannel(Channel2 channel, String message, Task2 resume) {
        cancelCacheSink();
        long now = SystemClock.elapsedRealtime();
        // A retry more than a minute after the run began starts a new run with no attempts
        // counted.
        if (now - retryWindowStart > 60000L) {
            retryWindowStart = now;
            reconnectAttempts = 0;
        }
        if (reconnectAttempts >= 5) {
            reconnectAttempts = 0;
            if (replay != null || !tryAutoSwitchLine(channel, message)) {
                showError(this, buildAttemptMessage(Strings.format("\u64ad\u653e\u5931\u8d25\n{0}", new Object[]{message})));
            }
            return;
        }
        // Example: after three retries this minute the wait is 1000 ms << 3 = 8 s.
        long delay = 1000L << reconnectAttempts;
        reconnectAttempts++;
        InputSession pending = new InputSession(this, channel, resume);
        cacheSink = pending;
        postDelayed(pending, delay);
    }

    /** The captions follow the new picture: the subtitle button and the speech captions' state. */
    public final void refreshCaptions() {
        updateSubtitleButton(subtitleTracks);
        updateCaptionState();
    }

    /** The caption view takes up a caption style: its lines are laid out again with the current settings. */
    public final void applyCaptionStyle(CaptionStyle style) {
        captionStyle = style;
        messageHelper.updateLayout();
        messageHelper.invalidate();
    }

    /** With no mix running, its label leaves the screen (faded out when animated). */
    public final void refreshControls(boolean animated) {
        AvMixIndicator indicator = avMixIndicator;
        if (indicator == null) {
            return;
        }
        avMixIndicator = null;
        if (animated) {
            // The label leaves the layout only when the fade ends.
            indicator.animate().alpha(0.0F).setDuration(200L).withEndAction(() -> removeView(indicator)).start();
            return;
        }
        removeView(indicator);
    }

    /** The renderer that shows subtitle text on the caption view; a new one replaces the old. */
    public final void initSubtitleRenderer() {
        SubtitleRenderer renderer = new SubtitleRenderer();
        renderer.target = new CaptionTarget(messageHelper);
        subtitleRenderer = renderer;
    }

    /** Subtitles are shown through a renderer on the caption view; one is made when there is none. */
    public final void applySubtitleRenderer() {
        if (subtitleRenderer == null) {
            initSubtitleRenderer();
        }
    }

    /** A new captioner starts once the live player is prepared: that is checked again every 500 ms. */
    public final void deferLiveSpeech() {
        // Keeps polling while a live player is still inactive; a captioner released meanwhile ends
        // the polling.
        postDelayed(() -> {
            if (speechCaptioner == null) {
                return;
            }
            PlaybackCallback current = activeSession;
            if (current instanceof LivePlayer && !((LivePlayer) current).active) {
                deferLiveSpeech();
                return;
            }
            startLiveSpeech();
        }, 500L);
    }

    /** The captioner starts listening to the player's sound. */
    public final void startLiveSpeech() {
        SpeechCaptioner captioner = speechCaptioner;
        if (captioner == null) {
            return;
        }
        ViewUtil.activeCaptioner = captioner;
        captioner.stopped = false;
        captioner.enabled = true;
        captioner.start(false);
    }

    /**
     * Plays a portal locator (UrlResolver.needsResolve) of the replay once the portal has turned it
     * into a stream address; a failure goes to onError. pendingLoad can cancel the request.
     */
    public final void resolveAndPlay(String locator, Callback onError) {
        Channel2 source = playingChannel != null ? playingChannel : currentChannel;
        if (source == null) {
            return;
        }
        loadingBar.setVisibility(VISIBLE);
        // The request carries the current loadGeneration and starts at replayStartMs, with
        // refreshFirst true and no title.
        pendingLoad = StalkerRequests.resolvePlaybackUrlAsync(channelUrl, locator,
                new PlayUrlResolver(loadGeneration, this, onError, true, source, replayStartMs(), null, false));
    }

    /** Switches subtitles (translated subtitles and speech captions) on or off; the player follows. */
    public final void clearSearch() {
        AppSettings.setSubtitleEnabled(!AppSettings.isSubtitleOrSpeechActive());
        updateLiveSpeech();
        updateTranslationSession();
        updateCaptionState();
    }

    /** The subtitle menu's 本台关闭 row: captions off for the playing channel, or back on (captionsOffChannels, by title or URL). */
    public final void toggleCaptions() {
        Channel2 channel = currentChannel;
        if (channel == null) {
            return;
        }
        // The key is the trimmed name, or the URL when the name is blank; the stored set is copied
        // before editing, since a set returned by SharedPreferences must not be changed, and a key
        // already present is removed, otherwise added.
        String title = StringUtils.trim(channel.name).toString();
        String key = title.length() == 0 ? channel.url : title;
        HashSet offChannels = new HashSet(AppSettings.getPreferences().getStringSet("captionsOffChannels", new HashSet()));
        if (!offChannels.remove(key)) {
            offChannels.add(key);
        }
        AppSettings.getPreferences().edit().putStringSet("captionsOffChannels", offChannels).apply();
        AppSettings.captionsOffChannelsCache = offChannels;
        captionsOn = CodecFactory.isSupportedSource(channel);
        updateCaptionState();
    }

    /** Drops the active session: it is detached and released, so nothing it reports reaches this controller. */
    public final void clearSession() {
        // The field is cleared before release, so a call made during release finds nothing.
        PlaybackCallback session = activeSession;
        activeSession = null;
        if (session != null) {
            session.setListener(null);
            session.release();
        }
    }
}

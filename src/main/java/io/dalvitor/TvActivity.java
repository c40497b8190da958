/*
 * The TV screen: the player fills the window, and over it the channel rows, the programme rows,
 * the guide grid and a settings panel built from a stack of pages (history2). MainActivity and the
 * boot handling start it by intent. Its lambdas live in the helper classes (ChannelActionTask2,
 * ActionHandler, ActivityCallback2 …), which reach its state through the public fields below.
 */
package io.dalvitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppSettings;
import unnamed.BrowseMode;
import unnamed.EpgMatch;
import unnamed.BrowseTab;
import unnamed.Callback;
import unnamed.Channel2;
import unnamed.ChannelActionTask2;
import unnamed.ChannelCardView;
import unnamed.ChannelGrid;
import unnamed.ChannelInfo;
import unnamed.ChannelRegistry;
import unnamed.ChannelStore;
import unnamed.ConfigItem;
import unnamed.ReminderDialogState;
import unnamed.EpgEntry;
import unnamed.ItemState;
import unnamed.LoginFieldPrompt;
import unnamed.MultiViewManager;
import unnamed.ParsedItem;
import unnamed.PlainPasteEditText;
import unnamed.PlaybackController;
import unnamed.ProgramGroup;
import unnamed.ProgramGuideView;
import unnamed.RemoteKey;
import unnamed.RoundedOutlineView;
import unnamed.ScheduleRowView;
import unnamed.SleepTimerView;
import unnamed.StringOptionCallback;
import unnamed.Strings;
import unnamed.Task2;
import unnamed.TopOverlayView;
import unnamed.TrackListItemView;
import unnamed.TvActivityTicker;
import unnamed.Profile;
import unnamed.Unit;
import unnamed.Checks;
import unnamed.IconKind;

public final class TvActivity extends Activity {
    /** The companion object: callers read it before touching the class's statics. */
    public static final Object lock = new Object();

    /** The rows of the main menu page: its title and the ActionHandler code each row runs. */
    public static final List<String> barOrderDefault = Arrays.asList("channels", "progs", "dates", "video", "search");

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    // Views; built in onCreate.
    public FrameLayout over;
    public PlaybackController host;
    public ChannelGrid chRows;
    public ChannelGrid searchRows;
    public ScheduleRowView progRows;
    public TrackListItemView histRows;
    public ProgramGuideView grid;
    public LinearLayout panel;
    public LinearLayout panelRows;
    public View pdim;
    public TextView toast;
    public TextView nameBar;
    public TextView abarProgram;
    public TextView clock;
    public SleepTimerView abarPanel;
    public SleepTimerView sleepTimerView;
    public RoundedOutlineView cornerMask;
    public View strip;
    public LinearLayout numBox;
    public TextView numText;
    public PlainPasteEditText searchField;
    public ChannelCardView zap;
    public TopOverlayView zapTop;

    // Browse state.
    public BrowseMode viewMode = BrowseMode.BROWSE;
    public BrowseTab tab = BrowseTab.CHANNELS;
    public BrowseTab dateTab = BrowseTab.CHANNELS;
    public List<Channel2> channelList = new ArrayList<>();
    public List<ConfigItem> groupList = new ArrayList<>();
    public List channelGroups;
    public int channelIndex2 = -1;
    public int focusIndex2 = -1;
    public int columnCount;
    public int rowCount;
    public int retryCount = -1;
    public int pendingTab;
    public long lastPosition = -1L;
    public long bufferedUntil;
    public long lastTickMillis2;
    /** 局域网发现: how long the TV stays found after its channel list or menu was last shown (speedTicker). */
    public long startTime = 300000L;
    public String pendingQuery = "";
    public String lastQuery3;
    public String searchText = "";
    public String pendingTitle = "";
    public String lastSource;
    public String lastSourceId;
    public String lastChannelKey = "";
    public String lastChannelName;
    public String cookie;
    public EpgMatch guideKey;
    public String statusText;
    public String connectionStatus;
    public String currentPanel;
    public Channel2 lastChannel;
    public Channel2 pendingChannel;
    public RemoteKey epgCache;
    public Set<String> hiddenBars = new HashSet<>();
    public List<String> hiddenNames = new ArrayList<>();
    public Set<String> enabledInfoItems = new LinkedHashSet<>();

    // Flags the helpers set and test.
    public boolean animating;
    public boolean animate;
    public boolean fullscreen;
    public boolean fullscreenPending;
    public boolean allowDiscovery;
    public boolean autoFullPending;
    public boolean autoSelect;
    public boolean isMuted;
    public boolean isDragging;
    public boolean audioOnly;
    public boolean audioSelectMode;
    public boolean backHoldFull;
    public boolean backPending;
    public boolean backPressed;
    public boolean backPressed2;
    public boolean backupBusy;
    public boolean compactMode;
    public boolean trashMode;
    public boolean hasFocus;
    public boolean hasPendingSimilar;
    public boolean hintScheduled;
    public boolean hintShown;
    public boolean idleEnabled;
    public boolean keepAwake;
    public boolean menuOpen;
    public boolean groupsLoaded;
    public boolean importing;
    public boolean restoring;
    public boolean selectMode;
    public boolean guidePending;
    public boolean packSizesLoading;
    public boolean flagL1;
    public Boolean isFullscreen;
    public int selectVersion;

    // The settings panel: a stack of pages, and the state of the forms shown in it.
    public final ArrayList<ChannelInfo> history2 = new ArrayList<>();
    /** The same stack as history2: the pages that UiAction's delete leaves. */
    public final ArrayList screenStack = history2;
    /** The label of the panel row whose click runs now: the title of a page it opens. */
    public String clickedLabel;
    public final ArrayList<ParsedItem> pageStack = new ArrayList<>();
    public final ArrayList<Dialog> openMenus = new ArrayList<>();
    public final HashMap<String, Object> channelCache = new HashMap<>();
    public ItemState cacheState = new ItemState();
    public ItemState currentDialog;
    public Object settingsState;
    public Object serverForm;
    public Object channelDraft;
    public Object pendingChannelTarget;
    public Object pendingEdit;
    public Object pendingCapture;
    public Object pendingSource;
    public Object dataProvider;
    public Object bookmarkStore;
    public Object catchupProbeTask;
    public Object favRequest;
    public Object audioTracks;
    public Object lastBackupInfo;
    public Object previewJob;
    public ChannelRegistry selection = new ChannelRegistry();
    public Map packSizes;
    public List backupFiles;
    public Object pendingItems2;
    public ReminderDialogState sortMode;
    public IconKind fileMode = IconKind.LOGO;
    public Dialog activeDialog;
    public Dialog confirmDialog;
    public Dialog errorDialog;
    /** The same registry as selection: the channels picked in select mode. */
    public ChannelRegistry focusHelper = selection;
    public MultiViewManager favStore;

    // Runnables posted on handler; their bodies are the cases of ChannelActionTask2.
    public final ChannelActionTask2 clockHandler = new ChannelActionTask2(this, 15);
    public final ChannelActionTask2 hideRunnable = new ChannelActionTask2(this, 19);
    public final ChannelActionTask2 catchupRunnable = new ChannelActionTask2(this, 20);
    public final ChannelActionTask2 hideInfoRunnable = new ChannelActionTask2(this, 22);
    public final ChannelActionTask2 delayedPlay = new ChannelActionTask2(this, 11);
    public final ChannelActionTask2 hideToast = new ChannelActionTask2(this, 17);
    public final TvActivityTicker replayTicker = new TvActivityTicker(this, 0);
    public final TvActivityTicker speedTicker = new TvActivityTicker(this, 1);
    public final TvActivityTicker infoTicker = new TvActivityTicker(this, 3);
    public final ChannelActionTask2 backHold = new ChannelActionTask2(this, 9);
    public final ChannelActionTask2 seekCommit = new ChannelActionTask2(this, 12);
    public final ChannelActionTask2 reminderTask = new ChannelActionTask2(this, 14);
    public final Runnable hideZap = () -> {
        zap.setVisibility(View.GONE);
        zapTop.setVisibility(View.GONE);
    };
    /** When a key was last pressed (elapsedRealtime), for the idle switch to full screen (tvIdleFull). */
    public long idleSince;
    /** The TV settings that the settings pages write: read again on every change. */
    public final SharedPreferences.OnSharedPreferenceChangeListener tvSettingsListener = (p, key) -> {
        if (key != null && key.startsWith("tv") && !isDestroyed()) readTvSettings();
    };
    public final Callback storeListener = new unnamed.ActivityCallback2(this, 3);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The configurations and the selected one's list, loaded as the phone's screens load them.
        ChannelStore.INSTANCE.restoreState();
        String themeId = AppSettings.getPreferences().getString("tvTheme", "");
        for (Object theme : unnamed.ThemePresets.themes) {
            if (((unnamed.ToggleTheme) theme).id.equals(themeId)) unnamed.UiStyle.applyPalette((unnamed.ToggleTheme) theme);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        over = new FrameLayout(this);
        over.setBackgroundColor(Color.BLACK);
        host = new PlaybackController(this);
        over.addView(host, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout browse = new LinearLayout(this);
        browse.setOrientation(LinearLayout.HORIZONTAL);
        chRows = new ChannelGrid(this);
        progRows = new ScheduleRowView(this);
        browse.addView(chRows, new LinearLayout.LayoutParams(0, -1, 1.0f));
        browse.addView(progRows, new LinearLayout.LayoutParams(0, -1, 1.0f));
        over.addView(browse, new FrameLayout.LayoutParams(-1, -1));

        grid = new ProgramGuideView(this);
        grid.setVisibility(View.GONE);
        grid.setFocusable(true);
        grid.setFocusableInTouchMode(true);
        over.addView(grid, new FrameLayout.LayoutParams(-1, -1));
        histRows = new TrackListItemView(this);
        histRows.setVisibility(View.GONE);
        over.addView(histRows, new FrameLayout.LayoutParams(-1, -1));
        searchRows = new ChannelGrid(this);
        searchRows.setVisibility(View.GONE);
        over.addView(searchRows, new FrameLayout.LayoutParams(-1, -1));

        searchField = new PlainPasteEditText(this);
        searchField.setSingleLine(true);
        searchField.setVisibility(View.GONE);
        over.addView(searchField, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));

        nameBar = new TextView(this);
        nameBar.setTextColor(Color.WHITE);
        over.addView(nameBar, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        clock = new TextView(this);
        clock.setTextColor(Color.WHITE);
        over.addView(clock, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        abarProgram = new TextView(this);
        abarProgram.setTextColor(Color.WHITE);
        over.addView(abarProgram, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.START));
        abarPanel = new SleepTimerView(this);
        sleepTimerView = abarPanel;
        over.addView(abarPanel, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        cornerMask = new RoundedOutlineView(this);
        cornerMask.setVisibility(View.GONE);
        over.addView(cornerMask, new FrameLayout.LayoutParams(-1, -1));
        strip = new View(this);
        strip.setVisibility(View.GONE);
        over.addView(strip, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

        numBox = new LinearLayout(this);
        numText = new TextView(this);
        numText.setTextColor(Color.WHITE);
        numText.setTextSize(40.0f);
        numBox.addView(numText);
        numBox.setVisibility(View.GONE);
        over.addView(numBox, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        zap = new ChannelCardView(this, true, false, true);
        zap.setVisibility(View.GONE);
        over.addView(zap, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        zapTop = new TopOverlayView(this, false);
        zapTop.setVisibility(View.GONE);
        over.addView(zapTop, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));

        pdim = new View(this);
        pdim.setBackgroundColor(0x99000000);
        pdim.setVisibility(View.GONE);
        over.addView(pdim, new FrameLayout.LayoutParams(-1, -1));
        panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xEE202020);
        panelRows = new LinearLayout(this);
        panelRows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(panelRows);
        panel.addView(scroll, new LinearLayout.LayoutParams(-1, -1));
        panel.setVisibility(View.GONE);
        over.addView(panel, new FrameLayout.LayoutParams((int) (676 * getResources().getDisplayMetrics().density), -1, Gravity.END));

        toast = new TextView(this);
        toast.setTextColor(Color.WHITE);
        toast.setBackgroundColor(0xCC000000);
        toast.setAlpha(0.0f);
        over.addView(toast, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(over);

        SharedPreferences prefs = AppSettings.getPreferences();
        String shown = prefs.getString("tvStatsShow", "");
        for (String item : shown.split(",")) {
            if (item.length() > 0) enabledInfoItems.add(item);
        }
        idleEnabled = true;
        progRows.setReminded(new unnamed.ActivityCallback2(this, 17));
        // What the player tells its host: the TV's header, track lists and messages.
        host.setOnAutoSwitchLine(new unnamed.ActivityCallback2(this, 20));
        host.setOnReplayChange(() -> {
            if (isReplayActive()) startReplayProbe();
            else resetReplay(null);
            return Unit.INSTANCE;
        });
        host.setOnMixChange(new unnamed.TvActivityTask(this, 1));
        host.setOnAudioTracks(new unnamed.SettingsCallback(this, 2));
        host.setOnVideoTracks(new unnamed.SettingsCallback(this, 4));
        host.setOnSubtitles(new unnamed.SettingsCallback(this, 6));
        host.setOnPro(new unnamed.SettingsCallback(this, 13));
        host.setOnNotice(new unnamed.SettingsCallback(this, 16));
        host.setOnMessage(new unnamed.SettingsCallback(this, 16));
        prefs.registerOnSharedPreferenceChangeListener(tvSettingsListener);
        // The channel store's changes (lists loaded, channels hidden or deleted, favourites) reach the rows.
        ChannelStore.addCallback(storeListener);
        readTvSettings();
        // 启动时直接全屏播放 (tvStartup 0): once the list is loaded, the channel played last (reloadLists), unless one was played before.
        autoFullPending = prefs.getInt("tvStartup", 0) == 0;
        reloadLists(true);
        // No configuration (a fresh install, or the last one deleted): the 播放源 page, whose first row is 添加播放源.
        if (unnamed.AppState.findPlaylist(unnamed.AppState.activeProfile) == null) {
            history2.add(new ChannelInfo("source", null, 0, t("播放源")));
            refreshPanel();
        }
        updateClock();
        handler.post(hideRunnable);
        scheduleReminder();
    }

    /** Reads the TV settings (tv… keys) and applies them to the screen. */
    public final void readTvSettings() {
        SharedPreferences prefs = AppSettings.getPreferences();
        backHoldFull = prefs.getBoolean("tvBackHoldFull", false);
        allowDiscovery = prefs.getBoolean("tvLanFind", true);
        hiddenBars = getHiddenBars();
        chRows.setShowBars(prefs.getBoolean("tvBars", true));
        chRows.setSmall(prefs.getBoolean("tvListSmall", false));
        restoreState();
        applyLayout();
        updateClockStyle();
        touchIdle();
    }

    /** Starts the idle time again: after tvIdleFull seconds without a key the screen goes full (0: never). */
    public final void touchIdle() {
        idleSince = android.os.SystemClock.elapsedRealtime();
        handler.removeCallbacks(delayedPlay);
        int seconds = AppSettings.getPreferences().getInt("tvIdleFull", 0);
        if (seconds > 0) handler.postDelayed(delayedPlay, seconds * 1000L);
    }

    @Override
    public final void onResume() {
        super.onResume();
        hasFocus = true;
        refreshPlayback();
        // 发送到电视: a phone's request to send here and the notices of what it sent come to this
        // screen; 局域网发现 looks at what it shows (checkDiscovery).
        fullscreenPending = true;
        unnamed.WebServerController.listener = new unnamed.ServerDialogAction(this, 0);
        unnamed.WebServerController.statusCallback = new unnamed.ServerDialogAction(this, 1);
        checkDiscovery();
    }

    @Override
    public final void onPause() {
        hasFocus = false;
        fullscreenPending = false;
        unnamed.WebServerController.listener = null;
        unnamed.WebServerController.statusCallback = null;
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        AppSettings.getPreferences().unregisterOnSharedPreferenceChangeListener(tvSettingsListener);
        ChannelStore.listeners.remove(storeListener);
        releaseTimers();
        handler.removeCallbacksAndMessages(null);
        for (Dialog dialog : new ArrayList<>(openMenus)) dialog.dismiss();
        openMenus.clear();
        executor.shutdown();
        super.onDestroy();
    }

    /** The file 系统文件选择器 picked (ActivityAction5 kind 2): restored (20546, 从文件恢复) or added as a list (20547), as a folder's file is. */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data != null ? data.getData() : null;
        if (resultCode != RESULT_OK || uri == null) return;
        if (requestCode == 20546) {
            new unnamed.TvActionSupplier(this, new unnamed.TvActionRunner(this, uri.toString(), 11), 8).invoke();
        } else if (requestCode == 20547) {
            String name = uri.getLastPathSegment();
            try (android.database.Cursor cursor = getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
            } catch (RuntimeException e) {
                // The name stays the path's last segment, as ProfileFormActivity keeps it.
            }
            importPlaylist(new Profile(33554417, 0L, name, "file", name, null, null), uri);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        touchIdle();
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && history2.isEmpty()
                && AppSettings.getPreferences().getBoolean("tvDigits", true)) {
            if (event.getRepeatCount() > 0) return true;
            pendingQuery = pendingQuery + (keyCode - KeyEvent.KEYCODE_0);
            numText.setText(pendingQuery);
            numBox.setVisibility(View.VISIBLE);
            handler.removeCallbacks(clockHandler);
            handler.postDelayed(clockHandler, 1500L);
            return true;
        }
        RemoteKey key = keyOf(keyCode);
        if (key == null || !history2.isEmpty() && (key == RemoteKey.UP || key == RemoteKey.DOWN)) return super.onKeyDown(keyCode, event);
        if (key == RemoteKey.BACK) {
            // A short press acts on release; held, backHold exits (or goes full screen with tvBackHoldFull).
            if (event.getRepeatCount() == 0) {
                backPressed = true;
                handler.postDelayed(backHold, 1000L);
            }
            return true;
        }
        if (event.getRepeatCount() == 1 && key == RemoteKey.LEFT && viewMode == BrowseMode.FULL && isReplayActive()
                && AppSettings.getPreferences().getBoolean("tvLiveHoldLeft", false)) {
            // Holding left during a catch-up goes back to the live channel.
            handler.removeCallbacks(seekCommit);
            lastPosition = -1L;
            playChannelWithReplay(getCurrentChannel(), channelIndex2, true, null, -1L, true, null);
            return true;
        }
        if (event.getRepeatCount() == 1 && (key == RemoteKey.UP || key == RemoteKey.DOWN || key == RemoteKey.RIGHT)) {
            epgCache = key;
            autoSelect = false;
            handler.post(new ChannelActionTask2(this, 18));
            return true;
        }
        if (key == RemoteKey.OK) {
            // A short press acts on release; held, ChannelActionTask2 8 sends LONG (the channel's menu).
            if (event.getRepeatCount() == 0) isDragging = false;
            else if (event.getRepeatCount() == 1) handler.post(new ChannelActionTask2(this, 8));
            return true;
        }
        if (event.getRepeatCount() > 0) return true;
        handleKeyPress(key);
        return true;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyOf(keyCode) == RemoteKey.OK) {
            if (!isDragging) handleKeyPress(RemoteKey.OK);
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event);
        if (backPressed) {
            backPressed = false;
            handler.removeCallbacks(backHold);
            handleKeyPress(RemoteKey.BACK);
        }
        return true;
    }

    public static RemoteKey keyOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: return RemoteKey.UP;
            case KeyEvent.KEYCODE_DPAD_DOWN: return RemoteKey.DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT: return RemoteKey.LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return RemoteKey.RIGHT;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: return RemoteKey.OK;
            case KeyEvent.KEYCODE_BACK: return RemoteKey.BACK;
            case KeyEvent.KEYCODE_MENU: return RemoteKey.MENU;
            case KeyEvent.KEYCODE_GUIDE: return RemoteKey.GUIDE;
            case KeyEvent.KEYCODE_INFO: return RemoteKey.INFO;
            case KeyEvent.KEYCODE_CHANNEL_UP: return RemoteKey.CH_UP;
            case KeyEvent.KEYCODE_CHANNEL_DOWN: return RemoteKey.CH_DOWN;
            default: return null;
        }
    }

    /** Runs what a remote key does on the current screen. */
    public final void handleKeyPress(RemoteKey key) {
        if (!history2.isEmpty()) {
            if (key == RemoteKey.BACK) goBack();
            return;
        }
        switch (key) {
            case BACK:
                if (viewMode != BrowseMode.FULL) {
                    viewMode = BrowseMode.FULL;
                    applyLayout();
                } else if (AppSettings.getPreferences().getBoolean("tvBackTwice", false) && !backPending) {
                    backPending = true;
                    showToast(Strings.format("再按一次返回退出", new Object[0]), 2200L);
                    handler.postDelayed(() -> backPending = false, 2200L);
                } else if (AppSettings.getPreferences().getBoolean("tvExitConfirm", false)
                        || AppSettings.getPreferences().getBoolean("tvBackConfirm", false) && !backPending) {
                    showConfirmDialog(Strings.format("退出？", new Object[0]), () -> {
                        finish();
                        return Unit.INSTANCE;
                    });
                } else {
                    finish();
                }
                break;
            case MENU:
                pushPanelEntry("menu", null);
                break;
            case GUIDE:
                showFullGuide();
                break;
            case INFO:
                updateInfoPanel();
                break;
            case UP:
            case DOWN:
            case CH_UP:
            case CH_DOWN: {
                int step = key == RemoteKey.DOWN || key == RemoteKey.CH_DOWN ? 1 : -1;
                if (viewMode == BrowseMode.FULL && !channelList.isEmpty()) {
                    // 上下键反向 (tvInvert) turns the zap direction round.
                    if (AppSettings.getPreferences().getBoolean("tvInvert", false)) step = -step;
                    int next = Math.floorMod(Math.max(channelIndex2, 0) + step, channelList.size());
                    playChannelWithDefaults(this, channelList.get(next), next, true, null, null, null, 120);
                } else if (viewMode == BrowseMode.GUIDE) {
                    grid.setFocusLine(step, true, 0);
                    renderHeroPanel();
                } else if (viewMode == BrowseMode.BROWSE && tab == BrowseTab.PROGS) {
                    progRows.setFocusIndex(progRows.findNextFocus(step, false), true);
                } else if (viewMode == BrowseMode.BROWSE) {
                    moveChannelFocus(chRows.findNextIndex(0, true, step));
                }
                break;
            }
            case LEFT:
            case RIGHT: {
                int dx = key == RemoteKey.RIGHT ? 1 : -1;
                if (viewMode == BrowseMode.GUIDE) {
                    grid.setFocusLine(0, false, dx);
                    renderHeroPanel();
                } else if (viewMode == BrowseMode.FULL && isReplayActive() && AppSettings.getPreferences().getBoolean("tvReplayLR", false)) {
                    // 左右键快退快进: steps of 30 s, played once the keys rest (ChannelActionTask2 12).
                    long from = lastPosition >= 0 ? lastPosition : (host.replayStartMs() + host.positionMs) / 1000L;
                    lastPosition = Math.max(0L, from + dx * 30L);
                    abarProgram.setText(new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.getDefault()).format(new java.util.Date(lastPosition * 1000L)));
                    handler.removeCallbacks(seekCommit);
                    handler.postDelayed(seekCommit, 800L);
                } else if (viewMode == BrowseMode.BROWSE && tab != BrowseTab.SEARCH) {
                    Integer next = chRows.getColumns() > 1 && tab == BrowseTab.CHANNELS ? chRows.findNextIndex(dx, false, 0) : null;
                    if (next != null) {
                        moveChannelFocus(next);
                    } else if (dx > 0 && tab == BrowseTab.CHANNELS && progRows.getCount() > 0 && !hiddenBars.contains("progs")) {
                        tab = BrowseTab.PROGS;
                        progRows.setShowFocus(true);
                    } else if (dx < 0 && tab == BrowseTab.PROGS) {
                        tab = BrowseTab.CHANNELS;
                    }
                }
                break;
            }
            case OK:
                if (viewMode == BrowseMode.FULL) {
                    // With tvOkFull off (确认键打开频道列表) OK opens the channel rows; on, it shows the channel's banner.
                    if (AppSettings.getPreferences().getBoolean("tvOkFull", false)) {
                        showZap(getCurrentChannel());
                    } else {
                        viewMode = BrowseMode.BROWSE;
                        applyLayout();
                    }
                } else if (viewMode == BrowseMode.GUIDE) {
                    playProgram((Channel2) unnamed.ListUtils.getOrNull(grid.row, grid.channels), grid.focusedProgram());
                } else if (tab == BrowseTab.PROGS) {
                    playProgram(focusedChannel(), progRows.getProgramAt(progRows.getFocus()));
                } else if (selectMode && focusedChannel() != null) {
                    selection.toggleChannel(focusedChannel());
                    chRows.invalidate();
                } else if (focusedChannel() != null) {
                    if (focusedChannel().equals(host.getChannel())) {
                        viewMode = BrowseMode.FULL;
                        applyLayout();
                    } else {
                        new unnamed.ChannelAction(this, focusedChannel(), 12).get();
                    }
                }
                break;
            case LONG:
                // OK held on a channel row opens the channel's menu.
                if (viewMode == BrowseMode.BROWSE && tab == BrowseTab.CHANNELS && focusedChannel() != null) showChannelMenu(focusedChannel());
                break;
            default:
                break;
        }
    }

    /** Moves the channel rows' focus to index (null: stays) and shows that channel's programmes beside them. */
    public final void moveChannelFocus(Integer index) {
        if (index == null) return;
        chRows.moveSelection(index, true);
        focusIndex2 = chRows.getCur();
        updateProgramRows();
        updateHints();
    }

    /** Fills the programme rows with the focused channel's programmes: a header row for each day, then its programmes. */
    public final void updateProgramRows() {
        ArrayList<unnamed.ScheduleRow> rows = new ArrayList<>();
        Channel2 channel = focusedChannel();
        int focus = -1;
        if (channel != null) {
            long now = System.currentTimeMillis() / 1000L;
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("M月d日 EEEE", java.util.Locale.getDefault());
            String lastDay = null;
            for (Object item : Native.fetchProgrammes(now - 86400L, channel.id, now + 86400L)) {
                EpgEntry entry = (EpgEntry) item;
                String label = day.format(new java.util.Date(entry.start * 1000L));
                if (!label.equals(lastDay)) rows.add(new unnamed.TaggedValue(label, ""));
                lastDay = label;
                if (entry.start <= now && entry.stop > now || focus < 0 && entry.start > now) focus = rows.size();
                rows.add(new unnamed.ProgramRow(entry));
            }
        }
        progRows.items = rows;
        progRows.descCache = new CharSequence[rows.size()];
        progRows.setReplayStart(isReplayActive() ? host.getReplay().source.start : -1L);
        unnamed.ScrollBarView.setItemCount(progRows, rows.size(), focus);
        if (rows.isEmpty() && tab == BrowseTab.PROGS) tab = BrowseTab.CHANNELS;
    }

    /**
     * OK on a programme: a live or unknown one plays its channel, a past one its catch-up (Pro: the
     * player shows the lock), a future one sets a reminder, or cancels the one set.
     */
    public final void playProgram(Channel2 channel, EpgEntry entry) {
        if (channel == null) return;
        long now = System.currentTimeMillis() / 1000L;
        if (entry == null || entry.start <= now && entry.stop > now) {
            playChannelWithDefaults(this, channel, indexOf(channel), true, null, null, null, 120);
        } else if (entry.stop <= now) {
            playChannelWithReplay(channel, indexOf(channel), true, entry, entry.start, true, null);
        } else if (unnamed.ReminderStore.isReminded(channel, entry)) {
            for (Object item : unnamed.ReminderStore.getReminderList()) {
                unnamed.Reminder reminder = (unnamed.Reminder) item;
                if (reminder.startTime == entry.start && reminder.channelId.equals(channel.name)) {
                    new unnamed.TvActionSupplier(reminder, this).invoke();
                    break;
                }
            }
        } else {
            unnamed.ReminderStore.save(new unnamed.Reminder(channel.name, unnamed.AppState.getSourceId(channel), channel.group, entry.start, entry.stop, entry.title));
            showToast(Strings.format("已设提醒：{0}", new Object[]{entry.title}), 2200L);
            reloadReminders();
            scheduleReminder();
        }
    }

    /** Shows the zap banner for channel for tvZapSecs seconds (0: not shown). */
    public final void showZap(Channel2 channel) {
        int seconds = AppSettings.getPreferences().getInt("tvZapSecs", 4);
        if (channel == null || seconds <= 0) return;
        zap.setChannel(channel);
        zap.setNumber(String.valueOf(indexOf(channel) + 1));
        zap.setVisibility(View.VISIBLE);
        if (zap.getTransparent()) {
            zapTop.getGroup().setText(channel.group);
            zapTop.setVisibility(View.VISIBLE);
        }
        handler.removeCallbacks(hideZap);
        handler.postDelayed(hideZap, seconds * 1000L);
    }

    /** The action configured for a long press, read from the preferences. */
    public static String actionForPref(String pref) {
        return AppSettings.getPreferences().getString(pref, "none");
    }

    /** Runs the named action of a long press. */
    public final void handleAction(String action) {
        switch (action) {
            case "guide": showFullGuide(); break;
            case "menu": pushPanelEntry("menu", null); break;
            case "search": tab = BrowseTab.SEARCH; viewMode = BrowseMode.BROWSE; applyLayout(); break;
            case "info": updateInfoPanel(); break;
            default: break;
        }
    }

    // ---- The settings panel and its page stack ----

    /** Opens a page of the panel on top of the stack; its title is the label of the row clicked (clickedLabel). */
    public final void pushPanelEntry(String key, String arg) {
        history2.add(new ChannelInfo(key, arg, 0, clickedLabel));
        currentPanel = null;
        refreshPanel();
    }

    /** Opens the page key, with arg; mask bit 2 leaves arg to its default (null). */
    public static void showSource(TvActivity activity, String key, String arg, int mask) {
        activity.pushPanelEntry(key, (mask & 4) != 0 ? null : arg);
    }

    /** Pops pages until key is on top; keeps the stack as it is when key is not in it. */
    public final void trimPageStackTo(String key) {
        int index = -1;
        for (int i = history2.size() - 1; i >= 0; i--) {
            if (key.equals(history2.get(i).key)) {
                index = i;
                break;
            }
        }
        if (index < 0) return;
        while (history2.size() > index + 1) history2.remove(history2.size() - 1);
        currentPanel = null;
    }

    /** Leaves the top page, or closes the panel after the last one. */
    public final void goBack() {
        if (history2.isEmpty()) return;
        history2.remove(history2.size() - 1);
        currentPanel = null;
        if (history2.isEmpty()) closePanels();
        else refreshPanel();
    }

    /** Keeps the focused row of the top page and rebuilds it. */
    public final void saveFocusAndRefresh() {
        ChannelInfo top = history2.isEmpty() ? null : history2.get(history2.size() - 1);
        if (top != null) {
            View focused = panelRows.getFocusedChild();
            if (focused != null) top.focusIndex = panelRows.indexOfChild(focused);
        }
        currentPanel = null;
        refreshPanel();
    }

    /** Builds the top page when it is not the one shown, and shows or hides the panel. */
    public final void refreshPanel() {
        ChannelInfo top = history2.isEmpty() ? null : history2.get(history2.size() - 1);
        if (top == null) {
            closePanels();
            return;
        }
        if (!top.key.equals(currentPanel)) {
            currentPanel = top.key;
            panelRows.removeAllViews();
            buildPage(top);
        }
        panel.setVisibility(View.VISIBLE);
        pdim.setVisibility(View.VISIBLE);
        int focus = Math.max(0, Math.min(top.focusIndex, panelRows.getChildCount() - 1));
        if (panelRows.getChildCount() > 0) panelRows.getChildAt(focus).requestFocus();
        checkDiscovery();
    }

    public final void refreshPage() {
        saveFocusAndRefresh();
    }

    public final void refreshPages() {
        currentPanel = null;
        refreshPanel();
    }

    public final void resetPanelState() {
        currentPanel = null;
        cacheState = new ItemState();
    }

    public final void resetPanel() {
        currentPanel = null;
        refreshPanel();
    }

    /** Closes the panel and drops its pages. */
    public final void closePanels() {
        history2.clear();
        currentPanel = null;
        panel.setVisibility(View.GONE);
        pdim.setVisibility(View.GONE);
        releaseTimers();
        checkDiscovery();
    }

    /** Adds one row to the page being built; a click runs action. */
    public final TextView addRow(String label, String value, Object action) {
        TextView row = new TextView(this);
        row.setText(value == null ? label : label + "    " + value);
        row.setTextColor(Color.WHITE);
        row.setTextSize(18.0f);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setFocusable(true);
        row.setClickable(true);
        row.setOnClickListener(v -> {
            clickedLabel = label;
            runAction(action);
            clickedLabel = null;
        });
        panelRows.addView(row);
        return row;
    }

    static void runAction(Object action) {
        if (action instanceof Task2) ((Task2) action).invoke();
        else if (action instanceof Runnable) ((Runnable) action).run();
    }

    /** The rows of a page: the page's title, then its entries. */
    public final void buildPage(ChannelInfo page) {
        TextView title = new TextView(this);
        title.setTextColor(Color.LTGRAY);
        title.setTextSize(22.0f);
        // A configuration's page shows its name; MENU's page is 设置 (按菜单键打开设置); others the label of the row that opened them.
        title.setText(String.valueOf(page.key.equals("profile") ? sourceLabel(page.value) : page.extra != null ? page.extra
                : page.key.equals("menu") ? t("设置") : page.value != null ? page.value : page.key));
        panelRows.addView(title);
        switch (page.key) {
            case "menu":
                addRow(Strings.format("播放源", new Object[0]), null, new unnamed.ActionHandler(this, 19));
                addRow(Strings.format("节目单", new Object[0]), null, new unnamed.ActionHandler(this, 20));
                addRow(Strings.format("播放", new Object[0]), null, new unnamed.ActionHandler(this, 26));
                addRow(Strings.format("外观", new Object[0]), null, new unnamed.ActionHandler(this, 22));
                addRow(Strings.format("通用", new Object[0]), null, new unnamed.ActionHandler(this, 5));
                addRow(Strings.format("文件", new Object[0]), null, new unnamed.TvActivityAction(this, 27));
                addRow(Strings.format("帮助", new Object[0]), null, new unnamed.ActionHandler(this, 12));
                break;
            case "general":
                addRow(Strings.format("遥控器按键", new Object[0]), null, new unnamed.ActionHandler(this, 10));
                addRow(Strings.format("菜单键", new Object[0]), null, new unnamed.ActionHandler(this, 11));
                addRow(Strings.format("自定义跳转", new Object[0]), null, new unnamed.ActionHandler(this, 2));
                addRow(Strings.format("自定义请求头", new Object[0]), null, new unnamed.ActionHandler(this, 4));
                addRow(Strings.format("声音源", new Object[0]), null, new unnamed.ActionHandler(this, 0));
                addRow(Strings.format("收藏排序", new Object[0]), null, new unnamed.ActionHandler(this, 18));
                addRow(t("遥控器"), null, new unnamed.ActivityAction5(this, 4));
                addProRow(t("开机自启"), AppSettings.getPreferences().getBoolean("tvAutostart", false) ? "✓" : null, (Task2) () -> {
                    new unnamed.ActivityCallback(this, canShowOverlay(), 2).invoke(!AppSettings.getPreferences().getBoolean("tvAutostart", false));
                    saveFocusAndRefresh();
                    return Unit.INSTANCE;
                });
                addToggle(t("启动时直接全屏播放"), AppSettings.getPreferences().getInt("tvStartup", 0) == 0, new unnamed.SettingsUpdater(4));
                addToggle(t("退出前确认"), AppSettings.getPreferences().getBoolean("tvExitConfirm", false), new unnamed.SettingsUpdater(5));
                addToggle(t("局域网发现"), AppSettings.getPreferences().getBoolean("tvLanFind", true), new unnamed.SettingsCallback(this, 21));
                addRow(t("重置已允许的手机"), null, new unnamed.TvActivityAction(this, 23));
                addRow(t("备份与恢复"), null, new unnamed.TvActivityAction(this, 21));
                addRow("DalviTor Pro", unnamed.LicenseManager.isPro() ? "✓" : null, new unnamed.TvActivityAction(this, 0));
                break;
            case "rewrite":
                addRow(Strings.format("添加跳转规则", new Object[0]), null, new unnamed.ActionHandler(this, 6));
                addRow(Strings.format("清空全部", new Object[0]), null, new unnamed.ActionHandler(this, 7));
                break;
            case "headers":
                addRow(Strings.format("添加请求头", new Object[0]), null, new unnamed.ActionHandler(this, 8));
                addRow(Strings.format("清空全部", new Object[0]), null, new unnamed.ActionHandler(this, 9));
                break;
            case "avmix":
                addToggle(t("记住每个频道的声音源"), AppSettings.getPreferences().getBoolean("avMixRemember", true), new unnamed.SettingsUpdater(18));
                addToggle(t("自动对齐"), AppSettings.getPreferences().getBoolean("avMixAutoAlign", true), new unnamed.SettingsUpdater(19));
                addToggle(t("自动使用记住的声音源"), AppSettings.getPreferences().getBoolean("avMixAuto", false), new unnamed.SettingsUpdater(20));
                addRow(Strings.format("清除全部记住的声音源", new Object[0]), null, new unnamed.ActionHandler(this, 1));
                break;
            default:
                buildMorePage(page);
                break;
        }
        addRow(Strings.format("返回", new Object[0]), null, (Task2) () -> {
            goBack();
            return unnamed.Unit.INSTANCE;
        });
    }

    static String t(String text) {
        return Strings.format(text, new Object[0]);
    }

    /** A switch row: ✓ when on; a click hands the other state to onChange and rebuilds the page. */
    final void addToggle(String label, boolean on, Callback onChange) {
        addRow(label, on ? "✓" : null, (Task2) () -> {
            onChange.invoke(!on);
            saveFocusAndRefresh();
            return Unit.INSTANCE;
        });
    }

    /** A choice row over values and their labels: a click hands the next value to onChange. */
    final void addChoice(String label, Object[] values, String[] labels, Object current, Callback onChange) {
        int index = Math.max(0, Arrays.asList(values).indexOf(current));
        Object next = values[(index + 1) % values.length];
        addRow(label, labels[index], (Task2) () -> {
            onChange.invoke(next);
            saveFocusAndRefresh();
            return Unit.INSTANCE;
        });
    }

    /** A row of a Pro feature: unpaid, a click shows the app's Pro lock in place of action. */
    final void addProRow(String label, String value, Object action) {
        addRow(label, value, unnamed.LicenseManager.isPro() ? action : new unnamed.TvActionRunner(this, label, 13));
    }

    final void addProToggle(String label, boolean on, Callback onChange) {
        if (unnamed.LicenseManager.isPro()) addToggle(label, on, onChange);
        else addProRow(label, on ? "✓" : null, null);
    }

    static boolean pref(String key, boolean def) {
        return AppSettings.getPreferences().getBoolean(key, def);
    }

    static int pref(String key, int def) {
        return AppSettings.getPreferences().getInt(key, def);
    }

    /** Whether one more subscription or local file may be added (the kernel's limit for the type). */
    static boolean canAddSubscription() {
        int count = 0;
        for (Object item : unnamed.AppState.profiles) if (!((Profile) item).isManual()) count++;
        return count < Native.mapIndex(unnamed.NetworkUtils.parseSourceType("subscription"));
    }

    /** The pages that the panel's handlers push, each with the rows its handlers make. */
    final void buildMorePage(ChannelInfo page) {
        String arg = page.value;
        switch (page.key) {
            case "source": {
                addRow(t("添加播放源"), null, new unnamed.ActivityAction5(this, 8));
                for (Object item : unnamed.AppState.profiles) {
                    Profile profile = (Profile) item;
                    boolean active = profile.id.equals(ChannelStore.activeSourceId);
                    addRow(profile.name, active ? "✓" : null, active ? new unnamed.UiAction(profile, this, 0) : new unnamed.TvActionRunner(this, profile.id, 2));
                }
                addRow(t("更新全部播放源"), null, new unnamed.ActivityAction5(this, 10));
                break;
            }
            case "addKind": {
                boolean allowed = canAddSubscription();
                addRow(t("订阅链接"), null, new unnamed.PortalLoginTask(allowed, this, 0));
                addRow("Xtream Codes", null, new unnamed.PortalLoginTask(allowed, this, 1));
                addRow("Stalker Portal", null, new unnamed.PortalLoginTask(allowed, this, 2));
                addRow(t("本地文件"), null, new unnamed.TvActivityAction(this, 27));
                addRow(t("我的频道"), null, new unnamed.TvActivityAction(this, 15));
                addRow(t("用手机添加"), null, new unnamed.TvActivityAction(this, 5));
                break;
            }
            case "add":
            case "m3u": {
                ItemState form = cacheState;
                addRow(t("订阅地址"), (String) form.source, new unnamed.ActionHandler(this, 23));
                addRow(t("名称"), (String) form.target, new unnamed.ActionHandler(this, 24));
                addRow(t("节目单地址"), (String) form.owner, new unnamed.ActionHandler(this, 25));
                addRow("User-Agent", (String) form.extra, new unnamed.ActionHandler(this, 27));
                addRow(t(form.enabled ? "正在添加…" : "添加"), null, new unnamed.ActionHandler(this, 28));
                break;
            }
            case "xtream": {
                ItemState form = currentDialog == null ? (currentDialog = new ItemState()) : currentDialog;
                String[] titles = {"服务器地址", "用户名", "密码", "名称"};
                Object[] values = {form.source, form.target, String.valueOf(form.owner).isEmpty() ? "" : "••••", form.extra};
                for (int i = 0; i < 4; i++) addRow(t(titles[i]), (String) values[i], new unnamed.ServerFormAction(this, form, i));
                addRow(t(form.enabled ? "正在添加…" : "添加"), null, new unnamed.ServerFormAction(this, form, 4));
                break;
            }
            case "stalker": {
                unnamed.ProfileDraft draft = (unnamed.ProfileDraft) settingsState;
                String[] titles = {"服务器地址", "MAC 地址", "用户名", "密码", "设备 ID", "设备 ID 2", "序列号", "名称"};
                String[] values = {draft.serverUrl, draft.macAddress, draft.username, draft.password.isEmpty() ? "" : "••••",
                        draft.deviceId, draft.deviceId2, draft.serialNumber, draft.name};
                for (int i = 0; i < 8; i++) addRow(t(titles[i]), values[i], new unnamed.SubscriptionInputAction(i, draft, this));
                addRow(t(draft.subscribed ? "正在添加…" : "添加"), null, new unnamed.SubscriptionInputAction(8, draft, this));
                break;
            }
            case "phone":
            case "remote": {
                refreshSpeedTimer();
                String url = unnamed.WebServerController.getLocalUrl();
                addRow(t("用手机浏览器打开"), url, null);
                addRow(t("配对码"), unnamed.WebServerController.pair, new unnamed.TvActivityAction(this, 23));
                addToggle(t("局域网发现"), pref("tvLanFind", true), new unnamed.SettingsCallback(this, 21));
                break;
            }
            case "epg": {
                boolean pro = unnamed.LicenseManager.isPro();
                Object lock = new unnamed.TvActivityAction(this, 3);
                addRow(t("节目单地址"), null, pro ? new unnamed.TvActivityAction(this, 1) : lock);
                addRow(t("各播放源的节目单"), null, pro ? new unnamed.TvActivityAction(this, 2) : lock);
                addRow(t("立即更新节目单"), null, pro ? new unnamed.TvActivityAction(this, 4) : lock);
                addChoice(t("节目提醒提前"), new Object[]{0, 1, 3, 5, 10}, new String[]{t("准时"), "1", "3", "5", "10"},
                        pref("remindLead", 1), new unnamed.SettingsCallback(this, 3));
                break;
            }
            case "epgUrls": {
                List urls = ChannelStore.getEpgUrls();
                Map names = unnamed.MediaUtil.namesByUrl(urls);
                for (Object url : urls) addRow(String.valueOf(names.containsKey(url) ? names.get(url) : url), null, new unnamed.TvActionRunner(this, (String) url, 0));
                if (urls.size() < 20) addRow(t("添加节目单地址"), null, new unnamed.TvActionSupplier(this, urls, 0));
                break;
            }
            case "epgUrl":
                addRow(arg, null, null);
                addRow(t("删除"), null, new unnamed.DispatchTask7(this, arg, arg, 11));
                break;
            case "epgSources":
                for (Object item : unnamed.AppState.profiles) {
                    Profile profile = (Profile) item;
                    addRow(profile.name, profile.epgUrl, new unnamed.UiAction(profile, this, 4));
                }
                break;
            case "chEpg": {
                Channel2 channel = focusedChannel();
                if (channel == null) break;
                addRow(t("搜索台名"), pendingTitle, new unnamed.TvActivityAction2(this, channel, page, 0));
                addRow(t("恢复自动"), null, new unnamed.ChannelAction(channel, this, 2));
                addRow(t("不显示节目单"), null, new unnamed.ChannelAction(channel, this, 3));
                break;
            }
            case "play":
                addToggle(t("自动切换线路"), AppSettings.isAutoSwitchLine(), new unnamed.SettingsUpdater(8));
                addToggle(t("记住线路"), AppSettings.isRememberLine(), new unnamed.SettingsUpdater(9));
                addToggle(t("换台时保留画面"), pref("zapFreeze", false), new unnamed.SettingsUpdater(7));
                addToggle(t("显示网速"), pref("showNetworkSpeed", false), new unnamed.SettingsUpdater(2));
                addToggle(t("环绕声"), AppSettings.isSurround(), new unnamed.SettingsUpdater(11));
                addProToggle(t("音频直通"), AppSettings.isPassthrough(), new unnamed.SettingsUpdater(12));
                addProToggle(t("自动帧率"), AppSettings.isAfrEnabled(), new unnamed.SettingsCallback(this, 22));
                addProToggle(t("自动分辨率"), AppSettings.isAfrResEnabled(), new unnamed.SettingsCallback(this, 23));
                addToggle("RTSP UDP", AppSettings.getPlaceholderFlagThree(), new unnamed.SettingsUpdater(21));
                addRow(t("字幕"), null, new unnamed.TvActivityAction(this, 28));
                addProRow(t("自定义播放"), null, new unnamed.TvActivityAction(this, 29));
                break;
            case "look":
                addRow(t("主题"), unnamed.UiStyle.palette == null ? null : unnamed.UiStyle.palette.name, new unnamed.TvActivityAction(this, 6));
                addChoice(t("频道列表"), new Object[]{false, true}, new String[]{t("列表"), t("网格")}, isGridLayout(), new unnamed.SettingsCallback(this, 7));
                addChoice(t("缩略图大小"), new Object[]{0, 1, 2, 3}, new String[]{"4", "3", "2", "1"}, getThumbSize(), new unnamed.SettingsCallback(this, 10));
                addToggle(t("小字列表"), pref("tvListSmall", false), new unnamed.SettingsUpdater(1));
                addProToggle(t("频道预览"), !AppSettings.getPreview().equals("off"), new unnamed.SettingsCallback(this, 9));
                addToggle(t("显示台标"), AppSettings.getShowLogos(), new unnamed.SettingsCallback(this, 11));
                addRow(t("台标库"), AppSettings.getLogoLibrary(), new unnamed.TvActivityAction(this, 8));
                addToggle(t("换台信息半透明"), pref("tvZapTransparent", false), new unnamed.SettingsCallback(this, 12));
                addToggle(t("换台信息放大"), pref("tvZapBig", false), new unnamed.SettingsCallback(this, 14));
                addToggle(t("台标铺满"), pref("tvZapLogoFill", false), new unnamed.SettingsCallback(this, 15));
                addRow(t("时钟"), null, new unnamed.TvActivityAction(this, 12));
                addRow(t("全屏播放信息"), null, new unnamed.TvActivityAction(this, 10));
                addRow(t("顶栏"), null, new unnamed.TvActivityAction(this, 11));
                break;
            case "theme":
                for (Object item : unnamed.ThemePresets.themes) {
                    unnamed.ToggleTheme theme = (unnamed.ToggleTheme) item;
                    addRow(theme.name, theme == unnamed.UiStyle.palette ? "✓" : theme.description, new unnamed.TvActionSupplier(this, theme, 1));
                }
                break;
            case "clock":
                addToggle(t("全屏时钟"), pref("tvClock", false), new unnamed.SettingsUpdater(3));
                addChoice(t("位置"), new Object[]{0, 1, 2, 3}, new String[]{"1", "2", "3", "4"}, pref("tvClockPos", 0), new unnamed.SettingsCallback(this, 17));
                addChoice(t("大小"), new Object[]{0, 1, 2}, new String[]{"1", "2", "3"}, pref("tvClockSize", 0), new unnamed.SettingsCallback(this, 18));
                addChoice(t("淡出"), new Object[]{0, 1, 2}, new String[]{"1", "2", "3"}, pref("tvClockFade", 0), new unnamed.SettingsCallback(this, 19));
                break;
            case "statsItems":
                for (Object item : unnamed.ReportFieldUtil.buildFieldDescriptors(true)) {
                    unnamed.Triple field = (unnamed.Triple) item;
                    addToggle(String.valueOf(field.second), enabledInfoItems.contains(field.first), new unnamed.TvActivityCallback(this, (String) field.first, 0));
                }
                break;
            case "barItems":
                for (String bar : getBarOrder()) {
                    int index = barOrderDefault.indexOf(bar);
                    addToggle(index < 0 ? bar : t(new String[]{"频道", "节目", "日期", "视频", "搜索"}[index]), !getHiddenBars().contains(bar), new unnamed.CallbackTask2(bar, 9));
                }
                break;
            case "logolib":
                addRow(t("选择台标文件夹"), AppSettings.getLogoLibrary(), new unnamed.ActionHandler(this, 29));
                addRow(t("不用台标库"), null, new unnamed.ActivityAction5(this, 0));
                addRow(t("清空台标缓存"), null, new unnamed.TvActivityAction(this, 9));
                break;
            case "remoteKeys":
                addToggle(t("左右键快退快进"), pref("tvReplayLR", false), new unnamed.SettingsUpdater(22));
                addToggle(t("长按左键回到直播"), pref("tvLiveHoldLeft", false), new unnamed.SettingsUpdater(23));
                addToggle(t("上下键反向换台"), pref("tvInvert", false), new unnamed.SettingsUpdater(24));
                addToggle(t("确认键打开频道列表"), !pref("tvOkFull", false), new unnamed.SettingsUpdater(25));
                addToggle(t("数字键换台"), pref("tvDigits", true), new unnamed.SettingsUpdater(26));
                break;
            case "remoteMenuKeys":
                addChoice(t("返回键"), new Object[]{0, 1, 2}, new String[]{t("直接退出"), t("确认后退出"), t("按两次退出")},
                        pref("tvBackConfirm", false) ? 1 : pref("tvBackTwice", false) ? 2 : 0, new unnamed.SettingsUpdater(27));
                addToggle(t("长按返回键全屏"), pref("tvBackHoldFull", false), new unnamed.SettingsUpdater(28));
                break;
            case "help":
                addRow(t("按菜单键打开设置，按确认键打开频道列表"), null, null);
                addRow(t("自定义跳转"), null, new unnamed.ActionHandler(this, 3));
                addRow(t("开源许可"), null, new unnamed.ActionHandler(this, 13));
                addRow(t("关于"), null, new unnamed.ActivityAction5(this, 5));
                break;
            case "about": {
                String version;
                try {
                    version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (Exception e) {
                    version = null;
                }
                addRow("DalviTor", version, null);
                if (unnamed.AppUpdater.state instanceof unnamed.PendingInstallState) addRow(t("安装更新"), null, new unnamed.ActionHandler(this, 14));
                addRow(t("开源许可"), null, new unnamed.ActionHandler(this, 13));
                break;
            }
            case "pro": {
                boolean pro = unnamed.LicenseManager.isPro();
                addRow(pro ? "DalviTor Pro ✓" : unnamed.LicenseManager.lifetimeDescription(), null, null);
                if (!pro && unnamed.LicenseManager.pollCode != null) addRow(t("扫码激活"), unnamed.LicenseManager.pollCode, null);
                if (unnamed.LicenseManager.pollMessage != null) addRow(unnamed.LicenseManager.pollMessage, null, null);
                if (!pro) addRow(t("购买"), null, new unnamed.TvActivityAction(this, 19));
                if (!pro) addRow(t("激活码"), null, new unnamed.TvActivityAction(this, 16));
                addRow(t("验证"), null, new unnamed.TvActivityAction(this, 13));
                addRow(t("设备"), null, new unnamed.TvActivityAction(this, 18));
                break;
            }
            case "seats":
                addRow(cookie == null ? t("正在读取…") : cookie, lastChannelName, new unnamed.TvActivityAction(this, 19));
                break;
            case "backup":
                addRow(t("备份到 下载"), null, new unnamed.TvActivityAction(this, 24));
                addRow(t("备份到 SMB"), null, new unnamed.TvActivityAction(this, 25));
                addRow(t("从文件恢复"), null, new unnamed.TvActivityAction(this, 26));
                if (backupFiles != null) for (Object item : backupFiles) {
                    unnamed.ObjectPair backup = (unnamed.ObjectPair) item;
                    addRow(t("恢复") + " " + backup.first, null, new unnamed.TvActionSupplier(this, new unnamed.TvActionRunner(this, String.valueOf(backup.second), 11), 8));
                }
                break;
            case "files":
                if (pendingItems2 != null) for (Object item : (List) pendingItems2) {
                    unnamed.ObjectPair root = (unnamed.ObjectPair) item;
                    addRow((String) root.first, (String) root.second, new unnamed.TvActionRunner(this, (String) root.second, 1));
                }
                for (Object item : unnamed.FileStore.INSTANCE.loadEntries()) {
                    String path = ((unnamed.SavedFile) item).path;
                    addRow(path, null, new unnamed.TvActionRunner(this, path, 5));
                }
                if (fileMode != IconKind.LOGO) addRow(t("系统文件选择器"), null, new unnamed.ActivityAction5(this, 2));
                break;
            case "dir":
                buildDirPage(arg);
                break;
            case "custom":
                addRow(t("自定义跳转"), null, new unnamed.ActionHandler(this, 2));
                addRow(t("自定义请求头"), null, new unnamed.ActionHandler(this, 4));
                addRow(t("说明"), null, new unnamed.ActionHandler(this, 3));
                break;
            case "favOrder":
                addToggle(t("显示收藏"), pref(unnamed.AppState.resolveKey("tvShowFav"), false), new unnamed.SettingsCallback(this, 0));
                addToggle(t("显示全部频道"), pref(unnamed.AppState.resolveKey("tvShowAll"), false), new unnamed.SettingsCallback(this, 1));
                for (Channel2 channel : channelList) addRow(channel.name, "↑", new unnamed.ChannelAction(channel, this, 1));
                break;
            case "hiddenCh": {
                Set hidden = unnamed.AppState.getHiddenChannels(arg);
                for (Object name : hidden) addToggle(String.valueOf(name), false, new unnamed.SwitchLambda(arg, hidden, name, 23));
                break;
            }
            case "chadd": {
                unnamed.RendererFactory draft = (unnamed.RendererFactory) channelDraft;
                // A new channel goes to the configuration whose 添加频道 opened the page (pendingChannelTarget).
                unnamed.ChannelTarget target = (unnamed.ChannelTarget) pendingChannelTarget;
                if (draft == null) channelDraft = draft = new unnamed.RendererFactory((Channel2) null, target != null ? target.profileId : ChannelStore.activeSourceId);
                addRow(t("链接"), (String) draft.uri, new unnamed.ChannelActionTask(this, draft, 1));
                addRow(t("名称"), (String) draft.language, new unnamed.ChannelActionTask(this, draft, 2));
                addRow(t("所属分组"), (String) draft.metadata, new unnamed.ChannelActionTask(this, draft, 3));
                addRow(t("保存"), null, new unnamed.ChannelActionTask(this, draft, 0));
                break;
            }
            case "catchupRules": {
                Profile profile = arg == null ? null : unnamed.AppState.findPlaylist(arg);
                if (profile == null) break;
                addRow(t("回看规则"), profile.catchupRules, new unnamed.DispatchTask7(this, profile.catchupRules, new unnamed.TvActivityCallback(this, arg, 1), 15));
                addRow(t("自动探测"), null, new unnamed.TvActionRunner(this, arg, 6));
                break;
            }
            case "catchupProbe":
                addRow(t("探测"), lastSourceId == null ? t("正在测试…") : lastSourceId, null);
                addRow(t("选择主机"), null, new unnamed.TvActionRunner(this, arg, 7));
                break;
            case "catchupProbeHosts":
                addRow(t("回看规则"), arg, new unnamed.TvActionRunner(this, arg, 8));
                break;
            case "programGroup":
            case "recommend":
                for (Channel2 channel : channelList) addRow(channel.name, null, new unnamed.ChannelAction(channel, this, 12));
                break;
            case "subtitleTranslate": {
                addToggle(t("字幕"), AppSettings.isSubtitleOrSpeechActive(), new unnamed.ActivityCallback2(this, 1));
                unnamed.TranslateProfile current = AppSettings.getTranslateProfile();
                for (unnamed.TranslateProfile profile : AppSettings.getTranslateProfiles()) {
                    addRow(profile.resolveName(), current != null && profile.id.equals(current.id) ? "✓" : null, new unnamed.DispatchTask7(profile, current, this, 19));
                }
                addRow(t("添加翻译服务"), null, new unnamed.ActivityAction5(this, 16));
                addToggle(t("同时显示原文"), AppSettings.getSubtitleDisplayMode() == unnamed.SubtitleMode.BILINGUAL, new unnamed.SettingsChangeHandler(1));
                addToggle(t("字幕加粗"), pref("captionBold", true), new unnamed.SettingsUpdater(14));
                addRow(t("语音转字幕"), null, new unnamed.TvActivityAction(this, 17));
                addRow(t("识别语言"), null, new unnamed.ActivityAction5(this, 27));
                addToggle(t("同语言也识别"), pref("liveSpeechSameLang", false), new unnamed.SettingsChangeHandler(6));
                break;
            }
            case "translateProfile":
            case "openaiPreset": {
                unnamed.TranslateProfile profile = null;
                for (unnamed.TranslateProfile item : AppSettings.getTranslateProfiles()) if (item.id.equals(arg)) profile = item;
                if (profile == null) break;
                if (page.key.equals("openaiPreset")) {
                    for (Object item : unnamed.TranslatePreset.PRESETS) {
                        unnamed.TranslatePreset preset = (unnamed.TranslatePreset) item;
                        addRow(preset.model, preset.baseUrl, new unnamed.DispatchTask7(profile, preset, this, 20));
                    }
                    break;
                }
                addRow(t("接口地址"), profile.url, new unnamed.ApiSettingAction(0, profile, this));
                addRow(t("模型"), profile.model, new unnamed.TvActionRunner(this, arg, 10));
                addRow(t("测试"), connectionStatus, new unnamed.ActivityAction5(this, 12));
                addRow(t("删除"), null, new unnamed.TvActionRunner(this, arg, 15));
                break;
            }
            case "profile": {
                Profile profile = arg == null ? null : unnamed.AppState.findPlaylist(arg);
                if (profile == null) break;
                String[] titles = {"名称", "订阅地址", "节目单地址", "User-Agent", "Referer", "其他请求头", "回看规则", "分组", "更新", "删除"};
                int[] kinds = {1, 3, 4, 5, 6, 7, 8, 10, 13, 14};
                for (int i = 0; i < kinds.length; i++) {
                    addRow(t(titles[i]), null, new unnamed.UiAction(profile, this, kinds[i]));
                    // As on the phone, only a hand-entered configuration takes a channel by hand (UiAction kind 2).
                    if (i == 0 && profile.isManual()) addRow(t("添加频道"), null, new unnamed.UiAction(profile, this, 2));
                }
                addRow(t("隐藏的频道"), null, new unnamed.DispatchTask7(profile, this, unnamed.AppState.getHiddenChannels(arg), 13));
                break;
            }
            case "groups": {
                // A group's row shows or hides it (CallbackTask2 kind 8, on the active configuration).
                Set hidden = ChannelStore.hiddenGroupsOf(arg);
                for (Object group : ChannelStore.getGroupNames(arg)) {
                    addToggle(String.valueOf(group).isEmpty() ? t("未分组") : String.valueOf(group), !hidden.contains(group), new unnamed.CallbackTask2((String) group, 8));
                }
                break;
            }
            default:
                break;
        }
    }

    /** A folder of the file page: its entries once listed, and what the file mode picks in it. */
    final void buildDirPage(String path) {
        if (fileMode == IconKind.LOGO) addRow(t("设为台标库"), path, new unnamed.TvActionRunner(this, path, 4));
        if (fileMode == IconKind.SAVE) addRow(t("备份到这里"), path, new unnamed.TvActionRunner(this, path, 3));
        if (!channelCache.containsKey(path)) {
            channelCache.put(path, null);
            new unnamed.TvActionRunner(this, path, 14).invoke();
        }
        Object listing = channelCache.get(path);
        if (listing == null) {
            addRow(t("正在读取…"), null, null);
        } else if (listing instanceof unnamed.Failure) {
            addRow(String.valueOf(unnamed.Results.exceptionOrNull(listing).getMessage()), null, null);
        } else {
            for (Object item : ((unnamed.ListPage) listing).items) {
                if (!(item instanceof unnamed.FileEntry)) continue;
                unnamed.FileEntry entry = (unnamed.FileEntry) item;
                String child = path.endsWith("/") ? path + entry.name : path + "/" + entry.name;
                if (entry.isDirectory) addRow(entry.name + "/", null, new unnamed.TvActionRunner(this, child, 5));
                else if (fileMode == IconKind.OPEN) addRow(entry.name, null, new unnamed.TvActionSupplier(this, new unnamed.TvActionRunner(this, child, 11), 8));
                else if (fileMode == IconKind.LIST) addRow(entry.name, null, new unnamed.PlaylistOpener(this, child, new unnamed.Source(entry.name)));
            }
        }
    }

    // ---- Dialogs and messages ----

    /**
     * Asks for one line of text (several lines when mask bit 2 is clear) and hands it to onDone.
     * Mask bit 3 leaves hint to its default, none.
     */
    public static void showInputDialog(TvActivity activity, String title, String value, String hint, Callback onDone, int mask) {
        boolean multiline = (mask & 4) == 0;
        String shownHint = (mask & 8) != 0 ? null : hint;
        EditText input = new PlainPasteEditText(activity);
        input.setText(value == null ? "" : value);
        if (shownHint != null) input.setHint(shownHint);
        if (multiline) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            input.setMinLines(4);
        } else {
            input.setSingleLine(true);
        }
        input.setSelection(input.getText().length());
        AlertDialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle(title)
                .setView(input)
                // OK hands the text on (trimmed, unless several lines), then rebuilds the page: a renamed configuration's title.
                .setPositiveButton(Strings.format("确定", new Object[0]), new unnamed.DialogClickListener4((PlainPasteEditText) input, activity, onDone, multiline))
                .setNegativeButton(Strings.format("取消", new Object[0]), null)
                .setOnDismissListener(d -> {
                    if (activity.activeDialog == d) activity.activeDialog = null;
                })
                .show();
        activity.activeDialog = dialog;
    }

    /** Shows text over the screen for duration ms. */
    /** showToast for the usual 2.2 s. */
    public final void showToast(String text) {
        showToast(text, 2200L);
    }

    public final void showToast(String text, long duration) {
        toast.setText(text);
        toast.animate().cancel();
        toast.setAlpha(1.0f);
        handler.removeCallbacks(hideToast);
        handler.postDelayed(hideToast, duration);
    }

    public static void showToast(TvActivity activity, String text) {
        activity.showToast(text, 2200L);
    }

    /**
     * A message with one button: title, message, the button's label and what it runs. Mask bit 2
     * leaves the label to its default (OK).
     */
    public static void showToast(TvActivity activity, String title, String message, String button, Callback action, int mask) {
        String label = (mask & 4) != 0 || button == null ? Strings.format("确定", new Object[0]) : button;
        AlertDialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(label, (d, which) -> action.invoke(Boolean.TRUE))
                .setNegativeButton(Strings.format("取消", new Object[0]), null)
                .show();
        activity.activeDialog = dialog;
    }

    /** Asks to confirm; yes runs onYes. */
    public final void showConfirmDialog(String question, Task2 onYes) {
        showMessageDialog(question, null, onYes);
    }

    public final void showMessageDialog(String title, String message, Task2 onYes) {
        Dialog previous = confirmDialog;
        if (previous != null) previous.dismiss();
        confirmDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(Strings.format("确定", new Object[0]), (d, which) -> onYes.invoke())
                .setNegativeButton(Strings.format("取消", new Object[0]), null)
                .setOnDismissListener(d -> {
                    if (confirmDialog == d) confirmDialog = null;
                })
                .show();
    }

    /** Tells that a feature needs Pro, in the app's own words (ProPrompt). */
    public final void showUrlDialog(String feature) {
        unnamed.ProPrompt.show(this, feature);
    }

    /** Opens the Pro page, with the purchase and trial state. */
    public final void onProClick() {
        pushPanelEntry("pro", null);
    }

    public final void dismissMenus() {
        for (Dialog dialog : new ArrayList<>(openMenus)) dialog.dismiss();
        openMenus.clear();
        menuOpen = false;
    }

    /** The channel's menu (OK held on its row); in select mode, the selection's. openMenus holds it while open. */
    public final void showChannelMenu(Channel2 channel) {
        java.util.LinkedHashMap<String, Object> rows = new java.util.LinkedHashMap<>();
        if (selectMode) {
            rows.put(Strings.format("隐藏 {0} 个频道", new Object[]{selection.count()}), new unnamed.ActionHandler(this, 15));
            rows.put(t("全选"), new unnamed.ActionHandler(this, 16));
            rows.put(t("全部取消"), new unnamed.ActionHandler(this, 17));
        } else {
            boolean favorite = unnamed.AppState.isFavorite(channel);
            rows.put(t(favorite ? "取消收藏" : "收藏"), (Task2) () -> new unnamed.TargetCallback(channel, 3).invoke(!favorite));
            rows.put(t("节目单…"), new unnamed.TvActivityAction2(this, channel, new ChannelInfo("chEpg", channel.name, 0, null, 8), 1));
            rows.put(t("上移"), new unnamed.ChannelAction(channel, this, 1));
            rows.put(t("下移"), new unnamed.ChannelAction(channel, this, 0));
            rows.put(t("隐藏频道"), new unnamed.ChannelAction(channel, this, 4));
            rows.put(t("选择多个"), new unnamed.ChannelAction(channel, this, 5));
            rows.put(t("刷新预览图"), new unnamed.ChannelAction(channel, this, 6));
            rows.put(t("频道请求头…"), new unnamed.ChannelAction(channel, this, 7));
            // As on the phone, only a channel entered by hand can be edited (its stored entry, DispatchTask7 kind 12) or deleted.
            Channel2 entry = ChannelStore.getChannelEntry(channel);
            if (entry != null) {
                rows.put(t("编辑频道…"), (Task2) () -> {
                    // The page it opens is titled as a panel row's would be (clickedLabel).
                    clickedLabel = t("编辑频道");
                    new unnamed.DispatchTask7(this, entry, channel, 12).invoke();
                    clickedLabel = null;
                    return Unit.INSTANCE;
                });
                rows.put(t("删除频道"), new unnamed.ChannelAction(channel, this, 8));
            }
        }
        Object[] actions = rows.values().toArray();
        AlertDialog menu = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle(channel.name)
                .setItems(rows.keySet().toArray(new String[0]), (d, which) -> runAction(actions[which]))
                .setOnDismissListener(d -> {
                    openMenus.remove(d);
                    menuOpen = !openMenus.isEmpty();
                })
                .show();
        openMenus.add(menu);
        menuOpen = true;
    }

    // ---- Channels ----

    /** Reloads the channel and group lists of the active source and shows them. */
    public final void reloadLists(boolean keepFocus) {
        String source = ChannelStore.activeSourceId;
        List channels = source == null ? Collections.emptyList() : ChannelStore.getVisibleChannels(source, null);
        // 显示收藏 (tvShowFav.<profile id>) narrows the list to the favourites, in their order.
        if (source != null && pref(unnamed.AppState.resolveKey("tvShowFav"), false)) channels = ChannelStore.getFavoriteChannels();
        channelList = new ArrayList<Channel2>(channels);
        channelGroups = null;
        if (!keepFocus) focusIndex2 = -1;
        rebuildChannelList(keepFocus);
        Channel2 last = autoFullPending ? ChannelStore.loadLastChannel() : null;
        if (last != null) {
            viewMode = BrowseMode.FULL;
            applyLayout();
            playChannelWithDefaults(this, last, indexOf(last), true, null, null, null, 120);
        }
    }

    public final void rebuildChannelList(boolean keepFocus) {
        HashMap<String, Integer> numbers = new HashMap<>();
        for (int i = 0; i < channelList.size(); i++) numbers.put(String.valueOf(channelList.get(i).id), i + 1);
        grid.setData(channelList, numbers, Math.max(channelIndex2, 0));
        chRows.setData(channelList, numbers, keepFocus && focusIndex2 >= 0 ? focusIndex2 : Math.max(channelIndex2, 0));
        chRows.setPlayingChannel(getCurrentChannel());
        focusIndex2 = chRows.getCur();
        updateProgramRows();
        lastChannel = getCurrentChannel();
    }

    public final Channel2 getCurrentChannel() {
        return channelIndex2 >= 0 && channelIndex2 < channelList.size() ? channelList.get(channelIndex2) : null;
    }

    public final Channel2 focusedChannel() {
        int index = focusIndex2 >= 0 ? focusIndex2 : channelIndex2;
        return index >= 0 && index < channelList.size() ? channelList.get(index) : null;
    }

    /** The channel with number number (counted from 1), or null. */
    public final Channel2 getChannelByNumber(int number) {
        return number >= 1 && number <= channelList.size() ? channelList.get(number - 1) : null;
    }

    public final int indexOfChannel(Channel2 channel) {
        return channelList.indexOf(channel);
    }

    public final int indexOf(Channel2 channel) {
        return indexOfChannel(channel);
    }

    /** The row of a source in the source page: profiles follow its two fixed rows. */
    public static int indexOfSource(String id) {
        List<String> ids = new ArrayList<>();
        for (Object item : unnamed.AppState.profiles) ids.add(((Profile) item).id);
        int index = ids.indexOf(id);
        return index < 0 ? 0 : index + 2;
    }

    public final boolean isChannelAllowed(Channel2 channel) {
        return channel != null && !hiddenNames.contains(channel.group);
    }

    public final void moveChannel(Channel2 channel, int delta) {
        int from = channelList.indexOf(channel);
        int to = from + delta;
        if (from < 0 || to < 0 || to >= channelList.size()) return;
        Channel2 other = channelList.get(to);
        Collections.swap(channelList, from, to);
        if (channelIndex2 == from) channelIndex2 = to;
        else if (channelIndex2 == to) channelIndex2 = from;
        rebuildChannelList(true);
        // The order stays where the app keeps one: with 显示收藏 (the rows are the favourites) the
        // favourites' order ("source\tkey" entries), else the list of a configuration's hand-entered channels.
        if (pref(unnamed.AppState.resolveKey("tvShowFav"), false)) {
            ArrayList<String> keys = new ArrayList<>();
            for (Channel2 item : channelList) keys.add(ChannelStore.getSourceId(item) + "\t" + item.uniqueKey());
            ChannelStore.updateFavorites(keys);
            return;
        }
        String sourceId = ChannelStore.getLocalSourceId(channel);
        if (sourceId != null) {
            ArrayList<Channel2> list = new ArrayList<Channel2>(ChannelStore.readPlaylistCache(sourceId));
            int a = list.indexOf(ChannelStore.getChannelEntry(channel));
            int b = list.indexOf(ChannelStore.getChannelEntry(other));
            if (a >= 0 && b >= 0) {
                Collections.swap(list, a, b);
                ChannelStore.addSourceChannels(sourceId, list, () -> Unit.INSTANCE);
            }
        }
    }

    /** Plays channel; mask bits 3 to 6 leave entry, position, flag and previous to their defaults. */
    public static void playChannelWithDefaults(TvActivity activity, Channel2 channel, int index, boolean showName,
            EpgEntry entry, Long position, Channel2 previous, int mask) {
        activity.playChannelWithReplay(channel, index, showName, (mask & 8) != 0 ? null : entry,
                (mask & 16) != 0 || position == null ? -1L : position, (mask & 32) == 0, (mask & 64) != 0 ? null : previous);
    }

    /** Plays channel; with a programme entry, its catch-up from positionMs (seconds, the catch-up's start; -1: the programme's). */
    public final void playChannelWithReplay(Channel2 channel, int index, boolean showName, EpgEntry entry,
            long positionMs, boolean remember, Channel2 previous) {
        if (channel == null) return;
        // What the TV played, for the next start (AppState reads lastSource, lastChannel / last and tvGroup).
        ChannelStore.rememberChannel(channel);
        autoFullPending = false;
        String groupKey = ChannelStore.prefKey("tvGroup", ChannelStore.activeProfile);
        String group = ChannelStore.activeSourceId.equals(ChannelStore.activeProfile) ? "\0all" : "\u0001" + ChannelStore.activeSourceId;
        if (!group.equals(AppSettings.getPreferences().getString(groupKey, null))) AppSettings.getPreferences().edit().putString(groupKey, group).apply();
        channelIndex2 = index;
        lastChannel = previous != null ? previous : getCurrentChannel();
        if (remember) lastChannelKey = channel.getKey();
        if (entry != null) host.playCatchup(entry, channel, positionMs >= 0 ? positionMs : null, false);
        else host.playChannel(channel);
        if (showName) host.showChannelTitle(channel.name);
        if (showName) showZap(channel);
        grid.setPlayingChannel(channel);
        chRows.setPlayingChannel(channel);
        updateNowHeader();
    }

    // ---- Clock, timers, layout ----

    public final void updateClock() {
        host.updateClockText(clock);
    }

    public final void updateScreenClock() {
        updateClock();
    }

    /** Places the clock: in full screen the 全屏时钟 settings (tvClock, tvClockPos, tvClockSize, tvClockFade) apply. */
    public final void updateClockStyle() {
        SharedPreferences prefs = AppSettings.getPreferences();
        boolean full = viewMode == BrowseMode.FULL;
        clock.setVisibility(!full || prefs.getBoolean("tvClock", false) ? View.VISIBLE : View.GONE);
        int position = full ? Math.max(0, Math.min(3, prefs.getInt("tvClockPos", 0))) : 1;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) clock.getLayoutParams();
        params.gravity = (position < 2 ? Gravity.TOP : Gravity.BOTTOM) | (position % 2 == 0 ? Gravity.START : Gravity.END);
        clock.setLayoutParams(params);
        clock.setTextSize(full ? 28.0f + 12.0f * Math.max(0, Math.min(2, prefs.getInt("tvClockSize", 0))) : 20.0f);
        clock.setAlpha(full ? 1.0f - 0.25f * Math.max(0, Math.min(2, prefs.getInt("tvClockFade", 0))) : 1.0f);
        updateClock();
    }

    public final void releaseTimers() {
        handler.removeCallbacks(clockHandler);
        handler.removeCallbacks(catchupRunnable);
        handler.removeCallbacks(hideInfoRunnable);
        handler.removeCallbacks(delayedPlay);
        handler.removeCallbacks(replayTicker);
        handler.removeCallbacks(speedTicker);
        handler.removeCallbacks(infoTicker);
    }

    /** Shows the views of the current mode and tab. */
    public final void applyLayout() {
        boolean browse = viewMode == BrowseMode.BROWSE;
        // The bars hidden on the 顶栏 page (tvBarHidden) are not shown.
        chRows.setVisibility(browse && tab != BrowseTab.SEARCH && !hiddenBars.contains("channels") ? View.VISIBLE : View.GONE);
        progRows.setVisibility(browse && tab != BrowseTab.SEARCH && !hiddenBars.contains("progs") ? View.VISIBLE : View.GONE);
        searchRows.setVisibility(browse && tab == BrowseTab.SEARCH && !hiddenBars.contains("search") ? View.VISIBLE : View.GONE);
        searchField.setVisibility(browse && tab == BrowseTab.SEARCH && !hiddenBars.contains("search") ? View.VISIBLE : View.GONE);
        grid.setVisibility(viewMode == BrowseMode.GUIDE ? View.VISIBLE : View.GONE);
        nameBar.setVisibility(viewMode == BrowseMode.FULL ? View.GONE : View.VISIBLE);
        // Browsing with tvFullListOverlay off, the video shrinks to tvVideoSize percent beside the rows.
        SharedPreferences prefs = AppSettings.getPreferences();
        float scale = browse && !prefs.getBoolean("tvFullListOverlay", true)
                ? Math.max(20, Math.min(100, prefs.getInt("tvVideoSize", 50))) / 100.0f : 1.0f;
        host.setPivotX(getResources().getDisplayMetrics().widthPixels);
        host.setPivotY(0.0f);
        host.setScaleX(scale);
        host.setScaleY(scale);
        updateClockStyle();
        updateHints();
        checkDiscovery();
    }

    public final void applyLayoutForMode() {
        applyLayout();
    }

    public final void refreshLayout() {
        applyLayout();
    }

    public final void showFullGuide() {
        viewMode = BrowseMode.GUIDE;
        applyLayout();
        grid.requestFocus();
        renderHeroPanel();
    }

    public final boolean isOverlayShown() {
        return panel.getVisibility() == View.VISIBLE || viewMode != BrowseMode.FULL;
    }

    public final void updateHints() {
        Channel2 channel = focusedChannel();
        nameBar.setText(channel == null ? "" : channel.name);
    }

    public final void updateNowHeader() {
        Channel2 channel = getCurrentChannel();
        abarProgram.setText(channel == null ? "" : channel.name);
    }

    public final void updateInfoPanel() {
        updateNowHeader();
        // 全屏播放信息 (tvStatsShow): the items chosen, from what the player reports, under the channel's name.
        unnamed.StreamInfo info = host.getPlayerInfo();
        if (info != null && !enabledInfoItems.isEmpty() && getCurrentChannel() != null) {
            StringBuilder text = new StringBuilder(abarProgram.getText());
            for (Object row : unnamed.InfoPanelView.statsRows(info, enabledInfoItems, getCurrentChannel().url)) {
                text.append('\n').append(((unnamed.ObjectPair) row).first).append("  ").append(((unnamed.ObjectPair) row).second);
            }
            abarProgram.setText(text);
        }
        handler.removeCallbacks(infoTicker);
        handler.postDelayed(infoTicker, 1000L);
    }

    public final void scheduleHideInfo() {
        pendingTab = 0;
        handler.removeCallbacks(hideInfoRunnable);
        handler.postDelayed(hideInfoRunnable, 1000L);
    }

    /** Once the screen has changed, ChannelActionTask2 6 looks whether the channel list or menu shows. */
    public final void checkDiscovery() {
        if (hasPendingSimilar) return;
        hasPendingSimilar = true;
        handler.post(new ChannelActionTask2(this, 6));
    }

    /**
     * 局域网发现: while it is allowed and its window is open (keepAwake) the web server runs, announced
     * on the LAN; on 用手机添加 (and 遥控器) it serves the phone's page. speedTicker ends the window.
     */
    public final void refreshSpeedTimer() {
        ChannelInfo top = history2.isEmpty() ? null : history2.get(history2.size() - 1);
        boolean page = top != null && (top.key.equals("phone") || top.key.equals("remote"));
        unnamed.WebServerController.updateServer(page, allowDiscovery && keepAwake, true);
        handler.removeCallbacks(speedTicker);
        if (keepAwake) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            handler.post(speedTicker);
        }
    }

    public final void refreshPlayback() {
        updateNowHeader();
        updateHints();
    }

    public final void requestOverlayPermission() {
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    /** Sets the folder chosen by path as the logo library (台标库; "": none), the app's logoLibrary setting. */
    public final void onPathSelected(String path) {
        AppSettings.setLogoLibrary(path);
        channelCache.remove(path);
    }

    // ---- Bars of the top strip ----

    public static List<String> getBarOrder() {
        String saved = AppSettings.getPreferences().getString("tvBarOrder", "");
        if (saved.length() == 0) return barOrderDefault;
        return Arrays.asList(saved.split(","));
    }

    public static Set<String> getHiddenBars() {
        String saved = AppSettings.getPreferences().getString("tvBarHidden", "");
        Set<String> hidden = new HashSet<>();
        for (String name : saved.split(",")) if (name.length() > 0) hidden.add(name);
        return hidden;
    }

    public static void saveBarLayout(List<String> order, Set<String> hidden) {
        AppSettings.getPreferences().edit()
                .putString("tvBarOrder", String.join(",", order))
                .putString("tvBarHidden", String.join(",", hidden))
                .apply();
    }

    /** How many columns fewer than four the channel grid shows: 0 to 3. */
    public static int getThumbSize() {
        return Math.max(0, Math.min(3, AppSettings.getPreferences().getInt("tvThumbSize", 0)));
    }

    public static boolean isGridLayout() {
        return "grid".equals(AppSettings.getPreferences().getString("tvLayout", "list"));
    }

    public static boolean isTvFeatureOn() {
        return AppSettings.getPreferences().getBoolean("tvCompact", false);
    }

    public static String bytesToMegabytes(long bytes) {
        return String.valueOf((bytes + 512L * 1024L) / (1024L * 1024L));
    }

    /** The portal login form, with each field from the override when its mask bit is clear. */
    public static void applyOption(String server, String mac, String user, String password, String deviceId,
            String deviceId2, String serial, boolean enabled, boolean secure, Profile provider, TvActivity activity,
            String server2, String mac2, String user2, String password2, String deviceId3, String deviceId4,
            String serial2, boolean enabled2, boolean secure2, int mask) {
        String s = (mask & 0x800) != 0 ? server : server2;
        String m = (mask & 0x1000) != 0 ? mac : mac2;
        String u = (mask & 0x2000) != 0 ? user : user2;
        String p = (mask & 0x4000) != 0 ? password : password2;
        String d = (mask & 0x8000) != 0 ? deviceId : deviceId3;
        String d2 = (mask & 0x10000) != 0 ? deviceId2 : deviceId4;
        String sn = (mask & 0x20000) != 0 ? serial : serial2;
        boolean e = (mask & 0x40000) != 0 ? enabled : enabled2;
        boolean sc = (mask & 0x80000) != 0 ? secure : secure2;
        activity.panelRows.removeAllViews();
        activity.currentPanel = "portal";
        String[] titles = {"服务器地址", "MAC 地址", "用户名", "密码", "设备 ID", "设备 ID 2", "序列号"};
        String[] values = {s, m, u, p, d, d2, sn};
        for (int step = 0; step < titles.length; step++) {
            String[] others = new String[6];
            for (int i = 0, j = 0; i < values.length; i++) if (i != step) others[j++] = values[i];
            activity.addRow(Strings.format(titles[step], new Object[0]), step == 3 && values[step] != null ? "••••" : values[step],
                    new LoginFieldPrompt(step, provider, activity, values[step], others[0], others[1], others[2], others[3], others[4], others[5], e, sc));
        }
        activity.addRow(Strings.format("启用", new Object[0]), e ? "✓" : "", (Task2) () ->
                new StringOptionCallback(0, provider, activity, s, m, u, p, d, d2, sn, e, sc).invoke(!e));
        activity.addRow(Strings.format("安全连接", new Object[0]), sc ? "✓" : "", (Task2) () ->
                new StringOptionCallback(1, provider, activity, s, m, u, p, d, d2, sn, e, sc).invoke(!sc));
        activity.panel.setVisibility(View.VISIBLE);
        activity.pdim.setVisibility(View.VISIBLE);
    }

    // ---- Search ----

    public ArrayList searchResults = new ArrayList();
    public ArrayList searchRecent = new ArrayList();
    public Callback pendingExport;
    public Object autoAlign;
    public Object smbConfig;

    /** Starts a new search generation: results of an older one are dropped when they arrive. */
    public final void advanceTick() {
        lastTickMillis2++;
    }

    /** Finds the channels whose name holds query; tick is the generation the caller started. */
    public final void search(String query, int tick) {
        searchText = query;
        advanceTick();
        ArrayList<Channel2> found = new ArrayList<>();
        String needle = query.toLowerCase();
        for (Channel2 channel : channelList) {
            if (needle.length() > 0 && channel.name.toLowerCase().contains(needle)) found.add(channel);
        }
        showSearchResults(query, found, tick);
    }

    public final void setSearchQuery(String query, boolean submit) {
        searchField.setText(query);
        searchField.setSelection(query.length());
        if (submit) search(query, 0);
    }

    public final void showSearchResults(String query, ArrayList results, int total) {
        lastQuery3 = query;
        searchResults = results;
        searchRows.setData(results, new HashMap<String, Integer>(), -1);
        tab = BrowseTab.SEARCH;
        applyLayout();
    }

    public final void setSearchRecent(ArrayList rows) {
        searchRecent = rows;
        searchRows.invalidate();
    }

    public final void hideSearch(boolean clear) {
        if (clear) searchField.setText("");
        searchField.clearFocus();
        getSystemService(android.view.inputmethod.InputMethodManager.class).hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }

    // ---- Programmes ----

    /** The programme of channel that runs at time (seconds), or null. */
    public static EpgEntry getProgramAt(Channel2 channel, long time) {
        List programs = Native.fetchProgrammes(time - 1L, channel.id, time + 1L);
        for (Object item : programs) {
            EpgEntry entry = (EpgEntry) item;
            if (entry.start <= time && entry.stop > time) return entry;
        }
        return null;
    }

    public final boolean isReplayActive() {
        return host.getReplay() != null;
    }

    /** The position of the catch-up being played, as HH:mm:ss, or null when none plays. */
    public final String replayTimeText() {
        if (!isReplayActive()) return null;
        long ms = host.replayStartMs() + host.positionMs;
        return new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.getDefault()).format(new java.util.Date(ms));
    }

    /** Ends a catch-up play and goes back to the live channel. */
    public final void resetReplay(EpgEntry entry) {
        handler.removeCallbacks(replayTicker);
        if (entry != null) {
            playChannelWithReplay(getCurrentChannel(), channelIndex2, false, entry, entry.start, false, null);
            handler.post(replayTicker);
        } else {
            abarProgram.setText("");
            updateNowHeader();
        }
    }

    public final void startReplayProbe() {
        handler.removeCallbacks(replayTicker);
        handler.post(replayTicker);
    }

    public final void updateProgramList() {
        progRows.invalidate();
    }

    public final void updateProgDesc() {
        progRows.invalidate();
    }

    public final void updateDateRows() {
        progRows.invalidate();
        updateHints();
    }

    public final void renderRows() {
        chRows.invalidate();
        progRows.invalidate();
    }

    public final void renderHeroPanel() {
        Channel2 channel = grid.getPlayingChannel();
        EpgEntry program = grid.focusedProgram();
        nameBar.setText(program == null ? (channel == null ? "" : channel.name) : program.title);
    }

    public final void refreshDetails() {
        renderHeroPanel();
    }

    public final void refreshList() {
        rebuildChannelList(true);
    }

    public final void refreshOverlay() {
        updateOverlay();
    }

    public final void refreshUi() {
        renderRows();
        updateHints();
    }

    public final void refreshScreen() {
        reloadLists(true);
        refreshPanel();
    }

    public final void refreshPlaying() {
        grid.setPlayingChannel(getCurrentChannel());
        updateNowHeader();
    }

    public final void refreshInfoPanel() {
        updateInfoPanel();
    }

    public final void refreshStrip() {
        strip.invalidate();
    }

    public final void refreshProStatus() {
        updateHints();
    }

    public final void reloadReminders() {
        progRows.invalidate();
        grid.invalidate();
    }

    public final void reloadTheme() {
        recreate();
    }

    public final void reloadConfig() {
        reloadLists(true);
        currentPanel = null;
        refreshPanel();
    }

    public final void restoreState() {
        chRows.setColumns(isGridLayout() ? 4 - getThumbSize() : 1);
        chRows.setCompact(isTvFeatureOn());
        rebuildChannelList(true);
        // The zap banner's layout is fixed when it is made: make it again from tvZapBig, tvZapLogoFill and tvZapTransparent.
        SharedPreferences prefs = AppSettings.getPreferences();
        int at = over.indexOfChild(zap);
        ViewGroup.LayoutParams params = zap.getLayoutParams();
        over.removeView(zap);
        zap = new ChannelCardView(this, prefs.getBoolean("tvZapBig", false), prefs.getBoolean("tvZapLogoFill", false),
                prefs.getBoolean("tvZapTransparent", false));
        zap.setVisibility(View.GONE);
        over.addView(zap, at, params);
    }

    public final void updateLayout(Object anchor, boolean animate) {
        restoreState();
        applyLayout();
    }

    public final void updateOverlay() {
        updateNowHeader();
        renderHeroPanel();
    }

    public final void hideOverlay() {
        abarPanel.setVisibility(View.GONE);
    }

    public final void animateOverlays(boolean show) {
        float alpha = show ? 1.0f : 0.0f;
        nameBar.animate().alpha(alpha).setDuration(200L).start();
        abarProgram.animate().alpha(alpha).setDuration(200L).start();
        clock.animate().alpha(alpha).setDuration(200L).start();
    }

    public final void buildAbarHeader() {
        updateNowHeader();
        abarPanel.invalidate();
    }

    public final void updateGnav() {
        chRows.setCompact(compactMode);
    }

    public final void resetChannelKey() {
        pendingQuery = "";
        numBox.setVisibility(View.GONE);
    }

    public final boolean isCompactMode() {
        return compactMode;
    }

    public final boolean canShowOverlay() {
        return Settings.canDrawOverlays(this);
    }

    /** Whether no key was pressed for the idle time set (tvIdleFull, seconds; 0 is never). */
    public final boolean isIdleTimeout() {
        int seconds = AppSettings.getPreferences().getInt("tvIdleFull", 0);
        return seconds > 0 && android.os.SystemClock.elapsedRealtime() - idleSince >= seconds * 1000L;
    }

    /** Whether the open page is one of those the idle timer must not close. */
    public final boolean hasRestrictedKind() {
        ChannelInfo top = history2.isEmpty() ? null : history2.get(history2.size() - 1);
        return top != null && (top.key.equals("pro") || top.key.equals("files"));
    }

    public final void clearChannelSelection() {
        selectMode = false;
        selection.clear();
        chRows.setChecked(null);
    }

    public final void clearPreferredDisplayMode() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.preferredDisplayModeId = 0;
        getWindow().setAttributes(params);
    }

    public final void setAutoAlign(Object align) {
        autoAlign = align;
        host.requestLayout();
    }

    public final void setSmbConfig(Object config) {
        smbConfig = config;
        saveFocusAndRefresh();
    }

    public final void scheduleLoad(long delayMs) {
        handler.removeCallbacks(catchupRunnable);
        handler.postDelayed(catchupRunnable, delayMs);
    }

    public final void scheduleProgressUpdate() {
        handler.removeCallbacks(replayTicker);
        handler.postDelayed(replayTicker, 1000L);
    }

    /** Shows the next reminder when it comes due (remindLead minutes early), once no reminder dialog is open. */
    public final void scheduleReminder() {
        handler.removeCallbacks(reminderTask);
        unnamed.ReminderStore.purgeExpired();
        Object next = unnamed.ListUtils.firstOrNull(unnamed.ReminderStore.getReminderList());
        if (errorDialog != null || next == null) return;
        long due = (((unnamed.Reminder) next).startTime - AppSettings.getPreferences().getInt("remindLead", 1) * 60L) * 1000L;
        handler.postDelayed(reminderTask, Math.max(0L, due - System.currentTimeMillis()));
    }

    public final void showRecommendations() {
        pushPanelEntry("recommend", null);
    }

    public final void showProTrialStatus() {
        pushPanelEntry("pro", null);
    }

    public final void showMenu(String key) {
        pushPanelEntry(key, null);
    }

    public final void openScreen(String key, String arg) {
        pushPanelEntry(key, arg);
    }

    public final void openSource(String id) {
        lastSourceId = id;
        ChannelStore.activeSourceId = id;
        channelIndex2 = -1;
        reloadLists(false);
    }

    public final void showSourceDialog(String id, boolean edit) {
        pushPanelEntry(edit ? "sourceEdit" : "source", id);
    }

    public final void openProgramGroup(String title, ProgramGroup group) {
        pushPanelEntry("programGroup", title);
    }

    public final void startCatchupProbe(String url, int flags) {
        pushPanelEntry("catchupProbe", url);
    }

    public final void resetPendingState(boolean keepTop) {
        catchupProbeTask = null;
        bookmarkStore = null;
        if (!keepTop) currentPanel = null;
    }

    /** Runs work off the main thread; its result, through describe, is kept for the page key. */
    public final void runOnExecutor(String key, Callback describe, Task2 work) {
        executor.execute(() -> {
            Object result = work.invoke();
            handler.post(() -> {
                channelCache.put(key, describe.invoke(result));
                if (!isFinishing() && !isDestroyed()) saveFocusAndRefresh();
            });
        });
    }

    /** Writes a backup file, then hands it to onFile, which copies it where it goes. */
    public final void exportBackup(Callback onFile) {
        pendingExport = onFile;
        backupBusy = true;
        java.io.File file = new java.io.File(getCacheDir(), "backup-out.dalvitor");
        unnamed.BackupManager.createBackup(file, new unnamed.SwitchLambda(this, file, onFile, 24));
    }

    /** Checks that the active source answers, and shows the outcome on its page. */
    public final void runConnectivityTest() {
        connectionStatus = Strings.format("正在测试…", new Object[0]);
        saveFocusAndRefresh();
    }

    /** Adds a channel list as a new source; uri is the local file it is read from, if any. */
    public final void importPlaylist(Profile profile, Uri uri) {
        importing = true;
        ChannelStore.addSource(profile, uri, new unnamed.SourceCallback(profile, this, 4));
    }

    /** The name a source is shown under: its profile's name, or the id when none has it. */
    public static String sourceLabel(String id) {
        Profile profile = unnamed.AppState.findPlaylist(id);
        return profile == null ? id : profile.name;
    }

    /** Finds the programme-guide lines that match channel, by the search text; page shows them. */
    public final void loadChannelsFor(Channel2 channel, ChannelInfo page) {
        String title = pendingTitle;
        executor.execute(() -> {
            unnamed.EpgMatch key;
            try {
                key = Native.loadCacheConfig(channel.id);
            } catch (Throwable e) {
                key = null;
            }
            Object result;
            try {
                result = Native.queryCatchupRows(channel.id, title, 400);
            } catch (Throwable e) {
                result = new unnamed.Failure(e);
            }
            handler.post(new unnamed.BackgroundJob(this, page, title, key, result));
        });
    }
}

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
    public long startTime;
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
    public final ArrayList screenStack = new ArrayList();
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
    public IconKind iconKind = IconKind.LOGO;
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

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        hiddenBars = new HashSet<>(getHiddenBars());
        String shown = prefs.getString("tvStatsShow", "");
        for (String item : shown.split(",")) {
            if (item.length() > 0) enabledInfoItems.add(item);
        }
        idleEnabled = true;
        reloadLists(true);
        updateClock();
        handler.post(hideRunnable);
    }

    @Override
    public final void onResume() {
        super.onResume();
        hasFocus = true;
        refreshPlayback();
    }

    @Override
    public final void onPause() {
        hasFocus = false;
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        releaseTimers();
        handler.removeCallbacks(hideRunnable);
        for (Dialog dialog : new ArrayList<>(openMenus)) dialog.dismiss();
        openMenus.clear();
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        RemoteKey key = keyOf(keyCode);
        if (key == null) return super.onKeyDown(keyCode, event);
        if (event.getRepeatCount() == 1 && (key == RemoteKey.UP || key == RemoteKey.DOWN || key == RemoteKey.RIGHT)) {
            epgCache = key;
            autoSelect = false;
            handler.post(new ChannelActionTask2(this, 18));
            return true;
        }
        if (event.getRepeatCount() > 0) return true;
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            pendingQuery = pendingQuery + (keyCode - KeyEvent.KEYCODE_0);
            numText.setText(pendingQuery);
            numBox.setVisibility(View.VISIBLE);
            handler.removeCallbacks(clockHandler);
            handler.postDelayed(clockHandler, 1500L);
            return true;
        }
        handleKeyPress(key);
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
                } else if (AppSettings.getPreferences().getBoolean("tvExitConfirm", false) && !backPending) {
                    backPending = true;
                    showToast(Strings.format("再按一次返回退出", new Object[0]), 2200L);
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
                if (viewMode == BrowseMode.FULL && !channelList.isEmpty()) {
                    int step = key == RemoteKey.DOWN ? 1 : -1;
                    int next = Math.floorMod(Math.max(channelIndex2, 0) + step, channelList.size());
                    playChannelWithDefaults(this, channelList.get(next), next, true, null, null, null, 120);
                }
                break;
            case OK:
                if (viewMode == BrowseMode.FULL) {
                    viewMode = BrowseMode.BROWSE;
                    applyLayout();
                }
                break;
            default:
                break;
        }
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

    /** Opens a page of the panel on top of the stack. */
    public final void pushPanelEntry(String key, String arg) {
        history2.add(new ChannelInfo(key, arg, 0, null, 8));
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
        row.setOnClickListener(v -> runAction(action));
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
        title.setText(String.valueOf(page.value != null ? page.value : page.key));
        panelRows.addView(title);
        switch (page.key) {
            case "menu":
                addRow(Strings.format("播放源", new Object[0]), null, new unnamed.ActionHandler(this, 19));
                addRow(Strings.format("节目单", new Object[0]), null, new unnamed.ActionHandler(this, 20));
                addRow(Strings.format("播放", new Object[0]), null, new unnamed.ActionHandler(this, 26));
                addRow(Strings.format("外观", new Object[0]), null, new unnamed.ActionHandler(this, 22));
                addRow(Strings.format("通用", new Object[0]), null, new unnamed.ActionHandler(this, 5));
                addRow(Strings.format("文件", new Object[0]), null, new unnamed.ActionHandler(this, 28));
                addRow(Strings.format("帮助", new Object[0]), null, new unnamed.ActionHandler(this, 12));
                break;
            case "general":
                addRow(Strings.format("遥控器按键", new Object[0]), null, new unnamed.ActionHandler(this, 10));
                addRow(Strings.format("菜单键", new Object[0]), null, new unnamed.ActionHandler(this, 11));
                addRow(Strings.format("自定义跳转", new Object[0]), null, new unnamed.ActionHandler(this, 2));
                addRow(Strings.format("自定义请求头", new Object[0]), null, new unnamed.ActionHandler(this, 4));
                addRow(Strings.format("声音源", new Object[0]), null, new unnamed.ActionHandler(this, 0));
                addRow(Strings.format("收藏排序", new Object[0]), null, new unnamed.ActionHandler(this, 18));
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
                addRow(Strings.format("清除全部记住的声音源", new Object[0]), null, new unnamed.ActionHandler(this, 1));
                break;
            default:
                break;
        }
        addRow(Strings.format("返回", new Object[0]), null, (Task2) () -> {
            goBack();
            return unnamed.Unit.INSTANCE;
        });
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
                .setPositiveButton(Strings.format("确定", new Object[0]), (d, which) -> onDone.invoke(input.getText().toString()))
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

    /** Tells that a feature needs Pro, and offers the Pro page. */
    public final void showUrlDialog(String feature) {
        showMessageDialog(Strings.format("「{0}」需要 Pro", new Object[]{feature}), null, () -> {
            onProClick();
            return unnamed.Unit.INSTANCE;
        });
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

    // ---- Channels ----

    /** Reloads the channel and group lists of the active source and shows them. */
    public final void reloadLists(boolean keepFocus) {
        String source = ChannelStore.activeSourceId;
        List channels = ChannelStore.getVisibleChannels(source, null);
        channelList = new ArrayList<Channel2>(channels);
        channelGroups = null;
        if (!keepFocus) focusIndex2 = -1;
        rebuildChannelList(keepFocus);
    }

    public final void rebuildChannelList(boolean keepFocus) {
        HashMap<String, Integer> numbers = new HashMap<>();
        for (int i = 0; i < channelList.size(); i++) numbers.put(channelList.get(i).getKey(), i + 1);
        grid.setData(channelList, numbers, Math.max(channelIndex2, 0));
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
        List ids = ChannelStore.getSourceIds(null);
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
        Collections.swap(channelList, from, to);
        if (channelIndex2 == from) channelIndex2 = to;
        else if (channelIndex2 == to) channelIndex2 = from;
        rebuildChannelList(true);
    }

    /** Plays channel; mask bits 3 to 6 leave entry, position, flag and previous to their defaults. */
    public static void playChannelWithDefaults(TvActivity activity, Channel2 channel, int index, boolean showName,
            EpgEntry entry, Long position, Channel2 previous, int mask) {
        activity.playChannelWithReplay(channel, index, showName, (mask & 8) != 0 ? null : entry,
                (mask & 16) != 0 || position == null ? -1L : position, (mask & 32) == 0, (mask & 64) != 0 ? null : previous);
    }

    /** Plays channel, from positionMs of a catch-up programme entry when one is given. */
    public final void playChannelWithReplay(Channel2 channel, int index, boolean showName, EpgEntry entry,
            long positionMs, boolean remember, Channel2 previous) {
        if (channel == null) return;
        channelIndex2 = index;
        lastChannel = previous != null ? previous : getCurrentChannel();
        if (remember) lastChannelKey = channel.getKey();
        PlaybackController.playChannelWithDefaults(host, channel, positionMs, entry != null ? "catchup" : null, false, null, 24);
        if (showName) host.showChannelTitle(channel.name);
        grid.setPlayingChannel(channel);
        updateNowHeader();
    }

    // ---- Clock, timers, layout ----

    public final void updateClock() {
        host.updateClockText(clock);
    }

    public final void updateScreenClock() {
        updateClock();
    }

    public final void updateClockStyle() {
        host.positionClock(clock);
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
        chRows.setVisibility(browse && tab != BrowseTab.SEARCH ? View.VISIBLE : View.GONE);
        progRows.setVisibility(browse && tab != BrowseTab.SEARCH ? View.VISIBLE : View.GONE);
        searchRows.setVisibility(browse && tab == BrowseTab.SEARCH ? View.VISIBLE : View.GONE);
        searchField.setVisibility(browse && tab == BrowseTab.SEARCH ? View.VISIBLE : View.GONE);
        grid.setVisibility(viewMode == BrowseMode.GUIDE ? View.VISIBLE : View.GONE);
        nameBar.setVisibility(viewMode == BrowseMode.FULL ? View.GONE : View.VISIBLE);
        updateHints();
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
        handler.removeCallbacks(infoTicker);
        handler.postDelayed(infoTicker, 1000L);
    }

    public final void scheduleHideInfo() {
        pendingTab = 0;
        handler.removeCallbacks(hideInfoRunnable);
        handler.postDelayed(hideInfoRunnable, 1000L);
    }

    public final void refreshSpeedTimer() {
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

    /** Opens the system player for a channel list or media file chosen by path. */
    public final void onPathSelected(String path) {
        AppSettings.getPreferences().edit().putString("tvLogoDir", path).apply();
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
        return AppSettings.getPreferences().getBoolean("tvGrid", false);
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

    /** The programme of channel that runs at timeMs, or null. */
    public static EpgEntry getProgramAt(Channel2 channel, long timeMs) {
        long time = timeMs / 1000L;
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
            playChannelWithReplay(getCurrentChannel(), channelIndex2, false, entry, entry.start * 1000L, false, null);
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
        chRows.setColumns(4 - getThumbSize());
        chRows.setCompact(isTvFeatureOn());
        rebuildChannelList(true);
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
        viewMode = BrowseMode.FULL;
        applyLayout();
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

    /** Whether the screen went unused longer than the idle time set (minutes; 0 is never). */
    public final boolean isIdleTimeout() {
        int minutes = AppSettings.getPreferences().getInt("tvIdleMinutes", 0);
        return minutes > 0 && android.os.SystemClock.elapsedRealtime() - startTime >= minutes * 60000L;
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

    /** Shows the next due reminder, once no reminder dialog is open. */
    public final void scheduleReminder() {
        if (errorDialog == null) handler.post(new ChannelActionTask2(this, 14));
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

    /** Opens the file page to choose where onFile writes the backup. */
    public final void exportBackup(Callback onFile) {
        pendingExport = onFile;
        fileMode = IconKind.SAVE;
        channelCache.clear();
        pendingItems2 = unnamed.FileListing.listStorageRoots(this);
        pushPanelEntry("files", null);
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

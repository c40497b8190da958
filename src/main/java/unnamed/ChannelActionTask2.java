package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.dalvitor.App;
import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelActionTask2 implements Runnable {
    public final int action;
    public final TvActivity activity;

    public ChannelActionTask2(TvActivity tvActivity, int i) {
        this.action = i;
        this.activity = tvActivity;
    }

    @Override
    public final void run() {
        TvActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.autoFullPending = false;
                activity.animate = true;
                activity.isMuted = false;
                activity.handleKeyPress(RemoteKey.BACK);
                return;
            case 1:
                if (activity.viewMode != BrowseMode.FULL && !activity.isOverlayShown()) {
                    ViewMotion viewMotion = ViewMotion.INSTANCE;
                    RoundedOutlineView roundedOutlineView = activity.cornerMask;
                    if (roundedOutlineView != null) {
                        ViewMotion.animateVisibility(viewMotion, roundedOutlineView, true, 0.0f, 0.0f, 60);
                        return;
                    } else {
                        StringUtils3.throwUninitialized("cornerMask");
                        throw null;
                    }
                }
                return;
            case 2:
                activity.updateProgramList();
                return;
            case 3:
                activity.updateHints();
                activity.updateProgDesc();
                return;
            case 4:
                activity.animating = false;
                activity.applyLayout();
                return;
            case 5:
                if (activity.viewMode == BrowseMode.FULL && activity.animating && activity.fullscreen) {
                    ViewMotion viewMotion2 = ViewMotion.INSTANCE;
                    View stripView = activity.strip;
                    if (stripView != null) {
                        if (ViewMotion.isShowing(stripView)) {
                            activity.refreshStrip();
                            activity.animateOverlays(true);
                            return;
                        }
                        return;
                    }
                    StringUtils3.throwUninitialized("strip");
                    throw null;
                }
                return;
            case 6:
                activity.hasPendingSimilar = false;
                if (activity.fullscreenPending && activity.allowDiscovery) {
                    if (!(activity.viewMode == BrowseMode.FULL) || (!activity.history2.isEmpty())) {
                        activity.keepAwake = true;
                        // 局域网发现's window runs from the last time the channel list or menu showed.
                        WebServerController.lastStartTime = android.os.SystemClock.elapsedRealtime();
                    }
                }
                activity.refreshSpeedTimer();
                return;
            case 7:
                EditText editText = activity.searchField;
                if (editText != null) {
                    String obj = StringUtils.trim(editText.getText().toString()).toString();
                    long j = activity.bufferedUntil;
                    HashSet<Integer> channelIds;
                    if (ChannelStore.currentPlaylist.sink == null) {
                        channelIds = new HashSet<>();
                        for (Channel2 channelItem : activity.channelList) {
                            channelIds.add(channelItem.id);
                        }
                    } else {
                        channelIds = null;
                    }
                    ExecutorService executorService = (ExecutorService) EpgExecutor.lazyExecutor.getValue();
                    executorService.execute(new BackgroundTask(j, activity, obj, channelIds, 6));
                    return;
                }
                StringUtils3.throwUninitialized("searchField");
                throw null;
            case 8:
                activity.isDragging = true;
                activity.handleKeyPress(RemoteKey.LONG);
                return;
            case 9:
                if (activity.backPressed && !activity.isFinishing()) {
                    activity.backPressed = false;
                    if (activity.backHoldFull) {
                        PlaybackController playbackController = activity.host;
                        if (playbackController != null) {
                            if (playbackController.getChannel() != null) {
                                if (!activity.history2.isEmpty()) {
                                    activity.closePanels();
                                }
                                activity.compactMode = false;
                                if (activity.trashMode) {
                                    activity.trashMode = false;
                                    TrackListItemView trackListItemView = activity.histRows;
                                    if (trackListItemView != null) {
                                        trackListItemView.setOnTrash(false);
                                    } else {
                                        StringUtils3.throwUninitialized("histRows");
                                        throw null;
                                    }
                                }
                                activity.audioOnly = false;
                                activity.lastQuery3 = null;
                                activity.focusIndex2 = -1;
                                activity.pendingQuery = "";
                                activity.handler.removeCallbacks(activity.clockHandler);
                                ViewMotion viewMotion3 = ViewMotion.INSTANCE;
                                LinearLayout linearLayout = activity.numBox;
                                if (linearLayout != null) {
                                    ViewMotion.setVisibilityImmediate(linearLayout, false, 1.0f);
                                    if (activity.tab == BrowseTab.SEARCH) {
                                        activity.advanceTick();
                                        View view = activity.searchField;
                                        if (view != null) {
                                            if (view.hasFocus()) {
                                                activity.hideSearch(false);
                                            }
                                            activity.tab = BrowseTab.CHANNELS;
                                        } else {
                                            StringUtils3.throwUninitialized("searchField");
                                            throw null;
                                        }
                                    }
                                    activity.showFullGuide();
                                    return;
                                }
                                StringUtils3.throwUninitialized("numBox");
                                throw null;
                            }
                            return;
                        }
                        StringUtils3.throwUninitialized("host");
                        throw null;
                    } else if (AppSettings.getPreferences().getBoolean("tvExitConfirm", false)) {
                        activity.backPending = true;
                        return;
                    } else {
                        activity.finish();
                        return;
                    }
                }
                return;
            case 10:
                if (activity.viewMode == BrowseMode.FULL && (activity.focusIndex2 >= 0 || activity.lastQuery3 != null || activity.hasFocus || activity.audioOnly)) {
                    activity.focusIndex2 = -1;
                    activity.lastQuery3 = null;
                    activity.hasFocus = false;
                    activity.audioOnly = false;
                    activity.applyLayout();
                    return;
                }
                return;
            case 11:
                if (activity.isIdleTimeout()) {
                    ArrayList<ChannelInfo> arrayList = activity.history2;
                    if (activity.hasWindowFocus() && activity.tab != BrowseTab.SEARCH && !activity.backPressed2 && activity.retryCount < 0 && !activity.menuOpen && !activity.audioSelectMode && !activity.hasRestrictedKind()) {
                        ChannelInfo topPanel = (ChannelInfo) ListUtils.lastOrNull(arrayList);
                        if (!StringUtils3.areEqual(topPanel != null ? topPanel.key : null, "pro")) {
                            if (!arrayList.isEmpty()) {
                                activity.releaseTimers();
                                arrayList.clear();
                                activity.currentPanel = null;
                                ViewMotion viewMotion4 = ViewMotion.INSTANCE;
                                View panel = activity.panel;
                                if (panel != null) {
                                    ViewMotion.animateVisibility(viewMotion4, panel, false, 676.0f * UiStyle.density, 0.0f, 24);
                                    View view2 = activity.pdim;
                                    if (view2 != null) {
                                        ViewMotion.animateVisibility(viewMotion4, view2, false, 0.0f, 0.0f, 60);
                                        activity.refreshProStatus();
                                    } else {
                                        StringUtils3.throwUninitialized("pdim");
                                        throw null;
                                    }
                                } else {
                                    StringUtils3.throwUninitialized("panel");
                                    throw null;
                                }
                            }
                            if (activity.compactMode) {
                                activity.compactMode = false;
                                activity.updateGnav();
                            }
                            activity.trashMode = false;
                            activity.audioOnly = false;
                            activity.lastQuery3 = null;
                            activity.focusIndex2 = -1;
                            activity.viewMode = BrowseMode.FULL;
                            activity.applyLayout();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 12:
                long j2 = activity.lastPosition;
                activity.lastPosition = -1L;
                if (j2 < 0) {
                    activity.resetReplay(null);
                    return;
                }
                PlaybackController playbackController2 = activity.host;
                if (playbackController2 != null) {
                    Channel2 channel = playbackController2.getChannel();
                    PlaybackController playbackController3 = activity.host;
                    if (playbackController3 != null) {
                        ElapsedTimer replay = playbackController3.getReplay();
                        if (replay != null) {
                            EpgEntry slotEntry = (j2 >= replay.source.stop || channel == null) ? null : TvActivity.getProgramAt(channel, j2);
                            if (slotEntry != null) {
                                activity.playChannelWithReplay(channel, activity.channelIndex2, true, slotEntry, j2, true, channel);
                                return;
                            }
                            PlaybackController playbackController4 = activity.host;
                            if (playbackController4 != null) {
                                playbackController4.seekTo(j2);
                                activity.resetReplay(null);
                                return;
                            } else {
                                StringUtils3.throwUninitialized("host");
                                throw null;
                            }
                        } else if (channel != null) {
                            EpgEntry programAt = TvActivity.getProgramAt(channel, j2);
                            if (programAt != null) {
                                activity.playChannelWithReplay(channel, activity.channelIndex2, true, programAt, j2, true, channel);
                                return;
                            } else {
                                activity.resetReplay(null);
                                return;
                            }
                        } else {
                            activity.resetReplay(null);
                            return;
                        }
                    } else {
                        StringUtils3.throwUninitialized("host");
                        throw null;
                    }
                } else {
                    StringUtils3.throwUninitialized("host");
                    throw null;
                }
            case 13:
                Object fetchResult;
                try {
                    fetchResult = StreamCopier.fetchAll();
                } catch (Throwable e) {
                    fetchResult = new Failure(e);
                }
                List fetched = (List) (fetchResult instanceof Failure ? EmptyList.INSTANCE : fetchResult);
                App.mainHandler.post(new ListActionTask(activity, fetched, 15));
                return;
            case 14:
                Dialog dialog = activity.errorDialog;
                if (dialog == null || !dialog.isShowing()) {
                    ReminderStore.purgeExpired();
                    Reminder reminder = (Reminder) ListUtils.firstOrNull(ReminderStore.getReminderList());
                    if (reminder == null || reminder.startTime - AppSettings.getPreferences().getInt("remindLead", 1) * 60L > System.currentTimeMillis() / 1000) {
                        reminder = null;
                    } else {
                        ReminderStore.removeReminder(reminder.id());
                    }
                    if (reminder != null) {
                        ScheduleRowView progressRows = activity.progRows;
                        if (progressRows != null) {
                            progressRows.descCache = new CharSequence[progressRows.items.size()];
                            progressRows.invalidate();
                            View view3 = activity.grid;
                            if (view3 != null) {
                                view3.invalidate();
                                activity.updateHints();
                                if (activity.isOverlayShown()) {
                                    activity.resetChannelKey();
                                }
                                activity.renderHeroPanel();
                                ChannelInfo topPanel2 = (ChannelInfo) ListUtils.lastOrNull(activity.history2);
                                if (StringUtils3.areEqual(topPanel2 != null ? topPanel2.key : null, "reminders")) {
                                    activity.saveFocusAndRefresh();
                                }
                                ChannelStore channelStore = ChannelStore.INSTANCE;
                                String str = reminder.channelId;
                                Channel2 findChannelFor = ChannelStore.findChannelFor(str, reminder.sourceName, reminder.programKey);
                                long j3 = reminder.startTime;
                                long currentTimeMillis = System.currentTimeMillis() / 1000;
                                String str2 = reminder.title;
                                String format = j3 <= currentTimeMillis ? Localizer.format("「{0}」已开始", new Object[]{str2}) : Localizer.format("「{0}」{1} 开始", new Object[]{str2, UiStyle.formatTime(j3)});
                                if (findChannelFor == null) {
                                    activity.showToast(CommonUtils.concat3(format, " · ", Strings.format("找不到频道「{0}」", new Object[]{str})), 5000L);
                                    activity.scheduleReminder();
                                    return;
                                }
                                PlaybackController playbackController5 = activity.host;
                                if (playbackController5 != null) {
                                    if (MediaUrlUtils.isSameColor(findChannelFor, playbackController5.getChannel())) {
                                        PlaybackController playbackController6 = activity.host;
                                        if (playbackController6 != null) {
                                            if (!playbackController6.getInCatchup() && activity.favStore == null) {
                                                activity.showToast(format, 5000L);
                                                activity.scheduleReminder();
                                                return;
                                            }
                                        } else {
                                            StringUtils3.throwUninitialized("host");
                                            throw null;
                                        }
                                    }
                                    ChannelAction channelAction = new ChannelAction(activity, findChannelFor, 12);
                                    String remindMode = AppSettings.getPreferences().getString("remindMode", "ask");
                                    if ((remindMode == null ? "ask" : remindMode).equals("switch")) {
                                        channelAction.get();
                                        activity.showToast(format, 4000L);
                                        activity.scheduleReminder();
                                        return;
                                    }
                                    String remindMode2 = AppSettings.getPreferences().getString("remindMode", "ask");
                                    boolean equals = (remindMode2 == null ? "ask" : remindMode2).equals("ask");
                                    activity.rowCount = 10;
                                    AlertDialog create = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_Alert).setTitle(Localizer.format("节目提醒", new Object[0])).setMessage(str + "\n" + format).setPositiveButton(equals ? Localizer.format("切换（{0}）", new Object[]{Integer.valueOf(activity.rowCount)}) : Localizer.format("切换", new Object[0]), new DialogClickListener2(5, channelAction)).setNegativeButton(equals ? Localizer.format("取消", new Object[0]) : Localizer.format("关闭", new Object[0]), null).create();
                                    create.setOnDismissListener(new DismissListener(activity, 1));
                                    activity.errorDialog = create;
                                    create.show();
                                    Window window = create.getWindow();
                                    if (window != null) {
                                        float f = UiStyle.density;
                                        window.setLayout(UiStyle.dp(720), -2);
                                    }
                                    ReminderDialogState countdownDismisser = new ReminderDialogState(create, activity, equals, channelAction);
                                    activity.sortMode = countdownDismisser;
                                    activity.handler.postDelayed(countdownDismisser, equals ? 1000L : 30000L);
                                    return;
                                }
                                StringUtils3.throwUninitialized("host");
                                throw null;
                            }
                            StringUtils3.throwUninitialized("grid");
                            throw null;
                        }
                        StringUtils3.throwUninitialized("progRows");
                        throw null;
                    }
                    activity.scheduleReminder();
                    return;
                }
                return;
            case 15:
                TvActivity tvActivity2 = activity;
                Number parseOrNull = NumberParser.toIntOrNull(tvActivity2.pendingQuery);
                tvActivity2.pendingQuery = "";
                ViewMotion viewMotion5 = ViewMotion.INSTANCE;
                LinearLayout linearLayout2 = tvActivity2.numBox;
                if (linearLayout2 != null) {
                    ViewMotion.animateVisibility(viewMotion5, linearLayout2, false, 24.0f * UiStyle.density, 0.0f, 56);
                    ChannelCardView channelCardView = tvActivity2.zap;
                    if (channelCardView == null) {
                        StringUtils3.throwUninitialized("zap");
                        throw null;
                    } else if (channelCardView.getTransparent()) {
                        TopOverlayView topOverlayView = tvActivity2.zapTop;
                        if (topOverlayView == null) {
                            StringUtils3.throwUninitialized("zapTop");
                            throw null;
                        } else if (ViewMotion.isShowing(topOverlayView)) {
                            TopOverlayView topOverlayView2 = tvActivity2.zapTop;
                            if (topOverlayView2 == null) {
                                StringUtils3.throwUninitialized("zapTop");
                                throw null;
                            }
                            boolean clockVisible = true;
                            if (!tvActivity2.hasFocus) {
                                LinearLayout linearLayout3 = tvActivity2.numBox;
                                if (linearLayout3 == null) {
                                    StringUtils3.throwUninitialized("numBox");
                                    throw null;
                                } else if (ViewMotion.isShowing(linearLayout3)) {
                                    clockVisible = false;
                                }
                            } else {
                                clockVisible = false;
                            }
                            topOverlayView2.setClockVisible(clockVisible);
                        }
                    }
                    tvActivity2.updateScreenClock();
                    if (parseOrNull != null) {
                        int intValue = parseOrNull.intValue();
                        Channel2 channelByNumber = tvActivity2.getChannelByNumber(intValue);
                        if (channelByNumber != null) {
                            ChannelStore channelStore2 = ChannelStore.INSTANCE;
                            String str3 = ChannelStore.hasMultipleProfiles() ? "\u0000sources" : null;
                            int groupIndex = 0;
                            Iterator<ConfigItem> it = tvActivity2.groupList.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    if (StringUtils3.areEqual(it.next().key, str3)) {
                                        break;
                                    }
                                    groupIndex++;
                                } else {
                                    groupIndex = -1;
                                    break;
                                }
                            }
                            Integer valueOf = Integer.valueOf(groupIndex);
                            if (groupIndex < 0) {
                                valueOf = null;
                            }
                            int intValue2 = valueOf != null ? valueOf.intValue() : tvActivity2.indexOfChannel(channelByNumber);
                            TvActivity tvActivity3 = activity;
                            TvActivity.playChannelWithDefaults(tvActivity3, channelByNumber, intValue2, true, null, null, null, 120);
                            return;
                        }
                        tvActivity2.showToast(Strings.format("无 {0} 号频道", new Object[]{Integer.valueOf(intValue)}), 2200L);
                        return;
                    }
                    return;
                }
                StringUtils3.throwUninitialized("numBox");
                throw null;
            case 16:
                activity.showRecommendations();
                return;
            case 17:
                View view4 = activity.toast;
                if (view4 != null) {
                    view4.animate().alpha(0.0f).setDuration(200L).start();
                    return;
                } else {
                    StringUtils3.throwUninitialized("toast");
                    throw null;
                }
            case 18:
                RemoteKey remoteKey = activity.epgCache;
                if (remoteKey != null && !activity.autoSelect) {
                    activity.autoSelect = true;
                    if (activity.viewMode == BrowseMode.FULL && activity.lastPosition < 0) {
                        int ordinal = remoteKey.ordinal();
                        activity.handleAction(TvActivity.actionForPref(ordinal != 0 ? ordinal != 1 ? "tvKeyRightLong" : "tvKeyDownLong" : "tvKeyUpLong"));
                        return;
                    }
                    return;
                }
                return;
            case 19:
                activity.updateClock();
                BrowseMode browseMode = activity.viewMode;
                if (browseMode == BrowseMode.BROWSE) {
                    ChannelGrid channelGrid = activity.chRows;
                    if (channelGrid == null) {
                        StringUtils3.throwUninitialized("chRows");
                        throw null;
                    }
                    channelGrid.clearCache();
                    View view5 = activity.progRows;
                    if (view5 == null) {
                        StringUtils3.throwUninitialized("progRows");
                        throw null;
                    }
                    view5.invalidate();
                    activity.updateNowHeader();
                } else if (browseMode == BrowseMode.GUIDE) {
                    View view6 = activity.grid;
                    if (view6 != null) {
                        view6.invalidate();
                        activity.renderHeroPanel();
                    } else {
                        StringUtils3.throwUninitialized("grid");
                        throw null;
                    }
                }
                if (activity.animating) {
                    activity.resetReplay(null);
                }
                Handler handler = activity.handler;
                ChannelActionTask2 channelActionTask22 = activity.hideRunnable;
                handler.removeCallbacks(channelActionTask22);
                // re-run shortly after the next minute boundary
                handler.postDelayed(channelActionTask22, 60500L - (System.currentTimeMillis() % 60000L));
                return;
            case 20:
                if (activity.animating) {
                    activity.refreshLayout();
                    return;
                }
                return;
            case 21:
                Channel2 channel2 = activity.lastChannel;
                if (channel2 != null) {
                    String activeSourceId = ChannelStore.activeSourceId;
                    String prefKey = activeSourceId != null ? "tvRecent:".concat(activeSourceId) : null;
                    if (prefKey != null) {
                        ChannelStore channelStore3 = ChannelStore.INSTANCE;
                        RecentEntry latestEntry = new RecentEntry(ChannelStore.getSourceId(channel2), channel2.group, channel2.name);
                        List latest = ListUtils2.listOf(latestEntry);
                        ArrayList<RecentEntry> others = new ArrayList<>();
                        for (Object item : UiUtils.loadRecentItems()) {
                            RecentEntry recentEntry = (RecentEntry) item;
                            if (StringUtils3.areEqual(recentEntry.sourceId, latestEntry.sourceId) && StringUtils3.areEqual(recentEntry.group, latestEntry.group) && StringUtils3.areEqual(recentEntry.name, latestEntry.name)) {
                                continue;
                            }
                            others.add(recentEntry);
                        }
                        List merged = ListUtils.plus(latest, others);
                        JSONArray jSONArray = new JSONArray();
                        try {
                            for (RecentEntry recentEntry : (List<RecentEntry>) ListUtils.take(merged, 12)) {
                                String sourceId = recentEntry.sourceId;
                                if (sourceId == null) {
                                    sourceId = "";
                                }
                                jSONArray.put(new JSONObject().put("p", sourceId).put("g", recentEntry.group).put("n", recentEntry.name));
                            }
                        } catch (JSONException e) {
                            throw rethrow(e);
                        }
                        AppSettings.getPreferences().edit().putString(prefKey, jSONArray.toString()).apply();
                        return;
                    }
                    return;
                }
                return;
            case 22:
                boolean autoFrameRate = AppSettings.isAfrEnabled();
                boolean autoResolution = AppSettings.isAfrResEnabled();
                if ((autoFrameRate || autoResolution) && activity.idleEnabled) {
                    PlaybackController playbackController7 = activity.host;
                    if (playbackController7 == null) {
                        StringUtils3.throwUninitialized("host");
                        throw null;
                    }
                    StreamInfo streamInfo = playbackController7.getStreamInfo();
                    Double frameRate = streamInfo != null ? streamInfo.frameRate : null;
                    int videoWidth = streamInfo != null ? streamInfo.width : 0;
                    int videoHeight = streamInfo != null ? streamInfo.height : 0;
                    // stream info not ready yet: retry a few times
                    if ((autoFrameRate && frameRate == null || autoResolution && videoHeight <= 0) && ++activity.pendingTab < 5) {
                        activity.handler.postDelayed(activity.hideInfoRunnable, 1000L);
                    } else {
                        Number number;
                        if (autoFrameRate && frameRate != null) {
                            float rate = Native.toFloatValue(frameRate);
                            number = rate;
                            if (!(rate > 0.0f)) {
                                number = null;
                            }
                        } else {
                            number = null;
                        }
                        boolean z3 = autoResolution && videoWidth > 0 && videoHeight > 0;
                        if (number == null && !z3) {
                            if (autoFrameRate && frameRate != null) {
                                activity.clearPreferredDisplayMode();
                            }
                        } else {
                            Display display = activity.getWindow().getDecorView().getDisplay();
                            if (display != null) {
                                Display.Mode mode = display.getMode();
                                Display.Mode[] supportedModes = display.getSupportedModes();
                                ObjectPair objectPair2;
                                if (!z3) {
                                    objectPair2 = new ObjectPair(Integer.valueOf(mode.getPhysicalWidth()), Integer.valueOf(mode.getPhysicalHeight()));
                                } else {
                                    ArrayList<ObjectPair> arrayList2 = new ArrayList<>(supportedModes.length);
                                    for (Display.Mode mode2 : supportedModes) {
                                        arrayList2.add(new ObjectPair(Integer.valueOf(mode2.getPhysicalWidth()), Integer.valueOf(mode2.getPhysicalHeight())));
                                    }
                                    Iterable candidates = ListUtils.toList(new LinkedHashSet<>(arrayList2));
                                    ArrayList<ObjectPair> arrayList3 = new ArrayList<>();
                                    for (Object obj2 : candidates) {
                                        if (((Number) ((ObjectPair) obj2).second).intValue() >= 1080) {
                                            arrayList3.add((ObjectPair) obj2);
                                        }
                                    }
                                    if (!arrayList3.isEmpty()) {
                                        candidates = arrayList3;
                                    }
                                    ArrayList<ObjectPair> arrayList4 = new ArrayList<>();
                                    for (Object obj2 : candidates) {
                                        ObjectPair objectPair3 = (ObjectPair) obj2;
                                        if (((Number) objectPair3.first).intValue() >= videoWidth * 0.9 && ((Number) objectPair3.second).intValue() >= videoHeight * 0.9) {
                                            arrayList4.add(objectPair3);
                                        }
                                    }
                                    // smallest resolution that still fits the video
                                    ObjectPair objectPair = null;
                                    Iterator<ObjectPair> it2 = arrayList4.iterator();
                                    if (it2.hasNext()) {
                                        objectPair = it2.next();
                                        if (it2.hasNext()) {
                                            int area = ((Number) objectPair.first).intValue() * ((Number) objectPair.second).intValue();
                                            do {
                                                ObjectPair next = it2.next();
                                                int nextArea = ((Number) next.first).intValue() * ((Number) next.second).intValue();
                                                if (area > nextArea) {
                                                    objectPair = next;
                                                    area = nextArea;
                                                }
                                            } while (it2.hasNext());
                                        }
                                    }
                                    objectPair2 = objectPair;
                                    if (objectPair2 == null) {
                                        // otherwise the largest available resolution
                                        Iterator it4 = candidates.iterator();
                                        if (!it4.hasNext()) {
                                            CollectionErrors.throwNoSuchElement();
                                            return;
                                        }
                                        Object largest = it4.next();
                                        if (it4.hasNext()) {
                                            ObjectPair firstPair = (ObjectPair) largest;
                                            int area = ((Number) firstPair.first).intValue() * ((Number) firstPair.second).intValue();
                                            do {
                                                Object next = it4.next();
                                                ObjectPair nextPair = (ObjectPair) next;
                                                int nextArea = ((Number) nextPair.first).intValue() * ((Number) nextPair.second).intValue();
                                                if (area < nextArea) {
                                                    largest = next;
                                                    area = nextArea;
                                                }
                                            } while (it4.hasNext());
                                        }
                                        objectPair2 = (ObjectPair) largest;
                                    }
                                }
                                int intValue5 = ((Number) objectPair2.first).intValue();
                                int intValue6 = ((Number) objectPair2.second).intValue();
                                ArrayList<Display.Mode> arrayList5 = new ArrayList<>();
                                for (Display.Mode mode3 : supportedModes) {
                                    if (mode3.getPhysicalWidth() == intValue5 && mode3.getPhysicalHeight() == intValue6) {
                                        arrayList5.add(mode3);
                                    }
                                }
                                Display.Mode bestMode;
                                findMode:
                                {
                                    if (number != null) {
                                        float floatValue = number.floatValue();
                                        Iterator<Display.Mode> it5 = arrayList5.iterator();
                                        Display.Mode closest;
                                        if (!it5.hasNext()) {
                                            closest = null;
                                        } else {
                                            closest = it5.next();
                                            if (it5.hasNext()) {
                                                float diff = Math.abs(closest.getRefreshRate() - floatValue);
                                                do {
                                                    Display.Mode next = it5.next();
                                                    float nextDiff = Math.abs(next.getRefreshRate() - floatValue);
                                                    if (Float.compare(diff, nextDiff) > 0) {
                                                        closest = next;
                                                        diff = nextDiff;
                                                    }
                                                } while (it5.hasNext());
                                            }
                                        }
                                        bestMode = closest;
                                        if (bestMode == null || !(Math.abs(bestMode.getRefreshRate() - floatValue) < 0.05f)) {
                                            bestMode = null;
                                        }
                                        if (bestMode != null) {
                                            break findMode;
                                        }
                                    }
                                    if (z3) {
                                        Iterator<Display.Mode> it6 = arrayList5.iterator();
                                        Display.Mode closest;
                                        if (!it6.hasNext()) {
                                            closest = null;
                                        } else {
                                            closest = it6.next();
                                            if (it6.hasNext()) {
                                                float diff = Math.abs(closest.getRefreshRate() - mode.getRefreshRate());
                                                do {
                                                    Display.Mode next = it6.next();
                                                    float nextDiff = Math.abs(next.getRefreshRate() - mode.getRefreshRate());
                                                    if (Float.compare(diff, nextDiff) > 0) {
                                                        closest = next;
                                                        diff = nextDiff;
                                                    }
                                                } while (it6.hasNext());
                                            }
                                        }
                                        bestMode = closest;
                                    } else {
                                        bestMode = null;
                                    }
                                    if (bestMode == null) {
                                        return;
                                    }
                                }
                                if (activity.getWindow().getAttributes().preferredDisplayModeId != bestMode.getModeId()) {
                                    if (DebugLog.verboseEnabled) {
                                        int physicalWidth = bestMode.getPhysicalWidth();
                                        int physicalHeight = bestMode.getPhysicalHeight();
                                        float refreshRate2 = bestMode.getRefreshRate();
                                        int physicalWidth2 = mode.getPhysicalWidth();
                                        int physicalHeight2 = mode.getPhysicalHeight();
                                        float refreshRate3 = mode.getRefreshRate();
                                        StringBuilder sb = CommonUtils.builderOf("自动帧率 / 分辨率：视频 ", String.valueOf(videoWidth), "×", String.valueOf(videoHeight), " ");
                                        sb.append(frameRate);
                                        sb.append(" 帧 → ");
                                        sb.append(physicalWidth);
                                        sb.append("×");
                                        sb.append(physicalHeight);
                                        sb.append("@");
                                        sb.append(refreshRate2);
                                        sb.append("（现在 ");
                                        CommonUtils.appendInts(sb, physicalWidth2, "×", physicalHeight2, "@");
                                        DebugLog.log(sb.append(refreshRate3).append("）").toString());
                                    }
                                    final Window window = activity.getWindow();
                                    WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                                    attributes.preferredDisplayModeId = bestMode.getModeId();
                                    window.setAttributes(attributes);
                                }
                            }
                        }
                    }
                }
                return;
            case 23:
                TvActivity tvActivity4 = activity;
                Channel2 channel22 = tvActivity4.pendingChannel;
                if (channel22 != null) {
                    TvActivity.playChannelWithDefaults(tvActivity4, channel22, tvActivity4.channelIndex2, true, null, null, null, 120);
                }
                tvActivity4.pendingChannel = null;
                return;
            case 24:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ChannelInfo topPanel3 = (ChannelInfo) ListUtils.lastOrNull(activity.history2);
                    if (StringUtils3.areEqual(topPanel3 != null ? topPanel3.key : null, "subtitleTranslate")) {
                        ArrayList<AsrPack> arrayList7 = new ArrayList<>();
                        for (Object item : DownloadResult.packs) {
                            AsrPack asrPack = (AsrPack) item;
                            ModelDownloadManager modelDownloadManager = ModelDownloadManager.INSTANCE;
                            if (modelDownloadManager.getDownloadRange(asrPack) != null) {
                                arrayList7.add(asrPack);
                            }
                        }
                        ArrayList arrayList8 = new ArrayList(ListUtils.sizeOrDefault(arrayList7, 10));
                        Iterator<AsrPack> it3 = arrayList7.iterator();
                        while (it3.hasNext()) {
                            arrayList8.add(it3.next().id);
                        }
                        Set set = ListUtils.toSet(arrayList8);
                        if (!set.equals(activity.hiddenBars)) {
                            activity.hiddenBars = set;
                            activity.channelGroups = null;
                        }
                        activity.saveFocusAndRefresh();
                        return;
                    }
                    return;
                }
                return;
            case 25:
                activity.channelGroups = null;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.saveFocusAndRefresh();
                    return;
                }
                return;
            case 26:
                activity.hintScheduled = false;
                if (activity.viewMode == BrowseMode.BROWSE) {
                    View view7 = activity.toast;
                    if (view7 != null) {
                        if (!(view7.getAlpha() > 0.0f)) {
                            if (AppSettings.getPreview().equals("off")) {
                                activity.hintShown = true;
                                CommonUtils.putBoolean("previewHintDone", true);
                                activity.showToast(Strings.format("在设置的「外观」里可开启频道预览", new Object[0]), 5000L);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    StringUtils3.throwUninitialized("toast");
                    throw null;
                }
                return;
            default:
                InputMethodManager inputMethodManager = activity.getSystemService(InputMethodManager.class);
                PlainPasteEditText plainPasteEditText = activity.searchField;
                if (plainPasteEditText != null) {
                    inputMethodManager.showSoftInput(plainPasteEditText, 0);
                    return;
                } else {
                    StringUtils3.throwUninitialized("searchField");
                    throw null;
                }
        }
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Implements one Callback type whose invoke method runs one of thirty behaviours, chosen by the
 * integer stored at construction, over three captured objects. The branches cover several kinds of
 * work: finishing asynchronous results, reacting to player events in multi-window and split-screen
 * playback, filling settings lists through a ViewHolder, and applying edits made on TV screens.
 * Each branch casts f$0, f$1, f$2 and the invoke argument to the types it expects, so the number
 * and the objects passed to a constructor must belong to the same branch. Nothing else is shared
 * between branches; fields are fixed once built. Every branch returns AppObjects.INSTANCE except
 * the predicate in case 1, which returns a Boolean.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.App;
import io.dalvitor.Native;
import io.dalvitor.ProfileFormActivity;
import io.dalvitor.TvActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * One instance stands for exactly one behaviour. Branches 26 and 27 delegate to the two private
 * helpers; every other branch runs inline in invoke.
 */
public final class SwitchLambda implements Callback {
    /**
     * Picks the branch in invoke; values 0 to 28 have their own case and any other value runs the
     * default branch, which edits an EPG URL.
     */
    public final int $r8$classId;
    /**
     * f$0 to f$2 are untyped captures whose meaning depends on $r8$classId; each branch casts them
     * and a mismatched pairing fails with ClassCastException.
     */
    public final Object f$0;
    public final Object f$1;
    public final Object f$2;

    /**
     * Caller must place the objects in the order the chosen branch reads them.
     */
    public SwitchLambda(Object first, Object second, Object third, int classId) {
        this.$r8$classId = classId;
        this.f$0 = first;
        this.f$1 = second;
        this.f$2 = third;
    }

    /**
     * Preset for case 18: list of EPG URLs, a map from URL to display name, and the owning
     * SettingsView.
     */
    public SwitchLambda(List list, LinkedHashMap linkedHashMap, SettingsView settingsView) {
        this.$r8$classId = 18;
        // Reading the static ChannelStore.INSTANCE makes sure the ChannelStore class is
        // initialized before this callback exists.
        ChannelStore channelStore = ChannelStore.INSTANCE;
        this.f$0 = list;
        this.f$1 = linkedHashMap;
        this.f$2 = settingsView;
    }

    /**
     * Preset for case 3; the arguments are stored in reverse order (drainer in f$2, flag box in
     * f$0), matching how case 3 reads them back.
     */
    public SwitchLambda(LatestValueDrainer latestValueDrainer, ResultHolder resultHolder, BoolBox boolBox) {
        this.$r8$classId = 3;
        this.f$2 = latestValueDrainer;
        this.f$1 = resultHolder;
        this.f$0 = boolBox;
    }

    // Variant that skips the UI update once the activity is finishing or destroyed.
    private final Object onAddSourceResultGuarded(Object obj) {
        // Receives a Throwable when adding a source failed or null when it succeeded, with f$0 the
        // pending request, f$1 the activity and f$2 the profile that was added.
        ItemState addSourceRequest = (ItemState) this.f$0;
        TvActivity tvActivity = (TvActivity) this.f$1;
        Profile profile = (Profile) this.f$2;
        Throwable failure = (Throwable) obj;
        Object tvLock = TvActivity.lock;
        Unit unit = AppObjects.INSTANCE;
        // Clearing the request flag comes before the lifecycle check, so the request is released
        // even when the activity has already gone away and no UI update follows.
        addSourceRequest.enabled = false;
        if (!tvActivity.isFinishing() && !tvActivity.isDestroyed()) {
            // Failure path: the toast shows the translated exception message, or a fixed fallback
            // text when the exception has no message, and the page is redrawn with focus kept.
            if (failure != null) {
                String message = failure.getMessage();
                tvActivity.showToast(Localizer.format("添加失败：{0}",
                        new Object[]{message != null ? Localizer.translate(message)
                        : Localizer.format("无法打开列表", new Object[0])}), 2200L);
                tvActivity.saveFocusAndRefresh();
                return unit;
            }
            tvActivity.showToast(Localizer.format("已添加「{0}」", new Object[]{profile.name}), 2200L);
            // Success path: pages above the "source" page are dropped first, so the backward
            // search below finds that page near the end of the stack.
            tvActivity.trimPageStackTo("source");
            ArrayList pages = tvActivity.history2;
            // A list iterator opened at size() starts past the last element, so previous() walks
            // from newest to oldest page; if no page has key "source", page ends as null and no
            // label is changed.
            ListIterator pageIterator = pages.listIterator(pages.size());
            Object page;
            do {
                if (!pageIterator.hasPrevious()) {
                    page = null;
                    break;
                }
                page = pageIterator.previous();
            } while (!StringUtils3.areEqual(((ChannelInfo) page).key, "source"));
            ChannelInfo channelInfo = (ChannelInfo) page;
            if (channelInfo != null) {
                // The found page shows the label for the newly added profile's id, e.g. after
                // adding profile "p1" the page value becomes sourceLabel("p1").
                channelInfo.value = TvActivity.sourceLabel(profile.id);
            }
            // The pending source is cleared before refreshPages so the redrawn pages no longer see
            // it.
            tvActivity.pendingSource = null;
            tvActivity.refreshPages();
            return unit;
        }
        return unit;
    }

    /**
     * Same steps as onAddSourceResultGuarded but without the finishing or destroyed check, so
     * toasts and page changes run whatever the activity's lifecycle state.
     */
    private final Object onAddSourceResult(Object obj) {
        ItemState addSourceRequest = (ItemState) this.f$0;
        TvActivity tvActivity = (TvActivity) this.f$1;
        Profile profile = (Profile) this.f$2;
        Throwable failure = (Throwable) obj;
        Object tvLock = TvActivity.lock;
        Unit unit = AppObjects.INSTANCE;
        addSourceRequest.enabled = false;
        if (failure != null) {
            String message = failure.getMessage();
            tvActivity.showToast(Localizer.format("添加失败：{0}",
                    new Object[]{message != null ? Localizer.translate(message)
                    : Localizer.format("无法打开列表", new Object[0])}), 2200L);
            tvActivity.saveFocusAndRefresh();
            return unit;
        }
        tvActivity.showToast(Localizer.format("已添加「{0}」", new Object[]{profile.name}), 2200L);
        tvActivity.trimPageStackTo("source");
        ArrayList pages = tvActivity.history2;
        ListIterator pageIterator = pages.listIterator(pages.size());
        Object page;
        do {
            if (!pageIterator.hasPrevious()) {
                page = null;
                break;
            }
            page = pageIterator.previous();
        } while (!StringUtils3.areEqual(((ChannelInfo) page).key, "source"));
        ChannelInfo channelInfo = (ChannelInfo) page;
        if (channelInfo != null) {
            channelInfo.value = TvActivity.sourceLabel(profile.id);
        }
        tvActivity.pendingSource = null;
        tvActivity.refreshPages();
        return unit;
    }

    /**
     * Dispatches on $r8$classId; obj is the value the caller reports, whose type also depends on
     * the branch (section, record, ViewHolder, Results, Boolean, Integer, Throwable or String).
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                // Case 0 is a one-shot reaction to the main section becoming PLAYLIST:
                // boolBox.enabled marks that it has fired, so later PLAYLIST events do nothing.
                BoolBox boolBox = (BoolBox) this.f$0;
                ResultHolder resultHolder = (ResultHolder) this.f$1;
                Task2 task2 = (Task2) this.f$2;
                MainSection mainSection = (MainSection) obj;
                // Calling getClass() on the argument throws NullPointerException for null, so a
                // null section fails here rather than later; other branches use the same call the
                // same way.
                mainSection.getClass();
                if (!boolBox.enabled && mainSection == MainSection.PLAYLIST) {
                    boolBox.enabled = true;
                    ChannelStore channelStore = ChannelStore.INSTANCE;
                    Object held = resultHolder.value;
                    // The holder must contain the listener before the first PLAYLIST event; an
                    // empty holder ends in throwUninitialized("l").
                    if (held == null) {
                        StringUtils3.throwUninitialized("l");
                        throw null;
                    }
                    Callback callback = (Callback) held;
                    // The listener held in resultHolder is taken out of ChannelStore.listeners
                    // before task2 runs, so the task runs once even if it changes the section
                    // again.
                    ChannelStore.listeners.remove(callback);
                    task2.invoke();
                }
                return AppObjects.INSTANCE;
            case 1:
                // Case 1 is a predicate over catch-up history records: true only when the record's
                // channelId equals the channel name, its start equals the EPG entry's start
                // exactly, and TraceHistory.matchesEntry also accepts it with the given key.
                Channel2 channel2 = (Channel2) this.f$0;
                EpgEntry epgEntry = (EpgEntry) this.f$1;
                String channelKey = (String) this.f$2;
                CatchupHistoryRecord channelSource2 = (CatchupHistoryRecord) obj;
                channelSource2.getClass();
                boolean matches;
                // Example: a record with channelId "A" and start 1000 matches channel "A" with
                // entry start 1000 only if matchesEntry also returns true; start 1001 gives false
                // without calling it.
                if (StringUtils3.areEqual(channelSource2.channelId, channel2.name) && channelSource2.start == epgEntry.start) {
                    ArrayList history = TraceHistory.history;
                    if (TraceHistory.matchesEntry(channelSource2, channel2, channelKey)) {
                        matches = true;
                        return Boolean.valueOf(matches);
                    }
                }
                matches = false;
                return Boolean.valueOf(matches);
            case 2:
                // Case 2 fills one section of the playback info dialog: each ObjectPair in rows is
                // a label and a value, added as one row in list order.
                List rows = (List) this.f$0;
                String section = (String) this.f$1;
                PlaybackInfoDialog playbackInfoDialog = (PlaybackInfoDialog) this.f$2;
                ViewHolder viewHolder = (ViewHolder) obj;
                viewHolder.getClass();
                Iterator rowIterator = rows.iterator();
                while (rowIterator.hasNext()) {
                    ObjectPair objectPair = (ObjectPair) rowIterator.next();
                    String label = (String) objectPair.first;
                    SettingItemView settingItemView = ViewHolder.addRow$default(viewHolder, label, (String) objectPair.second, 0, null, false, null, 0, null, null, 508);
                    // The "tnum" font feature asks for tabular digits, so numbers in the value
                    // column keep equal widths as they change.
                    settingItemView.getValue().setFontFeatureSettings("tnum");
                    if (StringUtils3.areEqual(section, Strings.format("视频", new Object[0]))) {
                        // Inside the video section only, the rows with the two labels checked here
                        // get the theme's light primary colour and a bold typeface.
                        if (label.equals(Localizer.format("码率", new Object[0])) || label.equals(Localizer.format("解码", new Object[0]))) {
                            TextView value = settingItemView.getValue();
                            Context context = viewHolder.getContext();
                            context.getClass();
                            value.setTextColor(UiUtils.getAppTheme(context).colorPrimaryLight);
                            settingItemView.getValue().setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    }
                    // Value views are cached under "section/label", e.g. "S/L"; a repeated label
                    // in one section replaces the earlier cached view, so later lookups reach only
                    // the last row.
                    playbackInfoDialog.cellCache.put(section + "/" + label, settingItemView.getValue());
                    if (label.equals(Localizer.format("地址", new Object[0]))) {
                        // Only the row whose label matches the address text gets a long-click
                        // handler built from the holder and the dialog.
                        settingItemView.setOnLongClickListener(new LongClickListener(viewHolder, playbackInfoDialog, 1));
                    }
                }
                return AppObjects.INSTANCE;
            // Case 3 settles a drain request under the drainer's lock: an empty result holder sets
            // the flag box, otherwise pending is cleared only when it is the identical object
            // held.
            case 3:
                LatestValueDrainer latestValueDrainer = (LatestValueDrainer) this.f$2;
                ResultHolder resultHolder2 = (ResultHolder) this.f$1;
                BoolBox boolBox2 = (BoolBox) this.f$0;
                ((Integer) obj).getClass();
                synchronized (latestValueDrainer.lock) {
                    Object held2 = resultHolder2.value;
                    if (held2 == null) {
                        boolBox2.enabled = true;
                    } else if (latestValueDrainer.pending == held2) {
                        latestValueDrainer.pending = null;
                        // Clearing pending and resetting pendingEpoch to 0 happen together inside
                        // the lock, so other code holding the same lock never sees one without the
                        // other.
                        latestValueDrainer.pendingEpoch = 0;
                    }
                }
                return AppObjects.INSTANCE;
            case 4:
                // Case 4 receives a Results holding either a BuildResult or a failure;
                // Results.exceptionOrNull separates the two.
                Callback callback2 = (Callback) this.f$0;
                Profile profile = (Profile) this.f$1;
                ConfigSaveAction configSaveAction = (ConfigSaveAction) this.f$2;
                Results results = (Results) obj;
                Unit unit = AppObjects.INSTANCE;
                Object outcome = results.value;
                Throwable errorOf = Results.exceptionOrNull(outcome);
                if (errorOf == null) {
                    BuildResult buildResult = (BuildResult) outcome;
                    File file = buildResult.file;
                    file.getClass();
                    ChannelStore channelStore2 = ChannelStore.INSTANCE;
                    // On success the profile, build result, save action, callback and file go into
                    // an action that runs after ChannelWorker processes the file on
                    // ChannelStore.executor, so callback2 is reached later on that path.
                    ActivityAction activityAction = new ActivityAction(profile, buildResult, configSaveAction, callback2, file, 0);
                    TaskDispatcher2 taskDispatcher2 = new TaskDispatcher2(activityAction, file, 8);
                    ChannelStore.executor.execute(new ChannelWorker(file, false, taskDispatcher2));
                } else {
                    // On failure the throwable goes straight to callback2 on the calling thread
                    // and no worker is queued.
                    callback2.invoke(errorOf);
                }
                return unit;
            case 5:
                // Case 5 swaps in a re-themed bitmap only when the loader still shows the same key
                // and the very same previous bitmap; a result for an older key or an already
                // replaced bitmap is dropped.
                BitmapLoader bitmapLoader = (BitmapLoader) this.f$0;
                String kind = (String) this.f$1;
                ThemedBitmap themedBitmap = (ThemedBitmap) this.f$2;
                ThemedBitmap themedBitmap2 = (ThemedBitmap) obj;
                themedBitmap2.getClass();
                if (((String) bitmapLoader.currentKey).equals(kind) && ((ThemedBitmap) bitmapLoader.currentBitmap) == themedBitmap) {
                    // The new bitmap is stored before invalidate so the redraw it schedules draws
                    // the new one.
                    bitmapLoader.currentBitmap = themedBitmap2;
                    ((View) bitmapLoader.view).invalidate();
                }
                return AppObjects.INSTANCE;
            case 6:
                // Case 6 handles the playback URL lookup for one multi-view window; cancelTask is
                // cleared first because the lookup has finished either way.
                PlaybackOverlay playbackOverlay = (PlaybackOverlay) this.f$0;
                MultiViewManager multiViewManager = (MultiViewManager) this.f$1;
                Channel2 channel22 = (Channel2) this.f$2;
                Results results2 = (Results) obj;
                Unit unit2 = AppObjects.INSTANCE;
                playbackOverlay.cancelTask = null;
                // The result is used only while the window is still listed, multi-view is enabled
                // and the window is STARTING; otherwise it is discarded silently.
                if (multiViewManager.windowList.contains(playbackOverlay) && multiViewManager.enabled && playbackOverlay.state == VideoCellState.STARTING) {
                    Object outcome2 = results2.value;
                    Throwable errorOf2 = Results.exceptionOrNull(outcome2);
                    if (errorOf2 == null) {
                        // Success starts playback with a copy of the channel carrying the resolved
                        // URL; failure marks the window failed with the translated message or a
                        // fallback text.
                        multiViewManager.startPlayback(playbackOverlay, channel22.withUrl((String) outcome2));
                    } else {
                        String message = errorOf2.getMessage();
                        multiViewManager.failWindow(playbackOverlay, message != null ? Localizer.translate(message) : Localizer.format("无法获取播放地址", new Object[0]));
                    }
                }
                return unit2;
            case 7:
                // Case 7 handles player events for a multi-view window; events are ignored unless
                // the reporting callback is still the window's current playback object, so a
                // replaced player cannot affect the window.
                PlaybackCallback playbackCallback = (PlaybackCallback) this.f$0;
                PlaybackOverlay playbackOverlay2 = (PlaybackOverlay) this.f$1;
                MultiViewManager multiViewManager2 = (MultiViewManager) this.f$2;
                BaseKey baseKey = (BaseKey) obj;
                baseKey.getClass();
                if (playbackCallback == playbackOverlay2.playback) {
                    if (baseKey instanceof FirstFrameEvent) {
                        // First frame: the hold timer restarts, the dim overlay hides, the window
                        // becomes PLAYING and its retry count returns to 0, so a later disconnect
                        // gets the full three retries again.
                        multiViewManager2.resetHoldTimer();
                        playbackOverlay2.bufferIndicator.hideDim();
                        playbackOverlay2.state = VideoCellState.PLAYING;
                        playbackOverlay2.retryCount = 0;
                        multiViewManager2.clearPending(playbackOverlay2);
                    } else if (baseKey instanceof PlayerError) {
                        String errorText = ((PlayerError) baseKey).message;
                        // One specific unresponsive-player message is replaced by a short timeout
                        // text; any other error text goes through Strings.format unchanged in
                        // content.
                        multiViewManager2.failWindow(playbackOverlay2, StringUtils3.areEqual(errorText, "播放内核无响应\n请在系统设置里强行停止 App 后重新打开") ? Strings.format("播放超时", new Object[0]) : Strings.format(errorText));
                    } else {
                        boolean isStop = baseKey instanceof StopEvent;
                        // Stop and cancel events share the retry path below; a cancel has no
                        // reason text, so its final failure uses the fallback message.
                        if (!isStop && !(baseKey instanceof CancelEvent)) {
                            if (baseKey instanceof UnsupportedUrlEvent) {
                                multiViewManager2.retryOrFail(playbackOverlay2, Localizer.format("ExoPlayer 也不支持这个地址", new Object[0]));
                            } else if (baseKey instanceof DecoderNoPictureState) {
                                multiViewManager2.retryOrFail(playbackOverlay2, Localizer.format("硬件解码器不出画面（{0}）", new Object[]{((DecoderNoPictureState) baseKey).name}));
                            } else if (baseKey instanceof ConnectionState) {
                                // A ConnectionState event releases the window, clears its pending
                                // state and moves on to load the next window, with no retry
                                // counting.
                                multiViewManager2.releaseWindow(playbackOverlay2, true, true);
                                multiViewManager2.clearPending(playbackOverlay2);
                                multiViewManager2.loadNextWindow();
                            }
                        } else {
                            StopEvent stopEvent = isStop ? (StopEvent) baseKey : null;
                            String stopReason = stopEvent != null ? stopEvent.message : null;
                            int retries = playbackOverlay2.retryCount;
                            // Up to three retries: once retryCount has reached 3, the next stop or
                            // cancel fails the window instead.
                            if (retries >= 3) {
                                multiViewManager2.failWindow(playbackOverlay2, stopReason != null ? Localizer.translate(stopReason) : Localizer.format("连接已断开", new Object[0]));
                            } else {
                                playbackOverlay2.retryCount = retries + 1;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                // Back-off grows linearly: retries 1, 2 and 3 set delayUntil to
                                // now plus 3000, 6000 and 9000 ms.
                                playbackOverlay2.delayUntil = playbackOverlay2.retryCount * 3000L + uptimeMillis;
                                multiViewManager2.releaseWindow(playbackOverlay2, true, true);
                                multiViewManager2.clearPending(playbackOverlay2);
                                // deferredTask is posted 20 ms after the delayUntil moment, e.g.
                                // at 3020 ms for the first retry.
                                multiViewManager2.handler.postDelayed(multiViewManager2.deferredTask, playbackOverlay2.retryCount * 3000L + 20L);
                            }
                        }
                    }
                }
                return AppObjects.INSTANCE;
            case 8:
                // Case 8 runs after a snapshot attempt: the player is reloaded in every case, and
                // the captured bitmap is shown only when the Boolean is true.
                PlaybackCallback playbackCallback2 = (PlaybackCallback) this.f$0;
                PlaybackOverlay playbackOverlay3 = (PlaybackOverlay) this.f$1;
                Bitmap bitmap = (Bitmap) this.f$2;
                boolean booleanValue = ((Boolean) obj).booleanValue();
                playbackCallback2.reload();
                if (booleanValue) {
                    VideoCellState playbackState3 = playbackOverlay3.state;
                    ImageView imageView = playbackOverlay3.imageView;
                    // The bitmap is placed only while the window is PAUSED and has no playback, so
                    // a window that resumed meanwhile keeps its live video.
                    if (playbackState3 == VideoCellState.PAUSED && playbackOverlay3.playback == null) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setVisibility(0);
                    }
                }
                return AppObjects.INSTANCE;
            case 9:
                // Case 9 is the split-screen counterpart of case 6: it clears the pane's
                // playerController and uses the URL only while this overlay is the active pane,
                // dual mode is on and the pane is STARTING.
                PlayerOverlay playerOverlay = (PlayerOverlay) this.f$0;
                SplitScreenController splitScreenController = (SplitScreenController) this.f$1;
                Channel2 channel23 = (Channel2) this.f$2;
                Results results3 = (Results) obj;
                Unit unit3 = AppObjects.INSTANCE;
                playerOverlay.playerController = null;
                if (splitScreenController.pane == playerOverlay && splitScreenController.dualActive && playerOverlay.state == SplitPaneState.STARTING) {
                    Object outcome3 = results3.value;
                    Throwable errorOf3 = Results.exceptionOrNull(outcome3);
                    if (errorOf3 == null) {
                        splitScreenController.startSecondaryStream(playerOverlay, channel23.withUrl((String) outcome3));
                    } else {
                        String message = errorOf3.getMessage();
                        SplitScreenController.showPaneError(playerOverlay, message != null ? Localizer.translate(message) : Localizer.format("无法获取播放地址", new Object[0]));
                    }
                }
                return unit3;
            case 10:
                // Case 10 is the split-screen counterpart of case 8, using the pane's thumbnail
                // and requiring it to be PAUSED with no media attached.
                PlaybackCallback playbackCallback3 = (PlaybackCallback) this.f$0;
                PlayerOverlay playerOverlay2 = (PlayerOverlay) this.f$1;
                Bitmap bitmap2 = (Bitmap) this.f$2;
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                playbackCallback3.reload();
                if (booleanValue2) {
                    SplitPaneState playbackState2 = playerOverlay2.state;
                    ImageView imageView2 = playerOverlay2.thumbnail;
                    if (playbackState2 == SplitPaneState.PAUSED && playerOverlay2.media == null) {
                        imageView2.setImageBitmap(bitmap2);
                        imageView2.setVisibility(0);
                    }
                }
                return AppObjects.INSTANCE;
            case 11:
                PlaybackCallback playbackCallback4 = (PlaybackCallback) this.f$0;
                PlayerOverlay playerOverlay3 = (PlayerOverlay) this.f$1;
                SplitScreenController splitScreenController2 = (SplitScreenController) this.f$2;
                BaseKey baseKey2 = (BaseKey) obj;
                baseKey2.getClass();
                // Case 11 mirrors case 7 for the split-screen pane; here lastPosition serves as
                // the pane's retry counter and is reset to 0 on the first frame.
                if (playbackCallback4 == playerOverlay3.media) {
                    if (baseKey2 instanceof FirstFrameEvent) {
                        splitScreenController2.resetControlsTimer();
                        playerOverlay3.loadingIndicator.hideDim();
                        playerOverlay3.state = SplitPaneState.PLAYING;
                        playerOverlay3.lastPosition = 0;
                    } else if (baseKey2 instanceof PlayerError) {
                        String errorText2 = ((PlayerError) baseKey2).message;
                        SplitScreenController.showPaneError(playerOverlay3, StringUtils3.areEqual(errorText2, "播放内核无响应\n请在系统设置里强行停止 App 后重新打开") ? Strings.format("播放超时", new Object[0]) : Strings.format(errorText2));
                    } else {
                        boolean isStop2 = baseKey2 instanceof StopEvent;
                        if (!isStop2 && !(baseKey2 instanceof CancelEvent)) {
                            if (baseKey2 instanceof UnsupportedUrlEvent) {
                                splitScreenController2.retryOrFail(playerOverlay3, Localizer.format("ExoPlayer 也不支持这个地址", new Object[0]));
                            } else if (baseKey2 instanceof DecoderNoPictureState) {
                                splitScreenController2.retryOrFail(playerOverlay3, Localizer.format("硬件解码器不出画面（{0}）", new Object[]{((DecoderNoPictureState) baseKey2).name}));
                            } else if (baseKey2 instanceof ConnectionState) {
                                // A ConnectionState event frees the pane's resources and asks the
                                // controller to start the secondary stream again.
                                SplitScreenController.releasePaneResources(playerOverlay3, true, true);
                                splitScreenController2.tryStartSecondary();
                            }
                        } else {
                            StopEvent stopEvent2 = isStop2 ? (StopEvent) baseKey2 : null;
                            String stopReason2 = stopEvent2 != null ? stopEvent2.message : null;
                            int retries2 = playerOverlay3.lastPosition;
                            // As in case 7, three retries are allowed; the fourth stop or cancel
                            // shows an error on the pane.
                            if (retries2 >= 3) {
                                SplitScreenController.showPaneError(playerOverlay3, stopReason2 != null ? Localizer.translate(stopReason2) : Localizer.format("连接已断开", new Object[0]));
                            } else {
                                playerOverlay3.lastPosition = retries2 + 1;
                                long uptimeMillis2 = SystemClock.uptimeMillis();
                                // startTime receives the back-off deadline, e.g. now plus 6000 ms
                                // on the second retry; the restart is requested at once through
                                // tryStartSecondary rather than through a posted task.
                                playerOverlay3.startTime = playerOverlay3.lastPosition * 3000L + uptimeMillis2;
                                SplitScreenController.releasePaneResources(playerOverlay3, true, true);
                                splitScreenController2.tryStartSecondary();
                            }
                        }
                    }
                }
                return AppObjects.INSTANCE;
            case 12:
                // Case 12 receives the frame bitmap captured from a temporary player; isCurrent
                // tells whether that player is still the controller's pending one.
                PlaybackController playbackController = (PlaybackController) this.f$0;
                PlaybackCallback playbackCallback5 = (PlaybackCallback) this.f$1;
                ElapsedTimer elapsedTimer = (ElapsedTimer) this.f$2;
                Bitmap bitmap3 = (Bitmap) obj;
                boolean isCurrent = playbackController.pendingPlayer == playbackCallback5;
                ImageView imageView3 = playbackController.logoView;
                if (isCurrent) {
                    // When current, the pending player is cleared and stopped and a codec flush is
                    // posted, so the temporary player does not stay alive after its frame arrives.
                    playbackController.pendingPlayer = null;
                    playbackCallback5.stop();
                    CodecSessionManager codecSessionManager = CodecSessionManager.INSTANCE;
                    CodecSessionManager.postFlush();
                }
                // The bitmap is shown only if the player was current, autoHide is on, the replay
                // timer is still the captured one and a bitmap exists; in every other case a
                // non-null bitmap is recycled, so each bitmap is either displayed or released.
                if (!isCurrent || !playbackController.autoHide || playbackController.replay != elapsedTimer || bitmap3 == null) {
                    if (bitmap3 != null) {
                        bitmap3.recycle();
                    }
                } else {
                    imageView3.setImageBitmap(bitmap3);
                    imageView3.setVisibility(0);
                }
                return AppObjects.INSTANCE;
            case 13:
                // Case 13 receives the result of the local-network permission request for a
                // channel.
                PlaybackController playbackController2 = (PlaybackController) this.f$0;
                Channel2 channel24 = (Channel2) this.f$1;
                Task2 task22 = (Task2) this.f$2;
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                Unit unit4 = AppObjects.INSTANCE;
                // The answer is applied only while the controller still plays that same channel
                // object and is attached to a window; a late answer after switching channels is
                // ignored.
                if (playbackController2.currentChannel == channel24 && playbackController2.isAttachedToWindow()) {
                    if (booleanValue3) {
                        task22.invoke();
                    } else {
                        // Denial shows a status text asking the user to allow the nearby-devices
                        // permission in system settings; approval runs the captured task.
                        PlaybackController.showStatusMessage(playbackController2, "未允许访问局域网\n请在系统设置的应用权限里允许「附近的设备」");
                    }
                }
                return unit4;
            case 14:
                // Case 14 adds the hidden-groups and hidden-channels entries to a profile form;
                // list3 holds the profile's group names and set its hidden channels.
                List list3 = (List) this.f$0;
                ProfileFormActivity profileFormActivity = (ProfileFormActivity) this.f$1;
                Set set = (Set) this.f$2;
                ViewHolder viewHolder2 = (ViewHolder) obj;
                int defaultIndex = ProfileFormActivity.DEFAULT_INDEX;
                viewHolder2.getClass();
                // The groups entry appears only when the profile has groups; the form's profile
                // must be non-null here.
                if (!list3.isEmpty()) {
                    ChannelStore channelStore3 = ChannelStore.INSTANCE;
                    Profile profile2 = profileFormActivity.profile;
                    profile2.getClass();
                    Iterator groupIterator = ChannelStore.getHiddenGroups(profile2.id).iterator();
                    int hiddenCount = 0;
                    while (groupIterator.hasNext()) {
                        // Counts hidden groups that still exist in list3; e.g. hidden {A, B, C}
                        // with groups [A, C, D] gives 2, and a count that wraps below zero raises
                        // an overflow error.
                        if (list3.contains((String) groupIterator.next()) && (hiddenCount = hiddenCount + 1) < 0) {
                            ListUtils2.throwCountOverflow();
                            throw null;
                        }
                    }
                    // The subtitle shows the hidden count, or is omitted when the count is 0; the
                    // entry is clickable either way.
                    ViewHolder.addItem$default(viewHolder2, Strings.format("隐藏频道组", new Object[0]), hiddenCount > 0 ? Strings.format("{0} 个隐藏", new Object[]{Integer.valueOf(hiddenCount)}) : null, 0, null, true, null, 0, null, new MultiTask(profileFormActivity, list3, 11), 236);
                }
                // With no hidden channels the entry is a non-clickable hint; otherwise it shows
                // the count and opens the hidden-channel list.
                if (set.isEmpty()) {
                    ViewHolder.addItem$default(viewHolder2, Strings.format("隐藏的频道", new Object[0]), Strings.format("长按频道可隐藏", new Object[0]), 0, null, false, null, 0, null, null, 508);
                } else {
                    ViewHolder.addItem$default(viewHolder2, Strings.format("隐藏的频道", new Object[0]), Strings.format("{0} 个", new Object[]{Integer.valueOf(set.size())}), 0, null, true, null, 0, null, new ProfileFieldProvider(profileFormActivity, 19), 236);
                }
                return AppObjects.INSTANCE;
            case 15:
                // Case 15 receives the text for a details dialog from a background load.
                Activity hostActivity = (Activity) this.f$0;
                String fallbackText = (String) this.f$1;
                JSONObject details = (JSONObject) this.f$2;
                String text = (String) obj;
                text.getClass();
                // The static loading flag is cleared before the lifecycle check, so a new load can
                // start even if no dialog is shown.
                DetailsDialog.loading = false;
                if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                    // An empty text falls back to fallbackText; the dialog is shown only while the
                    // activity is neither finishing nor destroyed.
                    DetailsDialog.create(hostActivity, text.length() != 0 ? text : fallbackText, details).show();
                }
                return AppObjects.INSTANCE;
            case 16:
                // Case 16 passes a new status number to SettingsView.bindStatusText, but only
                // while the text view is still attached; a detached view is left unchanged.
                TextView textView = (TextView) this.f$0;
                String statusKey = (String) this.f$1;
                SettingsView settingsView = (SettingsView) this.f$2;
                int intValue = ((Integer) obj).intValue();
                if (textView.isAttachedToWindow()) {
                    SettingsView.bindStatusText(textView, statusKey, settingsView, intValue);
                }
                return AppObjects.INSTANCE;
            case 17:
                // Case 17 lists registered devices per platform; each ObjectPair in arrayList2 is
                // a platform name and the number of seats for it.
                ArrayList arrayList2 = (ArrayList) this.f$0;
                ProDevices proDevices = (ProDevices) this.f$1;
                SettingsView settingsView2 = (SettingsView) this.f$2;
                ThemeColors themeColors = settingsView2.theme;
                ViewHolder viewHolder3 = (ViewHolder) obj;
                viewHolder3.getClass();
                Iterator platformIterator = arrayList2.iterator();
                while (platformIterator.hasNext()) {
                    ObjectPair objectPair2 = (ObjectPair) platformIterator.next();
                    String platform = (String) objectPair2.first;
                    int intValue2 = ((Number) objectPair2.second).intValue();
                    // Devices are filtered from proDevices.items by exact platform string, keeping
                    // their original order.
                    ArrayList arrayList3 = proDevices.items;
                    ArrayList arrayList4 = new ArrayList();
                    Iterator itemIterator = arrayList3.iterator();
                    while (itemIterator.hasNext()) {
                        Object item = itemIterator.next();
                        if (((DeviceRef) item).platform.equals(platform)) {
                            arrayList4.add(item);
                        }
                    }
                    // Only "ios" and "android" have a two-entry label list, phone-type first and
                    // tablet-type second; other platforms get null and use platformName instead.
                    List listOf = StringUtils3.areEqual(platform, "ios") ? ListUtils2.listOf(new String[]{"iPhone", "iPad"}) : StringUtils3.areEqual(platform, "android") ? ListUtils2.listOf(new String[]{Strings.format("手机", new Object[0]), Strings.format("平板", new Object[0])}) : null;
                    ArrayList arrayList5;
                    if (listOf != null) {
                        int deviceCount = arrayList4.size();
                        String[] labels = new String[deviceCount];
                        Iterator deviceIterator = arrayList4.iterator();
                        int labelIndex = 0;
                        while (deviceIterator.hasNext()) {
                            Object device = deviceIterator.next();
                            int nextLabelIndex = labelIndex + 1;
                            // labelIndex counts devices; a value below zero means the int wrapped,
                            // which raises an index overflow error.
                            if (labelIndex < 0) {
                                ListUtils2.throwIndexOverflow();
                                throw null;
                            }
                            DeviceRef deviceRef = (DeviceRef) device;
                            // iOS: model containing "iPad" (case-sensitive) gives the tablet
                            // label, else phone. Android: deviceType "tablet" or "phone" decides;
                            // otherwise the local device is a tablet when smallestScreenWidthDp is
                            // at least 600; remaining devices stay null for now.
                            labels[labelIndex] = StringUtils3.areEqual(platform, "ios")
                                    ? StringUtils.contains(deviceRef.model, "iPad", false) ? (String) listOf.get(1) : (String) listOf.get(0)
                                    : deviceRef.deviceType.equals("tablet") ? (String) listOf.get(1)
                                    : deviceRef.deviceType.equals("phone") ? (String) listOf.get(0)
                                    : deviceRef.isLocal
                                    ? viewHolder3.getResources().getConfiguration().smallestScreenWidthDp >= 600
                                    ? (String) listOf.get(1) : (String) listOf.get(0) : null;
                            labelIndex = nextLabelIndex;
                        }
                        // Devices without a known type get the first label not yet used
                        Iterator indexSource = ListUtils2.indices(arrayList4).iterator();
                        while (true) {
                            IntRangeIterator indexIterator = (IntRangeIterator) indexSource;
                            if (!indexIterator.hasNext) {
                                break;
                            }
                            int nextInt = indexIterator.nextInt();
                            // Example: two Android devices of unknown type, neither local, start
                            // as [null, null]; the first gets the phone label, then the second
                            // sees it taken and gets the tablet label.
                            if (labels[nextInt] == null) {
                                Iterator optionIterator = listOf.iterator();
                                Object option;
                                do {
                                    if (!optionIterator.hasNext()) {
                                        option = null;
                                        break;
                                    }
                                    option = optionIterator.next();
                                } while (ArrayUtils.indexOf(labels, (String) option) >= 0);
                                String label = (String) option;
                                // When both labels are already used, the phone label is reused, so
                                // every entry ends non-null.
                                if (label == null) {
                                    label = (String) listOf.get(0);
                                }
                                labels[nextInt] = label;
                            }
                        }
                        arrayList5 = new ArrayList(deviceCount);
                        for (int labelPosition = 0; labelPosition < deviceCount; labelPosition++) {
                            String resolvedLabel = labels[labelPosition];
                            // Every slot was filled above, so this null check cannot fail for
                            // labelled platforms.
                            resolvedLabel.getClass();
                            arrayList5.add(resolvedLabel);
                        }
                    } else {
                        // For other platforms every device gets the same platformName(platform)
                        // text.
                        arrayList5 = new ArrayList(ListUtils.sizeOrDefault(arrayList4, 10));
                        Iterator fallbackIterator = arrayList4.iterator();
                        while (fallbackIterator.hasNext()) {
                            fallbackIterator.next();
                            arrayList5.add(SettingsView.platformName(platform));
                        }
                    }
                    Collection collection;
                    // Labels that no device received are queued for the empty seat rows below; for
                    // other platforms the queue is empty.
                    if (listOf != null) {
                        ArrayList unusedLabels = new ArrayList();
                        collection = unusedLabels;
                        Iterator leftoverIterator = listOf.iterator();
                        while (leftoverIterator.hasNext()) {
                            Object leftover = leftoverIterator.next();
                            if (!arrayList5.contains((String) leftover)) {
                                unusedLabels.add(leftover);
                            }
                        }
                    } else {
                        collection = EmptyList.INSTANCE;
                    }
                    ByteBufferDeque byteBufferDeque = new ByteBufferDeque(collection);
                    // Devices and labels are paired by position, so each row's label is the one
                    // computed for that device.
                    ArrayList pairs = ListUtils.zip(arrayList4, arrayList5);
                    Iterator pairIterator = pairs.iterator();
                    while (pairIterator.hasNext()) {
                        ObjectPair objectPair3 = (ObjectPair) pairIterator.next();
                        DeviceRef deviceRef2 = (DeviceRef) objectPair3.first;
                        String deviceLabel = (String) objectPair3.second;
                        TextView textView2;
                        // Only the local device gets an extra badge view with the "this device"
                        // text.
                        if (deviceRef2.isLocal) {
                            Context context22 = viewHolder3.getContext();
                            context22.getClass();
                            textView2 = UiUtils.createTextView(context22, Localizer.format("本机", new Object[0]), 14.0f, themeColors.colorPrimaryLight, 0, 56);
                        } else {
                            textView2 = null;
                        }
                        String model = deviceRef2.model;
                        String nullIfEmpty = model.length() == 0 ? null : model;
                        String format = deviceRef2.isManaged ? Localizer.format("管理设备", new Object[0]) : null;
                        // Subtitle joins the model and the managed tag with " · ", dropping empty
                        // parts; e.g. model "X" on a managed device gives "X · " plus that tag,
                        // and no parts gives no subtitle.
                        String joined = ListUtils.joinToString(ArrayUtils.filterNotNull(new String[]{nullIfEmpty, format}), " · ", null, null, null, 62);
                        String subtitle = joined.length() == 0 ? null : joined;
                        // Rows are clickable only when the account can manage devices, the device
                        // is not local and lastSeen is not negative.
                        DeviceClickAction deviceClickAction = proDevices.canManage && !deviceRef2.isLocal && deviceRef2.lastSeen >= 0L ? new DeviceClickAction(settingsView2, deviceRef2, deviceLabel, 2) : null;
                        ViewHolder.addRow$default(viewHolder3, deviceLabel, null, 0, textView2, false, SettingsView.platformIcon(deviceLabel), 0, subtitle, deviceClickAction, 86);
                    }
                    // Unused seats are the seat count minus registered devices, never below 0;
                    // e.g. 3 seats and 1 device gives 2 seat rows.
                    int max = Math.max(0, intValue2 - arrayList4.size());
                    for (int slot = 0; slot < max; slot++) {
                        String platformName;
                        if (listOf != null) {
                            // Seat rows take queued unused labels first; once the queue is empty
                            // they use the tablet label. Example: Android, 3 seats, one phone
                            // gives tablet, then tablet again.
                            platformName = (String) byteBufferDeque.removeFirstOrNull();
                            if (platformName == null) {
                                platformName = (String) listOf.get(1);
                            }
                        } else {
                            platformName = SettingsView.platformName(platform);
                        }
                        ViewHolder.addItem$default(viewHolder3, platformName, Strings.format("可激活", new Object[0]), themeColors.colorScrim, null, false, SettingsView.platformIcon(platformName), themeColors.colorScrim, null, null, 408).getValue().setTextColor(themeColors.colorScrim);
                    }
                }
                return AppObjects.INSTANCE;
            case 18:
                // Case 18 lists the configured EPG URLs with a status line each, then an add
                // button.
                List list5 = (List) this.f$0;
                ChannelStore channelStore4 = ChannelStore.INSTANCE;
                LinkedHashMap linkedHashMap = (LinkedHashMap) this.f$1;
                SettingsView settingsView3 = (SettingsView) this.f$2;
                ThemeColors themeColors2 = settingsView3.theme;
                ViewHolder viewHolder4 = (ViewHolder) obj;
                viewHolder4.getClass();
                Iterator urlIterator = list5.iterator();
                while (urlIterator.hasNext()) {
                    String url = (String) urlIterator.next();
                    EpgMeta epgMeta = ChannelStore.getEpgMeta(url);
                    String error = (String) ChannelStore.epgErrors.get(url);
                    CharSequence status;
                    // Status precedence: a stored error wins and is tinted with the theme error
                    // colour over its full length; next a positive refresh interval in hours; next
                    // the last fetch time; else no status.
                    if (error != null) {
                        SpannableString spannableString = new SpannableString(Localizer.format("失败：{0}", new Object[]{Localizer.translate(error)}));
                        status = spannableString;
                        spannableString.setSpan(new ForegroundColorSpan(themeColors2.colorError), 0, spannableString.length(), 33);
                    } else {
                        int hours = epgMeta.hours;
                        if (hours > 0) {
                            status = Localizer.format("每 {0} 小时", new Object[]{Integer.valueOf(hours)});
                        } else {
                            Long timestamp = (Long) ChannelStore.epgTimestamps.get(url);
                            if (timestamp != null) {
                                long longValue2 = timestamp.longValue();
                                String formatted = DateUtils.formatDateTime(settingsView3.getContext(), longValue2, 65553);
                                formatted.getClass();
                                status = formatted;
                            } else {
                                status = null;
                            }
                        }
                    }
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    if (epgMeta.name.length() > 0) {
                        String substringAfter = StringUtils.substringAfter(url, "://", url);
                        String substringBefore = StringUtils.substringBefore(substringAfter, '/', substringAfter);
                        if (substringBefore.length() == 0) {
                            substringBefore = StringUtils.substringAfterLast(url, '/', url);
                        }
                        spannableStringBuilder.append(substringBefore);
                    }
                    if (status != null) {
                        // The separator is added only when both host text and status exist, so
                        // neither can start with a stray " · ".
                        if (spannableStringBuilder.length() > 0) {
                            spannableStringBuilder.append(" · ");
                        }
                        spannableStringBuilder.append(status);
                    }
                    // Titles use the mapped display name when one exists and the raw URL
                    // otherwise, cut in the middle on one line so both ends stay visible.
                    String displayName = (String) linkedHashMap.get(url);
                    if (displayName == null) {
                        displayName = url;
                    }
                    TextView title = ViewHolder.addRow$default(viewHolder4, displayName, null, 0, null, true, null, 0, spannableStringBuilder.length() == 0 ? null : spannableStringBuilder, new MultiTask(settingsView3, url, 25), 110).getTitle();
                    title.setMaxLines(1);
                    title.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                }
                // The add entry appears only while fewer than 20 EPG URLs are configured.
                if (list5.size() < 20) {
                    ViewHolder.addItem$default(viewHolder4, Strings.format("添加节目单", new Object[0]), null, themeColors2.colorPrimaryLight, null, false, null, 0, null, new SettingsAction2(settingsView3, 29), 250);
                }
                return AppObjects.INSTANCE;
            case 19:
                // Case 19 continues a backup after the first step: a Throwable means it failed,
                // null means the file is ready to copy.
                SettingsView settingsView4 = (SettingsView) this.f$0;
                File file2 = (File) this.f$1;
                Uri uri2 = (Uri) this.f$2;
                Throwable failure = (Throwable) obj;
                Unit unit5 = AppObjects.INSTANCE;
                if (failure != null) {
                    // On failure the animating flag is cleared and the message shown, with an
                    // empty string when the exception has none.
                    settingsView4.animating = false;
                    String failureMessage = failure.getMessage();
                    settingsView4.showMessage(Localizer.format("备份失败：{0}", new Object[]{failureMessage == null ? "" : failureMessage}));
                } else {
                    // On success the next step runs on App.ioExecutor with the file and target
                    // Uri, keeping file work off the calling thread.
                    App.ioExecutor.execute(new DispatchTask8(settingsView4, file2, uri2, 29));
                }
                return unit5;
            case 20:
                // Case 20 handles the local-network permission answer for an export; f$0 is
                // another SwitchLambda that receives the export's Results.
                SwitchLambda switchLambda = (SwitchLambda) this.f$0;
                String address = (String) this.f$1;
                ChannelItem channelItem = (ChannelItem) this.f$2;
                boolean booleanValue4 = ((Boolean) obj).booleanValue();
                Unit unit6 = AppObjects.INSTANCE;
                if (booleanValue4) {
                    App.ioExecutor.execute(new ExportResult(address, channelItem, switchLambda));
                } else {
                    // A denial is reported to that same callback as a failed Results wrapping an
                    // IOException, so the receiver handles it like any other export error.
                    switchLambda.invoke(new Results(new Failure(new IOException("未允许访问局域网\n请在系统设置的应用权限里允许「附近的设备」"))));
                }
                return unit6;
            case 21:
                // Case 21 builds the translator settings list: one custom row per TranslateProfile
                // in list6, then action entries; f$2 is the active profile or null.
                List list6 = (List) this.f$0;
                TranslatorSettings translatorSettings = (TranslatorSettings) this.f$1;
                Activity activity = translatorSettings.activity;
                TranslateProfile translateProfile = (TranslateProfile) this.f$2;
                ViewHolder viewHolder5 = (ViewHolder) obj;
                viewHolder5.getClass();
                Iterator profileIterator = list6.iterator();
                while (profileIterator.hasNext()) {
                    TranslateProfile translateProfile2 = (TranslateProfile) profileIterator.next();
                    TranslateProfile translateProfile3 = translateProfile;
                    // A row is selected when its id equals the active profile's id; with no active
                    // profile the comparison is against null.
                    boolean isSelected = StringUtils3.areEqual(translateProfile2.id, translateProfile3 != null ? translateProfile3.id : null);
                    Object secretsLock = TranslationSecrets.LOCK;
                    String storedKey = TranslationSecrets.translate(translateProfile2.apiKeyPref());
                    // Key status: a stored key shows in masked form; without a key, a profile that
                    // isConfigured reports no key needed; otherwise it asks for a key and sets the
                    // warning flag.
                    ObjectPair objectPair4 = storedKey.length() > 0 ? new ObjectPair(TranslationSecrets.mask(storedKey), Boolean.FALSE) : translateProfile2.isConfigured() ? new ObjectPair(Localizer.format("免密钥", new Object[0]), Boolean.FALSE) : new ObjectPair(Localizer.format("待填密钥", new Object[0]), Boolean.TRUE);
                    String keyLabel = (String) objectPair4.first;
                    boolean booleanValue5 = ((Boolean) objectPair4.second).booleanValue();
                    LinearLayout linearLayout = new LinearLayout(activity);
                    linearLayout.setOrientation(1);
                    Context context2 = linearLayout.getContext();
                    context2.getClass();
                    linearLayout.addView(UiUtils.createTextView(context2, translateProfile2.resolveName(), 16.0f, UiUtils.getAppTheme(activity).colorText, 2, 24));
                    Context context3 = linearLayout.getContext();
                    context3.getClass();
                    // The warning flag switches the subtitle to a fixed warning colour instead of
                    // the divider colour.
                    TextView createTextView = UiUtils.createTextView(context3, CommonUtils.concat3(translateProfile2.providerLabel(), " · ", keyLabel), 13.0f, booleanValue5 ? -24822 : UiUtils.getAppTheme(activity).colorDivider, 2, 24);
                    Context context4 = createTextView.getContext();
                    context4.getClass();
                    createTextView.setPadding(0, UiUtils.dpToPx(context4, 3.0f), 0, 0);
                    linearLayout.addView(createTextView);
                    View createIconButton = UiUtils.createIconButton(activity, 2131034160, UiUtils.getAppTheme(activity).colorDivider, Localizer.format("{0}：编辑、删除", new Object[]{translateProfile2.resolveName()}), new ValueFactory(2));
                    createIconButton.setOnClickListener(new ActionClickListener2(translatorSettings, translateProfile2, 8));
                    LinearLayout linearLayout2 = new LinearLayout(activity);
                    linearLayout2.setOrientation(0);
                    linearLayout2.setGravity(16);
                    Context context5 = linearLayout2.getContext();
                    context5.getClass();
                    linearLayout2.setMinimumHeight(UiUtils.dpToPx(context5, 60.0f));
                    Context context6 = linearLayout2.getContext();
                    context6.getClass();
                    int dpToPx = UiUtils.dpToPx(context6, 16.0f);
                    Context context7 = linearLayout2.getContext();
                    context7.getClass();
                    int dpToPx2 = UiUtils.dpToPx(context7, 8.0f);
                    Context context8 = linearLayout2.getContext();
                    context8.getClass();
                    int dpToPx3 = UiUtils.dpToPx(context8, 4.0f);
                    Context context9 = linearLayout2.getContext();
                    context9.getClass();
                    linearLayout2.setPadding(dpToPx, dpToPx2, dpToPx3, UiUtils.dpToPx(context9, 8.0f));
                    Context context10 = linearLayout2.getContext();
                    context10.getClass();
                    linearLayout2.setBackground(UiUtils.createRippleDrawable(context10, null, 0.0f));
                    Context context11 = linearLayout2.getContext();
                    ImageView imageView = new ImageView(context11);
                    Context context12 = imageView.getContext();
                    context12.getClass();
                    imageView.setImageDrawable(UiUtils.getTintedDrawable(context12, translateProfile2.provider == TranslationProvider.OPENAI ? 2131034159 : 2131034151, UiUtils.getAppTheme(activity).colorPrimaryLight));
                    Context context13 = linearLayout2.getContext();
                    context13.getClass();
                    int dpToPx4 = UiUtils.dpToPx(context13, 24.0f);
                    Context context14 = linearLayout2.getContext();
                    context14.getClass();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx4, UiUtils.dpToPx(context14, 24.0f));
                    Context context15 = linearLayout2.getContext();
                    context15.getClass();
                    layoutParams.setMarginEnd(UiUtils.dpToPx(context15, 16.0f));
                    linearLayout2.addView(imageView, layoutParams);
                    // The text column takes zero width with weight 1, so it fills the space
                    // between the provider icon and the trailing buttons.
                    linearLayout2.addView(linearLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    // The check icon is added only for the selected profile, before the menu
                    // button, so the menu button stays last in the row.
                    if (isSelected) {
                        Context context16 = linearLayout2.getContext();
                        ImageView imageView2 = new ImageView(context16);
                        Context context17 = imageView2.getContext();
                        context17.getClass();
                        imageView2.setImageDrawable(UiUtils.getTintedDrawable(context17, 2131034129, UiUtils.getAppTheme(activity).colorPrimaryLight));
                        Context context18 = linearLayout2.getContext();
                        context18.getClass();
                        int dpToPx5 = UiUtils.dpToPx(context18, 24.0f);
                        Context context19 = linearLayout2.getContext();
                        context19.getClass();
                        linearLayout2.addView(imageView2, new LinearLayout.LayoutParams(dpToPx5, UiUtils.dpToPx(context19, 24.0f)));
                    }
                    Context context20 = linearLayout2.getContext();
                    context20.getClass();
                    int dpToPx6 = UiUtils.dpToPx(context20, 44.0f);
                    Context context21 = linearLayout2.getContext();
                    context21.getClass();
                    linearLayout2.addView(createIconButton, new LinearLayout.LayoutParams(dpToPx6, UiUtils.dpToPx(context21, 44.0f)));
                    // The accessibility description appends either the current-profile text or the
                    // tap-to-switch text to the profile name.
                    linearLayout2.setContentDescription(translateProfile2.resolveName().concat(isSelected ? Localizer.format("，当前配置", new Object[0]) : Localizer.format("，点按切换", new Object[0])));
                    // The click handler gets the selected and warning flags so it can act
                    // differently for the active profile and for one still missing a key.
                    linearLayout2.setOnClickListener(new ActionClickListener4(isSelected, booleanValue5, translatorSettings, translateProfile2));
                    viewHolder5.addItem(linearLayout2, 56);
                }
                ViewHolder.addItem$default(viewHolder5, Strings.format("添加翻译配置…", new Object[0]), null, UiUtils.getAppTheme(activity).colorPrimaryLight, null, false, 2131034112, 0, null, new SettingsDialogAction(translatorSettings, 6), 218);
                // The connection test entry appears only when a profile is active; while busy it
                // shows a checking label in the scrim colour and has no click action.
                if (translateProfile != null) {
                    ViewHolder.addItem$default(viewHolder5, translatorSettings.busy ? Strings.format("正在检测…", new Object[0]) : Strings.format("测试连接", new Object[0]), null, translatorSettings.busy ? UiUtils.getAppTheme(activity).colorScrim : UiUtils.getAppTheme(activity).colorPrimaryLight, null, false, 2131034129, translatorSettings.busy ? UiUtils.getAppTheme(activity).colorScrim : UiUtils.getAppTheme(activity).colorPrimaryLight, null, translatorSettings.busy ? null : new SettingsDialogAction(translatorSettings, 7), 154);
                    ObjectPair objectPair5 = translatorSettings.statusMessage;
                    // A stored status message, if any, is shown as a row coloured by its Boolean
                    // success flag.
                    if (objectPair5 != null) {
                        ViewHolder.addRow$default(viewHolder5, (String) objectPair5.first, null, ((Boolean) objectPair5.second).booleanValue() ? -13318311 : -50384, null, false, null, 0, null, null, 506);
                    }
                }
                return AppObjects.INSTANCE;
            case 22:
                // Case 22 receives the index of a chosen line for a channel from list7.
                TvActivity tvActivity = (TvActivity) this.f$0;
                List list7 = (List) this.f$1;
                Channel2 channel25 = (Channel2) this.f$2;
                int intValue3 = ((Integer) obj).intValue();
                Object tvLock = TvActivity.lock;
                Unit unit7 = AppObjects.INSTANCE;
                // When Native.toIndex maps the index to a different value, a URL dialog opens
                // instead of switching lines.
                if (Native.toIndex(intValue3) != intValue3) {
                    tvActivity.showUrlDialog(Localizer.format("切换线路", new Object[0]));
                } else {
                    ChannelStore channelStore5 = ChannelStore.INSTANCE;
                    // Otherwise the chosen entry is forgotten by ChannelStore; host must already
                    // be set or throwUninitialized("host") is raised.
                    ChannelStore.forgetChannel((Channel2) list7.get(intValue3));
                    PlaybackController playbackController3 = tvActivity.host;
                    if (playbackController3 == null) {
                        StringUtils3.throwUninitialized("host");
                        throw null;
                    }
                    // Playback restarts with the chosen entry only when the host's current channel
                    // matches channel25 by MediaUrlUtils.isSameColor.
                    if (MediaUrlUtils.isSameColor(playbackController3.getChannel(), channel25)) {
                        TvActivity.playChannelWithDefaults(tvActivity, channel25, tvActivity.channelIndex2, false, null, null, (Channel2) list7.get(intValue3), 56);
                    }
                }
                return unit7;
            case 23:
                // Case 23 toggles one channel's hidden state for a profile: true removes the id
                // from the hidden set, false adds it, and the result is stored with
                // setHiddenChannels.
                String profileId = (String) this.f$0;
                Set hidden = (Set) this.f$1;
                String channelId = (String) this.f$2;
                boolean booleanValue6 = ((Boolean) obj).booleanValue();
                Object tvLock2 = TvActivity.lock;
                ChannelStore channelStore6 = ChannelStore.INSTANCE;
                ChannelStore.setHiddenChannels(profileId, booleanValue6 ? UiUtils.minusElement(hidden, channelId) : UiUtils.plusElement(hidden, channelId));
                return AppObjects.INSTANCE;
            case 24:
                // Case 24 continues a TV-side backup: on failure it clears backupBusy and shows a
                // toast; on success the export step runs on App.ioExecutor with the file and
                // callback.
                TvActivity tvActivity2 = (TvActivity) this.f$0;
                File file3 = (File) this.f$1;
                Callback callback3 = (Callback) this.f$2;
                Throwable failure2 = (Throwable) obj;
                Unit unit8 = AppObjects.INSTANCE;
                if (failure2 != null) {
                    tvActivity2.backupBusy = false;
                    String message3 = failure2.getMessage();
                    TvActivity.showToast(tvActivity2, Strings.format("备份失败：{0}", new Object[]{message3 == null ? "" : message3}));
                } else {
                    Object tvLock3 = TvActivity.lock;
                    App.ioExecutor.execute(new ExportResult(tvActivity2, file3, callback3, 5));
                }
                return unit8;
            case 25:
                Unit unit9 = AppObjects.INSTANCE;
                // Case 25 receives the result of checking a file source that is being saved;
                // playerConfig.extra holds a normalized address to replace.
                ItemState playerConfig = (ItemState) this.f$0;
                TvActivity tvActivity3 = (TvActivity) this.f$1;
                ChannelItem channelItem2 = (ChannelItem) this.f$2;
                Results results4 = (Results) obj;
                Object tvLock4 = TvActivity.lock;
                // The enabled flag is cleared first, so the form is released even when the
                // activity has gone and no UI work follows.
                playerConfig.enabled = false;
                if (!tvActivity3.isFinishing() && !tvActivity3.isDestroyed()) {
                    Object outcome4 = results4.value;
                    Throwable errorOf4 = Results.exceptionOrNull(outcome4);
                    if (errorOf4 != null) {
                        String message4 = errorOf4.getMessage();
                        // Errors show the translated message, or a fixed connection-failed text
                        // when none exists, then the page is redrawn.
                        tvActivity3.showToast(Localizer.translate(message4 == null ? "连接失败" : message4), 2200L);
                        tvActivity3.saveFocusAndRefresh();
                    }
                    // This branch runs only for a result that is not an Failure. It rewrites
                    // the saved list, clears the channel cache and returns to the files page.
                    if (!(outcome4 instanceof Failure)) {
                        JSONObject parseJsonResult = (JSONObject) outcome4;
                        FileStore store = FileStore.INSTANCE;
                        String name2 = (String) playerConfig.extra;
                        // Load, filter and save run while holding the FileStore instance's
                        // monitor, so code synchronized on the same store cannot change the list
                        // in between.
                        synchronized (store) {
                            Iterable saved = store.loadEntries();
                            ArrayList kept = new ArrayList();
                            for (Object savedItem : saved) {
                                ChannelItem channelItem3 = (ChannelItem) savedItem;
                                // An entry is dropped when its normalized address equals the new
                                // item's or equals extra; e.g. renaming from address X to Y drops
                                // both X and any existing Y.
                                if (!FileStore.normalizePath(channelItem3.address).equals(FileStore.normalizePath(channelItem2.address)) && !FileStore.normalizePath(channelItem3.address).equals(name2)) {
                                    kept.add(savedItem);
                                }
                            }
                            // The new item is appended, so a saved or edited entry always ends up
                            // last in the list.
                            FileStore.saveEntries(ListUtils.plus(kept, channelItem2));
                        }
                        // The channel cache is cleared so channel data is reloaded for the new
                        // entry; the toast uses the item name, or the normalized address when the
                        // name is empty.
                        tvActivity3.channelCache.clear();
                        String b = channelItem2.name;
                        tvActivity3.showToast(Localizer.format("已保存「{0}」", new Object[]{b.length() == 0 ? FileStore.normalizePath(channelItem2.address) : b}), 2200L);
                        tvActivity3.trimPageStackTo("files");
                        tvActivity3.saveFocusAndRefresh();
                    }
                }
                return unit9;
            case 26:
                // Case 26 skips UI updates once the activity is finishing or destroyed; case 27
                // does not.
                return onAddSourceResultGuarded(obj);
            case 27:
                return onAddSourceResult(obj);
            case 28:
                // Case 28 takes text entered for a channel and stores it as pendingTitle before
                // loadChannelsFor runs, so that load already sees the new title.
                TvActivity tvActivity4 = (TvActivity) this.f$0;
                Channel2 channel26 = (Channel2) this.f$1;
                ChannelInfo channelInfo = (ChannelInfo) this.f$2;
                String input = (String) obj;
                Object tvLock5 = TvActivity.lock;
                tvActivity4.pendingTitle = CommonUtils.trimSecond(input, input);
                tvActivity4.loadChannelsFor(channel26, channelInfo);
                return AppObjects.INSTANCE;
            default:
                // Default case stores an edited EPG entry: the entered text becomes the value
                // saved for epgUrl together with the existing metadata.
                String epgUrl = (String) this.f$0;
                EpgMeta epgMeta2 = (EpgMeta) this.f$1;
                TvActivity tvActivity5 = (TvActivity) this.f$2;
                String input2 = (String) obj;
                Object tvLock6 = TvActivity.lock;
                String trimmedOf = CommonUtils.trimSecond(input2, input2);
                ChannelStore channelStore7 = ChannelStore.INSTANCE;
                ChannelStore.putEpgMeta(epgUrl, trimmedOf, epgMeta2);
                ArrayList arrayList7 = tvActivity5.history2;
                // The last page is removed first; history2 must not be empty here, or remove(-1)
                // throws IndexOutOfBoundsException.
                arrayList7.remove(arrayList7.size() - 1);
                // A new "epgUrl" page is pushed only for non-empty input, so clearing the text
                // leaves just the removal.
                if (trimmedOf.length() > 0) {
                    arrayList7.add(new ChannelInfo("epgUrl", trimmedOf, 1, null, 8));
                }
                tvActivity5.saveFocusAndRefresh();
                return AppObjects.INSTANCE;
        }
    }
}

/*
 * Runs one UI action for a TvActivity, chosen by kind when invoke is called. The actions include
 * opening settings panels, launching the system document picker, saving a server form, resetting
 * pairing keys, switching subtitle modes and refreshing playback views. Every branch returns
 * Unit.INSTANCE; problems are reported by toast rather than returned. Branches that use
 * activity.host, chRows or grid throw through throwUninitialized when that field is null. Kind 5
 * installs a kind 22 instance as AppUpdater's listener, and that instance later refreshes the
 * screen only while the about panel is still on top.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.nio.charset.Charset;
import java.util.Iterator;

public final class ActivityAction5 extends Object implements Task2 {
    public final int kind;

    public final TvActivity activity;

    /**
     * The MenuList argument is not used; this constructor always builds kind 2, the document
     * picker action.
     */
    public ActivityAction5(MenuList keys1, TvActivity tvActivity) {
        this.kind = 2;
        this.activity = tvActivity;
    }

    public ActivityAction5(TvActivity tvActivity, int i) {
        this.activity = tvActivity;
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        TvActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.onPathSelected("");
                activity.saveFocusAndRefresh();
                return Unit.INSTANCE;
            case 1:
                activity.setSmbConfig(null);
                return Unit.INSTANCE;
            case 2:
                Unit done = Unit.INSTANCE;
                Object result;
                // startActivityForResult throws when no app handles OPEN_DOCUMENT; the throw is
                // caught and wrapped in a Failure so the user gets a toast instead of a crash.
                try {
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT")
                            .addCategory("android.intent.category.OPENABLE").setType("*/*");
                    // Two request codes separate the modes: 20546 when fileMode is OPEN, 20547
                    // otherwise, and Android passes that code back to onActivityResult.
                    activity.startActivityForResult(intent, activity.fileMode == IconKind.OPEN ? 20546 : 20547);
                    result = done;
                } catch (Throwable e) {
                    result = new Failure(e);
                }
                if (Results.exceptionOrNull(result) != null) {
                    activity.showToast(Strings.format("这台设备没有文件选择器", new Object[0]), 2200L);
                }
                // Returns Unit even when the picker could not be opened, because the toast has
                // already reported it.
                return done;
            case 3:
                activity.showProTrialStatus();
                return Unit.INSTANCE;
            case 4:
                activity.pushPanelEntry("remote", null);
                return Unit.INSTANCE;
            case 5:
                activity.pushPanelEntry("about", null);
                AppUpdater.updateListener =
                        new ActivityAction5(activity, 22);
                AppUpdater.startUpdateCheck();
                return Unit.INSTANCE;
            case 6:
                ItemState form = (ItemState) activity.serverForm;
                // normalize returns null for an unusable address, and then only a toast is shown
                // and the form keeps its state.
                String address = UrlUtils.normalize((String) form.source);
                if (address == null) {
                    activity.showToast(Strings.format("服务器地址无效", new Object[0]), 2200L);
                } else {
                    // Target and owner are trimmed before saving; extra is passed unchanged.
                    ServerConfig config = new ServerConfig(address, StringUtils.trim((String) form.target).toString(),
                            StringUtils.trim((String) form.owner).toString(), (String) form.extra);
                    // The form is marked enabled and redrawn before the probe starts; the result
                    // reaches the kind 25 SwitchLambda through the kind 20 wrapper passed to
                    // check.
                    form.enabled = true;
                    activity.saveFocusAndRefresh();
                    SwitchLambda onChecked = new SwitchLambda(form, activity, config, 25);
                    ServerProbe.check(address, false, new SwitchLambda(onChecked, address, config, 20));
                }
                return Unit.INSTANCE;
            case 7:
                activity.refreshPlayback();
                return Unit.INSTANCE;
            case 8:
                activity.pushPanelEntry("addKind", null);
                return Unit.INSTANCE;
            case 9:
                TvActivity.showInputDialog(activity, Strings.format("搜索", new Object[0]), activity.searchText, null,
                        new ActivityListener(activity, 11), 28);
                return Unit.INSTANCE;
            case 10:
                AppState appState = AppState.INSTANCE;
                AppState.refreshAllProfiles();
                activity.showToast(
                        Strings.format("正在更新播放源…", new Object[0]), 2200L);
                return Unit.INSTANCE;
            case 11:
                // Both pair keys are removed in one editor; apply writes them in the background.
                AppSettings.getPreferences().edit().remove("avPairs").remove("avPairsNoAuto").apply();
                activity.showToast(Strings.format("已清除", new Object[0]), 2200L);
                return Unit.INSTANCE;
            case 12:
                activity.runConnectivityTest();
                return Unit.INSTANCE;
            case 13:
                // A fresh pair code is stored in WebServerController.pair first; if no server is
                // running, only that stored value changes.
                String key = WebServerController.pair = WebServerController.generatePairCode();
                RetryTimer server = WebServerController.server;
                if (server != null) {
                    long pointer = server.lastTime;
                    Charset charset = Charsets.UTF_8;
                    // The new code and the device name are passed to the native layer as UTF-8
                    // bytes, along with the server's lastTime value.
                    byte[] keyBytes = key.getBytes(charset);
                    byte[] idBytes = ((String) TaskScheduler.deviceName.getValue()).getBytes(charset);
                    Native.updateKeys(pointer, keyBytes, idBytes);
                }
                activity.showToast(Strings.format("已重置", new Object[0]), 2200L);
                return Unit.INSTANCE;
            case 14:
                activity.runConnectivityTest();
                return Unit.INSTANCE;
            case 15:
                // Posted to the activity handler instead of run inline, so it runs after the
                // current callback returns.
                activity.handler.post(
                        new ChannelActionTask2(activity, 24));
                return Unit.INSTANCE;
            case 16:
                // Creates and saves a new OpenAI translation profile, clears the connection
                // status, then opens that profile's panel by its id.
                TranslateProfile c = CodecFactory.createModelConfig(TranslationProvider.OPENAI);
                AppSettings.saveTranslateProfile(c, null);
                activity.connectionStatus = null;
                activity.pushPanelEntry("translateProfile", c.id);
                return Unit.INSTANCE;
            case 17:
                View view = activity.chRows;
                if (view != null) {
                    view.invalidate();
                    activity.showToast(Strings.format("已清空", new Object[0]), 2200L);
                    return Unit.INSTANCE;
                }
                // A null chRows means the view was never set up, and this throws.
                StringUtils3.throwUninitialized("chRows");
                throw null;
            case 18:
                activity.runOnExecutor("headers",
                        new AdapterCallback(
                                1,
                                HeaderRules.instance,
                                HeaderRules.class, "describe", "describe(Lorg/json/JSONObject;)Ljava/lang/String;",
                                6), new ValueFactory(8));
                return Unit.INSTANCE;
            case 19:
                activity.runOnExecutor("rewrite", new RuleFormatter(1), new ValueFactory(9));
                return Unit.INSTANCE;
            case 20:
                activity.pushPanelEntry("favOrder", null);
                return Unit.INSTANCE;
            case 21:
                activity.pushPanelEntry("favOrder", null);
                return Unit.INSTANCE;
            case 22:
                ChannelInfo entry = (ChannelInfo) ListUtils.firstOrNull(activity.history2);
                // Refreshes only when the first history2 entry is "about"; if the user has moved
                // on, the update result changes nothing on screen.
                if (!StringUtils3.areEqual(entry != null ? entry.key : null, "about")) {
                    return Unit.INSTANCE;
                }
                activity.saveFocusAndRefresh();
                return Unit.INSTANCE;
            case 23:
                PlaybackController host = activity.host;
                if (host == null) {
                    StringUtils3.throwUninitialized("host");
                    throw null;
                }
                // Track index -2 is reported to the user as automatic subtitles; case 24 uses -1
                // for subtitles off.
                host.selectSubtitleTrack(-2);
                activity.showToast(
                        Strings.format("字幕：{0}", new Object[] {Strings.format("自动", new Object[0])}), 2200L);
                return Unit.INSTANCE;
            case 24:
                PlaybackController host1 = activity.host;
                if (host1 == null) {
                    StringUtils3.throwUninitialized("host");
                    throw null;
                }
                host1.selectSubtitleTrack(-1);
                activity.showToast(
                        Strings.format("字幕已关闭", new Object[0]), 2200L);
                return Unit.INSTANCE;
            case 25:
                // Runs when playback changes, as the kind 25 SwitchLambda set up above also uses
                // this activity. It resets the multi-view hold, restarts the delayed-play timer,
                // re-arms the overlay timer while animating, and refreshes the program or guide
                // view for the playing channel.
                ChannelActionTask2 channelAction2 = activity.catchupRunnable;
                ChannelActionTask2 channelActionTask2 = activity.delayedPlay;
                Handler handler = activity.handler;
                MultiViewManager multiViewManager = activity.favStore;
                if (multiViewManager != null) {
                    multiViewManager.resetHoldTimer();
                    multiViewManager.handler.removeCallbacks(multiViewManager.waitMainTask);
                    // A multi-view that was waiting for the main stream stops waiting and loads
                    // its next window.
                    if (multiViewManager.waitingForMain) {
                        multiViewManager.waitingForMain = false;
                        multiViewManager.loadNextWindow();
                    }
                }
                SystemClock.elapsedRealtime();
                // Removing before posting keeps at most one pending delayedPlay, and each call
                // pushes it back to 10 seconds from now.
                handler.removeCallbacks(channelActionTask2);
                handler.postDelayed(channelActionTask2, 10000L);
                activity.scheduleHideInfo();
                handler.removeCallbacks(channelAction2);
                // The overlay runnable is reposted only while animating, so it stops once
                // animation ends.
                if (activity.animating) {
                    activity.updateOverlay();
                    handler.postDelayed(channelAction2, 2500L);
                }
                if (activity.viewMode == BrowseMode.BROWSE) {
                    Channel2 currentChannel = activity.getCurrentChannel();
                    PlaybackController host2 = activity.host;
                    if (host2 == null) {
                        StringUtils3.throwUninitialized("host");
                        throw null;
                    }
                    // In browse mode, when the selected channel is the one playing, its program
                    // list is refreshed; date rows and hints are also refreshed on the PROGS or
                    // DATES tab, or on VIDEO with a dateTab other than CHANNELS.
                    if (MediaUrlUtils.isSameColor(currentChannel, host2.getChannel())) {
                        activity.updateProgramList();
                        if (activity.tab == BrowseTab.PROGS || activity.tab == BrowseTab.DATES
                                || (activity.tab == BrowseTab.VIDEO && activity.dateTab != BrowseTab.CHANNELS)) {
                            activity.updateDateRows();
                            activity.updateHints();
                            return Unit.INSTANCE;
                        }
                        return Unit.INSTANCE;
                    }
                }
                if (activity.viewMode == BrowseMode.GUIDE) {
                    PlaybackController host3 = activity.host;
                    if (host3 == null) {
                        StringUtils3.throwUninitialized("host");
                        throw null;
                    }
                    Channel2 playingChannel = host3.getChannel();
                    if (playingChannel != null) {
                        ProgramGuideView programGuideView = activity.grid;
                        if (programGuideView == null) {
                            StringUtils3.throwUninitialized("grid");
                            throw null;
                        }
                        Channel2 channel = null;
                        // Finds the first guide channel matching the playing one and drops its
                        // cached programs by id, so the redraw does not use the cached entry.
                        Iterator<Channel2> it = programGuideView.channels.iterator();
                        while (it.hasNext()) {
                            Channel2 next = it.next();
                            if (MediaUrlUtils.isSameColor(next, playingChannel)) {
                                channel = next;
                                break;
                            }
                        }
                        if (channel != null) {
                            programGuideView.programCache.remove(Integer.valueOf(channel.id));
                            programGuideView.invalidate();
                        }
                        activity.renderHeroPanel();
                    }
                }
                return Unit.INSTANCE;
            case 26:
                PlaybackController host4 = activity.host;
                if (host4 == null) {
                    StringUtils3.throwUninitialized("host");
                    throw null;
                }
                host4.clearSearch();
                // The subtitle status toast is shown only to pro users; others get no message.
                if (LicenseManager.isPro()) {
                    activity.showToast(AppSettings.isSubtitleOrSpeechActive()
                            ? Strings.format("字幕已开启：{0}", new Object[] {AppSettings.getTranslateLabel()})
                            : Strings.format("字幕已关闭", new Object[0]), 2200L);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 27:
                activity.showMenu("speechlang");
                return Unit.INSTANCE;
            case 28:
                if (activity.host == null) {
                    StringUtils3.throwUninitialized("host");
                    throw null;
                }
                // Switches between bilingual and translated-only, then reads the mode back so the
                // toast matches the stored setting.
                AppSettings.setSubtitleDisplayMode(
                        AppSettings.getSubtitleDisplayMode() == SubtitleMode.BILINGUAL ? "translatedOnly" : "bilingual");
                activity.showToast(AppSettings.getSubtitleDisplayMode() == SubtitleMode.BILINGUAL
                        ? Strings.format("同时显示原文已开启", new Object[0])
                        : Strings.format("仅显示译文", new Object[0]), 2200L);
                return Unit.INSTANCE;
            default:
                // Resets focus, connection status and channel groups, lays the screen out again,
                // then opens the subtitleTranslate source.
                activity.focusIndex2 = -1;
                activity.connectionStatus = null;
                activity.channelGroups = null;
                activity.applyLayout();
                TvActivity.showSource(activity, "subtitleTranslate", null, 6);
                return Unit.INSTANCE;
        }
    }
}

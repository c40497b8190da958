/*
 * Runs one of many small deferred actions chosen by an integer kind, over three captured values
 * held as plain Objects. A constructor stores the kind and the three values, and invoke() casts
 * them to the types that kind expects before calling into the channel store, codec pool, download
 * manager, settings or the TV activity. Every branch returns Unit.INSTANCE, so callers get no
 * result beyond the side effects. The kind must match the argument types given at construction; a
 * mismatch only shows up as a ClassCastException when invoke() runs. Kinds 18 and 21 are linked:
 * the delete confirmation built in kind 18 creates a new instance of this class with kind 21.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import io.dalvitor.App;
import io.dalvitor.TvActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * A single Task2 implementation that dispatches by kind, so each use site needs no class of its
 * own.
 */
public final class DispatchTask7 implements Task2 {

    /**
     * Selects the switch branch in invoke(); any value outside 0 to 21 falls to the update-notes
     * dialog in the default branch.
     */
    public final int switching_field;
    /**
     * Read in invoke() as the second value.
     */
    public final Object realImpl;
    /**
     * Read in invoke() as the third value.
     */
    public final Object realImpl2;
    /**
     * Read in invoke() as the first value.
     */
    public final Object realImpl3;

    /**
     * Fixes the kind at 13, and the field assignments match the casts there: the profile is read
     * as first, the activity as second and the set as third.
     */
    public DispatchTask7(TvActivity activity, Set set, Profile profile) {
        this.switching_field = 13;
        this.realImpl = activity;
        this.realImpl2 = set;
        this.realImpl3 = profile;
    }

    /**
     * Reads the three fields into first, second and third (realImpl3, realImpl, realImpl2) and
     * runs the branch for the kind.
     */
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.switching_field;
        Object third = this.realImpl2;
        Object first = this.realImpl3;
        Object second = this.realImpl;
        // Each kind is a separate deferred action over the three captured values.
        switch (i) {
            case 0:
                Profile profile = (Profile) first;
                List<Channel2> list = (List) second;
                ChannelActionTask3 action = (ChannelActionTask3) third;
                ChannelStore.INSTANCE.resolveStreams(profile, list, action);
                unit = Unit.INSTANCE;
                break;
            case 1:
                String key = (String) first;
                ChannelState state = (ChannelState) second;
                StartupTask startupTask = (StartupTask) third;
                // Compares by identity, so a refresh happens only if this state object is still
                // the pending entry for the key; a newer or removed entry skips the refresh and
                // runs the startup task directly.
                if (ChannelStore.pendingProfiles.get(key) == state) {
                    ChannelStore.refreshChannels(state, EmptySets.INSTANCE, false, startupTask);
                } else {
                    startupTask.invoke();
                }
                unit = Unit.INSTANCE;
                break;
            case 2:
                Profile profile2 = (Profile) first;
                Uri uri = (Uri) second;
                Callback callback = (Callback) third;
                ChannelStore.addSource(profile2, uri, callback);
                unit = Unit.INSTANCE;
                break;
            case 3:
                Callback callback2 = (Callback) first;
                ArrayList arrayList = (ArrayList) second;
                Channel2 channel = (Channel2) third;
                // Any list size other than one, zero included, replaces the channel with a copy
                // whose name combines the captured channel's name and the count; with three
                // entries the label carries the number 3.
                if (arrayList.size() != 1) {
                    channel = Channel2.copyEntry(channel, Strings.format("{0} 等 {1} 个", channel.name, Integer.valueOf(arrayList.size())), null, 14);
                }
                callback2.invoke(new Results(channel));
                unit = Unit.INSTANCE;
                break;
            case 4:
                EventDispatcher2 eventDispatcher2 = (EventDispatcher2) third;
                JSONObject jsonObject = (JSONObject) first;
                NativeJsonWriter nativeJsonWriter = (NativeJsonWriter) second;
                // optString gives an empty string for a missing key, and each getClass() call
                // right after a read throws if the value is null.
                String name = jsonObject.optString("name");
                name.getClass();
                String group = jsonObject.optString("group");
                group.getClass();
                String url = jsonObject.optString("url");
                url.getClass();
                // Adds the channel with no fourth value and passes a continuation that wraps the
                // JSON writer and the event dispatcher.
                ChannelStore.addChannel(name, group, url, null, new TaskDispatcher2(nativeJsonWriter, eventDispatcher2, 15));
                unit = Unit.INSTANCE;
                break;
            case 5:
                AppHelper.openProfileForm((Activity) first, false, (JSONObject) second, (File) third, 8);
                unit = Unit.INSTANCE;
                break;
            case 6:
                AspectVideoLayout video_layout = (AspectVideoLayout) second;
                SurfaceView surfaceView = (SurfaceView) third;
                CodecRelease codecRelease = (CodecRelease) first;
                // The finally block posts the surface redraw to the main handler even if releasing
                // the codec throws.
                try {
                    CodecPool codecPool = CodecPool.INSTANCE;
                    CodecPool.releaseCodec(codecRelease.codec, codecRelease.name, true, false, false, 24);
                } finally {
                    App.mainHandler.post(new SurfaceDrawRunnable(4, video_layout, surfaceView));
                }
                unit = Unit.INSTANCE;
                break;
            case 7:
                MediaCodec mediaCodec = (MediaCodec) first;
                String str = (String) second;
                DrmIds drmSession3 = (DrmIds) third;
                CodecPool codecPool2 = CodecPool.INSTANCE;
                // The fifth flag is true only when no DRM ids were captured.
                CodecPool.releaseCodec(mediaCodec, str, true, false, drmSession3 == null, 8);
                unit = Unit.INSTANCE;
                break;
            case 8:
                View holder = (ViewHolder) first;
                String str2 = (String) second;
                SettingsView settingsView = (SettingsView) third;
                // The clipboard service can be absent, so the copy is skipped on null; the
                // confirmation message below is shown either way.
                ClipboardManager clipboardManager = (ClipboardManager) holder.getContext().getSystemService(ClipboardManager.class);
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(Localizer.format("激活码", new Object[0]), str2));
                }
                UiUtils.showMessage(settingsView.activity, Localizer.format("已拷贝激活码", new Object[0]));
                unit = Unit.INSTANCE;
                break;
            case 9:
                TranslatorSettings translatorSettings = (TranslatorSettings) first;
                AsrPack asrPack = (AsrPack) second;
                Long l = (Long) third;
                // A null stored size counts as zero, which rules out the delete branch.
                long storedSize = l != null ? l.longValue() : 0L;
                Context context = translatorSettings.activity;
                Context applicationContext = context.getApplicationContext();
                ModelDownloadManager modelDownloadManager = ModelDownloadManager.INSTANCE;
                // Checks in order: a running download offers to stop it, a model already on disk
                // offers deletion, and otherwise a new download is confirmed first on mobile data
                // or started straight away.
                if (modelDownloadManager.getActiveDownload(asrPack) != null) {
                    AlertDialog.Builder stopBuilder = new AlertDialog.Builder(context).setTitle(Localizer.format("停止下载？", new Object[0])).setPositiveButton(Localizer.format("停止", new Object[0]), new DialogClickListener2(4, asrPack));
                    DialogHelper.showWithNegativeButton("取消", new Object[0], stopBuilder, null);
                } else if (storedSize > 0) {
                    AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(context).setTitle(Localizer.format("删除{0}语音模型？", asrPack.displayName())).setMessage(Localizer.format("删除后再用要重新下载。", new Object[0])).setPositiveButton(Localizer.format("删除", new Object[0]), new DialogClickListener(applicationContext, asrPack, translatorSettings, 5));
                    DialogHelper.showWithNegativeButton("取消", new Object[0], deleteBuilder, null);
                } else {
                    applicationContext.getClass();
                    if (ModelDownloadManager.isOnMobileData(applicationContext)) {
                        // The message reports the pack size converted to megabytes through
                        // TranslatorSettings.toMegabytes.
                        AlertDialog.Builder downloadBuilder = new AlertDialog.Builder(context).setTitle(Localizer.format("正在使用移动数据", new Object[0])).setMessage(Localizer.format("下载{0}语音模型约 {1} MB，继续吗？", asrPack.displayName(), Long.valueOf(TranslatorSettings.toMegabytes(asrPack.sizeBytes)))).setPositiveButton(Localizer.format("下载", new Object[0]), new DialogClickListener3(applicationContext, asrPack, 10));
                        DialogHelper.showWithNegativeButton("取消", new Object[0], downloadBuilder, null);
                    } else {
                        modelDownloadManager.startDownload(applicationContext, asrPack, null, true);
                    }
                }
                unit = Unit.INSTANCE;
                break;
            case 10:
                TvActivity tvActivity = (TvActivity) first;
                String str3 = (String) second;
                Channel2 channelEntry = (Channel2) third;
                Object lock10 = TvActivity.lock;
                // Starts the catchup probe for the given string, keyed by the channel's id.
                tvActivity.startCatchupProbe(str3, channelEntry.id);
                unit = Unit.INSTANCE;
                break;
            case 11:
                TvActivity tvActivity2 = (TvActivity) first;
                Object[] objArr = {(String) second};
                String str4 = (String) third;
                Object lock11 = TvActivity.lock;
                // Asks for confirmation with the display name, and the runner built with kind 12
                // receives the second string.
                tvActivity2.showConfirmDialog(Localizer.format("删除「{0}」？", objArr), new TvActionRunner(str4, tvActivity2, 12));
                unit = Unit.INSTANCE;
                break;
            case 12:
                TvActivity tvActivity3 = (TvActivity) first;
                Channel2 channel2 = (Channel2) second;
                Channel2 channelEntry2 = (Channel2) third;
                Object lock12 = TvActivity.lock;
                // Stores a draft pairing the new channel with the local source id taken from the
                // other entry, then opens the channel-add panel.
                tvActivity3.channelDraft = new RendererFactory(channel2, ChannelStore.getLocalSourceId(channelEntry2));
                tvActivity3.pushPanelEntry("chadd", null);
                unit = Unit.INSTANCE;
                break;
            case 13:
                TvActivity tvActivity4 = (TvActivity) second;
                Set set = (Set) third;
                Profile profile3 = (Profile) first;
                Object lock13 = TvActivity.lock;
                // Copies the set into the list of hidden names and clears the last channel key
                // before opening the hidden-channels panel for the profile.
                tvActivity4.hiddenNames = ListUtils.toList(set);
                tvActivity4.lastChannelKey = "";
                tvActivity4.pushPanelEntry("hiddenCh", profile3.id);
                unit = Unit.INSTANCE;
                break;
            case 14:
                TvActivity tvActivity5 = (TvActivity) first;
                RendererFactory rendererFactory = (RendererFactory) second;
                String str5 = (String) third;
                Object lock14 = TvActivity.lock;
                String str6 = (String) rendererFactory.name;
                // An empty name falls back to the raw identifier, so the confirmation always shows
                // some text.
                tvActivity5.showConfirmDialog(Localizer.format("删除「{0}」？", str6.length() == 0 ? str5 : str6), new TvActionRunner(str5, tvActivity5, 9));
                unit = Unit.INSTANCE;
                break;
            case 15:
                TvActivity tvActivity6 = (TvActivity) first;
                String str7 = (String) second;
                TvActivityCallback tvActivityCallback = (TvActivityCallback) third;
                Object lock15 = TvActivity.lock;
                // Opens an input dialog prefilled with the current rules; the hint text shows the
                // expected line formats, and the entered text reaches the callback through
                // EventDispatcher2 kind 25.
                TvActivity.showInputDialog(tvActivity6, Strings.format("回看规则", new Object[0]), str7, Strings.format("每行一条：模板，或 主机 模板\nplayseek=${(b)yyyyMMddHHmmss}-${(e)yyyyMMddHHmmss}\n*.example.com shift", new Object[0]), new EventDispatcher2(25, tvActivityCallback), 16);
                unit = Unit.INSTANCE;
                break;
            case 16:
                TvActivity tvActivity7 = (TvActivity) first;
                String str8 = (String) second;
                ProgramGroup programGroup = (ProgramGroup) third;
                Object lock16 = TvActivity.lock;
                tvActivity7.openProgramGroup(str8, programGroup);
                unit = Unit.INSTANCE;
                break;
            case 17:
                TvActivity tvActivity8 = (TvActivity) first;
                StreamEvent spec = (StreamEvent) second;
                TvActivityCallback tvActivityCallback2 = (TvActivityCallback) third;
                Object lock17 = TvActivity.lock;
                // The holder is created empty because the view's callback is built before the
                // dialog exists; it is filled just after show() returns.
                ResultHolder holder2 = new ResultHolder();
                AlertDialog.Builder builder = new AlertDialog.Builder(tvActivity8, android.R.style.Theme_DeviceDefault_Dialog_Alert);
                builder.setTitle(StreamCopier.buildTitle(tvActivity8, spec));
                float f = UiStyle.density;
                builder.setView(StreamCopier.buildView(tvActivity8, spec, UiStyle.dp(320), new TaskCallback(holder2, tvActivityCallback2, 5)));
                Dialog dialog = builder.setNegativeButton(Localizer.format("都不对", new Object[0]), null).show();
                holder2.value = dialog;
                Window window = dialog.getWindow();
                if (window != null) {
                    // Widens the dialog to 1200 dp while the height, -2, wraps its content.
                    window.setLayout(UiStyle.dp(1200), -2);
                }
                unit = Unit.INSTANCE;
                break;
            case 18:
                TvActivity tvActivity9 = (TvActivity) first;
                AsrPack asrPack2 = (AsrPack) second;
                Long l2 = (Long) third;
                Object lock18 = TvActivity.lock;
                Context applicationContext2 = tvActivity9.getApplicationContext();
                ModelDownloadManager modelDownloadManager2 = ModelDownloadManager.INSTANCE;
                // Follows the same three-way choice as kind 9 but through the activity's own
                // dialogs.
                if (modelDownloadManager2.getActiveDownload(asrPack2) != null) {
                    tvActivity9.showConfirmDialog(Localizer.format("停止下载？", new Object[0]), new ActivityHelper(29, asrPack2));
                } else {
                    long storedSize2 = l2 != null ? l2.longValue() : 0L;
                    if (storedSize2 > 0) {
                        // Confirming deletion runs this class again as kind 21 with the
                        // application context, the pack and the activity.
                        tvActivity9.showMessageDialog(Localizer.format("删除{0}语音模型？", asrPack2.displayName()), Localizer.format("删除后再用要重新下载。", new Object[0]), new DispatchTask7(applicationContext2, asrPack2, tvActivity9, 21));
                    } else {
                        applicationContext2.getClass();
                        if (ModelDownloadManager.isOnMobileData(applicationContext2)) {
                            tvActivity9.showMessageDialog(Localizer.format("正在使用移动数据", new Object[0]), Localizer.format("下载{0}语音模型约 {1} MB，继续吗？", asrPack2.displayName(), TvActivity.bytesToMegabytes(asrPack2.sizeBytes)), new TvActionSupplier(applicationContext2, asrPack2, 6));
                        } else {
                            modelDownloadManager2.startDownload(applicationContext2, asrPack2, null, true);
                        }
                    }
                }
                unit = Unit.INSTANCE;
                break;
            case 19:
                TranslateProfile translateProfile = (TranslateProfile) first;
                TranslateProfile translateProfile2 = (TranslateProfile) second;
                TvActivity tvActivity10 = (TvActivity) third;
                Object lock19 = TvActivity.lock;
                String str9 = translateProfile.id;
                // Choosing the profile that is already current opens its settings panel; a null
                // current profile compares as different and switches.
                if (StringUtils3.areEqual(str9, translateProfile2 != null ? translateProfile2.id : null)) {
                    tvActivity10.pushPanelEntry("translateProfile", str9);
                } else {
                    // Switching saves the selection, releases timers, clears the connection
                    // status, shows a toast for 2200 ms and refreshes while keeping focus.
                    AppSettings.selectTranslateProfile(str9);
                    tvActivity10.releaseTimers();
                    tvActivity10.connectionStatus = null;
                    tvActivity10.showToast(Strings.format("已切换到「{0}」", translateProfile.resolveName()), 2200L);
                    tvActivity10.saveFocusAndRefresh();
                }
                unit = Unit.INSTANCE;
                break;
            case 20:
                TranslateProfile translateProfile3 = (TranslateProfile) first;
                TranslatePreset tvPreset = (TranslatePreset) second;
                TvActivity tvActivity11 = (TvActivity) third;
                Object lock20 = TvActivity.lock;
                // A preset on a different host than the saved URL needs a new key, so the profile
                // is saved with an empty second argument and the status line asks for the key; the
                // same host passes null and clears the status.
                boolean isDifferentHost = CodecFactory.isDifferentHost(translateProfile3.url, tvPreset.baseUrl);
                // The copy takes the preset's base URL and model; the other nulls and the mask 103
                // belong to the copy method.
                AppSettings.saveTranslateProfile(TranslateProfile.copy(translateProfile3, null, null, tvPreset.baseUrl, tvPreset.model, null, null, 103), isDifferentHost ? "" : null);
                tvActivity11.connectionStatus = isDifferentHost ? Localizer.format("换了服务商，请重新填密钥", new Object[0]) : null;
                // Cuts the page stack back to the translate-profile page before refreshing.
                tvActivity11.trimPageStackTo("translateProfile");
                tvActivity11.saveFocusAndRefresh();
                unit = Unit.INSTANCE;
                break;
            case 21:
                Context context2 = (Context) first;
                AsrPack asrPack3 = (AsrPack) second;
                TvActivity tvActivity12 = (TvActivity) third;
                Object lock21 = TvActivity.lock;
                // Listeners are told the models were cleared before the background work is queued
                // on App.executor.
                AppSettings.notifyListeners("speechModelsCleared");
                App.executor.execute(new ExportResult(context2, asrPack3, tvActivity12, 8));
                unit = Unit.INSTANCE;
                break;
            // Shows the update notes in a scrolling dialog, with the upgrade button running the
            // captured task.
            default:
                Task2 update = (Task2) third;
                Context context3 = (Context) first;
                DataSourceListener updateInfo = (DataSourceListener) second;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context3, android.R.style.Theme_DeviceDefault_Dialog_Alert);
                Context context4 = builder2.getContext();
                // Padding is 24 dp in pixels; at density 2.0 that is 48 px on the sides and 24 px
                // above and below.
                int padding = (int) (24.0f * context3.getResources().getDisplayMetrics().density);
                TextView textView = new TextView(context4);
                textView.setTextSize(16.0f);
                textView.setLineSpacing(0.0f, 1.3f);
                int i2 = padding / 2;
                textView.setPadding(padding, i2, padding, i2);
                textView.setText(StringUtils.trim(updateInfo.notes).toString());
                // Caps the scroll area at half the screen height, for example 540 px on a 1080 px
                // tall screen.
                int i3 = context3.getResources().getDisplayMetrics().heightPixels / 2;
                MaxHeightScrollView maxHeightScrollView = new MaxHeightScrollView(context4, i3);
                maxHeightScrollView.addView(textView);
                maxHeightScrollView.setFocusable(true);
                Dialog updateDialog = builder2.setTitle(Strings.format("DalviTor {0} 更新内容", updateInfo.versionName)).setView(maxHeightScrollView).setPositiveButton(Strings.format("升级", new Object[0]), new UpdateClickListener(2, update)).setNegativeButton(Strings.format("稍后", new Object[0]), null).show();
                // On television devices the dialog is set to half the screen width, for example
                // 960 px on a 1920 px wide screen.
                if (DeviceUtils.isTelevision(context3)) {
                    Window window2 = updateDialog.getWindow();
                    if (window2 != null) {
                        window2.setLayout((int) (context3.getResources().getDisplayMetrics().widthPixels * 0.5f), -2);
                    }
                }
                // Posted to the scroll view so it runs after the dialog has been laid out.
                maxHeightScrollView.post(new MultiTask2(maxHeightScrollView, updateDialog, 20));
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }

    /**
     * Stores the first value in realImpl3, the second in realImpl and the third in realImpl2,
     * matching the reads in invoke().
     */
    public DispatchTask7(Object first, Object second, Object third, int kind) {
        this.switching_field = kind;
        this.realImpl3 = first;
        this.realImpl = second;
        this.realImpl2 = third;
    }
}

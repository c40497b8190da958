/*
 * Runs one of many small continuations, chosen by the integer kind fixed at construction, so one
 * callback type can carry different pairs of captured objects. invoke casts first, second and its
 * argument to the types the selected case expects and acts on them; a mismatch between kind and
 * the captured objects surfaces as a ClassCastException only when the callback fires. Some cases
 * chain into others: case 5 schedules a kind-8 instance as a loader's completion, cases 9 and 12
 * forward results to another instance, and case 22 builds a kind-23 instance that later dismisses
 * the dialog holding it. Every case returns Unit.INSTANCE except case 7, which returns a copied
 * Profile, and case 18, which returns a Boolean.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Switch;

import io.dalvitor.App;
import io.dalvitor.MainActivity;
import io.dalvitor.ManualChannelActivity;
import io.dalvitor.Native;
import io.dalvitor.PlayerActivity;
import io.dalvitor.ProfileFormActivity;
import io.dalvitor.SendToTvActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Callback that runs one of several small actions, chosen by {@code kind},
 * on the two captured objects and the passed argument.
 */
public final class TaskDispatcher2 implements DurationCallback {
    /**
     * Selects the switch branch in invoke; any value without its own case falls to default, which
     * expects an ObjectPair and a SendToTvActivity.
     */
    public final int kind;
    /**
     * Meaning and type depend entirely on kind; each case casts it to what it needs.
     */
    public final Object first;
    public final Object second;

    /**
     * Arguments arrive as first, second, kind, so callers pass the kind last.
     */
    public TaskDispatcher2(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Fixes kind 23 and stores the holder in second and the activity in first, the reverse of the
     * parameter order. Case 22 calls this before the holder's value is assigned; case 23 reads
     * holder.value only when invoked, so it sees the dialog stored once show returned.
     */
    public TaskDispatcher2(ResultHolder resultHolder, ProfileFormActivity profileFormActivity) {
        this.kind = 23;
        this.second = resultHolder;
        this.first = profileFormActivity;
    }

    /**
     * Fixes kind 25, whose case passes both captured objects and the argument straight to
     * ProfilesView.buildItems.
     */
    public TaskDispatcher2(ProfilesView profilesView, ArrayList list) {
        this.kind = 25;
        ChannelStore channelStore = ChannelStore.INSTANCE;
        this.first = profilesView;
        this.second = list;
    }

    /**
     * The argument's type also depends on kind: an Integer, String, Results, Throwable, Bitmap,
     * SettingsCard, Boolean or other value.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // Handles the offset measured by an audio/video auto-alignment probe and stores the
            // new alignment state and delay on the controller.
            case 0: {
                AlignmentController alignmentController = (AlignmentController) this.first;
                ResultHolder resultHolder = (ResultHolder) this.second;
                int measured = (Integer) obj;
                TaskDispatcher currentProbe = alignmentController.alignTask;
                Object probe = resultHolder.value;
                // An unassigned holder means the probe reference was never stored;
                // throwUninitialized is expected to throw, and the throw null keeps execution from
                // continuing if it returns.
                if (probe == null) {
                    StringUtils3.throwUninitialized("al");
                    throw null;
                }
                // Only the probe the controller still tracks may apply its result; a result from a
                // replaced or cancelled probe is ignored entirely, including the callbacks below.
                if (currentProbe == (TaskDispatcher) probe) {
                    alignmentController.hasPendingRestart = true;
                    alignmentController.cancelAlignment(false);
                    AlignState failed = AlignState.FAILED;
                    AlignState result;
                    // Integer.MIN_VALUE or any negative measurement counts as failure and leaves
                    // frameRate untouched.
                    if (measured != Integer.MIN_VALUE && measured >= 0) {
                        boolean incremental = alignmentController.isCompleted;
                        int delay = alignmentController.frameRate;
                        result = AlignState.ALIGNED;
                        // When isCompleted is set the new delay comes from Native.combineInts on
                        // the current delay and the measurement; an invalid combination keeps the
                        // delay and the state stays ALIGNED rather than REALIGNED.
                        if (incremental) {
                            int adjusted = Native.combineInts(delay, measured);
                            if (adjusted != Integer.MIN_VALUE && adjusted >= 0) {
                                // A task is posted to the decoder's handler only when the delay
                                // actually changes, so an unchanged result costs no decoder work.
                                if (adjusted != alignmentController.frameRate) {
                                    alignmentController.frameRate = adjusted;
                                    VideoDecoder decoder = alignmentController.primaryStream;
                                    if (decoder != null) {
                                        decoder.handler.post(new PlayerTask3(decoder, adjusted, 1));
                                    }
                                }
                                result = AlignState.REALIGNED;
                                alignmentController.alignMode = result;
                            } else {
                                alignmentController.alignMode = result;
                            }
                        } else {
                            // Without isCompleted the measurement replaces the delay directly:
                            // with frameRate 120 and measured 80 the delay becomes 80 and a task
                            // is posted; with measured 120 nothing is posted and the state is
                            // still ALIGNED.
                            if (measured != delay) {
                                alignmentController.frameRate = measured;
                                VideoDecoder decoder = alignmentController.primaryStream;
                                if (decoder != null) {
                                    decoder.handler.post(new PlayerTask3(decoder, measured, 1));
                                }
                            }
                            alignmentController.alignMode = result;
                        }
                    } else {
                        alignmentController.alignMode = failed;
                        result = failed;
                    }
                    // Logs the outcome with the measured value and the delay now in effect.
                    if (DebugLog.verboseEnabled) {
                        int delay = alignmentController.frameRate;
                        DebugLog.log("音画组合：自动对齐结束 " + result + "（测得 " + measured + "，当前延后 " + delay + "）");
                    }
                    // idleCallback runs only for a successful alignment, while pendingCallback
                    // below runs for success and failure alike.
                    if (alignmentController.alignMode != failed) {
                        alignmentController.isActive = true;
                        Callback5 onAligned = alignmentController.idleCallback;
                        if (onAligned != null) {
                            onAligned.run();
                        }
                    }
                    Callback5 onProbeFinished = alignmentController.pendingCallback;
                    if (onProbeFinished != null) {
                        onProbeFinished.run();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Channel2 channel2 = (Channel2) this.first;
                String str = (String) this.second;
                ThemedBitmap themedBitmap = (ThemedBitmap) obj;
                // Cleared first so the request that just finished is no longer treated as pending,
                // whether or not a new one is started below.
                BackgroundPlayback.artworkRequest = null;
                // Artwork is applied only if a bitmap arrived, the background item is still this
                // channel and a media session exists; otherwise the result is dropped.
                if (themedBitmap != null && BackgroundPlayback.currentItem == channel2 && BackgroundPlayback.mediaSession != null) {
                    BackgroundPlayback.artwork = themedBitmap.icon;
                    BackgroundPlayback.updateMetadata();
                    BitmapLruCache bitmapLruCache = ImageCache.memoryCache;
                    // If the cached copy at size 256 needs revalidation, a fresh request is
                    // started and stored so a later result can replace the artwork.
                    if (ImageCache.needsRevalidate(str, 256)) {
                        BackgroundPlayback.artworkRequest = ImageCache.requestImage(str, 256, null, new TargetCallback(channel2, 1));
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ChannelPageView channelPageView = (ChannelPageView) this.first;
                Object[] args = new Object[2];
                Channel2 channel22 = (Channel2) this.second;
                String error = (String) obj;
                MainActivity mainActivity = channelPageView.activity;
                args[0] = channel22.name;
                args[1] = error;
                // Reports a failed preview refresh with the channel's name as placeholder 0 and
                // the error text as placeholder 1.
                UiUtils.toast(mainActivity, Strings.format("「{0}」预览图刷新失败：{1}", args));
                return Unit.INSTANCE;
            }
            // Scans one log line for two known failure signatures and raises the matching sticky
            // flag.
            case 3: {
                FlagHolder mediaCodecFlag = (FlagHolder) this.first;
                FlagHolder glErrorFlag = (FlagHolder) this.second;
                String line = (String) obj;
                // Each flag is only ever set to true, so once raised it stays set for the rest of
                // the scan, and both substrings must appear on the same line.
                if (!mediaCodecFlag.value && StringUtils.contains(line, "android_media_MediaCodec.cpp:", false) && StringUtils.contains(line, "Should not be here", false)) {
                    mediaCodecFlag.value = true;
                }
                if (!glErrorFlag.value) {
                    GlTraceLogger glTraceLogger = GlTraceLogger.INSTANCE;
                    if (StringUtils.contains(line, "GL errors!", false) && StringUtils.contains(line, "hwui", false)) {
                        glErrorFlag.value = true;
                    }
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Profile rh = (Profile) this.first;
                String id = rh.id;
                ResultListener listener = (ResultListener) this.second;
                Results results = (Results) obj;
                ChannelStore channelStore = ChannelStore.INSTANCE;
                // Without a source of type manual, the new profile is rolled back: its preference
                // entry and file are removed, the profiles section is refreshed and the listener
                // receives an IOException.
                if (!ChannelStore.hasSourceOfType("manual")) {
                    ChannelStore.prefs().edit().remove(id).apply();
                    ChannelStore.fileFor(id).delete();
                    ChannelStore.notifyChanged(MainSection.PROFILES);
                    listener.onResult(new IOException("多个播放源需 Pro"));
                } else {
                    Object value = results.value;
                    // A failed load is applied as ItemSpec.EMPTY rather than skipped, and the
                    // listener receives null to signal success.
                    ItemSpec group = (ItemSpec) (value instanceof Failure ? null : value);
                    // addPendingProfile receives the parsed group or ItemSpec.EMPTY, never null.
                    channelStore.addPendingProfile(rh, group == null ? ItemSpec.EMPTY : group);
                    listener.onResult(null);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Callback callback = (Callback) this.first;
                Profile entry = (Profile) this.second;
                // Results.exceptionOrNull decides the branch; on success the value is a
                // BuildResult whose file is then loaded.
                Object obj3 = ((Results) obj).value;
                Throwable error = Results.exceptionOrNull(obj3);
                if (error == null) {
                    BuildResult buildResult = (BuildResult) obj3;
                    File file = buildResult.file;
                    ChannelStore channelStore2 = ChannelStore.INSTANCE;
                    DispatchAction task = new DispatchAction(entry, file, callback, buildResult, 1);
                    // The built file is parsed off-thread by a ChannelWorker on
                    // ChannelStore.executor; its result reaches a kind-8 instance that checks for
                    // channels before passing the group to the DispatchAction.
                    TaskDispatcher2 onLoaded = new TaskDispatcher2(task, file, 8);
                    ChannelStore.executor.execute(new ChannelWorker(file, false, onLoaded));
                } else {
                    // Build errors skip the load and go straight to the caller's callback.
                    callback.invoke(error);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                ChannelState active = (ChannelState) this.first;
                int index = active.index;
                List epgList = (List) this.second;
                EpgStats stats = (EpgStats) obj;
                ChannelStore channelStore3 = ChannelStore.INSTANCE;
                if (DebugLog.verboseEnabled) {
                    int parseMs = stats.ms;
                    int matched = stats.matched;
                    int total = stats.parts;
                    int size = epgList.size();
                    StringBuilder builder = CommonUtils.builderWithInts("节目单 源 ", index, " 下载后解析 ", parseMs, " ms：匹配 ");
                    CommonUtils.appendInts(builder, matched, "（", total, " / ");
                    builder.append(size);
                    builder.append(" 份）");
                    DebugLog.log(builder.toString());
                }
                // The slot at this load's index may since have been replaced or emptied, so the
                // parsed EPG is kept only when the slot still holds this exact object.
                ChannelState activeLoad = ChannelStore.playlistSlots[index];
                if (activeLoad != active) {
                    // A newer load in the slot has its EPG cleared and is resubmitted; a slot
                    // emptied meanwhile has this load's indexes let go.
                    if (activeLoad != null) {
                        activeLoad.pendingItems = null;
                        LazyProvider lazyProvider = new LazyProvider(3);
                        // The newer occupant's pending items are dropped and it is queued for
                        // loading again, so its EPG is rebuilt from its own data.
                        ChannelStore.loadSourcesAsync(ListUtils2.listOf(activeLoad), lazyProvider);
                    } else {
                        ChannelStore.executor.execute(new PlaylistRemovalTask(active, 2));
                    }
                } else {
                    active.pendingItems = epgList;
                }
                // The version bump and EPG notification happen in all three branches, so observers
                // refresh even when the parsed list was discarded.
                ChannelStore.epgVersion++;
                ChannelStore.notifyChanged(MainSection.EPG);
                return Unit.INSTANCE;
            }
            case 7: {
                ItemSpec group = (ItemSpec) this.first;
                Map groups = (Map) this.second;
                Profile copy = (Profile) obj;
                // The count passed to Profile.copy is the sink's nullOffset when the group has a
                // sink and the size of groups otherwise; the group's item count goes in the
                // following argument.
                Cache stats = group.sink;
                return Profile.copy(copy, null, null, false, null, null, null, null, 0L, null, stats != null ? stats.nullOffset : groups.size(), group.items.size(), 0, false, false, 0, 0, null, false, null, null, null, false, false, 33548287);
            }
            case 8: {
                Callback callback = (Callback) this.first;
                File file = (File) this.second;
                Results results = (Results) obj;
                Object value = results.value;
                // A Failure and a group without ids are treated alike as an unusable list.
                ItemSpec group = (ItemSpec) (!(value instanceof Failure) ? value : null);
                if (group != null && !group.ids.isEmpty()) {
                    callback.invoke(new Results(group));
                } else {
                    // The unusable file is deleted and the profiles section refreshed before the
                    // caller is told of the failure.
                    file.delete();
                    ChannelStore channelStore = ChannelStore.INSTANCE;
                    ChannelStore.notifyChanged(MainSection.PROFILES);
                    Throwable error = Results.exceptionOrNull(results.value);
                    // The loader's own error is passed on when present; a load that succeeded but
                    // produced no ids gets a new IOException instead.
                    Throwable cause = error == null ? new IOException("列表中没有频道") : error;
                    CommonUtils.deliverResult(new Failure(cause), callback);
                }
                return Unit.INSTANCE;
            }
            case 9: {
                String strippedUrl = (String) this.first;
                TaskDispatcher2 next = (TaskDispatcher2) this.second;
                Results results = (Results) obj;
                int requestCode = ManualChannelActivity.requestCode;
                // On success the profile identified by strippedUrl becomes the enabled source
                // unless it already is; the result is forwarded to next in both outcomes.
                if (!(results.value instanceof Failure)) {
                    ChannelStore channelStore4 = ChannelStore.INSTANCE;
                    if (!StringUtils3.areEqual(ChannelStore.getEnabledSource(null), strippedUrl)) {
                        ChannelStore.switchProfile(strippedUrl, true);
                    }
                }
                next.invoke(results);
                return Unit.INSTANCE;
            }
            case 10: {
                String rule2 = (String) this.first;
                ManualChannelActivity activity = (ManualChannelActivity) this.second;
                SettingsCard dlg = (SettingsCard) obj;
                int requestCode = ManualChannelActivity.requestCode;
                ThemeColors colors = UiUtils.themeColors(activity);
                // Adds a single row labelled with the captured text, drawn with the theme's
                // divider colour.
                SettingsCard.addRow(dlg, rule2, null, colors.colorDivider, null, false, null, 0, null, null, 506);
                return Unit.INSTANCE;
            }
            case 11: {
                Channel2 channel3 = (Channel2) this.first;
                ManualChannelActivity activity2 = (ManualChannelActivity) this.second;
                Object ch = ((Results) obj).value;
                int requestCode = ManualChannelActivity.requestCode;
                // On success the confirmation text depends on whether an existing channel was
                // captured: a new channel gets the text from describeAddedChannel for the target
                // named by the to extra, an edit gets the saved-name message.
                if (!(ch instanceof Failure)) {
                    Channel2 source = (Channel2) ch;
                    String message;
                    if (channel3 == null) {
                        ChannelStore channelStore5 = ChannelStore.INSTANCE;
                        message = ChannelStore.describeAddedChannel(source, activity2.getIntent().getStringExtra("to"));
                    } else {
                        message = Strings.format("已保存「{0}」", new Object[]{source.name});
                    }
                    // The message is left in UiUtils.tag before the activity finishes.
                    UiUtils.tag = message;
                    activity2.finish();
                }
                Throwable error = Results.exceptionOrNull(ch);
                if (error != null) {
                    // The free-tier limit error shows an extra message before the generic handling
                    // below.
                    if (error instanceof FreeLimitException) {
                        UnitResult.showMessage(activity2, Strings.format("免费版空白配置最多 10 个频道，更多需 Pro", new Object[0]));
                    }
                    // Clears the loading state and refreshes the action button so the user can
                    // retry, then toasts the error text or a generic fallback when it has no
                    // message.
                    activity2.loading = false;
                    activity2.updateActionButton();
                    String msg = error.getMessage();
                    String shown = msg != null ? Strings.format(msg) : Strings.format("未知错误", new Object[0]);
                    UiUtils.toast(activity2, shown);
                }
                return Unit.INSTANCE;
            }
            case 12: {
                TaskDispatcher2 next = (TaskDispatcher2) this.first;
                DispatchAction task = (DispatchAction) this.second;
                Throwable th = (Throwable) obj;
                int requestCode = ManualChannelActivity.requestCode;
                String blankProfile = ChannelStore.getEnabledSource(null);
                // The task runs only when there was no error and an enabled source exists; the
                // enabled source is passed to it.
                if (th == null && blankProfile != null) {
                    task.invoke(blankProfile);
                } else {
                    // A missing enabled source without an error becomes an IOException, so next
                    // always receives a Failure carrying some cause.
                    Throwable cause = th == null ? new IOException("当前不是空白配置") : th;
                    Failure failure = new Failure(cause);
                    next.invoke(new Results(failure));
                }
                return Unit.INSTANCE;
            }
            case 13: {
                Activity ctx = (Activity) this.first;
                String name = (String) this.second;
                Throwable th2 = (Throwable) obj;
                String msg2;
                // A null Throwable means success and produces a message naming the new profile;
                // otherwise the error text or a generic fallback is shown.
                if (th2 == null) {
                    msg2 = Strings.format("已新建并切换到「{0}」", new Object[]{name});
                } else {
                    String msg3 = th2.getMessage();
                    msg2 = msg3 != null ? Strings.format(msg3) : Strings.format("未知错误", new Object[0]);
                }
                UiUtils.toast(ctx, msg2);
                return Unit.INSTANCE;
            }
            case 14: {
                Runnable action = (Runnable) this.first;
                ErrorReporter reporter = (ErrorReporter) this.second;
                Throwable th3 = (Throwable) obj;
                // Runs the captured action on success; on error reports the message through the
                // captured reporter.
                if (th3 == null) {
                    action.run();
                } else {
                    String msg4 = th3.getMessage();
                    reporter.report(msg4 != null ? Strings.format(msg4) : Strings.format("未知错误", new Object[0]));
                }
                return Unit.INSTANCE;
            }
            case 15: {
                NativeJsonWriter writer = (NativeJsonWriter) this.first;
                EventDispatcher2 reporter = (EventDispatcher2) this.second;
                Object ch2 = ((Results) obj).value;
                // On success writes a JSON reply; JSONObject.quote escapes and wraps each value,
                // so a name a"b becomes "a\"b", and a missing current profile or name becomes an
                // empty string.
                if (!(ch2 instanceof Failure)) {
                    Channel2 channel = (Channel2) ch2;
                    ChannelStore channelStore7 = ChannelStore.INSTANCE;
                    Profile current = ChannelStore.currentProfile();
                    String profileName;
                    if (current == null || (profileName = current.name) == null) {
                        profileName = "";
                    }
                    writer.transform(CommonUtils.concat5("{\"ok\":true,\"channel\":true,\"name\":", JSONObject.quote(channel.name), ",\"profile\":", JSONObject.quote(profileName), "}"));
                    SynchronizedLazy webServerState = WebServerController.executor;
                    // Also pushes a description of the added channel through the web server
                    // controller.
                    WebServerController.sendMessage(ChannelStore.describeAddedChannel(channel, null), false);
                }
                // Errors go to the captured reporter as text, with a generic fallback when the
                // Throwable has no message.
                Throwable error = Results.exceptionOrNull(ch2);
                if (error != null) {
                    String msg5 = error.getMessage();
                    reporter.invoke(msg5 != null ? Strings.format(msg5) : Strings.format("未知错误", new Object[0]));
                }
                return Unit.INSTANCE;
            }
            case 16: {
                PlayerActivity tv = (PlayerActivity) this.first;
                PlaybackController pc = (PlaybackController) this.second;
                int dy = (Integer) obj;
                WeakReference current = PlayerActivity.activityRef;
                // Swipe zapping applies only in fullscreen, outside compact mode and when the
                // swipeZap preference is on; it is off when never set.
                if (tv.isFullscreen() && !pc.compactMode) {
                    AppSettings settingsState = AppSettings.INSTANCE;
                    if (AppSettings.getPreferences().getBoolean("swipeZap", false)) {
                        // The Integer argument passes straight to stepChannel as the step.
                        tv.stepChannel(dy);
                    }
                }
                return Unit.INSTANCE;
            }
            case 17: {
                AlignmentController align = (AlignmentController) this.first;
                PlaybackController pc2 = (PlaybackController) this.second;
                String hint = (String) obj;
                // Hints from an alignment session that is no longer the controller's audio mix
                // session are dropped.
                if (align == pc2.audioMixSession) {
                    PlaybackController.showToast(pc2, hint);
                }
                return Unit.INSTANCE;
            }
            case 18: {
                PlaybackController pc3 = (PlaybackController) this.first;
                Callback bkSign = (Callback) this.second;
                String path = (String) obj;
                boolean z = false;
                // Returns false without calling the captured callback unless a session is active
                // and the view is attached to a window.
                if (pc3.activeSession != null && pc3.isAttachedToWindow()) {
                    z = ((Boolean) bkSign.invoke(path)).booleanValue();
                }
                return Boolean.valueOf(z);
            }
            case 19: {
                PlaybackController pc4 = (PlaybackController) this.first;
                Callback bkView = (Callback) this.second;
                Bitmap bitmap = (Bitmap) obj;
                // Sets the status from whether a bitmap arrived, then forwards the bitmap, null
                // included.
                pc4.setStatus(bitmap != null ? "完成" : "失败");
                bkView.invoke(bitmap);
                return Unit.INSTANCE;
            }
            // Fills the profile form card; rows appear in the order of these calls, and each group
            // is gated by the profile kind flags.
            case 20: {
                ProfileFormActivity activity3 = (ProfileFormActivity) this.first;
                ThemeColors colors = (ThemeColors) this.second;
                SettingsCard dlg2 = (SettingsCard) obj;
                int requestCode = ProfileFormActivity.requestCode;
                // The enable switch is shown only when editing an existing profile.
                if (activity3.profile != null) {
                    SettingsCard.addRow(dlg2, Strings.format("启用播放源", new Object[0]), null, 0, (Switch) activity3.proSwitch.getValue(), false, null, 0, null, null, 502);
                }
                String nameLabel = Strings.format("名称", new Object[0]);
                PlainPasteEditText nameField = (PlainPasteEditText) activity3.nameView.getValue();
                ProfileFormActivity.limitWidth(nameField);
                SettingsCard.addRow(dlg2, nameLabel, null, 0, nameField, false, null, 0, null, null, 502);
                if (activity3.isPlainM3u()) {
                    String urlLabel = Strings.format("订阅地址", new Object[0]);
                    PlainPasteEditText urlField = (PlainPasteEditText) activity3.urlView.getValue();
                    ProfileFormActivity.limitWidth(urlField);
                    SettingsCard.addRow(dlg2, urlLabel, null, 0, urlField, false, null, 0, null, null, 502);
                }
                if (activity3.isXtream) {
                    String serverLabel = Strings.format("服务器地址", new Object[0]);
                    PlainPasteEditText serverField = activity3.getServerView();
                    ProfileFormActivity.limitWidth(serverField);
                    SettingsCard.addRow(dlg2, serverLabel, null, 0, serverField, false, null, 0, null, null, 502);
                    String usernameLabel = Strings.format("用户名", new Object[0]);
                    PlainPasteEditText usernameField = activity3.getUserView();
                    ProfileFormActivity.limitWidth(usernameField);
                    SettingsCard.addRow(dlg2, usernameLabel, null, 0, usernameField, false, null, 0, null, null, 502);
                    String passwordLabel = Strings.format("密码", new Object[0]);
                    PlainPasteEditText passwordField = activity3.getPassView();
                    ProfileFormActivity.limitWidth(passwordField);
                    SettingsCard.addRow(dlg2, passwordLabel, null, 0, passwordField, false, null, 0, null, null, 502);
                }
                if (activity3.isStalker) {
                    String serverLabel = Strings.format("服务器地址", new Object[0]);
                    PlainPasteEditText serverField = activity3.getServerView();
                    ProfileFormActivity.limitWidth(serverField);
                    SettingsCard.addRow(dlg2, serverLabel, null, 0, serverField, false, null, 0, null, null, 502);
                    String macLabel = Strings.format("MAC 地址", new Object[0]);
                    PlainPasteEditText macField = activity3.getMacView();
                    ProfileFormActivity.limitWidth(macField);
                    SettingsCard.addRow(dlg2, macLabel, null, 0, macField, false, null, 0, null, null, 502);
                    SettingsCard.addRow(dlg2, Strings.format("包括电视频道", new Object[0]), null, 0, (Switch) activity3.tvSwitch.getValue(), false, null, 0, null, null, 502);
                    SettingsCard.addRow(dlg2, Strings.format("包括视频点播", new Object[0]), null, 0, (Switch) activity3.vodSwitch.getValue(), false, null, 0, null, null, 502);
                }
                // The file row appears only for profiles that are neither Xtream nor Stalker, and
                // then only for a new profile or one whose kind is file; its label differs between
                // those two cases and its subtitle shows the chosen file name or the accepted
                // formats.
                if (!activity3.isXtream && !activity3.isStalker) {
                    Profile header = activity3.profile;
                    if (header == null || StringUtils3.areEqual(header.kind, "file")) {
                        String name2 = activity3.profile == null ? Strings.format("或从文件导入", new Object[0]) : Strings.format("重新选择文件", new Object[0]);
                        String fileName = activity3.selectedFileName;
                        SettingsCard.addRow(dlg2, name2, fileName == null ? "M3U / TXT" : fileName, colors.colorPrimaryLight, null, false, null, 0, null, new ProfileFieldProvider(activity3, 20), 248);
                    }
                }
                // Update interval and force-update rows apply only to subscription-style sources:
                // plain M3U, Xtream or Stalker.
                if (activity3.isPlainM3u() || activity3.isXtream || activity3.isStalker) {
                    String intervalLabel = Strings.format("更新频率", new Object[0]);
                    List intervals = Profile.UPDATE_HOURS;
                    SettingsCard.addRow(dlg2, intervalLabel, NetworkUtils.formatUpdateInterval(activity3.timeShiftMode), 0, null, false, null, 0, null, new ProfileFieldProvider(activity3, 21), 252);
                }
                if (activity3.isPlainM3u() || activity3.isXtream || activity3.isStalker) {
                    SettingsCard.addRow(dlg2, Strings.format("打开时强制更新", new Object[0]), null, 0, (Switch) activity3.previewSwitch.getValue(), false, null, 0, null, null, 502);
                }
                return Unit.INSTANCE;
            }
            case 21: {
                String str6 = (String) this.first;
                ThemeColors colors2 = (ThemeColors) this.second;
                SettingsCard dlg3 = (SettingsCard) obj;
                int requestCode = ProfileFormActivity.requestCode;
                SettingsCard.addRow(dlg3, str6, null, colors2.colorDivider, null, false, null, 0, null, null, 506);
                return Unit.INSTANCE;
            }
            case 22: {
                // Handles the result of probing for a catch-up rule; the JSON field done selects
                // between found, pick and anything else.
                ProfileFormActivity profileFormActivity = (ProfileFormActivity) this.first;
                Dialog progressDialog = (AlertDialog) this.second;
                StreamEvent probe = (StreamEvent) obj;
                int requestCode = ProfileFormActivity.requestCode;
                JSONObject jSONObject = probe.result;
                // The probe task is cleared first, whether or not the activity can still show a
                // dialog.
                profileFormActivity.probeTask = null;
                // If the activity is finishing or destroyed only the probe is closed and no dialog
                // is shown.
                if (!profileFormActivity.isFinishing() && !profileFormActivity.isDestroyed()) {
                    progressDialog.dismiss();
                    String optString = jSONObject.optString("done");
                    if (optString.equals("found")) {
                        // With a single rule found the probe is closed at once and the dialog
                        // shows the rule's name and text, with an action that applies it.
                        probe.close();
                        AlertDialog.Builder builder = new AlertDialog.Builder(profileFormActivity).setTitle(Strings.format("找到回看写法", new Object[0]));
                        String ruleName = jSONObject.optString("name");
                        String title = Strings.format(ruleName, new Object[0]);
                        String rule = jSONObject.optString("rule");
                        AlertDialog.Builder message = builder.setMessage(new StringBuilder(title).append("\n\n").append(rule).toString())
                                .setPositiveButton(Strings.format("使用", new Object[0]), new DialogActions(profileFormActivity, probe, 4));
                        CommonUtils.showWithNegative("取消", new Object[0], message, null);
                    } else if (optString.equals("pick")) {
                        // The probe stays open while the picker is shown and is handed to the
                        // dismiss listener; the holder receives the dialog only after show
                        // returns, which the kind-23 callback relies on to dismiss it.
                        ResultHolder resultHolder = new ResultHolder();
                        resultHolder.value = new AlertDialog.Builder(profileFormActivity).setTitle(CharUtils.pickerTitle(profileFormActivity, probe))
                                .setView(CharUtils.pickerView(profileFormActivity, probe, UiUtils.dp(profileFormActivity, 150.0f), new TaskDispatcher2(resultHolder, profileFormActivity)))
                                .setNegativeButton(Strings.format("都不对", new Object[0]), null)
                                .setOnDismissListener(new DismissAction(2, probe)).show();
                    } else {
                        probe.close();
                        AlertDialog.Builder negativeButton = new AlertDialog.Builder(profileFormActivity)
                                .setTitle(Strings.format("没找到能用的回看写法", new Object[0]))
                                .setMessage(jSONObject.optBoolean("live", true)
                                        ? Strings.format("服务器可能不支持回看，或用的是没收录的写法", new Object[0])
                                        : Strings.format("这个服务器的直播也没拉到，先确认能播放再测", new Object[0]))
                                .setPositiveButton(Strings.format("手动填写", new Object[0]), new ProfileDialogClickListener(profileFormActivity, 1));
                        CommonUtils.showWithNegative("取消", new Object[0], negativeButton, null);
                    }
                } else {
                    probe.close();
                }
                return Unit.INSTANCE;
            }
            case 23: {
                ResultHolder holder = (ResultHolder) this.second;
                ProfileFormActivity activity4 = (ProfileFormActivity) this.first;
                String rule3 = (String) obj;
                int requestCode = ProfileFormActivity.requestCode;
                // The picker dialog is dismissed if the holder has it, then the chosen rule is
                // appended as a one-element list.
                Dialog pickerDialog = (AlertDialog) holder.value;
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }
                activity4.appendRules(ListUtils2.listOf(rule3));
                return Unit.INSTANCE;
            }
            case 24: {
                ImageView imageView = (ImageView) this.first;
                AddSourceAction addDialog = (AddSourceAction) this.second;
                SettingsCard dlg4 = (SettingsCard) obj;
                String title = Strings.format("从剪贴板添加", new Object[0]);
                String subtitle = Strings.format("粘贴复制好的链接或账号信息", new Object[0]);
                // Adds the clipboard row with the captured icon, subtitle and add action.
                SettingsCard.addRow(dlg4, title, null, 0, imageView, false, 2131034164, 0, subtitle, addDialog, 86);
                return Unit.INSTANCE;
            }
            case 25: {
                ChannelStore channelStore8 = ChannelStore.INSTANCE;
                ProfilesView.buildItems((ProfilesView) this.first, (ArrayList) this.second, (ViewHolder) obj);
                return Unit.INSTANCE;
            }
            case 26: {
                VideoDecoder decoder = (VideoDecoder) this.first;
                ResultHolder holder2 = (ResultHolder) this.second;
                Integer index = (Integer) obj;
                // Like case 0, acts only if the decoder still uses the native decoder this
                // callback was created for; otherwise the index is dropped.
                NativeVideoDecoder current = decoder.nativeDecoder;
                Object value = holder2.value;
                if (value == null) {
                    StringUtils3.throwUninitialized("m");
                    throw null;
                }
                if (current == (NativeVideoDecoder) value) {
                    // The index is queued after the reset and then drained, in that order.
                    decoder.reset(1);
                    decoder.pendingIndices.addLast(index);
                    decoder.drain();
                }
                return Unit.INSTANCE;
            }
            case 27: {
                RemoteStreamLoader sub = (RemoteStreamLoader) this.first;
                VideoDecoder pipeline = (VideoDecoder) this.second;
                long position = (Long) obj;
                // Each maximum only grows: with maxPosition 500, a position of 300 changes nothing
                // and 700 raises it to 700.
                if (position > sub.maxPosition) {
                    sub.maxPosition = position;
                }
                if (position > pipeline.maxPosition) {
                    pipeline.maxPosition = position;
                }
                return Unit.INSTANCE;
            }
            case 28: {
                SendToTvActivity activity5 = (SendToTvActivity) this.first;
                LabeledTriple labeledTriple = (LabeledTriple) this.second;
                boolean booleanValue = (Boolean) obj;
                int requestCode = SendToTvActivity.requestCode;
                // A false argument means local network access was not granted; a message with a
                // retry action is shown instead of continuing.
                if (!booleanValue) {
                    activity5.showMessage(Strings.format("连不上电视", new Object[0]), Strings.format("未允许访问局域网\n请在系统设置的应用权限里允许「附近的设备」"), activity5.retryAction());
                } else {
                    Object string2;
                    try {
                        // Any Throwable from reading the device_name setting is wrapped in a
                        // Failure, which the next line turns into null.
                        string2 = Settings.Global.getString(activity5.getContentResolver(), "device_name");
                    } catch (Throwable th4) {
                        string2 = new Failure(th4);
                    }
                    String deviceName = (String) (string2 instanceof Failure ? null : string2);
                    String name = null;
                    if (deviceName != null && !StringUtils.isBlank(deviceName)) {
                        name = deviceName;
                    }
                    // Fall back to the model name when the device has no usable name
                    if (name == null) {
                        name = Build.MODEL;
                        if (name == null) {
                            name = "Android";
                        }
                    }
                    // The resolved name and the captured triple are handed to a task on
                    // App.executor.
                    App.executor.execute(new RunnableDispatcher(activity5, name, labeledTriple, 26));
                }
                return Unit.INSTANCE;
            }
            // Every kind without its own case lands here: a row labelled with the pair's first
            // element whose action is its second.
            default: {
                ObjectPair item = (ObjectPair) this.first;
                SendToTvActivity activity6 = (SendToTvActivity) this.second;
                SettingsCard dlg5 = (SettingsCard) obj;
                int requestCode = SendToTvActivity.requestCode;
                ThemeColors colors3 = UiUtils.themeColors(activity6);
                SettingsCard.addRow(dlg5, (CharSequence) item.first, null, colors3.colorPrimaryLight, null, false, null, 0, null, (Task2) item.second, 250);
                return Unit.INSTANCE;
            }
        }
    }
}

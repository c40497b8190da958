/*
 * Runs one of ten small jobs, picked by kind. The four generic slots carry that job's inputs, and
 * each constructor fills them in its own order. Most jobs catch their own errors as Failure values
 * rather than throwing, then post a follow-up to App.mainHandler with the result; kinds 3 and 8
 * post another BackgroundTask2 of kind 4 or 9. Kind 5 tears down a VideoDecoder's playback in
 * place. Anything else that escapes a branch is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.dalvitor.App;
import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

// Runs one of several background or main-thread steps, selected by kind.
public final class BackgroundTask2 implements Runnable {
    /**
     * Kinds 0 to 9 have their own branches; any other value, including negatives, runs the default
     * branch.
     */
    public final int kind;
    /**
     * The four slots have no fixed meaning; each branch casts them to its own types, so a
     * constructor call must match the slot layout its kind reads.
     */
    public final Object second;
    public final Object fourth;
    public final Object third;
    public final Object first;

    /**
     * Builds a kind-1 task; note that the file goes into first and the load into second, not in
     * argument order.
     */
    public BackgroundTask2(ChannelState activeLoad, Object obj, SaveFileTask saveFileTask, File file) {
        this.kind = 1;
        this.second = activeLoad;
        this.third = obj;
        this.fourth = saveFileTask;
        this.first = file;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                // Writes the rule texts into the JSON, then has native code write to the file from
                // the JSON, the joined list and the file path; on any failure the file is deleted.
                case 0: {
                    File file = (File) this.first;
                    JSONObject jSONObject = (JSONObject) this.second;
                    ArrayList arrayList = (ArrayList) this.third;
                    Callback callback = (Callback) this.fourth;
                    Object result;
                    try {
                        // Both rule texts are added before serialising, so the native side sees
                        // the current rewrite and header rules.
                        jSONObject.put("rewrite", RewriteRules.INSTANCE.readRewriteText()).put("headers", HeaderRules.instance.readRulesText());
                        SynchronizedLazy pool = Native.pool;
                        String str = jSONObject.toString();
                        String joined = ListUtils.joinToString(arrayList, "\n", null, null, new Transformer(0), 30);
                        String path = file.getPath();
                        JSONObject parseTripleJson = Native.parseTripleJson(str, joined, path);
                        // The native call reports failure in-band through an "error" key rather
                        // than throwing, so that case is turned into an IOException with a
                        // translated message here.
                        if (parseTripleJson.has("error")) {
                            String optString = parseTripleJson.optString("error");
                            String str2 = Strings.translate(optString);
                            throw new IOException(str2);
                        }
                        result = Unit.INSTANCE;
                    } catch (Throwable e) {
                        result = new Failure(e);
                    }
                    // Null on success, because Unit is not a Failure; otherwise this is the caught
                    // Throwable.
                    Throwable error = Results.exceptionOrNull(result);
                    if (error != null) {
                        // Removes whatever was written so a failed run leaves no output file
                        // behind.
                        file.delete();
                    }
                    // The callback gets a null error on success.
                    App.mainHandler.post(new PurchaseTask(callback, error, 8));
                    return;
                }
                case 1: {
                    ChannelState activeLoad = (ChannelState) this.second;
                    Object obj = this.third;
                    SaveFileTask saveFileTask = (SaveFileTask) this.fourth;
                    File file = (File) this.first;
                    AppState appState = AppState.INSTANCE;
                    // The slot may have been emptied or replaced while loading. An emptied slot has
                    // this load's indexes let go, and a replacement has its EPG reloaded.
                    ChannelState switchOf = AppState.playlistSlots[activeLoad.index];
                    if (switchOf != activeLoad) {
                        if (switchOf == null) {
                            AppState.executor.execute(new LoadSlotTask(activeLoad, 0));
                        } else {
                            AppState.loadEpgAsync(switchOf, null, 6);
                        }
                    }
                    // obj is either the loaded Navigation or a Failure; a Failure is treated the
                    // same as no result.
                    Navigation navigation = (Navigation) (obj instanceof Failure ? null : obj);
                    // A Navigation with no ids also counts as a failed load.
                    if (navigation != null && !navigation.ids.isEmpty()) {
                        saveFileTask.invoke(new Results(navigation));
                    } else {
                        file.delete();
                        // Only reloads the EPG when the slot still holds this load; a replacement
                        // had its EPG reload queued above, and an emptied slot needs none.
                        if (switchOf == activeLoad) {
                            AppState.loadEpgAsync(activeLoad, null, 6);
                        }
                        Throwable error = Results.exceptionOrNull(obj);
                        // When the load produced an empty Navigation there is no Throwable, so an
                        // IOException with a "no channels in the list" message takes its place.
                        Throwable cause = error == null ? new IOException("列表中没有频道") : error;
                        Failure failure = new Failure(cause);
                        saveFileTask.invoke(new Results(failure));
                    }
                    return;
                }
                case 2: {
                    List list = (List) this.first;
                    ArrayList arrayList = (ArrayList) this.third;
                    ListTaskAction listTaskAction = (ListTaskAction) this.second;
                    List list2 = (List) this.fourth;
                    try {
                        SynchronizedLazy pool = Native.pool;
                        // Errors from this call are swallowed; only the queryStats outcome is
                        // reported back.
                        Native.isChanged(0, list);
                    } catch (Throwable ignored) {
                    }
                    Object result;
                    try {
                        SynchronizedLazy pool = Native.pool;
                        // A failure here travels to the main thread as a Failure inside
                        // DispatchTask8 instead of being thrown.
                        result = Native.queryStats(0, arrayList);
                    } catch (Throwable e) {
                        result = new Failure(e);
                    }
                    App.mainHandler.post(new DispatchTask8(result, listTaskAction, list2, 9));
                    return;
                }
                case 3: {
                    File file = (File) this.first;
                    ChannelActionTask3 channelActionTask3 = (ChannelActionTask3) this.second;
                    Profile playlistEntry = (Profile) this.third;
                    String str3 = (String) this.fourth;
                    Object result;
                    try {
                        // Files over 4 MiB (4 × 1024 × 1024 = 4194304 bytes) are rejected before
                        // reading; the IOException becomes a Failure and so a null list below.
                        if (file.length() > 4194304L) {
                            throw new IOException();
                        }
                        String readText = FileWriter.readText(file, Charsets.UTF_8);
                        // Expects a JSON array of objects; optString yields "" for a missing name,
                        // group, url or extra rather than failing.
                        JSONArray jSONArray = new JSONArray(readText);
                        int length = jSONArray.length();
                        ArrayList arrayList3 = new ArrayList(length);
                        // The list is bound before the loop, but any exception part-way replaces
                        // it with a Failure, so a partly parsed list is never passed on.
                        result = arrayList3;
                        for (int i = 0; i < length; i++) {
                            JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                            String name = jSONObject2.optString("name");
                            String optString2 = jSONObject2.optString("group");
                            String optString3 = jSONObject2.optString("url");
                            String optString4 = jSONObject2.optString("extra");
                            arrayList3.add(new ChannelEntry(name, optString2, optString3, optString4));
                        }
                    } catch (Throwable e) {
                        result = new Failure(e);
                    }
                    List entries = (List) (result instanceof Failure ? null : result);
                    // Hands the list to kind 4 on the main handler, keeping the task, profile and
                    // string in the same slots.
                    App.mainHandler.post(new BackgroundTask2(entries, channelActionTask3, playlistEntry, str3, 4));
                    return;
                }
                case 4: {
                    List list3 = (List) this.first;
                    ChannelActionTask3 channelActionTask32 = (ChannelActionTask3) this.second;
                    Profile playlistEntry2 = (Profile) this.third;
                    String str4 = (String) this.fourth;
                    // A null list means the read or parse failed, and it is reported as incomplete
                    // content.
                    if (list3 == null) {
                        String message = Strings.format("内容不完整", new Object[0]);
                        channelActionTask32.onError(new IOException(message));
                    } else {
                        // Streams are resolved against a copy of the profile built with str4,
                        // leaving the original profile unchanged.
                        AppState.INSTANCE.resolveStreams(Profile.copy(playlistEntry2, str4, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false,
                                0, 0, null, false, null, null, null, false, false, 33554429), list3, channelActionTask32);
                    }
                    return;
                }
                case 5: {
                    // Tears down the previous channel's playback.
                    VideoDecoder player = (VideoDecoder) this.first;
                    SurfaceView surfaceView = (SurfaceView) this.second;
                    SurfaceView surfaceView2 = (SurfaceView) this.third;
                    AspectVideoLayout frameRateVoter = (AspectVideoLayout) this.fourth;
                    // The stopped flag makes teardown run once; a second kind-5 run on the same
                    // player does nothing.
                    if (!player.stopped) {
                        player.stopped = true;
                        player.endOfStream = false;
                        if (player.clock != null) {
                            player.clock.setSnapshot(-1L, 0L, 0.0f);
                        }
                        player.clock = null;
                        if (player.codecStats != null) {
                            player.codecStats.sourceConfig.release();
                        }
                        player.codecStats = null;
                        long startNanos;
                        // The start time is taken only when verbose logging is on, for the µs
                        // timing logged at the end.
                        if (DebugLog.verboseEnabled) {
                            startNanos = SystemClock.elapsedRealtimeNanos();
                        } else {
                            startNanos = 0L;
                        }
                        player.started = false;
                        // Pending handler work is dropped before the decoder is reset, so no
                        // queued callback from the old channel runs after this point.
                        player.handler.removeCallbacksAndMessages(null);
                        player.resetDecoder();
                        Iterator it = ListUtils.toList(player.activeSegments).iterator();
                        while (it.hasNext()) {
                            ((RemoteStreamLoader) it.next()).cancel();
                        }
                        player.activeSegments.clear();
                        player.currentSegment = null;
                        // Marks the codec as failed when the drop counter is set and
                        // lastDataTimes[4] is still negative; that flag blocks parking and forces
                        // the latch path below.
                        if (player.dropCounter && player.lastDataTimes[4] < 0L) {
                            player.codecFailed = true;
                        }
                        PlaybackSession playbackSession = (PlaybackSession) player.activeDecoder;
                        // Falls back to the player's own surface view; this has to happen before
                        // surfaceView2 is nulled a few lines down.
                        if (surfaceView2 == null) {
                            surfaceView2 = player.surfaceView2;
                        }
                        player.audioSettings.consumePending(false);
                        player.activeDecoder = null;
                        player.surfaceView2 = null;
                        player.outputSurface = null;
                        CountDownLatch latch;
                        if (playbackSession != null) {
                            boolean z;
                            // A release is dispatched only while a video codec or a DRM session is
                            // still held.
                            if (player.codec != null || player.drmSession2 != null) {
                                z = true;
                            } else {
                                z = false;
                            }
                            if (z) {
                                player.dispatchRelease(false, true, surfaceView2 != null ? surfaceView2 : surfaceView,
                                        new SurfaceReleaseCallback(0, frameRateVoter, surfaceView2));
                            }
                            // With a release in flight, the redraw waits 1500 ms; otherwise it is
                            // posted straight away.
                            if (surfaceView2 != null && frameRateVoter != null) {
                                if (!z) {
                                    App.mainHandler.post(new SurfaceDrawRunnable(5, frameRateVoter, surfaceView2));
                                } else {
                                    App.mainHandler.postDelayed(new SurfaceDrawRunnable(6, frameRateVoter, surfaceView2), 1500L);
                                }
                            }
                            // Detaches the old source listener so it stops delivering to this
                            // session.
                            playbackSession.source.listener = null;
                            // A plain decoder with a valid surface may be parked for reuse.
                            boolean parked = false;
                            // Only a plain decoder qualifies for parking: not passthrough,
                            // prepared, HDR or failed, with a valid surface and not Dolby Vision.
                            if (!player.passthrough && !player.isPrepared && !player.isHdr && !player.codecFailed
                                    && playbackSession.surface.isValid()
                                    && !playbackSession.mimeType.equals("video/dolby-vision")) {
                                StuckFlags stuckFlags = StuckFlags.INSTANCE;
                                parked = stuckFlags.park(new CachedDecoder(playbackSession.codec, playbackSession.source,
                                        playbackSession.name, playbackSession.mimeType, playbackSession.width,
                                        playbackSession.height, playbackSession.rotation, playbackSession.bitDepth,
                                        playbackSession.surface, playbackSession.colorSpace, playbackSession.stride));
                            }
                            // Picks how the session ends. If it was parked, no latch is needed. In
                            // passthrough, prepared, HDR or failed mode, the decode executor is
                            // given a one-count latch. Otherwise the codec goes straight back to
                            // CodecPool.
                            if (parked) {
                                latch = null;
                            } else if (player.passthrough || player.isPrepared || player.isHdr || player.codecFailed) {
                                latch = new CountDownLatch(1);
                                boolean failed = player.codecFailed;
                                DecoderExecutors.submitDecode(new PurchaseRequestTask(playbackSession, failed, latch, 1));
                            } else {
                                CodecPool pool = CodecPool.INSTANCE;
                                CodecPool.releaseCodec(playbackSession.codec, playbackSession.name, true, false, 24);
                                latch = null;
                            }
                        } else {
                            if (surfaceView2 != null && frameRateVoter != null) {
                                App.mainHandler.post(new SurfaceDrawRunnable(7, frameRateVoter, surfaceView2));
                            }
                            // With no session, createRenderLatch gets the plain-mode flag, the
                            // special-mode flag and a surface, falling back to player.surfaceView.
                            latch = VideoDecoder.createRenderLatch(player,
                                    !player.passthrough && !player.codecFailed && !player.isPrepared && !player.isHdr,
                                    player.passthrough || player.isPrepared || player.isHdr,
                                    surfaceView == null ? player.surfaceView : surfaceView, 8);
                        }
                        // The audio codec, track and lock are taken and the fields cleared first,
                        // so the player holds no reference while they are released on another
                        // executor.
                        MediaCodec mediaCodec = player.audioCodec;
                        Object lock = player.lock2;
                        player.lock2 = null;
                        AudioTrack audioTrack = player.audioTrack;
                        player.audioCodec = null;
                        player.audioTrack = null;
                        player.releaseCodec(false);
                        if (mediaCodec != null || audioTrack != null) {
                            DecoderExecutors.submitFallback(new AudioReleaseTask(mediaCodec, lock, audioTrack, player, 1));
                        }
                        CancellableRequest drmResult = player.drmResult;
                        // The cancelled flag is set before the open connection is handed off for
                        // closing.
                        if (drmResult != null) {
                            drmResult.cancelled = true;
                            HttpURLConnection connection = drmResult.connection;
                            if (connection != null) {
                                DecoderExecutors.submitFallback(new ConnectionHandle(drmResult, connection, 2));
                            }
                        }
                        player.drmResult = null;
                        CancellableRequest audioSink = player.audioSink;
                        if (audioSink != null) {
                            audioSink.cancel();
                        }
                        player.audioSink = null;
                        DrmIds programId = player.drmSession;
                        if (programId != null) {
                            player.drmSession = null;
                            // The DRM session release gets the latch chosen above, which may be
                            // null.
                            DecoderExecutors.submitFallback(new MultiTask(latch, programId, 18));
                        }
                        // Each native handle is freed only when non-zero and then zeroed, so
                        // teardown never frees the same handle twice.
                        long nativeHandle = player.nativeHandle;
                        if (nativeHandle != 0L) {
                            Native.deleteHandle(nativeHandle);
                        }
                        player.nativeHandle = 0L;
                        player.decodeQueueJ.clear();
                        long baseTime = player.baseTime;
                        if (baseTime != 0L) {
                            Native.releaseBuffer(baseTime);
                        }
                        player.baseTime = 0L;
                        player.handler.removeCallbacks(player.deferredTaskF);
                        player.pendingList.clear();
                        long decodeDepth = player.decodeDepth;
                        if (decodeDepth != 0L) {
                            Native.flushHandle(decodeDepth);
                        }
                        player.decodeDepth = 0L;
                        player.clockTimer.clear();
                        player.audioQueue.clear();
                        player.activeCues.clear();
                        CueBufferPool cueRenderer = player.bufferPool;
                        ((HashMap) cueRenderer.data).clear();
                        cueRenderer.size = 0;
                        player.frameQueue.clear();
                        if (DebugLog.verboseEnabled) {
                            DebugLog.log("旧台收尾 " + ((SystemClock.elapsedRealtimeNanos() - startNanos) / 1000L) + " µs");
                        }
                        AudioPlayer engine = EngineWatchdog.engineThread;
                        AudioPlayer clockSource = player.clockSource;
                        // The clock source is shared through a counter; its thread quits only when
                        // this release brings the count to zero and releaseFlag is set.
                        if (((AtomicInteger) clockSource.counter).decrementAndGet() == 0 && clockSource.releaseFlag) {
                            ((HandlerThread) clockSource.thread).quitSafely();
                        }
                    }
                    return;
                }
                case 6: {
                    SettingsView settingsView = (SettingsView) this.first;
                    Callback callback2 = (Callback) this.fourth;
                    String str6 = (String) this.second;
                    Callback callback3 = (Callback) this.third;
                    Object result;
                    try {
                        // callback2 turns str6 into a result JSON; any exception is caught as a
                        // Failure.
                        result = (JSONObject) callback2.invoke(str6);
                    } catch (Throwable e) {
                        result = new Failure(e);
                    }
                    Throwable error = Results.exceptionOrNull(result);
                    // A failure becomes {"error": message}, using a "save failed" text when the
                    // message is null, so the follow-up always gets a JSONObject.
                    if (error != null) {
                        JSONObject errorObject = new JSONObject();
                        String message = error.getMessage();
                        result = errorObject.put("error",
                                message == null ? Strings.format("保存失败", new Object[0]) : message);
                    }
                    JSONObject jSONObject3 = (JSONObject) result;
                    // Posts the result JSON, settingsView and callback3 to the main handler.
                    App.mainHandler.post(new DispatchTask8(settingsView, callback3, jSONObject3, 28));
                    return;
                }
                case 7: {
                    TvActivity tvActivity = (TvActivity) this.first;
                    Channel2 channel = (Channel2) this.second;
                    String query = (String) this.third;
                    ChannelInfo navItem = (ChannelInfo) this.fourth;
                    Object companion = TvActivity.lock;
                    Object config;
                    try {
                        SynchronizedLazy pool = Native.pool;
                        // A failed config load becomes a null EpgMatch, while a failed row query
                        // is passed on as a Failure.
                        config = Native.loadCacheConfig(channel.id);
                    } catch (Throwable e) {
                        config = new Failure(e);
                    }
                    EpgMatch epgMatch = (EpgMatch) (!(config instanceof Failure) ? config : null);
                    Object rows;
                    try {
                        SynchronizedLazy pool = Native.pool;
                        rows = Native.queryCatchupRows(channel.id, query, 200);
                    } catch (Throwable e) {
                        rows = new Failure(e);
                    }
                    // Both outcomes are handed to the main thread together with the activity, the
                    // query and the nav item.
                    App.mainHandler.post(new BackgroundJob(tvActivity, navItem, query, epgMatch, rows));
                    return;
                }
                case 8: {
                    Task2 supplier = (Task2) this.first;
                    String key = (String) this.second;
                    TvActivity tvActivity2 = (TvActivity) this.third;
                    Callback callback4 = (Callback) this.fourth;
                    Object companion = TvActivity.lock;
                    Object result;
                    try {
                        // Errors become the same {"error": ...} object as in kind 6, then kind 9
                        // handles the result on the main handler.
                        result = supplier.invoke();
                    } catch (Throwable e) {
                        result = new Failure(e);
                    }
                    Throwable error = Results.exceptionOrNull(result);
                    if (error != null) {
                        JSONObject errorObject = new JSONObject();
                        String message = error.getMessage();
                        result = errorObject.put("error",
                                message == null ? Strings.format("保存失败", new Object[0]) : message);
                    }
                    JSONObject jSONObject5 = (JSONObject) result;
                    App.mainHandler.post(new BackgroundTask2(key, jSONObject5, tvActivity2, callback4, 9));
                    return;
                }
                case 9: {
                    String key = (String) this.first;
                    JSONObject jSONObject7 = (JSONObject) this.second;
                    TvActivity tvActivity3 = (TvActivity) this.third;
                    Callback callback5 = (Callback) this.fourth;
                    Object companion = TvActivity.lock;
                    // Pending state is flushed only after a successful "headers" save.
                    if (key.equals("headers") && !jSONObject7.has("error")) {
                        AppState appState = AppState.INSTANCE;
                        AppState.flushPending();
                    }
                    // The UI is touched only while the activity is still alive.
                    if (!tvActivity3.isFinishing() && !tvActivity3.isDestroyed()) {
                        // The callback turns the result JSON into the toast text, which is shown
                        // for 2200 ms.
                        tvActivity3.showToast((String) callback5.invoke(jSONObject7), 2200L);
                        ChannelInfo top = (ChannelInfo) ListUtils.first(tvActivity3.history2);
                        // Refreshes only when the top of history2 has this key; with an empty
                        // history the key is compared against null.
                        if (StringUtils3.areEqual(top != null ? top.key : null, key)) {
                            tvActivity3.saveFocusAndRefresh();
                        }
                    }
                    return;
                }
                default: {
                    Object outcome = this.first;
                    Callback callback = (Callback) this.fourth;
                    String fileName = (String) this.second;
                    Context context = (Context) this.third;
                    // outcome is either the saved file's Uri or a Failure.
                    Throwable error = Results.exceptionOrNull(outcome);
                    if (error == null) {
                        Uri uri = (Uri) outcome;
                        Object result;
                        try {
                            // Opens the package installer for the APK; FLAG_ACTIVITY_NEW_TASK is
                            // needed when the context is not an Activity, and the read grant lets
                            // the installer open the uri.
                            context.startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(uri, "application/vnd.android.package-archive")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                            result = Unit.INSTANCE;
                        } catch (Throwable e) {
                            result = new Failure(e);
                        }
                        // Reports the save in both cases, adding a hint to install with a file
                        // manager when the installer could not be started.
                        callback.invoke(!(result instanceof Failure)
                                ? Strings.format("已存到「下载」：{0}", new Object[]{fileName})
                                : Strings.format("已存到「下载」：{0}，请用文件管理器安装", new Object[]{fileName}));
                    } else {
                        String message = error.getMessage();
                        // Uses the exception's simple class name when it has no message.
                        callback.invoke(Strings.format("保存失败：{0}",
                                new Object[]{message == null ? error.getClass().getSimpleName() : message}));
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // JSONObject.put declares a checked exception; rethrow it unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Used by kind 6 and by the default branch, where first is the payload, second a string, third
     * a callback or context and fourth the callback.
     */
    public BackgroundTask2(Object obj, Callback callback, String str, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.fourth = callback;
        this.second = str;
        this.third = obj2;
    }

    /**
     * Fills the slots in argument order; kinds 3 and 8 use it for their kind-4 and kind-9
     * follow-ups.
     */
    public BackgroundTask2(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    /**
     * Kind-2 constructor; note that listTaskAction goes into second and arrayList into third.
     */
    public BackgroundTask2(List list, ArrayList arrayList, ListTaskAction listTaskAction, List list2) {
        this.kind = 2;
        this.first = list;
        this.third = arrayList;
        this.second = listTaskAction;
        this.fourth = list2;
    }

    /**
     * The cast to the type parameter T is erased, so the compiler lets a checked exception through
     * unchanged, and the return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Runs one of thirty small jobs, chosen by a mode number, on whatever thread executes it, with
 * three untyped arguments cast back to the types that job expects. Many jobs come in pairs: a
 * background step does blocking work (a playlist fetch, native cache reads, a native file write, a
 * license request, a pairing request, a file export), turns any throwable into a Failure value,
 * and posts a follow-up to App.mainHandler that applies the result. Some follow-ups are new
 * instances of this class with the partner mode (8 then 10, 13 then 14, 26 then 27). Others
 * forward player listener callbacks, release audio or network resources, or update the shared
 * static state in ChannelStore. The mode given to the constructor must match the argument types,
 * or the casts in run() throw ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioTrack;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.util.Pair;
import android.view.ViewGroup;

import io.dalvitor.App;
import io.dalvitor.MainActivity;
import io.dalvitor.Native;
import io.dalvitor.SendToTvActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public final class DispatchTask8 implements Runnable {
    /**
     * Selects the handler in run(). Modes 0 to 28 have their own case, and any other value falls
     * through to run29.
     */
    public final int mode;
    /**
     * The three arguments are stored untyped. Their meaning and order depend only on the mode, so
     * the same field holds a listener in one mode and a result value in another.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Takes the arguments first and the mode last. Callers inside this class use it to chain the
     * main-thread half of a paired job, for example new DispatchTask8(result, str, binaryFunction,
     * 14).
     */
    public DispatchTask8(Object firstArg, Object secondArg, Object thirdArg, int i) {
        this.mode = i;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    // The loader is not kept; this task only tears down the connection.
    public DispatchTask8(RemoteStreamLoader remoteStreamLoader, SocketConnection socketConnection,
            HttpURLConnection httpURLConnection, Socket socket) {
        // The mode is fixed at 23, and the connection, HTTP connection and socket are stored in
        // the order run23 expects. Any of them may be null, because run23 checks each one.
        this.mode = 23;
        this.firstArg = socketConnection;
        this.secondArg = httpURLConnection;
        this.thirdArg = socket;
    }

    @Override
    public final void run() {
        // Every handler is static and takes only the three casted fields. The try exists so that
        // the checked exceptions run22 can throw still leave run(), which cannot declare them.
        try {
            switch (this.mode) {
                case 0:
                    DispatchTask8.run0((CallbackOwner) this.firstArg, (Format) this.secondArg, (DecoderReuseEvaluation) this.thirdArg);
                    return;
                case 1:
                    DispatchTask8.run1((AudioTrack) this.firstArg, (Handler) this.secondArg, (ListenerSet) this.thirdArg);
                    return;
                case 2:
                    DispatchTask8.run2((Channel2) this.firstArg, (CancelableRequest) this.secondArg, (ChannelAction) this.thirdArg);
                    return;
                case 3:
                    DispatchTask8.run3((ListenerBroadcaster) this.firstArg, (TaskListener) this.secondArg, (Exception) this.thirdArg);
                    return;
                case 4:
                    DispatchTask8.run4((ListenerBroadcaster) this.firstArg, (TaskListener) this.secondArg, (Unit) this.thirdArg);
                    return;
                case 5:
                    DispatchTask8.run5((Context) this.firstArg, (SourceConfig) this.secondArg, (PlaybackSessionId) this.thirdArg);
                    return;
                case 6:
                    DispatchTask8.run6((EpgTarget) this.firstArg, (StampedRequest) this.secondArg, (Slot) this.thirdArg);
                    return;
                case 7:
                    DispatchTask8.run7((EpgTarget) this.firstArg, (ResultHolder) this.secondArg, (MutableLong) this.thirdArg);
                    return;
                case 8:
                    DispatchTask8.run8((ArrayList) this.firstArg, (LinkedHashMap) this.secondArg, (Task2) this.thirdArg);
                    return;
                case 9:
                    DispatchTask8.run9(this.firstArg, (ListTaskAction) this.secondArg, (List) this.thirdArg);
                    return;
                case 10:
                    DispatchTask8.run10((ArrayList) this.firstArg, (Task2) this.secondArg, (ArrayList) this.thirdArg);
                    return;
                case 11:
                    DispatchTask8.run11((ChannelState) this.firstArg, (File) this.secondArg, (SaveFileTask) this.thirdArg);
                    return;
                case 12:
                    DispatchTask8.run12((ChannelState) this.firstArg, this.secondArg, (Task2) this.thirdArg);
                    return;
                case 13:
                    DispatchTask8.run13((JSONObject) this.firstArg, (String) this.secondArg, (BinaryFunction) this.thirdArg);
                    return;
                case 14:
                    DispatchTask8.run14(this.firstArg, (String) this.secondArg, (BinaryFunction) this.thirdArg);
                    return;
                case 15:
                    DispatchTask8.run15((String) this.firstArg, (JSONObject) this.secondArg, (Callback) this.thirdArg);
                    return;
                case 16:
                    DispatchTask8.run16((ScheduleTarget) this.firstArg, (ArrayTypeBuilder) this.secondArg, (MediaPeriodId) this.thirdArg);
                    return;
                case 17:
                    DispatchTask8.run17((WindowEventForwarder) this.firstArg, (Pair) this.secondArg, (Unit) this.thirdArg);
                    return;
                case 18:
                    DispatchTask8.run18((WindowEventForwarder) this.firstArg, (Pair) this.secondArg, (Exception) this.thirdArg);
                    return;
                case 19:
                    DispatchTask8.run19((PlaybackController) this.firstArg, (Channel2) this.secondArg, (Task2) this.thirdArg);
                    return;
                case 20:
                    DispatchTask8.run20((ViewGroup) this.firstArg, (Activity) this.secondArg, (Task2) this.thirdArg);
                    return;
                case 21:
                    DispatchTask8.run21((ResultHolder) this.firstArg, (Task2) this.secondArg, (CountDownLatch) this.thirdArg);
                    return;
                case 22:
                    DispatchTask8.run22((VideoDecoder) this.firstArg, (DeviceConfig) this.secondArg, (RemoteStreamLoader) this.thirdArg);
                    return;
                case 23:
                    DispatchTask8.run23((SocketConnection) this.firstArg, (HttpURLConnection) this.secondArg, (Socket) this.thirdArg);
                    return;
                case 24:
                    DispatchTask8.run24((RemoteStreamLoader) this.firstArg, (VideoDecoder) this.secondArg, (Task2) this.thirdArg);
                    return;
                case 25:
                    DispatchTask8.run25((RemoteStreamLoader) this.firstArg, (VideoDecoder) this.secondArg, (Exception) this.thirdArg);
                    return;
                case 26:
                    DispatchTask8.run26((SendToTvActivity) this.firstArg, (String) this.secondArg, (LabeledTriple) this.thirdArg);
                    return;
                case 27:
                    DispatchTask8.run27((SendToTvActivity) this.firstArg, this.secondArg, (LabeledTriple) this.thirdArg);
                    return;
                case 28:
                    DispatchTask8.run28((SettingsView) this.firstArg, (Callback) this.secondArg, (JSONObject) this.thirdArg);
                    return;
                // The default branch covers mode 29 and also any unexpected mode. An unknown mode
                // therefore ends in casts to SettingsView, File and Uri.
                default:
                    DispatchTask8.run29((SettingsView) this.firstArg, (File) this.secondArg, (Uri) this.thirdArg);
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword only tells the compiler that this path
            // ends, and the original throwable reaches the executing thread unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    private static final void run0(CallbackOwner callbackOwner, Format format, DecoderReuseEvaluation trackKey2) {
        AudioSource audioSource = callbackOwner.audioSource;
        String TAG2 = Bundles.TAG;
        SourceConfig player = audioSource.player;
        // The new format is stored on the player before the event is sent, so listeners that read
        // the player during dispatch already see it.
        player.S = format;
        PlayerEventCollector playerEventListener2 = player.player;
        EventTime currentEvent = playerEventListener2.getFocusedWindow();
        // Sends event 1009 to the listeners of the current focused window, with the format and
        // track key packed into a KindedConsumer.
        playerEventListener2.dispatch(currentEvent, 1009, new KindedConsumer(currentEvent, format, trackKey2, 1));
    }

    private static final void run1(AudioTrack audioTrack, Handler handler, ListenerSet listenerSet) {
        // flush then release. Both sit in try/finally so the listener notification and the pool
        // reference count still happen if release throws.
        try {
            audioTrack.flush();
            audioTrack.release();
        } finally {
            Thread thread = handler.getLooper().getThread();
            // Posts the listener task only when the handler's looper thread is still alive,
            // because a message posted to a finished looper would never run.
            if (thread.isAlive()) {
                handler.post(new TaskRunnable(4, listenerSet));
            }
            synchronized (PlayerPool.lock) {
                // The shared pool is reference counted under PlayerPool.lock. The release that
                // brings the count to zero shuts down the shared executor and clears the field.
                if (--PlayerPool.refCount == 0) {
                    ExecutorService executorService = PlayerPool.executor;
                    executorService.getClass();
                    executorService.shutdown();
                    PlayerPool.executor = null;
                }
            }
        }
    }

    private static final void run2(Channel2 channel2, CancelableRequest cancelableRequest, ChannelAction channelAction) {
        Object playlistResult;
        try {
            // Runs the listing fetch on this thread. Any throwable, including runtime errors,
            // becomes a Failure instead of escaping the task.
            playlistResult = ListingFetcher.fetch(channel2, cancelableRequest);
        } catch (Throwable th) {
            playlistResult = new Failure(th);
        }
        // A Failure counts as false. Any other result is treated as the Boolean outcome of the
        // fetch and is handed, with the request and action, to FileLoadTask on the main thread.
        boolean result = (Boolean) (playlistResult instanceof Failure ? Boolean.FALSE : playlistResult);
        App.mainHandler.post(new FileLoadTask(cancelableRequest, channel2, result, channelAction));
    }

    private static final void run3(ListenerBroadcaster listenerBroadcaster, TaskListener taskListener, Exception exc) {
        // Reports the error to the listener, tagged with the broadcaster's window index and period
        // id.
        taskListener.onError(listenerBroadcaster.requestCode, listenerBroadcaster.target, exc);
    }

    private static final void run4(ListenerBroadcaster listenerBroadcaster, TaskListener taskListener, Unit unit) {
        // The success counterpart of run3, with the same window index and period id and a Unit
        // payload.
        taskListener.onSuccess(listenerBroadcaster.requestCode, listenerBroadcaster.target, unit);
    }

    private static final void run5(Context context, SourceConfig sourceConfig, PlaybackSessionId playbackSessionId) {
        // The metrics service can be missing, so a null manager leads to the warning below and no
        // session is created.
        MediaMetricsManager metricsManager = (MediaMetricsManager) context.getSystemService("media_metrics");
        PlaybackSessionHolder playbackSession = metricsManager == null ? null : new PlaybackSessionHolder(context, metricsManager.createPlaybackSession());
        if (playbackSession == null) {
            ValueUtils.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
            return;
        }
        PlayerEventCollector playerEventListener2 = sourceConfig.player;
        playerEventListener2.getClass();
        // Registers the new playback session as a player listener before its id is published, so
        // it receives player events from then on.
        playerEventListener2.listeners.add(playbackSession);
        LogSessionId sessionId = playbackSession.session.getSessionId();
        // Locks on the holder so that the check and the write of the session id happen together.
        // checkState requires that no real session id is stored yet, so a second call on the same
        // holder fails.
        synchronized (playbackSessionId) {
            ValueHolder valueTransformer = playbackSessionId.sessionIdHolder;
            valueTransformer.getClass();
            LogSessionId oldSessionId = (LogSessionId) valueTransformer.value;
            LogSessionId id = LogSessionId.LOG_SESSION_ID_NONE;
            AppHelper.checkState(SessionIdHelper.isNone(oldSessionId));
            valueTransformer.value = sessionId;
        }
    }

    private static final void run6(EpgTarget epgTarget, StampedRequest stampedRequest, Slot slot) {
        // A null request still completes the load, with no bitmap, the current time as its
        // timestamp, and fromCache set to false.
        ImageCache.completeLoad(epgTarget, stampedRequest == null ? null : stampedRequest.request, stampedRequest == null ? System.currentTimeMillis() : stampedRequest.delayMs, stampedRequest != null && stampedRequest.cancelled, slot);
    }

    private static final void run7(EpgTarget epgTarget, ResultHolder resultHolder, MutableLong mutableLong) {
        // Completes with the bitmap in the holder and the timestamp from mutableLong. It always
        // passes fromCache false and no slot.
        ImageCache.completeLoad(epgTarget, (ThemedBitmap) resultHolder.value, mutableLong.value, false, null);
    }

    private static final void run8(ArrayList arrayList, LinkedHashMap linkedHashMap, Task2 task2) {
        // Results are added in the same order as arrayList, so result i belongs to pair i. run10
        // depends on this order.
        ArrayList results = new ArrayList<>(ListUtils.sizeOrDefault(arrayList, 10));
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ObjectPair objectPair = (ObjectPair) arrayList.get(i);
            ChannelState channelState = (ChannelState) objectPair.first;
            List urls = (List) objectPair.second;
            Object result;
            try {
                int index = channelState.index;
                // Looks up cached items by the channel state's index. An index with no entry is
                // treated as an empty list, not skipped.
                List cachedItems = (List) linkedHashMap.get(index);
                if (cachedItems == null) {
                    cachedItems = EmptyList.INSTANCE;
                }
                // Native.D3 receives the cached items for this index before Native.U1 is asked to
                // read the cache for the new URLs. This order is kept for every pair.
                Native.isChanged(index, cachedItems);
                ArrayList cacheKeys = new ArrayList<>(ListUtils.sizeOrDefault(urls, 10));
                for (String url : (Iterable<String>) urls) {
                    cacheKeys.add(ChannelStore.epgCacheFile(url));
                }
                result = Native.queryStats(channelState.index, cacheKeys);
            } catch (Throwable th) {
                // Each pair has its own try. One failing source records a Failure in its own slot,
                // and the other sources are still processed.
                result = new Failure(th);
            }
            results.add(new Results(result));
        }
        // Goes back to the main thread as mode 10 with the original pairs, the task and the
        // parallel results list.
        App.mainHandler.post(new DispatchTask8(arrayList, task2, results, 10));
    }

    private static final void run9(Object obj, ListTaskAction listTaskAction, List list) {
        // obj is either the EpgStats of a cache read or a Failure. Only a success publishes new
        // state.
        if (!(obj instanceof Failure)) {
            EpgStats epgStats = (EpgStats) obj;
            if (DebugLog.verboseEnabled) {
                StringBuilder sb = new StringBuilder();
                DebugLog.log(sb.append("节目单 读缓存 ").append(epgStats.ms).append(" ms：").append(epgStats.channels).append(" 频道 ").append(epgStats.programmes).append(" 节目，匹配 ").append(epgStats.matched).append("（").append(epgStats.parts).append(" / ").append(list.size()).append(" 份）").toString());
            }
            ChannelStore.listener = epgStats;
            ChannelStore.sourceList = list;
            // Raising lastIndex marks the published state as new before listeners are told about
            // the EPG change.
            ChannelStore.lastIndex++;
            ChannelStore.notifyListeners(MainSection.EPG);
        }
        Throwable exception = Results.exceptionOrNull(obj);
        if (exception != null) {
            // A failed read clears the published stats, so listeners do not see an old result as
            // current.
            ChannelStore.listener = null;
        }
        // Runs whatever the outcome, so each finished attempt lowers retryCount exactly once
        // before the status update and the action call.
        ChannelStore.retryCount--;
        ChannelStore.postUpdate();
        ChannelStore.notifyListeners(MainSection.EPG_STATUS);
        listTaskAction.call();
    }

    private static final void run10(ArrayList arrayList, Task2 task2, ArrayList arrayList2) {
        boolean anyUpdated = false;
        int index = 0;
        for (Object item : arrayList) {
            int current = index;
            index++;
            // current is negative only after the int counter wraps past its maximum. In that case
            // the index check throws instead of reading a wrong result.
            if (current < 0) {
                ListUtils2.throwIndexOverflow();
            }
            ObjectPair objectPair = (ObjectPair) item;
            ChannelState channelState = (ChannelState) objectPair.first;
            List usedItems = (List) objectPair.second;
            // Results for a slot that now holds a different ChannelState are dropped. This stops a
            // late cache read from overwriting a newer source in the same slot.
            if (ChannelStore.playlistSlots[channelState.index] == channelState) {
                // The result is taken from the same position as its pair. For example, the third
                // pair uses the third entry that run8 produced.
                Object value = ((Results) arrayList2.get(current)).value;
                if (!(value instanceof Failure)) {
                    EpgStats stats = (EpgStats) value;
                    if (DebugLog.verboseEnabled) {
                        StringBuilder sb = new StringBuilder();
                        DebugLog.log(sb.append("节目单 源 ").append(channelState.index).append(" 读缓存 ").append(stats.ms).append(" ms：匹配 ").append(stats.matched).append("（").append(stats.parts).append(" / ").append(usedItems.size()).append(" 份）").toString());
                    }
                    channelState.pendingItems = usedItems;
                    anyUpdated = true;
                }
            }
        }
        // lastIndex is raised and listeners are notified once, however many sources were accepted,
        // and not at all when none were.
        if (anyUpdated) {
            ChannelStore.lastIndex++;
            ChannelStore.notifyListeners(MainSection.EPG);
        }
        // task2 runs even when every result was stale or failed, so whoever waits on it is always
        // resumed.
        task2.invoke();
    }

    private static final void run11(ChannelState channelState, File file, SaveFileTask saveFileTask) {
        int oldPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
        // Lowers this thread to background priority (10) for the native write. The finally block
        // restores the earlier priority even when the write throws.
        android.os.Process.setThreadPriority(10);
        Object result;
        try {
            result = Native.parseSourcePlaylist(channelState.index, file);
        } catch (Throwable th) {
            result = new Failure(th);
        } finally {
            android.os.Process.setThreadPriority(oldPriority);
        }
        // Posts the result or Failure to the main thread together with the file, so the follow-up
        // can handle the file as well.
        App.mainHandler.post(new BackgroundTask2(channelState, result, saveFileTask, file));
    }

    private static final void run12(ChannelState channelState, Object obj, Task2 task2) {
        // The playlist is applied only if the slot still holds this ChannelState. The waiting task
        // is still resumed below when it does not.
        if (ChannelStore.playlistSlots[channelState.index] == channelState) {
            ItemSpec parsedPlaylist = (ItemSpec) (obj instanceof Failure ? null : obj);
            ItemSpec playlist = null;
            // A Failure becomes null here. A failed parse with no waiting task therefore leaves
            // the loaded and active playlists unchanged.
            if (parsedPlaylist == null) {
                // An empty playlist is only applied when someone waits for the result.
                if (task2 != null) {
                    playlist = ItemSpec.EMPTY;
                }
            } else {
                playlist = parsedPlaylist;
            }
            if (playlist != null) {
                // Applies the global and per-state overrides to the new playlist before comparing
                // it with the active one. If they match, only loadedPlaylist is recorded and no
                // profile refresh is started.
                if (ChannelStore.isSamePlaylist(ChannelStore.applyOverrides(playlist, ChannelStore.findPlaylist(channelState.key), channelState.entriesByName), channelState.current)) {
                    channelState.fallback = playlist;
                } else {
                    ChannelStore.INSTANCE.refreshProfile(channelState, playlist, true);
                }
            }
        }
        // task2 is optional. When it is set, it runs after the playlist is handled, or straight
        // away if the state was stale.
        if (task2 != null) {
            task2.invoke();
        }
    }

    private static final void run13(JSONObject jSONObject, String str, BinaryFunction binaryFunction) {
        Object result;
        try {
            // Sends the activation request and decodes the reply on this thread. Network and
            // decode errors both become a Failure.
            result = LicenseManager.decodeLicense(LicenseManager.requestLicense("/v1/activate", jSONObject));
        } catch (Throwable th) {
            result = new Failure(th);
        }
        // Goes on to mode 14 on the main thread with the result, the code the user entered, and
        // the callback.
        App.mainHandler.post(new DispatchTask8(result, str, binaryFunction, 14));
    }

    private static final void run14(Object obj, String str, BinaryFunction binaryFunction) {
        if (Results.exceptionOrNull(obj) == null) {
            JSONObject aj = (JSONObject) obj;
            // An empty "replace" field means no host. Only a non-empty value is passed on as the
            // callback's second argument.
            String optString = aj.optString("replace");
            optString.getClass();
            if (!(optString.length() > 0)) {
                optString = null;
            }
            String host = optString;
            String optString2 = aj.optString("lan");
            optString2.getClass();
            // The "lan" value is used only if it is non-empty and ChannelStore.fastRefresh is set.
            // Otherwise activation takes the normal path.
            if (!(optString2.length() > 0) || !ChannelStore.fastRefresh) {
                optString2 = null;
            }
            if (optString2 != null) {
                LicenseManager.startLanActivation(optString2);
                // In the local pairing path the callback receives only a message and a null host,
                // and applyResponse is not called.
                binaryFunction.onResult(Strings.format("无法确认两台电视在同一个网络", new Object[0]), null);
            } else {
                String sessionId = LicenseManager.applyResponse(aj);
                // The entered code is saved only when the response gave no session id and no
                // replacement host, and a trial is active.
                if (sessionId == null && host == null && LicenseManager.isActiveTrial()) {
                    StringBuilder sb = new StringBuilder();
                    // Keeps only letters and digits, then upper-cases them with the root locale,
                    // so separators and case typed by the user do not matter.
                    int codeLength = str.length();
                    for (int k = 0; k < codeLength; k++) {
                        char c = str.charAt(k);
                        if (Character.isLetterOrDigit(c)) {
                            sb.append(c);
                        }
                    }
                    String saved = sb.toString().toUpperCase(Locale.ROOT);
                    saved.getClass();
                    String proCode = null;
                    // Only exactly 20 characters are saved. They form four 5-character chunks
                    // joined by dashes, so "ab12-cd34 ef56gh78ij90" becomes "AB12CD34EF56GH78IJ90"
                    // and then "AB12C-D34EF-56GH7-8IJ90".
                    if (saved.length() == 20) {
                        int i = 0;
                        int length = saved.length();
                        int chunkSize = 5;
                        // Rounds up to whole chunks. With the length fixed at 20 and a chunk size
                        // of 5 this is 20/5 + 0 = 4.
                        int chunkCount = (length / chunkSize) + (length % chunkSize == 0 ? 0 : 1);
                        ArrayList chunks = new ArrayList<>(chunkCount);
                        while (i >= 0 && i < length) {
                            int start = i;
                            int end = i + chunkSize;
                            // Clamps the last chunk to the end of the string. With 20 characters
                            // every chunk is full, so the clamp never changes end here.
                            if (end < 0 || end > length) {
                                end = length;
                            }
                            CharSequence chunk = saved.subSequence(start, end);
                            chunk.getClass();
                            chunks.add(chunk.toString());
                            i += chunkSize;
                        }
                        proCode = ListUtils.joinToString(chunks, "-", null, null, null, 62);
                    }
                    if (proCode != null) {
                        AppSettings.getPreferences().edit().putString("proCode", proCode).apply();
                    }
                }
                binaryFunction.onResult(sessionId, host);
            }
        } else {
            // Any failure to reach the server leads to a connection message and a null host.
            binaryFunction.onResult(Strings.format("无法连接激活服务器，请检查网络", new Object[0]), null);
        }
    }

    private static final void run15(String str, JSONObject jSONObject, Callback callback) {
        Object response;
        try {
            // Posts the JSON to the given path on this thread. Failures are wrapped and passed on
            // to the callback on the main thread through DataCallback mode 5.
            response = LicenseManager.postLicense(str, jSONObject);
        } catch (Throwable th) {
            response = new Failure(th);
        }
        App.mainHandler.post(new DataCallback(response, callback, 5));
    }

    private static final void run16(ScheduleTarget scheduleTarget, ArrayTypeBuilder arrayTypeBuilder, MediaPeriodId periodId) {
        PlayerEventCollector playerEvents = scheduleTarget.playerEvents;
        ImmutableArrayList mediaPeriods = arrayTypeBuilder.build();
        ScheduleBinder scheduleBinder = playerEvents.mediaPeriodQueue;
        Player player = playerEvents.player;
        player.getClass();
        // The queue receives an immutable copy of the built period list.
        scheduleBinder.queue = FrozenList.copyOf(mediaPeriods);
        // An empty list leaves the playing and reading periods as they were. Otherwise the first
        // period plays and the given periodId, which must not be null, is the reading period.
        if (!mediaPeriods.isEmpty()) {
            scheduleBinder.playingPeriodId = (MediaPeriodId) mediaPeriods.get(0);
            periodId.getClass();
            scheduleBinder.readingPeriodId = periodId;
        }
        // The current period is computed only if none is set yet, from the player, the new queue,
        // the playing period and the stored period info.
        if ((MediaPeriodId) scheduleBinder.currentPeriodId == null) {
            scheduleBinder.currentPeriodId = ScheduleBinder.findCurrentPeriod(player, (FrozenList) scheduleBinder.queue, (MediaPeriodId) scheduleBinder.playingPeriodId, (Period) scheduleBinder.period);
        }
        // Timelines are refreshed against the player's current timeline in every case, even when
        // the queue is empty.
        scheduleBinder.updateTimelines(((SourceConfig) player).getCurrentTimeline());
    }

    private static final void run17(WindowEventForwarder windowEventForwarder, Pair pair, Unit unit) {
        // The pair holds the window index first and the period id second, and both are forwarded
        // with the success payload.
        windowEventForwarder.host.analyticsCollector.onSuccess((Integer) pair.first, (MediaPeriodId) pair.second, unit);
    }

    private static final void run18(WindowEventForwarder windowEventForwarder, Pair pair, Exception exc) {
        // The error counterpart of run17, with the same window index and period id order.
        windowEventForwarder.host.analyticsCollector.onError((Integer) pair.first, (MediaPeriodId) pair.second, exc);
    }

    private static final void run19(PlaybackController playbackController, Channel2 channel2, Task2 task2) {
        // The cache sink is cleared first, whether or not the rest of the method does anything.
        playbackController.cacheSink = null;
        // Does nothing unless the controller still shows this same channel and is still attached
        // to a window, so a late result cannot change a screen that has moved on.
        if (StringUtils3.areEqual(playbackController.currentChannel, channel2) && playbackController.isAttachedToWindow()) {
            if (task2 != null) {
                task2.invoke();
            } else {
                // With no task to resume, the channel is played again from position 0.
                PlaybackController.playChannelWithDefaults(playbackController, channel2, 0L, null, false, null, 62);
            }
        }
    }

    private static final void run20(ViewGroup viewGroup, Activity activity, Task2 task2) {
        // Hands the work to the view's message queue, so DispatchTask5 mode 17 runs later on the
        // view's UI thread and not in this task.
        viewGroup.post(new DispatchTask5(activity, task2, 17));
    }

    private static final void run21(ResultHolder resultHolder, Task2 task2, CountDownLatch countDownLatch) {
        try {
            // If get throws, value is left as it was and the exception still propagates after the
            // countdown.
            resultHolder.value = task2.invoke();
        } finally {
            // The countdown is in finally, so a thread waiting on the latch is always released,
            // even when the task fails.
            countDownLatch.countDown();
        }
    }

    private static final void run22(VideoDecoder videoDecoder, DeviceConfig deviceConfig, RemoteStreamLoader remoteStreamLoader) throws Exception {
        ChannelSource response = null;
        try {
            // Passes 10000 as the timeout together with the decoder's client and configured host.
            response = MediaStreamUtils.openStream(videoDecoder.client, deviceConfig, 10000, videoDecoder.config.host);
            // The response is stored on the loader before the cancel check, and the finally block
            // closes it whether or not the body was read.
            remoteStreamLoader.responseStream = response;
            if (!remoteStreamLoader.canceled) {
                remoteStreamLoader.postResult(new LoadCallback2(videoDecoder, remoteStreamLoader, 1));
                // The start callback is posted before the body is read, so it goes out before any
                // body data is handled.
                remoteStreamLoader.readStream(response.getInputStream());
            }
        } catch (Exception e) {
            // Opening and reading errors go to the loader's onLoadError instead of out of the task.
            // Only an exception thrown by close itself can escape.
            remoteStreamLoader.onLoadError(e);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private static final void run23(SocketConnection socketConnection, HttpURLConnection httpURLConnection, Socket socket) {
        // Each resource is released on its own, and errors from disconnect and close are ignored,
        // so a failure in one step does not stop the next.
        if (httpURLConnection != null) {
            try {
                httpURLConnection.disconnect();
            } catch (Throwable th) {
            }
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (Throwable th) {
            }
        }
        if (socketConnection != null) {
            // This close is the only step without its own catch. Anything it throws leaves the
            // task through run().
            socketConnection.close();
        }
    }

    private static final void run24(RemoteStreamLoader remoteStreamLoader, VideoDecoder videoDecoder, Task2 task2) {
        // The task runs only if the loader was not canceled and the decoder is not stopped.
        if (!(remoteStreamLoader.canceled || videoDecoder.stopped)) {
            task2.invoke();
        }
    }

    private static final void run25(RemoteStreamLoader remoteStreamLoader, VideoDecoder videoDecoder, Exception exc) {
        // The buffer is drained first in every case, including after cancel or stop.
        remoteStreamLoader.bufferController.drain(false);
        if (!remoteStreamLoader.canceled && !videoDecoder.stopped) {
            FrameQueue frameQueue = remoteStreamLoader.bufferController;
            boolean notifyEnd = false;
            // Only the first caller reports the end of the stream.
            synchronized (frameQueue.lock) {
                // endSignaled is checked and set under the queue's lock, so only one thread ever
                // reports the end.
                if (!frameQueue.endRequested) {
                    frameQueue.endRequested = true;
                    notifyEnd = true;
                }
            }
            if (notifyEnd) {
                // The decoder callback runs outside the lock, which keeps the decoder's code from
                // running while the lock is held.
                videoDecoder.onConnectionClosed(remoteStreamLoader, exc);
            }
        }
    }

    private static final void run26(SendToTvActivity sendToTvActivity, String newKey, LabeledTriple labeledTriple) {
        Object response;
        try {
            // Sends the pairing request with the URL-encoded name, an empty body and 5000 as the
            // timeout. Any error, including an encoding error, becomes a Failure.
            response = sendToTvActivity.request("POST", "/api/pair?name=" + URLEncoder.encode(newKey, "UTF-8"), new byte[0], null, 5000);
        } catch (Throwable th) {
            response = new Failure(th);
        }
        App.mainHandler.post(new DispatchTask8(sendToTvActivity, response, labeledTriple, 27));
    }

    private static final void run27(SendToTvActivity sendToTvActivity, Object obj, LabeledTriple labeledTriple) {
        // A result that arrives after the activity is destroyed is dropped without any UI.
        if (!sendToTvActivity.isDestroyed()) {
            if (Results.exceptionOrNull(obj) == null) {
                JSONObject resp = (JSONObject) obj;
                String key = resp.optString("key");
                // Pairing counts as successful only if the reply says ok and its key matches the
                // key pattern.
                if (resp.optBoolean("ok") && NsdOwner.keyPattern.matches2(key)) {
                    String device = resp.optString("id");
                    device.getClass();
                    // The device id in the reply is used only if it matches the same pattern.
                    // Otherwise the id already known from the triple is kept.
                    if (!NsdOwner.keyPattern.matches2(device)) {
                        device = null;
                    }
                    if (device == null) {
                        device = labeledTriple.id;
                    }
                    String label = labeledTriple.label;
                    // Saves the pairing first, then updates the activity's device, key and
                    // pairChecked flag, and then checks the connection again with these values.
                    AppHelper.upsertPair(new PairSaveRequest(device, key, labeledTriple.address, label));
                    sendToTvActivity.device = new LabeledTriple(device, label, labeledTriple.address);
                    sendToTvActivity.accessKey = key;
                    sendToTvActivity.pairChecked = true;
                    sendToTvActivity.checkConnection(false);
                    return;
                }
                String title = Strings.format("无法连接", new Object[0]);
                String text = resp.optString("error");
                // The reply's error text is translated when it is present. An empty error falls
                // back to a fixed rejection message.
                String message = Strings.translate(text.length() == 0 ? "电视上拒绝了连接" : text);
                sendToTvActivity.showMessage(title, message, sendToTvActivity.retryAction());
            } else {
                // A transport failure shows a different title and hint from a rejected reply, and
                // both offer the same retry action.
                sendToTvActivity.showMessage(Strings.format("连不上电视", new Object[0]), Strings.format("在电视上打开 DalviTor 的频道列表或菜单，再试一次", new Object[0]), sendToTvActivity.retryAction());
            }
        }
    }

    private static final void run28(SettingsView settingsView, Callback callback, JSONObject jSONObject) {
        MainActivity activity = settingsView.activity;
        jSONObject.getClass();
        // The callback turns the JSON into the text that is shown. Its result must be a String.
        UiUtils.showText(activity, (String) callback.invoke(jSONObject));
        // Passing null to populatePanel rebuilds the panel after the text is shown.
        settingsView.populatePanel(null);
    }

    private static final void run29(SettingsView settingsView, File file, Uri uri) {
        Object result;
        try {
            // Opens the target with mode "wt", so existing content is replaced. A null stream
            // becomes an IOException and ends up as a Failure.
            OutputStream out = settingsView.getContext().getContentResolver().openOutputStream(uri, "wt");
            if (out == null) {
                throw new IOException(Strings.format("无法写入存储", new Object[0]));
            }
            // try-with-resources closes both streams whether the copy succeeds or fails.
            try (OutputStream output = out; FileInputStream input = new FileInputStream(file)) {
                result = MediaUtil.pipeTo(input, output, 65536);
            }
        } catch (Throwable th) {
            result = new Failure(th);
        }
        // The source file is deleted after every attempt, including failed ones, so it is never
        // kept for a retry.
        file.delete();
        Object displayName = null;
        // The display name is looked up only after a successful copy. On failure displayName stays
        // null.
        if (!(result instanceof Failure) && result != null) {
            ContentResolver resolver = settingsView.getContext().getContentResolver();
            String queryDisplayName = SettingsView.queryDisplayName(resolver, uri);
            if (queryDisplayName != null) {
                // A name that already has the expected extension is used unchanged, without any
                // rename.
                if (!StringUtils2.endsWith(queryDisplayName, ".dalvitor", true)) {
                    String base;
                    if (StringUtils2.endsWith(queryDisplayName, ".bin", true)) {
                        base = queryDisplayName.substring(0, Math.max(0, queryDisplayName.length() - 4));
                    } else {
                        base = queryDisplayName;
                    }
                    // The extension is appended only when the derived name does not already end
                    // with it.
                    if (!StringUtils2.endsWith(base, ".dalvitor", true)) {
                        base = base.concat(".dalvitor");
                    }
                    Object renamed;
                    try {
                        // A failed rename is wrapped as a Failure, and the original display name
                        // is then reported.
                        renamed = DocumentsContract.renameDocument(resolver, uri, base);
                    } catch (Throwable th) {
                        renamed = new Failure(th);
                    }
                    Uri renamedUri = (Uri) (renamed instanceof Failure ? null : renamed);
                    if (renamedUri != null) {
                        String renamedName = SettingsView.queryDisplayName(resolver, renamedUri);
                        // The name is read again after the rename. If that lookup returns null,
                        // the name that was asked for is used.
                        displayName = renamedName == null ? base : renamedName;
                    } else {
                        displayName = queryDisplayName;
                    }
                } else {
                    displayName = queryDisplayName;
                }
            }
        }
        // Sends the copy result and the display name to the main thread through ExportResult mode
        // 0.
        App.mainHandler.post(new ExportResult(settingsView, result, displayName, 0));
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so this throws the given throwable as it is, and the
        // compiler does not require T to be declared at call sites.
        throw (T) thrown;
    }
}

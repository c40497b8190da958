/*
 * Runs one of several steps, chosen by kind, as a Runnable. Kinds 0 and 6 query EPG data through
 * native code and post kind 1 or 7 back with the same seq, so stale results can be dropped on
 * arrival. Kind 4 saves a rules file and posts kind 3 to the main handler to store and announce
 * the outcome. Kinds 2 and 5 finish a speech-recognition download and a DRM license request. Each
 * constructor fixes kind and packs its arguments into the five shared fields, whose meaning
 * depends on kind.
 */
package unnamed;

import android.os.SystemClock;
import android.view.KeyEvent;

import io.dalvitor.App;
import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    /**
     * Branch selector for run: 0/1 channel-page EPG query and display, 2 download completion, 3
     * rules result report, 4 rules save, 5 DRM result, 6/7 activity EPG query and search rows; any
     * other value takes the default branch like 7.
     */
    public final int kind;
    /**
     * Request generation for 0, 1, 6 and 7, engine generation for 2, generation handed to
     * Native.writeBlock for 3 and 4, and an elapsedRealtime start stamp for 5.
     */
    public final long seq;
    public final Object owner;
    public final Object extras; // id filter for 0/1/6/7; result, JSON or continuation for 2-5
    public final Object payload;

    /**
     * Used for kinds 0, 1, 6 and 7; the caller supplies kind, and owner must be a ChannelPageView
     * for 0/1 and a TvActivity for 6/7, or the casts in run fail.
     */
    public BackgroundTask(long seq, KeyEvent.Callback owner, Object payload, HashSet<Integer> idFilter, int kind) {
        this.kind = kind;
        this.seq = seq;
        this.owner = owner;
        this.payload = payload;
        this.extras = idFilter;
    }

    /**
     * Result report: owner is the loop written to, extras the result JSON, payload the rules type
     * that picks the message.
     */
    public BackgroundTask(RetryTimer owner, long payload, JSONObject json, String label) {
        this.kind = 3;
        this.owner = owner;
        this.seq = payload;
        this.extras = json;
        this.payload = label;
    }

    public BackgroundTask(AsrController owner, ProgressCallbackAdapter sink, long engineGen, DownloadResult dl) {
        this.kind = 2;
        this.owner = owner;
        this.payload = sink;
        this.seq = engineGen;
        this.extras = dl;
    }

    public BackgroundTask(VideoDecoder owner, CancellableRequest request, Object sessionHolder, long deadline) {
        this.kind = 5;
        this.owner = owner;
        this.payload = request;
        this.extras = sessionHolder;
        this.seq = deadline;
    }

    /**
     * Rules save: owner holds the temporary file, extras the loop passed on to the kind 3 report.
     */
    public BackgroundTask(String label, File file, RetryTimer saveCont, long deadline) {
        this.kind = 4;
        this.payload = label;
        this.owner = file;
        this.extras = saveCont;
        this.seq = deadline;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            switch (kind) {
                case 0:
                    ChannelPageView browse = (ChannelPageView) owner;
                    String dataSource = (String) payload;
                    HashSet<Integer> idFilter = (HashSet) extras;
                    long j = seq;
                    // seq is the request version; a later request changes browse.progGen, so a
                    // superseded query stops before calling native code.
                    if (j != browse.progGen) {
                        return;
                    }
                    // Native code receives the current time in whole seconds plus the generation.
                    EpgResult query = Native.queryEpg(System.currentTimeMillis() / 1000, j, dataSource);
                    if (query != null) {
                        // Posting through the view hands the result back to its thread; the kind 1
                        // task keeps seq so showEpgResult can check it against the view again.
                        browse.post(new BackgroundTask(j, browse, query, idFilter, 1));
                        return;
                    }
                    return;
                case 1:
                    ChannelPageView.showEpgResult(seq, (ChannelPageView) owner, (EpgResult) payload, (HashSet) extras);
                    return;
                case 2:
                    AsrController asr = (AsrController) owner;
                    ProgressCallbackAdapter sink = (ProgressCallbackAdapter) payload;
                    long gen = seq;
                    DownloadResult dl = (DownloadResult) extras;
                    // Download state is cleared only when this sink is still the active callback,
                    // so a newer download is left alone.
                    if (asr.downloadCallback == sink) {
                        asr.downloadCallback = null;
                        asr.downloadingPack = null;
                        asr.statusSink.update(null);
                    }
                    // Retry counters reset whether or not the sink matched.
                    asr.downloadAttempts = 0;
                    asr.nextDownloadTime = 0L;
                    // The fallback engine starts only if no newer session replaced gen and the
                    // controller allows starting.
                    if (asr.sessionToken == gen && asr.canStart()) {
                        asr.startFallbackEngine(dl, gen);
                        return;
                    }
                    return;
                case 3:
                    RetryTimer loop = (RetryTimer) owner;
                    long gen2 = seq;
                    String kind = (String) payload;
                    if (loop.active) {
                        // The JSON is written as UTF-8 bytes, and only while the loop is active.
                        byte[] bytes = ((JSONObject) extras).toString().getBytes(Charsets.UTF_8);
                        Native.writeBlock(loop.lastTime, gen2, bytes);
                    }
                    // A successful headers save, marked by ok from kind 4, also flushes pending
                    // channel store work.
                    if (StringUtils3.areEqual(kind, "headers") && ((JSONObject) extras).optBoolean("ok")) {
                        ChannelStore.flushPending();
                    }
                    Notifier.show(StringUtils3.areEqual(kind, "rewrite") ? RewriteRules.buildCustomMessage((JSONObject) extras) : HeaderRules.formatCustomHeaders((JSONObject) extras), false);
                    return;
                case 4:
                    String rulesType = (String) payload;
                    File tempFile = (File) owner;
                    RetryTimer nativeLoop = (RetryTimer) extras;
                    long gen3 = seq;
                    Object saved;
                    // Any throwable from either save is captured as a Failure so it reaches the
                    // error path below instead of escaping.
                    try {
                        if (StringUtils3.areEqual(rulesType, "rewrite")) {
                            saved = RewriteRules.INSTANCE.saveFrom(tempFile);
                        } else {
                            saved = HeaderRules.INSTANCE.installRulesFile(tempFile);
                        }
                    } catch (Throwable e) {
                        saved = new Failure(e);
                    }
                    // On failure the temporary file is deleted and the result becomes an error
                    // JSON, with a localized fallback text when the exception has no message.
                    Throwable exception = Results.exceptionOrNull(saved);
                    if (exception != null) {
                        tempFile.delete();
                        saved = new JSONObject().put("error", exception.getMessage() != null ? exception.getMessage() : Localizer.format("保存失败", new Object[0]));
                    }
                    // A result without an error key gets ok set to true, which kind 3 reads.
                    if (!((JSONObject) saved).has("error")) {
                        ((JSONObject) saved).put("ok", true);
                    }
                    // The report carries the same generation and label on to the main thread.
                    App.mainHandler.post(new BackgroundTask(nativeLoop, gen3, (JSONObject) saved, rulesType));
                    return;
                case 5:
                    VideoDecoder pipe = (VideoDecoder) owner;
                    CancellableRequest request = (CancellableRequest) payload;
                    Object result = extras;
                    long deadline = seq;
                    // The pending request is cleared only when it is this one.
                    if (pipe.drmResult == request) {
                        pipe.drmResult = null;
                    }
                    // A Failure counts as no result; its exception is read again below for the
                    // message.
                    Object result2 = result instanceof Failure ? null : result;
                    // If the decoder already stopped or finished, a successful session is handed
                    // to DecoderExecutors.submitFallback rather than used, and a failure is
                    // dropped.
                    if (pipe.stopped || pipe.finished) {
                        if (result2 != null) {
                            DecoderExecutors.submitFallback(new ActivityHelper(16, result2));
                            return;
                        }
                        return;
                    }
                    if (result2 != null) {
                        pipe.drmSession = (DrmIds) result2;
                        if (DebugLog.verboseEnabled) {
                            // Elapsed time is now minus the start stamp, e.g. stamp 1000 and now
                            // 1350 give 350 ms.
                            long elapsed = SystemClock.elapsedRealtime() - deadline;
                            LogHelper.appendAndLog(new StringBuilder("Widevine 授权 ").append(elapsed).append(" ms（").append(pipe.drmSession.description), "）");
                        }
                        // Packets are pumped from the start before preparation is finished.
                        pipe.pumpPackets(0, (String) null);
                        pipe.finishPreparation();
                        return;
                    }
                    Throwable exception2 = Results.exceptionOrNull(result);
                    String message;
                    // A fixed message is used when there is no exception or it has no message.
                    if (exception2 == null || (message = exception2.getMessage()) == null) {
                        message = "Widevine 授权失败";
                    }
                    // The error is reported as retryable only for a DrmException whose retryable
                    // flag is set.
                    pipe.reportError(message, (exception2 instanceof DrmException) && ((DrmException) exception2).retryable);
                    return;
                case 6:
                    long j3 = seq;
                    TvActivity tv = (TvActivity) owner;
                    String dataSource2 = (String) payload;
                    HashSet<Integer> idFilter2 = (HashSet) extras;
                    // Stale request check against the activity, as in kind 0.
                    if (j3 != tv.bufferedUntil) {
                        return;
                    }
                    EpgResult query3 = Native.queryEpg(System.currentTimeMillis() / 1000, j3, dataSource2);
                    if (query3 != null) {
                        tv.handler.post(new BackgroundTask(j3, tv, query3, idFilter2, 7));
                        return;
                    }
                    return;
                default:
                    long j4 = seq;
                    TvActivity tv2 = (TvActivity) owner;
                    EpgResult query4 = (EpgResult) payload;
                    HashSet<Integer> idFilter3 = (HashSet) extras;
                    // Results are dropped if a newer request ran or the activity has left the
                    // search tab.
                    if (j4 != tv2.bufferedUntil || tv2.tab != BrowseTab.SEARCH) {
                        return;
                    }
                    ArrayList rows = new ArrayList<>();
                    // Buckets 0, 1 and 2 hold current, next and later hits, so rows come out in
                    // that order, each tagged with its bucket index.
                    ObjectPair[] buckets = new ObjectPair[]{new ObjectPair(0, query4.current), new ObjectPair(1, query4.next), new ObjectPair(2, query4.later)};
                    for (ObjectPair bucket : (List<ObjectPair>) ArrayHelpers.listOf(buckets)) {
                        int bucketIdx2 = ((Number) bucket.first).intValue();
                        for (EpgHit epgHit2 : (List<EpgHit>) bucket.second) {
                            // A null filter keeps every hit.
                            if (idFilter3 != null && !idFilter3.contains(epgHit2.index)) {
                                continue;
                            }
                            Channel2 channel = ChannelStore.findChannelByPackedId(epgHit2.index);
                            if (channel == null) {
                                // Fall back to the playlist's own channel list for unpacked ids
                                ChannelIndex entries = ChannelStore.currentPlaylist.searchIndex;
                                // The fallback applies only when the top eight bits of the id are
                                // zero; the id is then a position in the list, e.g. 5 gives the
                                // sixth channel, and an out-of-range position gives null.
                                if (entries != null && (epgHit2.index >>> 24) == 0) {
                                    ChannelList channels = entries.channels;
                                    if (channels != null) {
                                        channel = (Channel2) CollectionFunctionsJvm.getOrNull(epgHit2.index, channels);
                                    }
                                }
                                // Hits whose channel cannot be found produce no row.
                                if (channel == null) {
                                    continue;
                                }
                            }
                            rows.add(new EpgSearchRow(epgHit2, channel, bucketIdx2));
                        }
                    }
                    tv2.setSearchRecent(rows);
                    return;
            }
        } catch (Throwable thrown) {
            // rethrow never returns, so this outer throw is never reached; it only ends the catch
            // block.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the caught throwable itself is thrown.
        throw (T) thrown;
    }
}

/*
 * Runs one of four background or follow-up jobs, chosen by kind, with its inputs packed into five
 * untyped fields that each constructor fills in its own order. Kind 0 runs a native fetch over
 * three input files into a fresh cache file, stores the returned metadata in preferences,
 * checksums the output and posts a BuildResult or Failure to the callback. Kind 1 shows a send
 * response on one option row and then starts the next queued send. Kind 2 applies a catch-up
 * lookup result to the TV screen only if that request is still the current one. Kind 3 saves an
 * APK file and posts the outcome.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;
import io.dalvitor.SendToTvActivity;
import io.dalvitor.TvActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.zip.CRC32;

import org.json.JSONObject;

/**
 * The meaning and type of first through fifth depend on kind, so each branch of run casts them in
 * the layout its constructor used.
 */
public final class BackgroundJob implements Runnable {
    /**
     * Fixed by the constructor: 0 for the fetch job, 1 for the send status, 2 for the guide result
     * and 3 for the APK save, which run reaches through its default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Kind 3 layout: first is the context handed to the save call, and fifth is a second context
     * passed on to the completion task.
     */
    public BackgroundJob(Context context, File file, String str, Callback callback, Context context2) {
        kind = 3;
        first = context;
        second = file;
        third = str;
        fourth = callback;
        fifth = context2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                String url = (String) third;
                ArrayList inputs = (ArrayList) first;
                Profile profile = (Profile) second;
                TimedEntry cached = (TimedEntry) fifth;
                Callback callback = (Callback) fourth;
                // Start time, used only for the elapsed milliseconds in the verbose log line.
                long time = SystemClock.elapsedRealtime();
                // Keeps the caller's priority so the finally block can restore it even when the
                // fetch throws.
                int threadPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
                // Priority 10 is Android's background level, so the fetch and checksum run below
                // normal threads.
                android.os.Process.setThreadPriority(10);
                Object result;
                try {
                    // A random UUID in the name keeps jobs that run at the same time from writing
                    // to the same cache file.
                    File output = new File(MediaUtil.getAppContext().getCacheDir(), "dl-" + UUID.randomUUID());
                    JSONObject meta;
                    try {
                        // Needs at least three files in inputs, of which the first three are
                        // passed by path, and the native call writes its payload to output and
                        // returns JSON metadata.
                        meta = Native.fetchSignedPayload(url, ((File) inputs.get(0)).getPath(), ((File) inputs.get(1)).getPath(),
                                ((File) inputs.get(2)).getPath(), output.getPath());
                    } catch (Throwable e) {
                        // On failure the partial output and every input file are deleted and the
                        // error is rethrown as an IOException, which the outer catch turns into a
                        // Failure.
                        try {
                            output.delete();
                            throw new IOException(e.getMessage(), e);
                        } finally {
                            for (int index = 0; index < inputs.size(); index++) {
                                ((File) inputs.get(index)).delete();
                            }
                        }
                    }
                    // Inputs are deleted on success too, so this job consumes its input files on
                    // every path.
                    for (int index = 0; index < inputs.size(); index++) {
                        ((File) inputs.get(index)).delete();
                    }
                    // The metadata replaces any earlier value stored under the profile-specific
                    // key.
                    AppSettings.getPreferences().edit().putString("xtream." + profile.id, meta.toString()).apply();
                    // optInt gives 0 when the metadata has no max field.
                    App.mainHandler.post(new ChannelTaskRunnable(url, meta.optInt("max"), 0));
                    // The checksum covers the whole output file, which is read in 64 KB chunks.
                    CRC32 crc32 = new CRC32();
                    FileInputStream stream = new FileInputStream(output);
                    try {
                        byte[] buffer = new byte[65536];
                        while (true) {
                            int read = stream.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            crc32.update(buffer, 0, read);
                        }
                    } catch (Throwable e) {
                        // The stream is passed to closeFinally together with the read error before
                        // the error is rethrown, so a failed read does not leave it open.
                        MediaUtil.closeFinally(stream, e);
                        throw e;
                    }
                    stream.close();
                    long checksum = crc32.getValue();
                    // The checksum is stored in the entry's time slot, and that slot is what the
                    // comparison below reads from the cached entry.
                    TimedEntry cacheEntry = new TimedEntry(checksum, "", "");
                    // Unchanged output is discarded
                    if (cached != null && checksum == cached.time) {
                        output.delete();
                        // For example, if cached.time is 0x1A2B and the new checksum is also
                        // 0x1A2B, the file is deleted and the result carries a null file, which
                        // the verbose log reports as unchanged.
                        result = new BuildResult(null, cacheEntry);
                    } else {
                        result = new BuildResult(output, cacheEntry);
                    }
                } catch (Throwable e) {
                    // Any error, including the IOException rethrown above, becomes a Failure, so
                    // the callback is still called.
                    result = new Failure(e);
                } finally {
                    android.os.Process.setThreadPriority(threadPriority);
                }
                // The summary gives the file length when a file was kept, a fixed marker when the
                // output was unchanged, or the error message.
                if (DebugLog.verboseEnabled) {
                    long elapsed = SystemClock.elapsedRealtime() - time;
                    Throwable error = Results.exceptionOrNull(result);
                    String summary;
                    if (error == null) {
                        File output = ((BuildResult) result).file;
                        summary = output != null ? output.length() + " \u5b57\u8282" : "\u6ca1\u53d8";
                    } else {
                        summary = StringHelper.concat("\u5931\u8d25 ", error.getMessage());
                    }
                    DebugLog.log("Xtream \u5408\u6210 " + elapsed + " ms\uff1a" + summary);
                }
                // The callback always gets its result on the main handler, whether the job
                // succeeded or failed.
                App.mainHandler.post(new DataCallback(callback, result, 1));
                return;
            }
            case 1: {
                SendToTvActivity activity = (SendToTvActivity) third;
                OptionItem option = (OptionItem) fourth;
                Profile profile = (Profile) second;
                ArrayList queue = (ArrayList) first;
                if (!activity.isDestroyed()) {
                    // fifth holds either the parsed response or a Failure, and a Failure counts as
                    // no response at all.
                    JSONObject response = (JSONObject) (fifth instanceof Failure ? null : fifth);
                    // Counts as sent only when the response has ok set to true.
                    boolean sent = response != null && response.optBoolean("ok");
                    option.selected = sent;
                    String status;
                    // Picks the status text. When sent with no profile, it depends on whether
                    // option.key is null. When sent with no channels field, it takes the fixed
                    // alternative. When sent with a channel count, it uses the count. When not
                    // sent but a response came back, it uses the response's error text, or a
                    // default if that is empty. When there is no response, it uses a fixed
                    // message.
                    if (sent && profile == null) {
                        status = option.key == null ? Localizer.format("\u5df2\u53d1\u9001", new Object[0])
                                : Localizer.format("\u5df2\u66ff\u6362", new Object[0]);
                    } else if (sent && !response.has("channels")) {
                        status = Localizer.format("\u5df2\u66ff\u6362", new Object[0]);
                    } else if (option.selected) {
                        status = Localizer.format("\u5df2\u53d1\u9001 \u00b7 {0} \u4e2a\u9891\u9053",
                                new Object[]{response.optInt("channels")});
                    } else if (response != null) {
                        String error = response.optString("error");
                        status = Localizer.translate(error.length() == 0 ? Localizer.format("\u53d1\u9001\u5931\u8d25", new Object[0]) : error);
                    } else {
                        status = Localizer.format("\u8fde\u4e0d\u4e0a\u7535\u89c6", new Object[0]);
                    }
                    option.value = status;
                    option.action.getValue().setText(option.value);
                    // The primary theme colour marks a successful send and the secondary colour
                    // marks the other outcomes.
                    option.action.getValue().setTextColor(option.selected ? UiUtils.getAppTheme(activity).colorPrimary : UiUtils.getAppTheme(activity).colorSecondary);
                    // Reached only while the activity is alive, so destroying the activity stops
                    // the chain of queued sends.
                    SendToTvActivity.sendNext(queue, activity);
                }
                return;
            }
            case 2: {
                TvActivity activity = (TvActivity) first;
                ChannelInfo info = (ChannelInfo) second;
                String title = (String) third;
                EpgMatch key = (EpgMatch) fifth;
                ArrayList history = activity.history2;
                int catchUpIndex = activity.columnCount;
                // Apply only if this request is still the current one
                if (ListUtils.lastOrNull(history) == info && StringUtils3.areEqual(activity.pendingTitle, title)) {
                    activity.guideKey = key;
                    boolean failed = fourth instanceof Failure;
                    // fourth holds a CatchupResult or a Failure, and a Failure or null becomes an
                    // empty result with selectedIndex -1.
                    CatchupResult catchup = (CatchupResult) (failed ? null : fourth);
                    if (catchup == null) {
                        catchup = new CatchupResult(-1, EmptyList.INSTANCE);
                    }
                    activity.dataProvider = catchup;
                    // A failed lookup is flagged as pending.
                    activity.guidePending = failed;
                    int position = catchup.selectedIndex;
                    // For example, with columnCount 3, selectedIndex 4 gives focus 7, and
                    // selectedIndex -1 with a non-empty title gives 5. With -1 and an empty title,
                    // the existing focus is kept.
                    info.focusIndex = position >= 0 ? catchUpIndex + position : title.length() > 0 ? catchUpIndex + 2 : info.focusIndex;
                    // The current panel is cleared before refreshPanel runs.
                    activity.currentPanel = null;
                    activity.refreshPanel();
                }
                return;
            }
            default: {
                Context context = (Context) first;
                File file = (File) second;
                String filename = (String) third;
                Callback cb = (Callback) fourth;
                Context appContext = (Context) fifth;
                Object o;
                try {
                    // Any error from the save is wrapped in a Failure, so the completion task
                    // always gets posted.
                    o = UiUtils.saveApkToDownloads(context, file, filename);
                } catch (Throwable exception) {
                    o = new Failure(exception);
                }
                App.mainHandler.post(new BackgroundTask2(o, cb, filename, appContext, 10));
                return;
            }
        }
    }

    /**
     * Kind 1 layout: first is the send queue, second the profile (which may be null), third the
     * activity, fourth the option row and fifth the response or Failure.
     */
    public BackgroundJob(SendToTvActivity activity, Object obj, OptionItem option, Profile profile, ArrayList arr) {
        kind = 1;
        third = activity;
        fifth = obj;
        fourth = option;
        second = profile;
        first = arr;
    }

    /**
     * Kind 2 layout: first is the activity, second the channel the request was for, third the
     * title, fourth the result or Failure and fifth the match key.
     */
    public BackgroundJob(TvActivity tv, ChannelInfo info, String title, EpgMatch key, Object res) {
        kind = 2;
        first = tv;
        second = info;
        third = title;
        fifth = key;
        fourth = res;
    }

    /**
     * Kind 0 layout: first holds the input files, second the profile, third the URL, fourth the
     * callback and fifth the previous entry (which may be null).
     */
    public BackgroundJob(String url, ArrayList files, Profile profile, TimedEntry cache, Callback cb) {
        kind = 0;
        third = url;
        first = files;
        second = profile;
        fifth = cache;
        fourth = cb;
    }
}

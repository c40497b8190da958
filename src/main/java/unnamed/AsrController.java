/*
 * Starts and stops live speech recognition, either through an Android system recognizer (Google
 * service or on-device) fed through a pipe, or through a bundled engine running on its own thread.
 * Every start and stop increments sessionToken, and each callback, task and thread created for a
 * session carries that token, so results from an older session can be told apart and dropped.
 * startRecognition picks the recognizer, queries supported languages, requests model downloads or
 * falls back to the bundled engine, and stopAll tears all of this down. A loaded bundled engine
 * stays in memory for two minutes after a stop through releaseTask, and engineGeneration is bumped
 * whenever it is started or released.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

// Chooses between the system speech recognizer and the bundled fallback engine and drives their lifecycle.
public class AsrController {
    /**
     * Set the first time recording permission is found missing, and also stored under
     * "asrMicAsked"; the second time the fallback engine is tried before asking again.
     */
    public boolean micPermissionAsked;
    /**
     * Set by onSystemRecognizerFailed; once set, the Google recognizer is passed over as an
     * alternative and given as failed to preferredRecognizer.
     */
    public boolean googleFailed;
    public boolean onDeviceFailed;
    /**
     * Makes the re-query of languages after a requested download happen once, so the recursive
     * startRecognition call cannot loop.
     */
    public boolean downloadRecheckDone;
    /**
     * When true, scheduleRetry restarts at once and resets the backoff; starting a system
     * recognizer clears it.
     */
    public boolean recoveryMode;
    public boolean flagged;
    /**
     * Backoff exponent for scheduleRetry; it keeps growing, but the shift is clamped at 5.
     */
    public int retryCount;
    /**
     * When true, startRecognition does nothing once it reaches the bundled engine branch.
     */
    public boolean fallbackDisabled;
    public boolean slowDeviceNotified;
    /**
     * The delayed restart posted by scheduleTimeout; stopAll removes it.
     */
    public ControllerTask restartTask;
    public SpeechRecognizer systemRecognizer;
    /**
     * Pipe pair from createPipe: index 0 is the read end handed to the recognizer, index 1 the
     * write end the pipe thread writes audio to.
     */
    public ParcelFileDescriptor[] pipeDescriptors;
    public Thread pipeThread;
    public Thread fallbackThread;
    /**
     * Read across threads; startFallbackEngine clears it and stopAll sets it before waking the
     * audio buffer's waiters.
     */
    public volatile boolean fallbackStopped;
    /**
     * Zero means no bundled engine is loaded; releaseEngine starts a free thread only when it is
     * non-zero.
     */
    public volatile long engineHandle;
    /** The model directory the loaded engine was made from. */
    public String engineModelDir;
    public String pendingText;
    /**
     * Non-null while this controller is attached to a running model download;
     * downloadFallbackModel returns early while it is set.
     */
    public ProgressCallbackAdapter downloadCallback;
    public AsrPack downloadingPack;
    /**
     * Attempt counter, model name and earliest next start time for the bundled model download;
     * they are reset together when the model name changes.
     */
    public int downloadAttempts;
    public String downloadModelId;
    public long nextDownloadTime;
    public FallbackTask modelRetryTask;
    /**
     * Delayed bundled-engine start posted by startRecognition; cancelled in stopAll.
     */
    public FallbackTask fallbackStartTask;
    public ValueProvider progressProvider;
    public boolean enabled;
    public volatile boolean listening;
    public boolean playing;
    public boolean paused;
    public boolean blocked;
    public boolean suspended;
    /**
     * Reference time for the 1.5 s start delay in scheduleStart and the 5 s wait before the
     * bundled engine path runs.
     */
    public long startedAt;
    /**
     * Incremented by every start and stop; a callback whose token differs from this value belongs
     * to a finished session.
     */
    public volatile long sessionToken;
    public ControllerAction startTask;
    public AsrSlowWatchdog pendingProgress;
    /**
     * Delayed engine release posted by stopAll(true); removed whenever the engine is reused or
     * released directly.
     */
    public ControllerAction releaseTask;
    /**
     * Once true, startRecognition skips the system recognizers and goes straight to the bundled
     * engine.
     */
    public boolean useFallback;
    public final TranscriptListener transcriptListener;
    public final TextSink messageSink;
    public final TextSink statusSink;
    public final ValueProvider permissionRequester;
    public final TextSink errorSink;
    public final ValueProvider secondaryProvider;
    public final Context appContext;
    public final Handler mainHandler;
    public final AudioBuffer audioBuffer;
    /** The same buffer as audioBuffer. */
    public final AudioBuffer audioQueue;
    public final ProgressSnapshot stats;
    public boolean foreground;
    public String language;
    /**
     * Download timeout runnables posted to mainHandler; stopAll removes each one from the handler
     * and clears the list.
     */
    public final ArrayList<Object> downloadTasks;
    /** The same list as downloadTasks. */
    public final ArrayList<Object> pendingTasks;
    public AsrMode engineType;
    public final Object engineLock;
    /**
     * Incremented on every release and every bundled engine start; releaseEngine hands the new
     * value to its free thread.
     */
    public final AtomicLong engineGeneration;

    /**
     * Keeps the application context rather than the caller's, and a Handler on the main looper, so
     * every delayed task in this class runs on the main thread; the language starts as "en" and no
     * engine is active.
     */
    public AsrController(Context context, TranscriptListener transcriptListener, TextSink messageSink, TextSink statusSink,
            ValueProvider permissionRequester, TextSink errorSink, ValueProvider secondaryProvider) {
        this.transcriptListener = transcriptListener;
        this.messageSink = messageSink;
        this.statusSink = statusSink;
        this.permissionRequester = permissionRequester;
        this.errorSink = errorSink;
        this.secondaryProvider = secondaryProvider;
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        audioBuffer = new AudioBuffer();
        audioQueue = audioBuffer;
        stats = new ProgressSnapshot();
        foreground = true;
        language = "en";
        downloadTasks = new ArrayList<>();
        pendingTasks = downloadTasks;
        engineType = AsrMode.NONE;
        engineLock = new Object();
        engineGeneration = new AtomicLong();
    }

    // Whether a model download for this recognizer and language was already requested.
    public static final boolean downloadRequested(AsrController controller, boolean google) {
        // The key has the form "<recognizer flag>:<model locale>", for example "true:" plus the
        // locale for the Google service, the same form startRecognition adds when it requests a
        // download.
        return SystemSpeech.requestedDownloads.contains(google + ":" + SystemSpeech.modelLocale(controller.language, google));
    }

    /**
     * False when the recognizer is listed as unable to download models, or when no model locale
     * exists for the current language.
     */
    public static final boolean isDownloadable(AsrController controller, boolean google) {
        return !SystemSpeech.downloadUnsupported.contains(google) && SystemSpeech.modelLocale(controller.language, google) != null;
    }

    /** The same as isDownloadable: a model can be had for this recognizer and language. */
    public static final boolean isFallbackCandidate(AsrController controller, boolean google) {
        return isDownloadable(controller, google);
    }

    /** The same as downloadRequested: the model download is already under way. */
    public static final boolean isModelDownloading(AsrController controller, boolean google) {
        return downloadRequested(controller, google);
    }

    /** Starts recognition at once, without the checks of canStart. */
    public final void startSession() {
        startRecognition();
    }

    /**
     * Every playback and app-state flag must allow listening, and the system speech service must
     * be available; otherwise no session starts at all, including the bundled engine.
     */
    public final boolean canStart() {
        if (enabled && playing && !paused && foreground && !suspended && !blocked) {
            if (SystemSpeech.isAvailable(appContext)) {
                return true;
            }
        }
        return false;
    }

    // Whether a fallback model exists for the language and the device can run it.
    public final boolean fallbackUsable(String lang) {
        // False when there is no bundled model for the language, or the device profile marks that
        // pack as too slow.
        DownloadResult model = FallbackModels.forLanguage(appContext, lang);
        if (model != null) {
            if (!DeviceProfile.isTooSlowFor(model.pack.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores failures from older sessions. stopAll(true) invalidates the rest of this session's
     * callbacks but keeps any bundled engine loaded; the failed recognizer is marked, then the
     * remaining system recognizer is tried, then the bundled engine, and only when neither is left
     * is the message shown.
     */
    public final void onSystemRecognizerFailed(long token, boolean isGoogle) {
        if (sessionToken != token) {
            return;
        }
        stopAll(true);
        if (isGoogle) {
            googleFailed = true;
        } else {
            onDeviceFailed = true;
        }
        if (SystemSpeech.preferredRecognizer(appContext, googleFailed, onDeviceFailed) != null) {
            startRecognition();
            return;
        }
        if (fallbackUsable(language)) {
            this.useFallback = true;
            startRecognition();
            return;
        }
        messageSink.accept(Strings.format("\u7cfb\u7edf\u8bed\u97f3\u8bc6\u522b\u6682\u4e0d\u53ef\u7528", new Object[0]));
    }

    /**
     * The generation is incremented before the handle check, so it moves even when nothing is
     * loaded; when a handle exists, ControllerTask kind 0 runs with that generation on a separate
     * "tm-asr-free" thread.
     */
    public final void releaseEngine() {
        ControllerAction release = this.releaseTask;
        if (release != null) {
            mainHandler.removeCallbacks(release);
        }
        this.releaseTask = null;
        long generation = engineGeneration.incrementAndGet();
        if (engineHandle == 0L) {
            return;
        }
        new Thread(new ControllerTask(this, generation, 0), "tm-asr-free").start();
    }

    /**
     * Outside recovery mode the delays run 1000, 2000, 4000, 8000, 16000 ms and then 30000 ms,
     * since 1000 << 5 = 32000 is capped; recovery mode restarts at once and resets the counter.
     */
    public final void scheduleRetry() {
        if (recoveryMode) {
            retryCount = 0;
            scheduleTimeout(0L);
            return;
        }
        // Exponential backoff, capped at 30 seconds.
        scheduleTimeout(Math.min(30000L, 1000L << Math.min(retryCount++, 5)));
    }

    /**
     * Replaces any queued start so only one is pending. Without immediate, the start waits until
     * 1500 ms after startedAt: 400 ms elapsed gives 1100 ms, 2000 ms elapsed gives 0.
     */
    public final void scheduleStart(boolean immediate) {
        ControllerAction start = this.startTask;
        Handler handler = this.mainHandler;
        if (start != null) {
            handler.removeCallbacks(start);
        }
        long elapsed = SystemClock.elapsedRealtime() - startedAt;
        long delay = !immediate ? Math.max(0L, 1500L - elapsed) : 0L;
        handler.postDelayed(this.startTask = new ControllerAction(this, 0), delay);
    }

    public final void scheduleTimeout(long delay) {
        // stopAll clears restartTask and bumps the token, so the new task and token must be set
        // after it, or the task would be removed or carry a stale token.
        stopAll(true);
        this.sessionToken += 1L;
        long token = this.sessionToken;
        ControllerTask task = restartTask = new ControllerTask(this, token, 4);
        mainHandler.postDelayed(task, delay);
    }

    public final void startRecognition() {
        // Every path below, the bundled engine included, needs canStart to pass.
        if (!canStart()) {
            return;
        }
        // The new token is captured once and given to every callback and thread created below.
        this.sessionToken += 1L;
        long token = this.sessionToken;
        Boolean preferred;
        if (this.useFallback) {
            preferred = null;
        } else {
            preferred = SystemSpeech.preferredRecognizer(appContext, googleFailed, onDeviceFailed);
        }
        // The system path needs API 33 or later and a preferred recognizer; otherwise, or with
        // useFallback set, control falls through to the bundled engine section.
        if (preferred != null && Build.VERSION.SDK_INT >= 33) {
            // The preferred recognizer is always kept first; the other is added only when
            // installed and not marked failed. Example: preferred Google, on-device not installed
            // gives usable = [true].
            Iterable candidates = ListUtils2.listOf(new Boolean[]{preferred, !preferred});
            ArrayList<Boolean> usable = new ArrayList<>();
            for (Object candidate : candidates) {
                Boolean google = (Boolean) candidate;
                boolean isGoogle = google;
                if (!google.equals(preferred)) {
                    if (!SystemSpeech.isRecognizerInstalled(appContext, isGoogle) || (isGoogle ? googleFailed : onDeviceFailed)) {
                        continue;
                    }
                }
                usable.add(google);
            }

            // Query the supported languages of any recognizer not checked yet.
            Boolean unchecked = null;
            for (int k = 0; k < usable.size(); k++) {
                Boolean google = usable.get(k);
                if (!SystemSpeech.supportedLanguages.containsKey(google)) {
                    unchecked = google;
                    break;
                }
            }
            // Only one recognizer is queried at a time; this call returns, and
            // LanguageCheckCallback, holding the token, is the path onward.
            if (unchecked != null) {
                boolean isGoogle = unchecked;
                SystemSpeech.checkLanguages(appContext, isGoogle, new LanguageCheckCallback(this, token, 1));
                return;
            }

            // The first usable recognizer whose supported list matches the language wins, so the
            // preferred one wins when both match.
            Boolean matched = null;
            for (int k = 0; k < usable.size(); k++) {
                Boolean google = usable.get(k);
                String systemLanguage;
                List supported = (List) SystemSpeech.supportedLanguages.get(google);
                if (supported != null) {
                    systemLanguage = LocaleMatcher.match(language, supported);
                } else {
                    systemLanguage = null;
                }
                if (systemLanguage != null) {
                    matched = google;
                    break;
                }
            }

            // A download was requested earlier but the language is still missing: query the recognizers once more.
            if (matched == null && !downloadRecheckDone) {
                downloadRecheckDone = true;
                ArrayList<Boolean> requested = new ArrayList<>();
                for (int k = 0; k < usable.size(); k++) {
                    Boolean google = usable.get(k);
                    if (downloadRequested(this, google)) {
                        requested.add(google);
                    }
                }
                if (!requested.isEmpty()) {
                    Log.i("DalviTor",
                            "\u542c\u58f0\uff1a" + this.language
                            + " \u8bf7\u7cfb\u7edf\u4e0b\u8fc7\u3001\u8bb0\u5f55\u91cc\u6ca1\u88c5\uff0c\u91cd\u65b0\u95ee\u4e00\u6b21");
                    for (int k = 0; k < requested.size(); k++) {
                        Boolean google = requested.get(k);
                        // A recognizer with a query still pending keeps its cache; the others lose
                        // their cached lists, so the recursive call below sees them as unchecked
                        // and queries again.
                        if (SystemSpeech.pendingChecks.containsKey(google)) {
                            continue;
                        }
                        SystemSpeech.supportedLanguages.remove(google);
                        SystemSpeech.checkedLanguages.remove(google);
                    }
                    startRecognition();
                    return;
                }
            }

            // The download target is the first downloadable recognizer not yet asked for this
            // model, then any downloadable one; a matched recognizer overrides both.
            Boolean target = null;
            for (int k = 0; k < usable.size(); k++) {
                boolean google = usable.get(k);
                if (isDownloadable(this, google) && !downloadRequested(this, google)) {
                    target = google;
                    break;
                }
            }
            if (target == null) {
                for (int k = 0; k < usable.size(); k++) {
                    Boolean google = usable.get(k);
                    if (isDownloadable(this, google)) {
                        target = google;
                        break;
                    }
                }
            }
            if (matched != null) {
                target = matched;
            }
            if (target != null) {
                String systemLanguage;
                if (matched != null) {
                    List supported = (List) SystemSpeech.supportedLanguages.get(matched);
                    if (supported != null) {
                        systemLanguage = LocaleMatcher.match(language, supported);
                    } else {
                        systemLanguage = null;
                    }
                } else {
                    systemLanguage = null;
                }
                boolean targetGoogle = target;
                String modelLanguage = SystemSpeech.modelLocale(this.language, targetGoogle);
                // A result other than PERMISSION_GRANTED (0) means no mic permission. The first
                // time, the app asks; later it asks again only when the bundled engine is
                // unusable, otherwise useFallback skips the system branch and control reaches the
                // bundled engine section below.
                if (appContext.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
                    if (!micPermissionAsked) {
                        micPermissionAsked = true;
                        CommonUtils.putBoolean("asrMicAsked", true);
                        this.permissionRequester.get();
                        return;
                    }
                    if (!fallbackUsable(this.language)) {
                        this.permissionRequester.get();
                        return;
                    }
                    this.useFallback = true;
                }
                if (!this.useFallback) {
                    // A non-null system language means a recognizer already supports the language,
                    // so listening starts now instead of downloading.
                    if (systemLanguage != null) {
                        boolean isGoogle = target;
                        String defaultLabel = "\u7cfb\u7edf\u9ed8\u8ba4";
                        Log.i("DalviTor",
                                CommonUtils.concat("\u542c\u58f0\uff1a\u7528\u7cfb\u7edf\u8bc6\u522b ", systemLanguage, "\uff08",
                                isGoogle ? "Google \u670d\u52a1" : "\u7cfb\u7edf\u9ed8\u8ba4", "\uff09"));
                        if (Diagnostics.isEnabled()) {
                            Diagnostics.log("\u5b57\u5e55 \u542c\u58f0 \u7528\u7cfb\u7edf\u8bc6\u522b " + systemLanguage + "\uff08"
                                    + (isGoogle ? "Google \u670d\u52a1" : defaultLabel) + "\uff09");
                        }
                        SpeechRecognizer recognizer;
                        // Creation is wrapped because it can throw; a null recognizer is handled
                        // as a failure of this recognizer.
                        try {
                            if (isGoogle) {
                                recognizer = SpeechRecognizer.createSpeechRecognizer(appContext, SystemSpeech.GOOGLE_RECOGNIZER);
                            } else {
                                recognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(appContext);
                            }
                        } catch (Throwable e) {
                            recognizer = null;
                        }
                        if (recognizer == null) {
                            onSystemRecognizerFailed(token, isGoogle);
                            return;
                        }
                        ParcelFileDescriptor[] descriptors;
                        try {
                            descriptors = ParcelFileDescriptor.createPipe();
                        } catch (Throwable e) {
                            descriptors = null;
                        }
                        // Without a pipe the recognizer is destroyed and the method returns before
                        // any state is changed.
                        if (descriptors == null) {
                            try {
                                recognizer.destroy();
                                return;
                            } catch (Throwable e) {
                                return;
                            }
                        }
                        // State is stored only after both the recognizer and the pipe exist, so
                        // stopAll finds and releases both.
                        engineType = AsrMode.SYSTEM;
                        recoveryMode = false;
                        systemRecognizer = recognizer;
                        pipeDescriptors = descriptors;
                        // The buffer is cleared and published to AudioTap before the pipe thread
                        // starts, so the thread only reads audio from this session.
                        this.audioBuffer.reset();
                        AudioTap.activeBuffer = this.audioBuffer;
                        startProgressTimer(token, null, false);
                        // Audio is fed to the recognizer through the write end of the pipe.
                        ParcelFileDescriptor.AutoCloseOutputStream stream = new ParcelFileDescriptor.AutoCloseOutputStream(descriptors[1]);
                        Thread thread = new Thread(new BackgroundJob2(this, token, stream, 3), "tm-asr-pipe");
                        thread.start();
                        pipeThread = thread;
                        // The listener carries the token and recognizer kind so its results and
                        // errors can be matched to this session.
                        SystemRecognitionListener listener = new SystemRecognitionListener(this, token, isGoogle);
                        Throwable error = null;
                        try {
                            SystemRecognitionListener.startListening(recognizer, descriptors[0], systemLanguage, listener);
                        } catch (Throwable e) {
                            error = e;
                        }
                        // A failed start goes through onSystemRecognizerFailed, which stops this
                        // session and tries the next option.
                        if (error != null) {
                            onSystemRecognizerFailed(token, isGoogle);
                        }
                        return;
                    }
                    // When the language is not supported yet, a usable bundled engine is preferred
                    // over waiting for a system model download.
                    if (fallbackUsable(this.language)) {
                        this.useFallback = true;
                        startRecognition();
                        return;
                    }
                    this.statusSink.accept(Strings.format("\u6b63\u5728\u4e0b\u8f7d\u8bed\u97f3\u6a21\u578b", new Object[0]));
                    // Recording the key makes downloadRequested true for this recognizer and
                    // locale, so the next pass prefers another target or triggers the re-query.
                    SystemSpeech.requestedDownloads.add(target + ":" + modelLanguage);
                    boolean isGoogle = target;
                    // The timeout and the completion get the same holder and AtomicBoolean; the
                    // holder stores the timeout task so it can be passed to the completion. The
                    // timeout fires after 15 s and is listed in downloadTasks so stopAll can
                    // cancel it.
                    PlaybackGuard onTimeout = new PlaybackGuard(this, token, usable);
                    LanguageDownloadCallback onFinished = new LanguageDownloadCallback(this, token, target, usable);
                    AtomicBoolean finished = new AtomicBoolean(false);
                    ResultHolder timeoutHolder = new ResultHolder();
                    DownloadTimeoutTask timeoutTask = (DownloadTimeoutTask) (timeoutHolder.value =
                            new DownloadTimeoutTask(this, timeoutHolder, finished, isGoogle, modelLanguage, onTimeout));
                    downloadTasks.add(timeoutTask);
                    mainHandler.postDelayed((Runnable) timeoutHolder.value, 15000L);
                    ExecutorService executor = (ExecutorService) SystemSpeech.executor.get();
                    DownloadCompletion completion = new DownloadCompletion(this, timeoutHolder, finished, isGoogle, modelLanguage, onFinished);
                    SpeechRecognizer recognizer;
                    try {
                        if (isGoogle) {
                            recognizer = SpeechRecognizer.createSpeechRecognizer(appContext, SystemSpeech.GOOGLE_RECOGNIZER);
                        } else {
                            recognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(appContext);
                        }
                    } catch (Throwable e) {
                        recognizer = null;
                    }
                    if (recognizer == null) {
                        // A recognizer that cannot be created ends the download attempt with
                        // finish(TRUE, FALSE).
                        completion.finish(Boolean.TRUE, Boolean.FALSE);
                        return;
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Free-form model, the model locale and an offline preference describe which
                    // model to fetch.
                    Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    intent.putExtra("android.speech.extra.LANGUAGE", modelLanguage);
                    intent.putExtra("android.speech.extra.PREFER_OFFLINE", true);
                    // API 34 and later offer the overload with an executor and listener; if it
                    // throws, the recognizer is destroyed on the main thread and the attempt
                    // finishes with (TRUE, FALSE).
                    if (Build.VERSION.SDK_INT >= 34) {
                        Throwable error = null;
                        try {
                            recognizer.triggerModelDownload(intent, executor, new DownloadListenerAdapter(completion, handler, recognizer));
                        } catch (Throwable e) {
                            error = e;
                        }
                        if (error != null) {
                            handler.post(new RecognizerReleaser(recognizer, 2));
                            completion.finish(Boolean.TRUE, Boolean.FALSE);
                        }
                        return;
                    }
                    // The API 33 form gives no progress callback, so completion is reported at
                    // once with (FALSE, TRUE) and the recognizer is released 30 s later.
                    Throwable error = null;
                    try {
                        recognizer.triggerModelDownload(intent);
                        handler.postDelayed(new RecognizerReleaser(recognizer, 1), 30000L);
                        completion.finish(Boolean.FALSE, Boolean.TRUE);
                    } catch (Throwable e) {
                        error = e;
                    }
                    if (error != null) {
                        handler.post(new RecognizerReleaser(recognizer, 2));
                        completion.finish(Boolean.TRUE, Boolean.FALSE);
                    }
                    return;
                }
            } else if (!fallbackUsable(this.language) && !usable.isEmpty()) {
                for (int k = 0; k < usable.size(); k++) {
                    boolean google = usable.get(k);
                    if (SystemSpeech.modelLocale(this.language, google) != null) {
                        this.messageSink.accept(Strings.format("\u7cfb\u7edf\u8bed\u97f3\u6a21\u578b\u4e0b\u8f7d\u5931\u8d25", new Object[0]));
                        return;
                    }
                }
            }
        }

        // Bundled fallback engine.
        DownloadResult model = FallbackModels.forLanguage(appContext, this.language);
        if (model == null) {
            this.messageSink.accept(Strings.format("\u8be5\u8bed\u8a00\u6682\u4e0d\u652f\u6301\u672c\u673a\u515c\u5e95\u8bc6\u522b",
                    new Object[0]));
            return;
        }
        // When fallbackDisabled is set, or when the slow-device message was already shown, this
        // branch ends without doing anything.
        if (!fallbackDisabled) {
            if (DeviceProfile.isTooSlowFor(model.pack.id)) {
                if (!slowDeviceNotified) {
                    slowDeviceNotified = true;
                    this.messageSink.accept(Strings.format("\u8fd9\u53f0\u8bbe\u5907\u8dd1\u4e0d\u52a8\u8fd9\u79cd\u8bed\u8a00\u7684\u672c\u673a\u8bed\u97f3\u8bc6\u522b",
                            new Object[0]));
                    return;
                }
            } else {
                // The shared pack is downloaded in the background only when it is needed, not
                // installed, not already downloading and not on mobile data; the engine starts
                // without waiting for it.
                if (PackFiles.isInstalled(appContext, model.pack)) {
                    DownloadResult auxiliary = FallbackModels.auxiliaryFor(this.language);
                    if (auxiliary != null && FallbackModels.needsSharedPack(appContext, auxiliary)) {
                        AsrPack shared = DownloadResult.SHARED_PACK;
                        if (!PackFiles.isInstalled(appContext, shared)) {
                            ModelDownloadManager downloader = ModelDownloadManager.INSTANCE;
                            if (downloader.getActiveDownload(shared) == null && !ModelDownloadManager.isOnMobileData(appContext)) {
                                downloader.startDownload(appContext, shared, null, false);
                            }
                        }
                    }
                    startFallbackEngine(model, token);
                    return;
                }
                // A different model resets the attempt count and wait time, so each model gets its
                // own attempts.
                if (!Objects.equals(downloadModelId, model.name)) {
                    downloadModelId = model.name;
                    downloadAttempts = 0;
                    nextDownloadTime = 0L;
                }
                // Below three attempts, the start waits for both the 5 s after startedAt and
                // nextDownloadTime: started 2 s ago with the next time 10 s away gives max(3000,
                // 10000) = 10000 ms.
                if (downloadAttempts < 3) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    long delay = Math.max(Math.max(0L, 5000L - (elapsedRealtime - this.startedAt)),
                            Math.max(0L, nextDownloadTime - elapsedRealtime));
                    FallbackTask task = fallbackStartTask = new FallbackTask(this, token, model, 1);
                    this.mainHandler.postDelayed(task, delay);
                    return;
                }
            }
        }
    }

    /**
     * Models live under the no-backup files directory in asr/<pack id>. A pending delayed release
     * is cancelled so a still-loaded engine is not freed while it is reused; the engine thread
     * then gets the token, model and directory, and fastRefresh is the inverse of
     * AppConfig.fastMode.
     */
    public final void startFallbackEngine(DownloadResult model, long token) {
        Log.i("DalviTor",
                CommonUtils.concat("\u542c\u58f0\uff1a\u7528\u672c\u673a\u515c\u5e95 ", model.name, "\uff08\u8282\u76ee\u8bed\u8a00 ",
                this.language, "\uff09"));
        if (Diagnostics.isEnabled()) {
            String packId = model.pack.id;
            String variant = model.variant;
            String lang = this.language;
            Diagnostics.log(CommonUtils.builderOf("\u5b57\u5e55 \u542c\u58f0 \u7528\u81ea\u5199\u5f15\u64ce ", packId, "/", variant,
                    "\uff08\u8282\u76ee\u8bed\u8a00 ").append(lang).append("\uff09").toString());
        }
        AsrPack pack = model.pack;
        File modelDir = new File(new File(appContext.getNoBackupFilesDir(), "asr"), pack.id);
        ControllerAction release = this.releaseTask;
        if (release != null) {
            mainHandler.removeCallbacks(release);
        }
        this.releaseTask = null;
        engineType = AsrMode.FALLBACK;
        fallbackStopped = false;
        this.audioBuffer.reset();
        boolean fastRefresh = !AppConfig.fastMode;
        engineGeneration.incrementAndGet();
        Thread thread = new Thread(new BundledAsrRunner(this, token, model, modelDir, fastRefresh), "tm-asr-ncnn");
        thread.start();
        fallbackThread = thread;
    }

    /**
     * Returns at once when already attached to a download. The mobile-data check applies only when
     * no download of this pack is running, so an existing download is joined even on mobile data.
     */
    public final void downloadFallbackModel(DownloadResult model, long token) {
        if (downloadCallback != null) {
            return;
        }
        ModelDownloadManager downloader = ModelDownloadManager.INSTANCE;
        AsrPack pack = model.pack;
        ObjectPair existing = downloader.getActiveDownload(pack);
        if (existing == null) {
            if (ModelDownloadManager.isOnMobileData(appContext)) {
                String message = Strings.format("\u6b63\u5728\u7528\u79fb\u52a8\u6570\u636e\uff0c\u8bed\u97f3\u6a21\u578b\u8bf7\u5230\u8bbe\u7f6e\u91cc\u4e0b\u8f7d",
                        new Object[0]);
                this.messageSink.accept(message);
                return;
            }
        }
        // Size is shown in whole MB by integer division: 52,428,800 bytes shows as 0/50 MB.
        String message = Strings.format("\u6b63\u5728\u4e0b\u8f7d\u8bed\u97f3\u6a21\u578b {0}/{1} MB",
                new Object[]{0, (int) (pack.sizeBytes / 1048576L)});
        this.statusSink.accept(message);
        // downloadingPack is kept together with the callback so stopAll can detach the callback
        // from that pack's job.
        ProgressCallbackAdapter callback = downloadCallback = new ProgressCallbackAdapter(this, token, model);
        downloadingPack = pack;
        downloader.startDownload(appContext, pack, callback, false);
    }

    /**
     * Replaces any pending watchdog, resets the snapshot and stores the current buffer position
     * and the two counts from progressProvider, or (0, 0) without one; the watchdog carrying the
     * token runs after 1 s.
     */
    public final void startProgressTimer(long token, String modelId, boolean firstLoad) {
        Integer zero = 0;
        AsrSlowWatchdog previous = this.pendingProgress;
        if (previous != null) {
            mainHandler.removeCallbacks(previous);
        }
        ValueProvider provider = this.progressProvider;
        ObjectPair counts;
        if (provider != null) {
            counts = (ObjectPair) provider.get();
        } else {
            counts = new ObjectPair(zero, zero);
        }
        ProgressSnapshot stats = this.stats;
        long position = audioBuffer.position;
        int first = ((Number) counts.first).intValue();
        int second = ((Number) counts.second).intValue();
        stats.position = 0;
        stats.start = 0;
        stats.end = 0;
        stats.timestampMillis = position;
        stats.count = first;
        stats.index = second;
        stats.enabled = true;
        AsrSlowWatchdog watchdog = this.pendingProgress = new AsrSlowWatchdog(token, this, modelId, firstLoad);
        mainHandler.postDelayed(watchdog, 1000L);
    }

    public final void stopAll(boolean delayRelease) {
        // Incrementing the token first makes callbacks already in flight from this session see a
        // stale token.
        sessionToken += 1L;
        ControllerAction start = this.startTask;
        if (start != null) {
            mainHandler.removeCallbacks(start);
        }
        this.startTask = null;
        ControllerTask restart = restartTask;
        if (restart != null) {
            mainHandler.removeCallbacks(restart);
        }
        restartTask = null;
        AsrSlowWatchdog watchdog = this.pendingProgress;
        if (watchdog != null) {
            mainHandler.removeCallbacks(watchdog);
        }
        this.pendingProgress = null;
        FallbackTask fallbackStart = fallbackStartTask;
        if (fallbackStart != null) {
            mainHandler.removeCallbacks(fallbackStart);
        }
        fallbackStartTask = null;
        FallbackTask modelRetry = modelRetryTask;
        if (modelRetry != null) {
            mainHandler.removeCallbacks(modelRetry);
        }
        modelRetryTask = null;
        Iterator iterator = downloadTasks.iterator();
        while (iterator.hasNext()) {
            Object task = iterator.next();
            Runnable runnable = (Runnable) task;
            mainHandler.removeCallbacks(runnable);
        }
        downloadTasks.clear();
        // Detach from a running fallback model download; cancel it when nobody else waits for it.
        ProgressCallbackAdapter callback = downloadCallback;
        if (callback != null) {
            AsrPack pack = downloadingPack;
            if (pack != null) {
                Downloader task = null;
                synchronized (ModelDownloadManager.INSTANCE) {
                    HashMap jobs = ModelDownloadManager.tasks;
                    DownloadEntry job = (DownloadEntry) jobs.get(pack.id);
                    if (job != null) {
                        job.listeners.remove(callback);
                        if (job.listeners.isEmpty() && !job.keepAlive) {
                            jobs.remove(pack.id);
                            task = job.downloader;
                        }
                    }
                }
                if (task != null) {
                    task.cancelled.set(true);
                    try {
                        HttpURLConnection connection = task.connection;
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (Throwable e) {}
                    Thread thread = task.thread;
                    if (thread != null) {
                        thread.interrupt();
                    }
                }
            }
        }
        downloadCallback = null;
        downloadingPack = null;
        // A null status clears any download message shown.
        this.statusSink.accept(null);
        // Unpublishing the buffer stops new audio from arriving; signalAll needs the buffer's lock
        // held, and it wakes any reader blocked on the buffer so it can notice the stop.
        AudioTap.activeBuffer = null;
        AudioBuffer buffer = this.audioBuffer;
        ReentrantLock lock = buffer.lock;
        lock.lock();
        try {
            buffer.dataAvailable.signalAll();
        } finally {
            lock.unlock();
        }
        this.audioBuffer.reset();
        Thread thread = pipeThread;
        if (thread != null) {
            thread.interrupt();
        }
        pipeThread = null;
        SpeechRecognizer recognizer = systemRecognizer;
        // cancel and destroy are wrapped separately so an exception from cancel still lets destroy
        // run.
        if (recognizer != null) {
            try {
                recognizer.cancel();
            } catch (Throwable e) {}
            try {
                recognizer.destroy();
            } catch (Throwable e) {}
        }
        systemRecognizer = null;
        ParcelFileDescriptor[] descriptors = pipeDescriptors;
        // Both pipe ends are closed, which also ends the stream the pipe thread writes to.
        if (descriptors != null) {
            for (ParcelFileDescriptor descriptor : descriptors) {
                try {
                    descriptor.close();
                } catch (Throwable e) {}
            }
        }
        pipeDescriptors = null;
        // The flag is set before the second wake-up, so a waiting engine thread sees it as soon as
        // it runs.
        fallbackStopped = true;
        AudioBuffer buffer1 = this.audioBuffer;
        ReentrantLock lock1 = buffer1.lock;
        lock1.lock();
        try {
            buffer1.dataAvailable.signalAll();
        } finally {
            lock1.unlock();
        }
        Thread thread1 = fallbackThread;
        if (thread1 != null) {
            thread1.interrupt();
        }
        fallbackThread = null;
        engineType = AsrMode.NONE;
        ControllerAction release = this.releaseTask;
        if (release != null) {
            mainHandler.removeCallbacks(release);
        }
        this.releaseTask = null;
        // Keep the engine loaded for two minutes in case recognition restarts soon.
        if (delayRelease) {
            ControllerAction action = this.releaseTask = new ControllerAction(this, 1);
            mainHandler.postDelayed(action, 120000L);
        } else {
            releaseEngine();
        }
    }
}

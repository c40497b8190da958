package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognitionSupport;
import android.speech.RecognitionSupportCallback;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The system's speech recognizers: Google's recognition service (true) and the device's own
 * on-device recognizer (false), the languages each serves, and the model downloads asked of them.
 */
public final class SystemSpeech {
    public static final ComponentName GOOGLE_RECOGNIZER = new ComponentName("com.google.android.googlequicksearchbox",
            "com.google.android.voicesearch.serviceapi.GoogleRecognitionService");
    /** Recognizer flag and locale, "true:en-US", of every model download asked for. */
    public static final HashSet requestedDownloads = new HashSet();
    /** Recognizers whose download was only queued, so none is asked of them again: LanguagePackRegistry's. */
    public static final HashSet downloadUnsupported = LanguagePackRegistry.loadedFlags;
    /** Per recognizer, the languages it recognizes now (installed or online): LanguagePackRegistry's. */
    public static final HashMap supportedLanguages = LanguagePackRegistry.pendingCallbacks;
    /** Per recognizer, the languages whose model it can download: LanguagePackRegistry's. */
    public static final HashMap checkedLanguages = LanguagePackRegistry.pendingStates;
    /** Per recognizer with a language check in flight, the callbacks that wait for it: LanguagePackRegistry's. */
    public static final HashMap pendingChecks = LanguagePackRegistry.requestedFlags;
    public static final SynchronizedLazy executor = new SynchronizedLazy(new Task2() {
        @Override
        public Object invoke() {
            return Executors.newSingleThreadExecutor();
        }
    });

    private SystemSpeech() {
    }

    public static boolean isRecognizerInstalled(Context context, boolean google) {
        if (google) {
            Intent intent = new Intent(RecognitionService.SERVICE_INTERFACE).setComponent(GOOGLE_RECOGNIZER);
            return context.getPackageManager().resolveService(intent, 0) != null;
        }
        return Build.VERSION.SDK_INT >= 31 && SpeechRecognizer.isOnDeviceRecognitionAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return SpeechRecognizer.isRecognitionAvailable(context) || isRecognizerInstalled(context, false);
    }

    /** The on-device recognizer, else Google's, of those installed that haven't failed; null if none. */
    public static Boolean preferredRecognizer(Context context, boolean googleFailed, boolean onDeviceFailed) {
        if (!onDeviceFailed && isRecognizerInstalled(context, false)) {
            return Boolean.FALSE;
        }
        if (!googleFailed && isRecognizerInstalled(context, true)) {
            return Boolean.TRUE;
        }
        return null;
    }

    /** The locale whose model the recognizer can download for the language, or null. */
    public static String modelLocale(String language, boolean google) {
        List downloadable = (List) checkedLanguages.get(google);
        return downloadable != null ? LocaleMatcher.match(language, downloadable) : null;
    }

    /**
     * Asks the recognizer which languages it serves and stores the answer; done runs on the main
     * thread once it is stored. A check already in flight for the recognizer is joined.
     */
    public static void checkLanguages(Context context, boolean google, Runnable done) {
        ArrayList waiting = (ArrayList) pendingChecks.get(google);
        if (waiting != null) {
            waiting.add(done);
            return;
        }
        waiting = new ArrayList();
        waiting.add(done);
        pendingChecks.put(google, waiting);
        Handler main = new Handler(Looper.getMainLooper());
        SpeechRecognizer recognizer;
        try {
            recognizer = google ? SpeechRecognizer.createSpeechRecognizer(context, GOOGLE_RECOGNIZER)
                    : SpeechRecognizer.createOnDeviceSpeechRecognizer(context);
        } catch (Throwable e) {
            recognizer = null;
        }
        if (recognizer == null || Build.VERSION.SDK_INT < 33) {
            if (recognizer != null) {
                recognizer.destroy();
            }
            finishCheck(google, null, null);
            return;
        }
        final SpeechRecognizer checked = recognizer;
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        try {
            checked.checkRecognitionSupport(intent, (java.util.concurrent.Executor) executor.get(), new RecognitionSupportCallback() {
                @Override
                public void onSupportResult(RecognitionSupport support) {
                    ArrayList usable = new ArrayList(support.getInstalledOnDeviceLanguages());
                    usable.addAll(support.getOnlineLanguages());
                    ArrayList downloadable = new ArrayList(support.getSupportedOnDeviceLanguages());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            checked.destroy();
                            finishCheck(google, usable, downloadable);
                        }
                    });
                }

                @Override
                public void onError(int error) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            checked.destroy();
                            finishCheck(google, null, null);
                        }
                    });
                }
            });
        } catch (Throwable e) {
            checked.destroy();
            finishCheck(google, null, null);
        }
    }

    /** Stores a check's answer (null lists when it failed) and runs the callbacks that waited. */
    public static void finishCheck(boolean google, List usable, List downloadable) {
        supportedLanguages.put(google, usable != null ? usable : EmptyList.INSTANCE);
        checkedLanguages.put(google, downloadable != null ? downloadable : EmptyList.INSTANCE);
        ArrayList waiting = (ArrayList) pendingChecks.remove(google);
        if (waiting != null) {
            for (Object callback : waiting) {
                ((Runnable) callback).run();
            }
        }
    }
}

package unnamed;

import android.content.Context;

import io.dalvitor.AsrFallback;

/** Whether this device can turn what a channel says into subtitles. */
public final class ServiceChecker {
    private ServiceChecker() {
    }

    /** A speech recognizer of the system, or the app's own recognition library, is there. */
    public static boolean isEnabled(Context context) {
        return SystemSpeech.isAvailable(context) || (Boolean) AsrFallback.nativeLoader.getValue();
    }
}

package unnamed;

import java.util.HashMap;

/** SystemSpeech's answers under the names the language check's last step stores them by. */
public final class VoiceSearch {
    /** The languages each recognizer (key: is Google's) serves: SystemSpeech.supportedLanguages. */
    public static final HashMap installed = SystemSpeech.supportedLanguages;
    /** The languages each recognizer can download: SystemSpeech.checkedLanguages. */
    public static final HashMap downloadable = SystemSpeech.checkedLanguages;
    /** The callbacks waiting for a check: SystemSpeech.pendingChecks. */
    public static final HashMap pendingCallbacks = SystemSpeech.pendingChecks;

    private VoiceSearch() {
    }
}

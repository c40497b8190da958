package unnamed;

import android.content.SharedPreferences;

/**
 * The app settings under the name some callers use; each member reads or writes AppSettings.
 */
public final class Prefs {
    private Prefs() {
    }

    public static SharedPreferences get() {
        return AppSettings.getPreferences();
    }

    public static SharedPreferences getPreferences() {
        return AppSettings.getPreferences();
    }

    public static int clockPosition() {
        return AppSettings.getClockPos();
    }

    public static void dismissCaptionsListenHint() {
        AppSettings.dismissCaptionsListenHint();
    }

    /** The subtitle track to pick for the channel; speech tells whether speech captions run. */
    public static String resolveSubtitleMode(Channel2 channel, boolean speech) {
        return AppSettings.resolveSubtitleTrack(channel, speech);
    }

    /** True when the channel speaks the app's own language, so speech is not translated. */
    public static boolean shouldSkipLiveSpeechTranslation(Channel2 channel, String lang) {
        return AppSettings.matchesAppLanguage(channel, lang);
    }
}

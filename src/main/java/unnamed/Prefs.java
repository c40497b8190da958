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

    /** The subtitle preference: empty, "@auto", "@off" or a track name. */
    public static String subtitleSource() {
        return AppSettings.getSubtitle();
    }

    /** Subtitles are switched on: translated subtitles or speech captions. */
    public static boolean subtitlesEnabled() {
        return AppSettings.isSubtitleOrSpeechActive();
    }

    /** Viewing is counted for the radar page while that page is one of the bar's tabs. */
    public static boolean isStatsEnabled() {
        return AppSettings.getBarTabs().contains("radar");
    }

    /** Subtitle translation is on, with a paid Pro licence. */
    public static boolean hasSubtitleTranslation() {
        return AppSettings.isSubtitleTranslate() && LicenseManager.isPro() && !LicenseManager.isInTrial();
    }

    /** Subtitle translation is on, during the Pro trial. */
    public static boolean hasSubtitleTranslationTrial() {
        return AppSettings.isSubtitleTranslate() && LicenseManager.isInTrial();
    }

    /** True when the channel speaks the app's own language, so speech is not translated. */
    public static boolean shouldSkipLiveSpeechTranslation(Channel2 channel, String lang) {
        return AppSettings.matchesAppLanguage(channel, lang);
    }
}

package unnamed;

import android.content.Context;

/**
 * Picks the bundled speech models for a language among DownloadResult.ALL: only models with a
 * known pack count. A language is matched by its base code ("zh" of "zh-CN").
 */
public final class FallbackModels {
    private FallbackModels() {
    }

    /**
     * The model for the language. English goes to the mixed Chinese-English model on a device
     * strong enough for it, until the slow-recognition watchdog found that model struggling with
     * English ("asrMixedEnOff"); otherwise the model made for the language. Null when none.
     */
    public static DownloadResult forLanguage(Context context, String language) {
        String base = baseCode(language);
        if (base.equals("en") && DownloadResult.MIXED.pack != null && DeviceProfile.isStrong(context)
                && !AppSettings.getPreferences().getBoolean("asrMixedEnOff@484783", false)) {
            return DownloadResult.MIXED;
        }
        for (Object item : DownloadResult.ALL) {
            DownloadResult model = (DownloadResult) item;
            if (model.pack != null && model.code.equals(base)) {
                return model;
            }
        }
        return null;
    }

    /** A model that also covers the language beside others (the "zh-en" one for zh or en); null if none. */
    public static DownloadResult auxiliaryFor(String language) {
        String base = baseCode(language);
        for (Object item : DownloadResult.ALL) {
            DownloadResult model = (DownloadResult) item;
            if (model.pack == null || model.code.equals(base)) {
                continue;
            }
            for (String part : model.code.split("-")) {
                if (part.equals(base)) {
                    return model;
                }
            }
        }
        return null;
    }

    /** Whether the installed auxiliary model wants the pack several models share. */
    public static boolean needsSharedPack(Context context, DownloadResult auxiliary) {
        return DownloadResult.SHARED_PACK != null && auxiliary.pack != null && PackFiles.isInstalled(context, auxiliary.pack);
    }

    private static String baseCode(String language) {
        int dash = language.indexOf('-');
        int underscore = language.indexOf('_');
        int end = dash < 0 ? underscore : (underscore < 0 ? dash : Math.min(dash, underscore));
        return (end < 0 ? language : language.substring(0, end)).toLowerCase(java.util.Locale.ROOT);
    }
}

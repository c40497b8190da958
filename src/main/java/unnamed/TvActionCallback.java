/*
 * Saves an edited translation profile: kind 0 switches to a chosen provider and takes that
 * provider's default base URL and model, and any other kind replaces the base URL with the trimmed
 * text entered. Both paths save through AppSettings and clear the activity's connectionStatus.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class TvActionCallback implements Callback {
    public final int kind;
    public final TranslateProfile cache;
    public final TvActivity activity;

    public TvActionCallback(int kind, TranslateProfile cache, TvActivity act) {
        this.kind = kind;
        this.cache = cache;
        this.activity = act;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                TranslationProvider p = (TranslationProvider) value;
                TranslateProfile defaults = TranslateDefaults.forProvider(p);
                TranslateProfile n = TranslateProfile.copy(cache, null, p, defaults.baseUrl, defaults.model, null, "", 35);
                AppSettings.saveTranslateProfile(n, "");
                activity.connectionStatus = null;
                return Unit.INSTANCE;
            }
            default: {
                String u = (String) value;
                String trimmed = StringUtils.trim(u).toString();
                TranslateProfile n2 = TranslateProfile.copy(cache, null, null, trimmed, null, null, null, 119);
                // Passes "" when the host of the untrimmed new URL differs from the cached base
                // URL's host, and null otherwise.
                AppSettings.saveTranslateProfile(n2, !TranslateDefaults.isDifferentHost(cache.baseUrl, u) ? null : "");
                activity.connectionStatus = null;
                return Unit.INSTANCE;
            }
        }
    }
}

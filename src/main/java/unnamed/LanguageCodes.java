package unnamed;

import java.util.List;
import java.util.Locale;

/** Language tags as the subtitle and speech settings compare them. */
public final class LanguageCodes {
    private LanguageCodes() {
    }

    /**
     * The tag's language: "zh-Hant" or "zh-Hans" for Chinese (traditional when the script or region
     * says so), else the primary subtag in lower case; "" for an empty tag.
     */
    public static String normalize(String tag) {
        String text = tag == null ? "" : tag.trim().replace('_', '-');
        if (text.length() == 0) return "";
        String[] parts = text.toLowerCase(Locale.US).split("-");
        String primary = parts[0];
        switch (primary) {
            case "zh": case "chi": case "zho": case "cmn": case "chs": case "chn": case "man":
                for (int i = 1; i < parts.length; i++) {
                    String sub = parts[i];
                    if (sub.equals("hant") || sub.equals("tw") || sub.equals("hk") || sub.equals("mo")) return "zh-Hant";
                }
                return "zh-Hans";
            case "cht": case "yue": case "can": case "cnt":
                return "zh-Hant";
            default:
                return primary;
        }
    }

    /**
     * The target language saved as code; when none is saved (or it is unknown) the one of the app's
     * language uiLanguage, and Simplified Chinese when that one has none.
     */
    public static SubtitleTargetLanguage resolveTarget(String code, String uiLanguage) {
        List all = SubtitleTargetLanguage.ALL;
        if (code != null && code.length() > 0) {
            for (Object item : all) {
                SubtitleTargetLanguage language = (SubtitleTargetLanguage) item;
                if (language.code.equalsIgnoreCase(code)) return language;
            }
        }
        String ui = normalize(uiLanguage);
        for (Object item : all) {
            SubtitleTargetLanguage language = (SubtitleTargetLanguage) item;
            if (language.code.length() > 0 && language.code.equalsIgnoreCase(ui)) return language;
        }
        return (SubtitleTargetLanguage) all.get(1);
    }
}

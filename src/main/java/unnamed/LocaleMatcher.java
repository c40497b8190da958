package unnamed;

import java.util.List;

/** Picks the language tag of a recognizer that serves a wanted language. */
public final class LocaleMatcher {

    /**
     * The supported tag equal to the language (case and '_' or '-' aside), else the first one with
     * the same primary language ("zh" matches "zh-CN"), else null.
     */
    public static String match(String language, List supported) {
        String wanted = language.replace('_', '-');
        String primary = wanted.split("-")[0];
        String samePrimary = null;
        for (Object item : supported) {
            String tag = (String) item;
            String normalized = tag.replace('_', '-');
            if (normalized.equalsIgnoreCase(wanted)) {
                return tag;
            }
            if (samePrimary == null && normalized.split("-")[0].equalsIgnoreCase(primary)) {
                samePrimary = tag;
            }
        }
        return samePrimary;
    }
}

/*
 * Lists the supported translation services, each carrying a lowercase key string. DEFAULT is
 * OPENAI, and ALL keeps the declaration order with DEFAULT first. getDisplayName() returns a
 * localized label through Strings.format for three providers, and a fixed name for MTRANSERVER.
 */
package unnamed;

import java.util.List;

public enum TranslationProvider {
    OPENAI("openai"),
    DEEPL("deepl"),
    MICROSOFT("microsoft"),
    MTRANSERVER("mtranserver");

    public static final TaggedObject TAGGED_OBJECT = new TaggedObject(13);
    public static final TranslationProvider DEFAULT = TranslationProvider.OPENAI;
    /** The same as DEFAULT. */
    public static final TranslationProvider defaultProvider = DEFAULT;
    public static final List ALL = ListHelpers.fromArray(new TranslationProvider[]{DEFAULT, DEEPL, MICROSOFT, MTRANSERVER});
    /** The same list as ALL. */
    public static final List providers = ALL;
    /**
     * Holds the constructor's key, for example "deepl". The human-readable label comes from
     * getDisplayName(), not from this field.
     */
    public final String displayName;

    static {
        ListHelpers.fromArray(new TranslationProvider[]{DEEPL, MICROSOFT, MTRANSERVER});
    }

    TranslationProvider(String displayName2) {
        this.displayName = displayName2;
    }

    /** The same as getDisplayName. */
    public final String label() {
        return getDisplayName();
    }

    public final String getDisplayName() {
        switch (this) {
            case OPENAI:
                return Strings.format("AI 大模型（OpenAI 兼容）");
            case DEEPL:
                return Strings.format("DeepL 翻译");
            case MICROSOFT:
                return Strings.format("微软翻译");
            case MTRANSERVER:
                return "MTranServer";
            default:
                BundleConverter.throwUnsupported();
                return null;
        }
    }

}

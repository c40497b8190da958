package unnamed;

import java.util.List;

/**
 * A language the speech recognition can listen for: its normalised tag (as
 * NetworkUtils.normalizeLanguageTag gives it) and the text key of its name. The first entry is
 * the fallback for an unknown tag.
 */
public final class SpeechSourceLang {
    public final String code;
    public final String labelKey;

    /** Every language, in the order the menus list them. */
    public static final List entries;
    /** The same list as entries: the languages offered as a programme's spoken language. */
    public static final List SUPPORTED;
    /** The same list as entries. */
    public static final List languages;

    public SpeechSourceLang(String code, String labelKey) {
        this.code = code;
        this.labelKey = labelKey;
    }

    static {
        entries = ListUtils2.listOf(new SpeechSourceLang[]{
                new SpeechSourceLang("zh-Hans", "普通话"),
                new SpeechSourceLang("zh-Hant", "國語"),
                new SpeechSourceLang("yue", "粤语"),
                new SpeechSourceLang("en", "英语"),
                new SpeechSourceLang("fr", "法语"),
                new SpeechSourceLang("es", "西班牙语"),
                new SpeechSourceLang("pt", "葡萄牙语"),
                new SpeechSourceLang("de", "德语"),
                new SpeechSourceLang("it", "意大利语"),
                new SpeechSourceLang("ja", "日语"),
                new SpeechSourceLang("ko", "韩语"),
                new SpeechSourceLang("ru", "俄语"),
                new SpeechSourceLang("ar", "阿拉伯语"),
                new SpeechSourceLang("uk", "乌克兰语"),
                new SpeechSourceLang("th", "泰语"),
                new SpeechSourceLang("vi", "越南语")});
        SUPPORTED = entries;
        languages = entries;
    }
}

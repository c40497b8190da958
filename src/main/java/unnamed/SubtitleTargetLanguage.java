/*
 * Describes a language that subtitles can be translated into. Each holds its own code, a display
 * label and the matching code for each of three translation back ends: deeplCode, microsoftCode
 * and mtranCode. Instances are plain values: equality, hashing and toString all cover the same six
 * constructor fields. The static block builds the fixed list ALL once, and entries refers to that
 * same list.
 */
package unnamed;

import java.util.List;

public final class SubtitleTargetLanguage {
    /**
     * Own identifier for the language; the first entry in ALL has an empty string here.
     */
    public final String code;
    /**
     * Display text for the language, written in that language itself; the first entry's text
     * instead says to follow the interface language.
     */
    public final String labelKey;
    public final String englishName;
    /**
     * Codes in the upper-case form used for DeepL, with region or script suffixes such as EN-US,
     * PT-BR or ZH-HANT.
     */
    public final String deeplCode;
    public final String microsoftCode;
    public final String mtranCode;
    /** The same as labelKey. */
    public final String label;
    public static final List ALL;
    /** ALL under the name some callers use. */
    public static final List entries;

    /**
     * Parameters in order: code, label text, English name, then the DeepL, Microsoft and mtran
     * codes. label receives the same string as labelKey.
     */
    public SubtitleTargetLanguage(String str, String str2, String str3, String str4, String str5, String str6) {
        this.code = str;
        this.labelKey = str2;
        this.label = str2;
        this.englishName = str3;
        this.deeplCode = str4;
        this.microsoftCode = str5;
        this.mtranCode = str6;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubtitleTargetLanguage)) {
            return false;
        }
        SubtitleTargetLanguage other = (SubtitleTargetLanguage) obj;
        // label is not compared, because it always holds the same string as labelKey.
        return this.code.equals(other.code) && this.labelKey.equals(other.labelKey) && this.englishName.equals(other.englishName) && this.deeplCode.equals(other.deeplCode) && this.microsoftCode.equals(other.microsoftCode) && this.mtranCode.equals(other.mtranCode);
    }

    @Override
    public final int hashCode() {
        // Folds the first five fields with multiplier 31 through CommonUtils.hashMixString and
        // adds mtranCode's hash last. It covers the same fields as equals, so equal values get
        // equal hashes.
        return CommonUtils.hashMixString(CommonUtils.hashMixString(CommonUtils.hashMixString(CommonUtils.hashMixString(code.hashCode() * 31, this.labelKey, 31), this.englishName, 31), this.deeplCode, 31), this.microsoftCode, 31) + this.mtranCode.hashCode();
    }

    @Override
    public final String toString() {
        return CommonUtils.builderOf("SubtitleTargetLanguage(code=", this.code, ", labelKey=", this.labelKey, ", englishName=").append(this.englishName).append(", deeplCode=").append(this.deeplCode).append(", microsoftCode=").append(this.microsoftCode).append(", mtranCode=").append(this.mtranCode).append(")").toString();
    }

    static {
        // The follow-interface entry carries the Simplified Chinese English name and back-end
        // codes, so reading its service codes yields the Simplified Chinese ones. It still differs
        // from simplifiedChinese in code and label, so the two are not equal.
        SubtitleTargetLanguage followUi = new SubtitleTargetLanguage("", "跟随界面语言", "Simplified Chinese", "ZH-HANS", "zh-Hans", "zh-Hans");
        SubtitleTargetLanguage simplifiedChinese = new SubtitleTargetLanguage("zh-Hans", "简体中文", "Simplified Chinese", "ZH-HANS", "zh-Hans", "zh-Hans");
        SubtitleTargetLanguage traditionalChinese = new SubtitleTargetLanguage("zh-Hant", "繁體中文", "Traditional Chinese", "ZH-HANT", "zh-Hant", "zh-Hant");
        SubtitleTargetLanguage english = new SubtitleTargetLanguage("en", "English", "English", "EN-US", "en", "en");
        SubtitleTargetLanguage japanese = new SubtitleTargetLanguage("ja", "日本語", "Japanese", "JA", "ja", "ja");
        SubtitleTargetLanguage korean = new SubtitleTargetLanguage("ko", "한국어", "Korean", "KO", "ko", "ko");
        SubtitleTargetLanguage french = new SubtitleTargetLanguage("fr", "Français", "French", "FR", "fr", "fr");
        SubtitleTargetLanguage german = new SubtitleTargetLanguage("de", "Deutsch", "German", "DE", "de", "de");
        SubtitleTargetLanguage spanish = new SubtitleTargetLanguage("es", "Español", "Spanish", "ES", "es", "es");
        SubtitleTargetLanguage russian = new SubtitleTargetLanguage("ru", "Русский", "Russian", "RU", "ru", "ru");
        SubtitleTargetLanguage ukrainian = new SubtitleTargetLanguage("uk", "Українська", "Ukrainian", "UK", "uk", "uk");
        SubtitleTargetLanguage portuguese = new SubtitleTargetLanguage("pt", "Português", "Portuguese", "PT-BR", "pt", "pt");
        SubtitleTargetLanguage italian = new SubtitleTargetLanguage("it", "Italiano", "Italian", "IT", "it", "it");
        SubtitleTargetLanguage thai = new SubtitleTargetLanguage("th", "ไทย", "Thai", "TH", "th", "th");
        SubtitleTargetLanguage vietnamese = new SubtitleTargetLanguage("vi", "Tiếng Việt", "Vietnamese", "VI", "vi", "vi");
        SubtitleTargetLanguage arabic = new SubtitleTargetLanguage("ar", "العربية", "Arabic", "AR", "ar", "ar");
        // Sixteen entries in display order, with the follow-interface entry first.
        ALL = ListUtils2.listOf(new SubtitleTargetLanguage[]{followUi, simplifiedChinese, traditionalChinese, english, japanese, korean, french, german, spanish, russian, ukrainian, portuguese, italian, thai, vietnamese, arabic});
        entries = ALL;
    }
}

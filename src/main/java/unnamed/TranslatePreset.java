/*
 * Describes an endpoint preset as an id, a base URL, a model name and a flag for whether a key is
 * needed, and compares and hashes presets on all four fields. displayName maps known ids to
 * labels, routing some through Localizer.format, and falls back to the raw id. The static block
 * builds the six built-in presets and a list of host hints.
 */
package unnamed;

import java.util.List;

public final class TranslatePreset {
    public static final List PRESETS;
    public static final List REMOTE_HOSTS;
    /** The same list as REMOTE_HOSTS. */
    public static final List HINTS;
    public final String baseUrl;
    public final String id;
    public final String model;
    public final boolean requiresKey;

    public TranslatePreset(String str, String str2, String str3, boolean z) {
        this.id = str;
        this.baseUrl = str2;
        this.model = str3;
        this.requiresKey = z;
    }

    public final String displayName() {
        String str = this.id;
        // A null id throws NullPointerException in this switch; an unknown id is returned as is.
        switch (str) {
            case "gemini":
                return "Google Gemini";
            case "ollama":
                return Localizer.format("本地 Ollama", new Object[0]);
            case "openai":
                return "OpenAI";
            case "qwen":
                return Localizer.format("阿里云百炼", new Object[0]);
            case "deepseek":
                return "DeepSeek";
            case "siliconflow":
                return Localizer.format("硅基流动（SiliconFlow）", new Object[0]);
            default:
                break;
        }
        return str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TranslatePreset)) {
            return false;
        }
        TranslatePreset openAITranslatePreset = (TranslatePreset) obj;
        // String fields are compared with equals, so a null field would throw here; the
        // constructor does no null checks.
        return this.id.equals(openAITranslatePreset.id) && this.baseUrl.equals(openAITranslatePreset.baseUrl) && this.model.equals(openAITranslatePreset.model) && this.requiresKey == openAITranslatePreset.requiresKey;
    }

    public final int hashCode() {
        // Mixes the same four fields that equals compares, so equal presets hash equally.
        return Boolean.hashCode(this.requiresKey) + CommonUtils.hashMixString(CommonUtils.hashMixString(this.id.hashCode() * 31, this.baseUrl, 31), this.model, 31);
    }

    public final String toString() {
        // The printed label and the baseURL key differ from the class and field names.
        StringBuilder sb = new StringBuilder("OpenAITranslatePreset(id=");
        sb.append(this.id);
        sb.append(", baseURL=");
        sb.append(this.baseUrl);
        sb.append(", model=");
        sb.append(this.model);
        sb.append(", requiresKey=");
        sb.append(this.requiresKey);
        sb.append(")");
        return sb.toString();
    }

    static {
        // The list keeps the order given here, and only the last preset has requiresKey false.
        PRESETS = ListUtils2.listOf((Object[]) new TranslatePreset[]{new TranslatePreset("deepseek", "https://api.deepseek.com/v1", "deepseek-chat", true), new TranslatePreset("openai", "https://api.openai.com/v1", "gpt-6-luna", true), new TranslatePreset("gemini", "https://generativelanguage.googleapis.com/v1beta/openai", "gemini-3.5-flash-lite", true), new TranslatePreset("qwen", "https://dashscope.aliyuncs.com/compatible-mode/v1", "qwen3.8-flash", true), new TranslatePreset("siliconflow", "https://api.siliconflow.cn/v1", "Qwen/Qwen2.5-7B-Instruct", true), new TranslatePreset("ollama", "http://127.0.0.1:11434/v1", "qwen2.5:7b", false)});
        // Holds a single hint that ties a host to a preset id and to a set of one model name.
        REMOTE_HOSTS = ListUtils2.listOf(new PresetHint("generativelanguage.googleapis.com", "gemini", UiUtils.singletonSet("gemini-2.5-flash-lite")));
        HINTS = REMOTE_HOSTS;
    }
}

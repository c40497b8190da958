/*
 * Holds one subtitle translation service entry and derives from it what the settings screen and
 * the translator need. Instances are immutable: changes go through copy, which takes each field
 * either from the arguments or, where its mask bit is set, from the source profile, and then
 * null-checks the result. resolveName and providerLabel turn the provider and its fields into
 * display text, and apiKeyPref gives the preference key under which the separate API key is
 * stored. buildRequest merges the entry into a SubtitleTranslationConfig while keeping the current
 * display options, and equals, hashCode and toString cover id, name, provider, url, model, prompt
 * and region.
 */
package unnamed;

import java.net.URI;
import java.util.Locale;

/**
 * 字幕翻译服务商配置。
 */
public final class TranslateProfile {
    /**
     * Also the source of the preference key built by apiKeyPref, and always carried over unchanged
     * by copy.
     */
    public final String id;
    public final String name;
    public final TranslationProvider provider;
    /** 服务地址：AI 大模型、DeepL 与 MTranServer 使用 */
    public final String url;
    /** The same as url. */
    public final String baseUrl;
    /** AI 大模型：模型 */
    public final String model;
    /** AI 大模型：提示词 */
    public final String prompt;
    /** 微软翻译：区域 (Region)，可留空 */
    public final String region;

    /** 名称留空；mask 中置位的字段取空串。 */
    public TranslateProfile(String id, TranslationProvider provider, String url, String model, String prompt,
                            String region, int mask) {
        // Example: mask 8 | 64 = 72 blanks url and region and keeps model and prompt as passed;
        // mask 0 keeps all four. Bits 1, 2 and 4 have no effect here.
        this(id, "", provider, (mask & 8) != 0 ? "" : url, (mask & 16) != 0 ? "" : model,
                (mask & 32) != 0 ? "" : prompt, (mask & 64) != 0 ? "" : region);
    }

    public TranslateProfile(String id, String name, TranslationProvider provider,
                            String url, String model, String prompt, String region) {
        this.id = id;
        this.name = name;
        this.provider = provider;
        this.url = url;
        // Assigned the same reference as url, so the two fields never differ.
        this.baseUrl = url;
        this.model = model;
        this.prompt = prompt;
        this.region = region;
    }

    /**
     * 显示名：用户填写的名称优先，否则按服务商生成默认名（其中 AI 大模型按地址匹配预设）。
     */
    public final String resolveName() {
        // A name that is non-empty after CharSequenceUtils.p0 is returned as is, skipping every
        // provider default.
        String typed = CharSequenceUtils.p0(name).toString();
        if (typed.length() > 0) return typed;
        // Only the OPENAI provider consults the URL; the others are resolved by the ordinal switch
        // below.
        if (this.provider == TranslationProvider.OPENAI) {
            String url = this.url;
            // 按小写主机名匹配预设
            String host = null;
            // Any failure along the way (normalize returns null, URI throws, or the host is
            // missing or empty) leaves host null, which skips preset matching.
            String normalized = UrlNormalizer.normalize(url);
            if (normalized != null) {
                String parsed;
                try {
                    parsed = new URI(normalized).getHost();
                } catch (Throwable e) {
                    parsed = null;
                }
                if (parsed != null) {
                    host = parsed.toLowerCase(Locale.US);
                    if (host.length() <= 0) host = null;
                }
            }
            TranslatePreset matched = null;
            if (host != null) {
                // Each preset's baseUrl goes through the same normalize, parse and lower-case
                // steps, and the first preset for which vz.b with host holds is taken, so earlier
                // entries in PRESETS win.
                for (Object item : TranslatePreset.PRESETS) {
                    TranslatePreset preset = (TranslatePreset) item;
                    String presetHost = null;
                    String presetNormalized = UrlNormalizer.normalize(preset.baseUrl);
                    if (presetNormalized != null) {
                        String parsed;
                        try {
                            parsed = new URI(presetNormalized).getHost();
                        } catch (Throwable e) {
                            parsed = null;
                        }
                        if (parsed != null) {
                            presetHost = parsed.toLowerCase(Locale.US);
                            if (presetHost.length() <= 0) presetHost = null;
                        }
                    }
                    if (vz.b(presetHost, host)) {
                        matched = preset;
                        break;
                    }
                }
            }
            if (matched != null) return matched.displayName();
            // With no matching preset the result of HostNames.extractHost is shown; if that is
            // null too, the generic AI label is used.
            String fallback = HostNames.extractHost(url);
            return fallback == null ? TextRes.format("AI 大模型", new Object[0]) : fallback;
        }
        switch (this.provider.ordinal()) {
            case 0:
                return TextRes.format("AI 大模型", new Object[0]);
            case 1:
                return "DeepL";
            case 2:
                return TextRes.format("微软翻译", new Object[0]);
            case 3:
                return "MTranServer";
            // Unknown ordinal: the error is reported and null returned, so callers may receive
            // null.
            default:
                ErrorReporter.report();
                return null;
        }
    }

    /** API Key 的持久化键 */
    public final String apiKeyPref() {
        // Ids starting with "m-" pass through CharSequenceUtils.Z with "m-" and get the prefix
        // "apiKey."; any other id is kept whole under "apiKey.p.", e.g. id "abc" gives
        // "apiKey.p.abc".
        String pid = this.id;
        String prefix;
        if (StringUtils2.startsWith(pid, "m-", false)) {
            pid = CharSequenceUtils.Z(pid, "m-");
            prefix = "apiKey.";
        } else {
            prefix = "apiKey.p.";
        }
        return prefix.concat(pid);
    }

    /** 是否可用：AI 大模型与 DeepL 依服务地址判断，微软翻译为否，MTranServer 为是。 */
    public final boolean isConfigured() {
        // Ordinals 0 and 1 depend on UiUtils.isPublicHost(url) alone; an unknown ordinal is
        // reported and treated as not configured.
        switch (this.provider.ordinal()) {
            case 0:
            case 1:
                return UiUtils.isPublicHost(this.url);
            case 2:
                return false;
            case 3:
                return true;
            default:
                ErrorReporter.report();
                return false;
        }
    }

    /** 行内副标题：AI 大模型显示模型名，DeepL 与 MTranServer 显示服务地址，微软翻译显示区域。 */
    public final String providerLabel() {
        switch (this.provider.ordinal()) {
            case 0:
                // Each empty-field case falls back to fixed text: DeepL with url "" gives "DeepL",
                // and with url "u" gives "DeepL · u".
                return this.model.length() == 0 ? Strings.format("未填模型") : this.model;
            case 1:
                if (this.url.length() == 0) return "DeepL";
                else return "DeepL · " + this.url;
            case 2:
                if (this.region.length() == 0) return Strings.format("微软翻译");
                else return CommonUtils.concat3(Strings.format("微软翻译"), " · ", this.region);
            case 3:
                return this.url.length() == 0 ? Strings.format("未填地址") : this.url;
            default:
                ErrorReporter.report();
                return null;
        }
    }

    /** 把服务商配置填入字幕翻译配置；与当前服务商无关的字段留空。 */
    public final SubtitleTranslationConfig buildRequest(SubtitleTranslationConfig current, String apiKey) {
        String openAiUrl;
        String openAiModel;
        String openAiPrompt;
        String deeplUrl;
        String microsoftRegion;
        String mtranUrl;
        // apiKey must be non-null; this check runs before any field is read.
        apiKey.getClass();
        // Each provider-specific slot takes this profile's value only when the provider matches
        // and "" otherwise: a DEEPL profile fills deeplUrl and leaves the three OpenAI slots,
        // microsoftRegion and mtranUrl empty.
        if (this.provider != TranslationProvider.OPENAI) {
            openAiUrl = "";
        } else {
            openAiUrl = this.url;
        }
        if (this.provider != TranslationProvider.OPENAI) {
            openAiModel = "";
        } else {
            openAiModel = this.model;
        }
        if (this.provider != TranslationProvider.OPENAI) {
            openAiPrompt = "";
        } else {
            openAiPrompt = this.prompt;
        }
        if (this.provider != TranslationProvider.DEEPL) {
            deeplUrl = "";
        } else {
            deeplUrl = this.url;
        }
        if (this.provider != TranslationProvider.MICROSOFT) {
            microsoftRegion = "";
        }
        else {
            microsoftRegion = this.region;
        }
        if (this.provider != TranslationProvider.MTRANSERVER) {
            mtranUrl = "";
        }
        else {
            mtranUrl = this.url;
        }
        // translateEnabled, displayMode, targetLanguage, originalOnTop and speechFollow are
        // carried over from current, while the provider and the key come from this profile.
        return new SubtitleTranslationConfig(current.translateEnabled, this.provider, current.displayMode, current.targetLanguage, openAiUrl, openAiModel, openAiPrompt, deeplUrl, microsoftRegion, mtranUrl, CharSequenceUtils.p0(apiKey).toString(), current.originalOnTop, current.speechFollow);
    }

    /** The same as copy: mask bits 2 to 64 keep name, provider, url, model, prompt and region. */
    public static TranslateProfile copy$default(TranslateProfile profile, String name, TranslationProvider provider, String url, String model, String prompt, String region, int mask) {
        return copy(profile, name, provider, url, model, prompt, region, mask);
    }

    /** The name shown when none is typed: what resolveName gives for this profile without a name. */
    public final String defaultName() {
        // Mask 124 = 4+8+16+32+64 keeps provider, url, model, prompt and region; bit 2 is clear,
        // so the empty string passed here replaces the name before resolveName runs.
        return copy(this, "", null, null, null, null, null, 124).resolveName();
    }

    public static TranslateProfile copy(TranslateProfile profile, String name, TranslationProvider provider, String url, String model, String prompt, String region, int mask) {
        // The id is always taken from profile; there is no argument for it.
        String id = profile.id;
        // Each set bit copies that field from profile over the argument: mask 6 keeps name and
        // provider and takes url, model, prompt and region from the arguments.
        if ((mask & 2) != 0) {
            name = profile.name;
        }
        if ((mask & 4) != 0) {
            provider = profile.provider;
        }
        if ((mask & 8) != 0) {
            url = profile.url;
        }
        if ((mask & 16) != 0) {
            model = profile.model;
        }
        if ((mask & 32) != 0) {
            prompt = profile.prompt;
        }
        if ((mask & 64) != 0) {
            region = profile.region;
        }
        // Checks run after the merge, so a field whose bit is clear and whose argument is null
        // throws NullPointerException.
        id.getClass();
        name.getClass();
        provider.getClass();
        url.getClass();
        model.getClass();
        prompt.getClass();
        region.getClass();
        return new TranslateProfile(id, name, provider, url, model, prompt, region);
    }

    @Override
    public final boolean equals(Object object) {
        // baseUrl is not compared; it always equals url.
        if (this == object) return true;
        if (!(object instanceof TranslateProfile)) return false;
        TranslateProfile translProfile = (TranslateProfile)object;
        if (!vz.b(this.id, translProfile.id)) return false;
        if (!vz.b(this.name, translProfile.name)) return false;
        // provider is compared by reference, the six other fields through vz.b.
        if (this.provider != translProfile.provider) return false;
        if (!vz.b(this.url, translProfile.url)) return false;
        if (!vz.b(this.model, translProfile.model)) return false;
        if (!vz.b(this.prompt, translProfile.prompt)) return false;
        if (!vz.b(this.region, translProfile.region)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Chains id, name, provider, url, model, prompt and region with factor 31, leaving out
        // baseUrl as equals does.
        return CommonUtils.hashMixString(CommonUtils.hashMixString(CommonUtils.hashMixString((this.provider.hashCode() + CommonUtils.hashMixString(this.id.hashCode() * 31, this.name, 31)) * 31, this.url, 31), this.model, 31), this.prompt, 31) + this.region.hashCode();
    }

    @Override
    public final String toString() {
        // Lists every field except baseUrl.
        return CommonUtils.finish(CommonUtils.builderOf("TranslateProfile(id=", this.id, ", name=", this.name, ", provider=").append(this.provider).append(", url=").append(this.url).append(", model=").append(this.model).append(", prompt=").append(this.prompt).append(", region="), this.region, ")");
    }
}

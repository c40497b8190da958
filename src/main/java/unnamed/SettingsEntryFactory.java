/*
 * Opens a text-input dialog for one field of a translation profile, chosen by index. Each case
 * reads the field's current value, picks a title, hint and placeholder, and passes the host a
 * SubtitleSettingsAction whose code differs from case to case. invoke returns Unit.INSTANCE as
 * soon as the dialog has been requested. The boolean passed to showTextInputDialog is true in the
 * three cases that edit the url field and false in the rest.
 */
package unnamed;

public final class SettingsEntryFactory implements Task2 {
    /**
     * Index 0 edits the name, 1 the chat endpoint url, 2 the model, 3 the prompt, 4 a custom
     * endpoint url, 5 the region, and any other value a server address kept in url.
     */
    public final int index;
    public final TranslatorSettings host;
    public final TranslateProfile config;

    public SettingsEntryFactory(int n, TranslatorSettings translatorSettings, TranslateProfile translateProfile) {
        this.index = n;
        this.host = translatorSettings;
        this.config = translateProfile;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        TranslateProfile translateProfile = this.config;
        switch (index) {
            case 0: {
                String title = Localizer.format("名称（可选）", new Object[0]);
                String hint = Localizer.format("不填按服务自动起名", new Object[0]);
                String value = translateProfile.name;
                // The name placeholder comes from the profile's defaultName, so the empty field
                // shows what that method returns.
                String placeholder = translateProfile.defaultName();
                TranslatorSettings translatorSettings = this.host;
                // Action codes per case are 8, 4, 9, 5, 10, 7 and 11, in order. Each case passes a
                // distinct code, even the three that share the url field.
                SubtitleSettingsAction subtitleSettingsAction = new SubtitleSettingsAction(translatorSettings, 8);
                translatorSettings.showTextInputDialog(title, hint, value, placeholder, false, subtitleSettingsAction);
                // Every branch returns the same Unit.INSTANCE, so callers cannot tell which field was
                // edited from the result.
                return Unit.INSTANCE;
            }
            case 1: {
                String title = Localizer.format("接口地址", new Object[0]);
                String hint = Localizer.format("支持填根地址、/v1 或完整 /chat/completions", new Object[0]);
                // Cases 1, 4 and the default all read and edit the same url field and differ only
                // in text and action code. Whichever dialog saves it, one profile holds one url.
                String value = translateProfile.url;
                String placeholder = "https://api.deepseek.com/v1";
                TranslatorSettings translatorSettings = this.host;
                SubtitleSettingsAction subtitleSettingsAction = new SubtitleSettingsAction(translatorSettings, 4);
                translatorSettings.showTextInputDialog(title, hint, value, placeholder, true, subtitleSettingsAction);
                return Unit.INSTANCE;
            }
            case 2: {
                String title = Localizer.format("模型名称", new Object[0]);
                String hint = Localizer.format("建议使用轻量低延迟模型", new Object[0]);
                String value = translateProfile.model;
                String placeholder = "deepseek-chat";
                TranslatorSettings translatorSettings = this.host;
                SubtitleSettingsAction subtitleSettingsAction = new SubtitleSettingsAction(translatorSettings, 9);
                translatorSettings.showTextInputDialog(title, hint, value, placeholder, false, subtitleSettingsAction);
                return Unit.INSTANCE;
            }
            case 3: {
                String title = Localizer.format("自定义提示词（可选）", new Object[0]);
                String hint = Localizer.format("留空使用内置提示词；可补充领域风格要求", new Object[0]);
                // The current prompt is the starting value; the hint says an empty prompt uses the
                // built-in one.
                String value = translateProfile.prompt;
                String placeholder = Localizer.format("例：体育解说风格，保留球员原名", new Object[0]);
                TranslatorSettings translatorSettings = this.host;
                SubtitleSettingsAction subtitleSettingsAction = new SubtitleSettingsAction(translatorSettings, 5);
                translatorSettings.showTextInputDialog(title, hint, value, placeholder, false, subtitleSettingsAction);
                return Unit.INSTANCE;
            }
            case 4: {
                String title = Localizer.format("自定义端点（可选）", new Object[0]);
                String hint = Localizer.format("留空按 AuthKey 自动选择官方端点", new Object[0]);
                String value = translateProfile.url;
                String placeholder = "https://api-free.deepl.com/v2/translate";
                TranslatorSettings translatorSettings = this.host;
                SubtitleSettingsAction subtitleSettingsAction = new SubtitleSettingsAction(translatorSettings, 10);
                translatorSettings.showTextInputDialog(title, hint, value, placeholder, true, subtitleSettingsAction);
                return Unit.INSTANCE;
            }
            case 5: {
                String title = Localizer.format("区域（可选）", new Object[0]);
                String hint = Localizer.format("全球资源留空；区域资源填区域代号（如 eastasia）", new Object[0]);
                // The region is shown with an example region code as its placeholder.
                String value = translateProfile.region;
                String placeholder = "eastasia";
                TranslatorSettings translatorSettings = this.host;
                SubtitleSettingsAction subtitleSettingsAction = new SubtitleSettingsAction(translatorSettings, 7);
                translatorSettings.showTextInputDialog(title, hint, value, placeholder, false, subtitleSettingsAction);
                return Unit.INSTANCE;
            }
            default: {
                String title = Localizer.format("MTranServer 地址", new Object[0]);
                String hint = Localizer.format("填写局域网或自建 MTranServer 地址", new Object[0]);
                String value = translateProfile.url;
                String placeholder = "http://192.168.1.10:8989";
                TranslatorSettings translatorSettings = this.host;
                SubtitleSettingsAction subtitleSettingsAction = new SubtitleSettingsAction(translatorSettings, 11);
                translatorSettings.showTextInputDialog(title, hint, value, placeholder, true, subtitleSettingsAction);
                return Unit.INSTANCE;
            }
        }
    }
}

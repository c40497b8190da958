/*
 * Runs a settings action for one translation profile and always returns Unit.INSTANCE. With kind 0
 * it opens a text-input dialog prefilled with the profile's current URL and a default base
 * address, and hands the entered value to a ResultCallback3 bound to the profile, its id and the
 * activity. Any other kind pushes a "translateProfile" panel entry keyed by the profile id onto
 * the activity.
 */
package unnamed;

import io.dalvitor.TvActivity;

/**
 * 翻译接口配置操作：kind 0 编辑接口地址，其余打开对应的配置面板。
 */
public final class ApiSettingAction implements Task2 {
    public final int kind;

    public final TvActivity activity;

    public final TranslateProfile profile;

    public ApiSettingAction(int i, TranslateProfile translateConfig, TvActivity tvActivity) {
        this.kind = i;
        this.activity = tvActivity;
        this.profile = translateConfig;
    }

    @Override
    public final Object invoke() {
        TranslateProfile translateProfile = this.profile;

        if (this.kind != 0) {
            Object lock = TvActivity.lock;
            String id = translateProfile.id;
            TvActivity tvActivity = this.activity;
            tvActivity.pushPanelEntry("translateProfile", id);
        } else {
            Object lock = TvActivity.lock;
            String modifyString = Localizer.format("接口地址", new Object[0]);
            String existingUrl = translateProfile.url;
            TvActivity tvActivity = this.activity;
            String baseUrl = "https://api.deepseek.com/v1";
            ResultCallback3 callback = new ResultCallback3(translateProfile, translateProfile.id, tvActivity, 2);
            TvActivity.showInputDialog(tvActivity, modifyString, existingUrl, baseUrl, callback, 20);
        }
        return Unit.INSTANCE;
    }
}

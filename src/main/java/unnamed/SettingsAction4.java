package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import io.dalvitor.ProfilesActivity;
import io.dalvitor.SendToTvActivity;

import java.util.List;

/**
 * Rows of the settings pages that open something, chosen by kind: 0 the open-source licences,
 * 1 saves the downloaded installer and opens the system installer, 2 the profiles screen, 3 the
 * send-to-TV screen, 4 the dark mode choice, 5 the skin choice.
 */
public final class SettingsAction4 implements Task2 {
    public final ViewHolder holder;
    public final int kind;

    public SettingsAction4(ViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Context context = this.holder.getContext();
        switch (this.kind) {
            case 0:
                MediaUtils.showLicenses(context);
                return Unit.INSTANCE;
            case 1:
                UiUtils.installDownloadedApk(context, message -> {
                    UiUtils.showLongFlashMessage((Activity) context, (String) message);
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            case 2:
                context.startActivity(new Intent(context, ProfilesActivity.class));
                return Unit.INSTANCE;
            case 3:
                context.startActivity(new Intent(context, SendToTvActivity.class));
                return Unit.INSTANCE;
            case 4: {
                // The stored values, in the order of their labels on the appearance page.
                final String[] values = {"system", "light", "dark"};
                String[] labels = {Localizer.format("跟随系统", new Object[0]), Localizer.format("浅色", new Object[0]), Localizer.format("深色", new Object[0])};
                int checked = ArrayUtils.indexOf(values, AppSettings.getAppearance());
                new AlertDialog.Builder(context).setTitle(Localizer.format("深色模式", new Object[0])).setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (!values[which].equals(AppSettings.getAppearance())) {
                        AppSettings.getPreferences().edit().putString("appearance", values[which]).apply();
                        AppSettings.notifyListeners("appearance");
                    }
                }).show();
                return Unit.INSTANCE;
            }
            default: {
                List<ThemeInfo> themes = ThemeManager.themes;
                String[] names = new String[themes.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = themes.get(i).name;
                }
                int checked = themes.indexOf(ThemeManager.current());
                new AlertDialog.Builder(context).setTitle(Localizer.format("皮肤", new Object[0])).setSingleChoiceItems(names, checked, new ChoiceClickListener5(1)).show();
                return Unit.INSTANCE;
            }
        }
    }
}

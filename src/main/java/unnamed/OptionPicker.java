/*
 * Opens a single-choice dialog titled for the kind, lists the option labels, and checks the row of
 * the value currently stored. When a row is tapped, the dialog closes and the matching stored
 * value is saved under the kind's preference key. Listeners are told of the change, and the host
 * panel is populated again. A Cancel button only closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Picks one value of a setting from its options (stored value to label), chosen by kind: 0 the
 * place of the group button, 1 the layout. The pick is stored and announced, and the panel is built
 * again.
 */
public final class OptionPicker implements Task2 {
    public final LinkedHashMap options;
    public final SettingsCard card;
    public final SettingsView host;
    public final int kind;

    public OptionPicker(LinkedHashMap options, SettingsCard card, SettingsView host, int kind) {
        this.options = options;
        this.card = card;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        final String key = this.kind == 0 ? "groupButton" : "layout";
        String current = this.kind == 0 ? AppSettings.getGroupButtonPosition() : AppSettings.getLayout();
        String title = this.kind == 0 ? Strings.format("分组按钮", new Object[0]) : Strings.format("布局", new Object[0]);
        // A LinkedHashMap returns its keys and values in the same insertion order, so row which in
        // labels belongs to values.get(which). A current value that is not among the keys gives
        // indexOf -1, so no row starts checked.
        final ArrayList values = new ArrayList(this.options.keySet());
        ArrayList labels = new ArrayList(this.options.values());
        final SettingsView host = this.host;
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext()).setTitle(title)
                .setSingleChoiceItems((CharSequence[]) labels.toArray(new String[0]), values.indexOf(current), (dialog, which) -> {
                    dialog.dismiss();
                    String value = (String) values.get(which);
                    // Only a changed value is written and announced, but the panel is rebuilt even
                    // when the stored value is picked again.
                    if (!value.equals(AppSettings.getPreferences().getString(key, null))) {
                        AppSettings.getPreferences().edit().putString(key, value).apply();
                        AppSettings.notifyListeners(key);
                    }
                    host.populatePanel(null);
                });
        CommonUtils.showWithNegative("取消", new Object[0], builder, null);
        return Unit.INSTANCE;
    }
}

package unnamed;

import android.view.View;

/**
 * Adds a row to a settings card under the name the add-source menu uses: SettingsCard.addItem.
 */
public final class OptionList {
    private OptionList() {
    }

    public static SettingItemView addOption(SettingsCard card, CharSequence title, CharSequence value, int color, View content, boolean showArrow, Integer icon, int iconColor, CharSequence subtitle, Task2 action, int mask) {
        return SettingsCard.addItem(card, title, value, color, content, showArrow, icon, iconColor, subtitle, action, mask);
    }
}

package unnamed;

import android.view.View;

/**
 * A settings card that rows are added to; ViewHolder is the card. The builders of OptionSection
 * rows receive it under this name.
 */
public interface SettingsCard {

    // bits in mask mark the arguments left out by the caller
    static SettingItemView addRow(SettingsCard card, CharSequence title, CharSequence value, int color, View content, boolean showArrow, Integer icon, int iconColor, CharSequence subtitle, Task2 action, int mask) {
        return ViewHolder.addRow$default((ViewHolder) card, title, value, color, content, showArrow, icon, iconColor, subtitle, action, mask);
    }

    static SettingItemView addItem(SettingsCard card, CharSequence title, CharSequence value, int color, View content, boolean showArrow, Integer icon, int iconColor, CharSequence subtitle, Task2 action, int mask) {
        return ViewHolder.addItem$default((ViewHolder) card, title, value, color, content, showArrow, icon, iconColor, subtitle, action, mask);
    }
}

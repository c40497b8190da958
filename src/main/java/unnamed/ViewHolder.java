package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A card of settings rows: a vertical group on a rounded card background, one SettingItemView per
 * row, with a thin divider between rows.
 */
public final class ViewHolder extends LinearLayout implements SettingsCard {
    public final ThemeColors theme;

    public ViewHolder(Context context) {
        super(context);
        this.theme = UiUtils.getAppTheme(context);
        setOrientation(1);
        setBackground(UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 12.0f), this.theme.colorCard));
        // Rows are clipped to the card's rounded outline.
        setClipToOutline(true);
    }

    /**
     * Adds one row and returns it. A row with an action is focusable and clickable with a ripple;
     * every row after the first gets a divider above it.
     */
    public final SettingItemView addItem(CharSequence title, CharSequence value, int color, View content, boolean showArrow, Integer icon, int iconColor, CharSequence subtitle, Task2 action) {
        Context context = getContext();
        SettingItemView row = new SettingItemView(context, title, value, color, content, showArrow, icon, iconColor, subtitle);
        if (getChildCount() > 0) {
            View divider = new View(context);
            divider.setBackgroundColor(this.theme.colorOutline);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, Math.max(1, UiUtils.viewDpToPxInt(this, 1) / 2));
            params.setMarginStart(UiUtils.viewDpToPxInt(this, 16));
            addView(divider, params);
        }
        if (action != null) {
            row.setFocusable(true);
            row.setBackground(UiUtils.createRippleDrawable(context, null, 0.0f));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    action.invoke();
                }
            });
        }
        addView(row, new LinearLayout.LayoutParams(-1, -2));
        return row;
    }

    /**
     * Adds a row built by the caller, with a divider above it, inset by dividerStartDp, unless it
     * is the first row.
     */
    public final void addItem(View row, int dividerStartDp) {
        if (getChildCount() > 0) {
            View divider = new View(getContext());
            divider.setBackgroundColor(this.theme.colorOutline);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, Math.max(1, UiUtils.viewDpToPxInt(this, 1) / 2));
            params.setMarginStart(UiUtils.viewDpToPxInt(this, dividerStartDp));
            addView(divider, params);
        }
        addView(row, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * Bits in mask mark the arguments left out by the caller, from bit 0 for title to bit 8 for
     * action: the title colour and the icon tint then follow the theme.
     */
    public static SettingItemView addItem$default(ViewHolder holder, CharSequence title, CharSequence value, int color, View content, boolean showArrow, Integer icon, int iconColor, CharSequence subtitle, Task2 action, int mask) {
        ThemeColors theme = holder.theme;
        return holder.addItem(
                (mask & 1) != 0 ? "" : title,
                (mask & 2) != 0 ? null : value,
                (mask & 4) != 0 ? theme.colorText : color,
                (mask & 8) != 0 ? null : content,
                (mask & 16) != 0 ? false : showArrow,
                (mask & 32) != 0 ? null : icon,
                (mask & 64) != 0 ? theme.colorText : iconColor,
                (mask & 128) != 0 ? null : subtitle,
                (mask & 256) != 0 ? null : action);
    }
    /**
     * The same as addItem$default, under the names other callers use.
     */
    public static SettingItemView addRow$default(ViewHolder holder, CharSequence title, CharSequence value, int color, View content, boolean showArrow, Integer icon, int iconColor, CharSequence subtitle, Task2 action, int mask) {
        return addItem$default(holder, title, value, color, content, showArrow, icon, iconColor, subtitle, action, mask);
    }

    public static SettingItemView addRow(ViewHolder holder, CharSequence title, CharSequence value, int color, View content, boolean showArrow, Integer icon, int iconColor, CharSequence subtitle, Task2 action, int mask) {
        return addItem$default(holder, title, value, color, content, showArrow, icon, iconColor, subtitle, action, mask);
    }

    public static SettingItemView addField(ViewHolder holder, CharSequence title, CharSequence value, int color, View content, boolean showArrow, Integer icon, int iconColor, CharSequence subtitle, Task2 action, int mask) {
        return addItem$default(holder, title, value, color, content, showArrow, icon, iconColor, subtitle, action, mask);
    }

    public static SettingItemView bind(ViewHolder holder, CharSequence title, CharSequence value, int color, View content, boolean showArrow, Integer icon, int iconColor, CharSequence subtitle, Task2 action, int mask) {
        return addItem$default(holder, title, value, color, content, showArrow, icon, iconColor, subtitle, action, mask);
    }

    public static SettingItemView showDialog(ViewHolder holder, CharSequence title, CharSequence value, int color, View content, boolean showArrow, Integer icon, int iconColor, CharSequence subtitle, Task2 action, int mask) {
        return addItem$default(holder, title, value, color, content, showArrow, icon, iconColor, subtitle, action, mask);
    }
}

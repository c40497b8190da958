/*
 * Builds a horizontal list row entirely in code: an icon on the left, then a column holding a
 * title, a subtitle and a row with a thin progress track and a badge. Colors come from the app
 * theme looked up once in the constructor. bindImage later swaps the icon bitmap and its rounded
 * background. It keeps one cached drawable for the last tint color, so rebinding with the same
 * color creates no new drawable. position starts at -1 and label at an empty string.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ListItemView extends LinearLayout {
    public final TextView badgeView;
    /**
     * Rounded background built for the last non-zero tint; bindImage rebuilds it only when
     * cachedColor changes.
     */
    public GradientDrawable cachedBackground;
    public int cachedColor;
    public int position;
    public final TextView subtitleView;
    public final ImageView iconView;
    public final TextView titleView;
    /**
     * Fill of the progress track; its width starts at zero, so the bar is empty until it is
     * resized.
     */
    public final View progressView;
    /**
     * Default icon background in the theme's pressed color; used whenever there is no image or the
     * tint is 0.
     */
    public final GradientDrawable iconBackground;
    public final int minHeight;
    public String label;
    public Object tag;
    /**
     * Set from UiUtils.isDarkMode; when true, bindImage ignores the overlay bitmap and asks
     * getTintColor for the true variant.
     */
    public final boolean isRtl;

    public ListItemView(Context context) {
        super(context);
        ThemeColors colors = UiUtils.getAppTheme(context);
        this.iconView = new ImageView(context);
        TextView titleView = UiUtils.createTextView(context, null, 16.0f, colors.colorText, 2, 24);
        this.titleView = titleView;
        this.subtitleView = UiUtils.createTextView(context, null, 13.0f, colors.colorDivider, 0, 56);
        this.progressView = new View(context);
        FrameLayout tertiaryBackground = new FrameLayout(context);
        this.badgeView = UiUtils.createTextView(context, null, 12.0f, colors.colorDivider, 0, 56);
        this.label = "";
        boolean isRtl = UiUtils.isDarkMode(context);
        this.isRtl = isRtl;
        int pressed = colors.colorPressed;
        this.iconBackground = UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 8.0f), pressed);
        this.position = -1;
        int min = UiUtils.dpToPx(context, 56.0f);
        // 56 dp converted to pixels, floored at 48 px: at a density of 0.75 it would be 42 px, so
        // 48 is kept.
        this.minHeight = min < 48 ? 48 : min;
        // 0 is horizontal orientation and 16 is center-vertical gravity, so the icon and text
        // column line up on their centers.
        this.setOrientation(0);
        this.setGravity(16);
        this.setPadding(UiUtils.viewDpToPxInt(this, 16), UiUtils.viewDpToPxInt(this, 10), UiUtils.viewDpToPxInt(this, 16), UiUtils.viewDpToPxInt(this, 10));
        this.setBackground(UiUtils.createRippleDrawable(context, null, 0.0f));
        this.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.iconView.setBackground(this.iconBackground);
        this.iconView.setPadding(UiUtils.viewDpToPxInt(this, 4), UiUtils.viewDpToPxInt(this, 4), UiUtils.viewDpToPxInt(this, 4), UiUtils.viewDpToPxInt(this, 4));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(this, 56), UiUtils.viewDpToPxInt(this, 40));
        iconParams.setMarginEnd(UiUtils.viewDpToPxInt(this, 14));
        this.addView(this.iconView, iconParams);
        tertiaryBackground.setBackground(UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 1.5f), pressed));
        int tertiary = colors.colorTertiary;
        this.progressView.setBackground(UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 1.5f), tertiary));
        // Width 0 and height -1 (match parent) make the fill full-height but empty inside its 64×3
        // dp track.
        tertiaryBackground.addView(this.progressView, new FrameLayout.LayoutParams(0, -1));
        LinearLayout progressRow = new LinearLayout(context);
        progressRow.setOrientation(0);
        progressRow.setGravity(16);
        progressRow.setPadding(0, UiUtils.viewDpToPxInt(progressRow, 6), 0, 0);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(progressRow, 64), UiUtils.viewDpToPxInt(progressRow, 3));
        progressParams.setMarginEnd(UiUtils.viewDpToPxInt(progressRow, 8));
        progressRow.addView(tertiaryBackground, progressParams);
        progressRow.addView(this.badgeView);
        LinearLayout textColumn = new LinearLayout(context);
        // 1 is vertical, stacking title, subtitle and progress row.
        textColumn.setOrientation(1);
        textColumn.addView(titleView);
        this.subtitleView.setPadding(0, UiUtils.viewDpToPxInt(this.subtitleView, 2), 0, 0);
        textColumn.addView(this.subtitleView);
        textColumn.addView(progressRow);
        // Width 0 with weight 1 gives the text column all the width left after the icon and its
        // margin.
        this.addView(textColumn, new LinearLayout.LayoutParams(0, -2, 1.0f));
    }

    /**
     * A null image clears the icon and restores the default background. Otherwise the overlay
     * bitmap is shown, or the plain icon when there is no overlay or isRtl is set. A tint of 0
     * keeps the default background; any other tint gets the cached rounded drawable.
     */
    public final void bindImage(ThemedBitmap themedBitmap) {
        ImageView iconView = this.iconView;
        if (themedBitmap == null) {
            iconView.setImageDrawable(null);
            // Backgrounds are compared by identity, so an unchanged drawable is not set again.
            if (iconView.getBackground() != this.iconBackground) {
                iconView.setBackground(this.iconBackground);
                return;
            }
            return;
        }
        Bitmap bitmap = this.isRtl ? null : themedBitmap.overlay;
        if (bitmap == null) {
            bitmap = themedBitmap.icon;
        }
        iconView.setImageBitmap(bitmap);
        int tintColor = themedBitmap.getTintColor(this.isRtl);
        if (tintColor == 0) {
            if (iconView.getBackground() != this.iconBackground) {
                iconView.setBackground(this.iconBackground);
                return;
            }
            return;
        }
        // With tint 0xFF2196F3 bound twice, the second call reuses the drawable; binding a
        // different color replaces it.
        if (this.cachedBackground == null || this.cachedColor != tintColor) {
            this.cachedBackground = UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 8.0f), tintColor);
            this.cachedColor = tintColor;
        }
        if (iconView.getBackground() != this.cachedBackground) {
            iconView.setBackground(this.cachedBackground);
        }
    }
}

/*
 * Builds a vertical tile with an icon in a fixed-size frame above a centered label, and restyles
 * both through applyState. The constructor ends with applyState(false), so each tile starts
 * unfocused. The selected flag is fixed at construction and only changes the icon tint while the
 * tile is unfocused.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.TvActivity;

/** Round icon above a centered label; the focused state fills the circle and highlights icon and label. */
public final class IconLabelView extends LinearLayout {

    public final FrameLayout iconFrame;
    public final TextView label;
    public final boolean selected;
    /** Mutated copy so tinting it does not affect other users of the same resource. */
    public final Drawable icon;

    public IconLabelView(TvActivity ctx, int iconResId, String text, boolean selected) {
        super(ctx);
        this.selected = selected;
        float d = UiStyle.density;
        this.iconFrame = new FrameLayout(ctx);
        ImageView iconView = new ImageView(ctx);
        TextView tv = NetworkUtils.createTextViewWithDefaults(
                ctx, text, 22.0f, UiStyle.colorHighlight,
                UiStyle.regularTypeface, Typeface.NORMAL, 16);
        tv.setGravity(17); // CENTER_HORIZONTAL | CENTER_VERTICAL
        tv.setFallbackLineSpacing(false);
        tv.setShadowLayer(6.0f * d, 0.0f, 2.0f * d, -1291845632);
        this.label = tv;
        Drawable drawable = ctx.getDrawable(iconResId);
        this.icon = drawable.mutate();
        // Orientation 1 is vertical and gravity 1 centers children horizontally, which stacks the
        // frame above the label.
        setOrientation(1);
        setGravity(1);
        iconView.setImageDrawable(this.icon);
        // The 32dp icon sits centered in a 68dp frame, leaving room for the focus circle that
        // applyState sets as the frame background.
        this.iconFrame.addView(iconView, new FrameLayout.LayoutParams(UiStyle.dp(32), UiStyle.dp(32), 17));
        addView(this.iconFrame, new LinearLayout.LayoutParams(UiStyle.dp(68), UiStyle.dp(68)));
        // Width -1 matches the parent width, and the label height is fixed at 30dp.
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(-1, UiStyle.dp(30));
        labelLp.topMargin = UiStyle.dp(12);
        addView(this.label, labelLp);
        applyState(false);
    }

    public final void applyState(boolean focused) {
        // The circle behind the icon is only shown while focused.
        GradientDrawable gradientDrawable = null;
        if (focused) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(1);
            circle.setColor(-722693);
            gradientDrawable = circle;
        }
        this.iconFrame.setBackground(gradientDrawable);
        // Focused wins over selected, and selected wins over the default tint. A selected tile
        // that gains focus takes the on-accent tint, and it returns to the progress tint when it
        // loses focus.
        this.icon.setTint(focused ? UiStyle.colorOnAccent : this.selected ? UiStyle.colorProgress : -637534209);
        TextView tv = this.label;
        tv.setTextColor(focused ? -1 : UiStyle.colorHighlight);
        tv.setTypeface(focused ? UiStyle.semiboldTypeface : UiStyle.regularTypeface);
    }
}

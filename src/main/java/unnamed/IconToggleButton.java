/*
 * Round icon button that switches between a selected look (filled background, accent-tinted icon,
 * scale 1.1) and an unselected look (a ring background when built with focusRing, otherwise none,
 * with a fixed tint and scale 1.0). applySelection sets the look, with an optional 140 ms scale
 * animation, and setUsable fades the button to 30% alpha when it is not usable.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.dalvitor.TvActivity;

public final class IconToggleButton extends FrameLayout {
    public final ImageView icon;
    public final GradientDrawable selectedBackground;
    public final GradientDrawable focusBackground;
    public Drawable iconDrawable;
    public int iconRes;
    public boolean selected;
    public boolean usable;

    public IconToggleButton(TvActivity activity, int drawableRes, String contentDescription, boolean focusRing) {
        super(activity);
        ImageView imageView = new ImageView(activity);
        this.icon = imageView;
        this.iconRes = drawableRes;
        Drawable iconDrawable = activity.getDrawable(drawableRes);
        iconDrawable.getClass();
        // mutate gives this button its own drawable state, so the setTint calls in applySelection
        // do not tint other users of the same drawable resource.
        Drawable mutableIcon = iconDrawable.mutate();
        mutableIcon.getClass();
        this.iconDrawable = mutableIcon;
        GradientDrawable selectedBg = new GradientDrawable();
        // Shape 1 is GradientDrawable.OVAL.
        selectedBg.setShape(1);
        selectedBg.setColor(-722693);
        this.selectedBackground = selectedBg;
        GradientDrawable unfocusedBg = null;

        // Without focusRing, focusBackground stays null and the unselected button has no
        // background.
        if (focusRing) {
            unfocusedBg = new GradientDrawable();
            unfocusedBg.setShape(1);
            unfocusedBg.setColor(704643071);
            float density = Dimens.density;
            unfocusedBg.setStroke(Dimens.dp(2), 1090519039);
        }
        this.focusBackground = unfocusedBg;
        this.usable = true;
        setContentDescription(contentDescription);
        this.icon.setImageDrawable(this.iconDrawable);
        float density = Dimens.density;
        // The icon is 46dp square with a ring and 38dp without; gravity 17 is Gravity.CENTER.
        int iconSize = Dimens.dp(focusRing ? 46 : 38);
        addView(this.icon, new FrameLayout.LayoutParams(iconSize, iconSize, 17));
        // Sets the unselected look at once, without animation.
        applySelection(false, false);
    }

    public final void applySelection(boolean selected, boolean animated) {
        this.selected = selected;
        setBackground(selected ? this.selectedBackground : this.focusBackground);
        Drawable mutableIcon = this.iconDrawable;
        int iconColor;
        if (selected) {
            float density = Dimens.density;
            iconColor = UiStyle.colorAccent;
        } else {
            iconColor = -218103809;
        }
        mutableIcon.setTint(iconColor);

        float scaleFactor = selected ? 1.1f : 1.0f;
        if (animated) {
            ViewPropertyAnimator animator = animate().scaleX(scaleFactor).scaleY(scaleFactor).setDuration(140L);
            float density = Dimens.density;
            animator.setInterpolator(Dimens.easeInterpolator).start();
            return;
        }
        // Cancelling first stops a running scale animation from overwriting the scale set just
        // below.
        animate().cancel();
        setScaleX(scaleFactor);
        setScaleY(scaleFactor);
    }

    public final boolean getUsable() {
        return this.usable;
    }

    public final void setUsable(boolean usable) {
        // Alpha is only touched when the value actually changes.
        if (this.usable != usable) {
            this.usable = usable;
            setAlpha(usable ? 1.0f : 0.3f);
        }
    }
}

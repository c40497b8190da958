/*
 * A FrameLayout overlay that shows a group label at the top start and a clock at the top end. The
 * background is a vertical gradient that fades to transparent at the bottom. The highlighted flag
 * selects the larger font size, 27 instead of 24. The getters expose both text views, and
 * setClockVisible switches the clock between VISIBLE and GONE.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dalvitor.TvActivity;

public final class TopOverlayView extends FrameLayout {
    public final TextView groupView;
    public final TextView clockView;

    public TopOverlayView(TvActivity context, boolean highlighted) {
        super(context);

        float fontSize = highlighted ? 27f : 24f;
        float density = Dimens.density;
        Typeface typeface = Dimens.mediumTypeface;

        TextView groupView = NetworkUtils.createTextViewWithDefaults(context, null, fontSize, -335544321, typeface, 0, 16);
        // The group and clock views use the same shadow, with a 6dp blur and a 2dp downward
        // offset.
        groupView.setShadowLayer(6 * density, 0f, 2 * density, -1207959552);
        groupView.setMaxWidth(Dimens.dp(1160));
        this.groupView = groupView;

        TextView clockView = NetworkUtils.createTextViewWithDefaults(context, null, fontSize, -218103809, typeface, 0, 16);
        clockView.setGravity(Gravity.END);
        // The OpenType tnum feature gives digits equal widths, so the clock text keeps a steady
        // width as it changes.
        clockView.setFontFeatureSettings("tnum");
        clockView.setShadowLayer(6 * density, 0f, 2 * density, -1207959552);
        this.clockView = clockView;

        // The final colour 0 has zero alpha, so the gradient fades out at the bottom edge.
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                -1207959552, 1375731712, 0
        }));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.leftMargin = Dimens.dp(56);
        params.topMargin = Dimens.dp(26);
        addView(groupView, params);

        // A new LayoutParams object is created because the first one is now attached to groupView.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.rightMargin = Dimens.dp(56);
        params.topMargin = Dimens.dp(26);
        addView(clockView, params);
    }

    public final TextView getClock() {
        return clockView;
    }

    public final TextView getGroup() {
        return groupView;
    }

    public final void setClockVisible(boolean value) {
        int visibility = value ? View.VISIBLE : View.GONE;
        TextView view = clockView;
        // setVisibility is called only on a real change, so repeated calls with the same value do
        // nothing.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}

/*
 * Each static method passes its arguments unchanged to the UiUtils helper it wraps and returns
 * that helper's result, so every behaviour and edge case is the one UiUtils gives. No state is
 * kept here, so the calls need no order.
 */
package unnamed;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

/**
 * The view helpers of UiUtils under the names the add-source overlay uses.
 */
public abstract class ViewKit extends UiUtils {

    public static float dpF(View view, float dp) {
        return viewDpToPx(view, dp);
    }

    public static TextView label(Context context, CharSequence text, float textSize, int textColor, int maxLines, int flags) {
        return createTextView(context, text, textSize, textColor, maxLines, flags);
    }

    public static RippleDrawable withRipple(Context context, Drawable content, float cornerRadius) {
        return createRippleDrawable(context, content, cornerRadius);
    }

    /**
     * includeIme and mode go straight to getSafeInsets, which alone decides which inset types are
     * combined.
     */
    public static Insets systemInsets(WindowInsets insets, boolean includeIme, int mode) {
        return getSafeInsets(insets, includeIme, mode);
    }
}

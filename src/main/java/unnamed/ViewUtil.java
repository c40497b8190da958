package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

/**
 * The view helpers of UiUtils under the names the player's code uses, and the speech captioner
 * currently shown.
 */
public abstract class ViewUtil extends UiUtils {
    public static SpeechCaptioner activeCaptioner;


    public static float dpF(View view, float dp) {
        return viewDpToPx(view, dp);
    }

    public static RippleDrawable rippleBackground(Context context, Drawable content, float cornerRadius) {
        return createRippleDrawable(context, content, cornerRadius);
    }

    public static void applyInsets(View view, int axisMode) {
        applyInsetsPadding(view, axisMode);
    }
}

/*
 * Hands a text view's text, size, colour, typeface, line limit and mask to
 * NetworkUtils.createTextViewWithDefaults and returns the view it builds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public final class TextViews {
    /** A text view as NetworkUtils.createTextViewWithDefaults makes it. */
    public static TextView createTextViewWithDefaults(Context context, String text, float textSize, int color, Typeface typeface, int maxLines, int defaultMask) {
        return NetworkUtils.createTextViewWithDefaults(context, text, textSize, color, typeface, maxLines, defaultMask);
    }
}

/*
 * A vertical card of three stacked text views (title, text and action) on a rounded ripple
 * background; bind fills them and sets the description read for the whole card.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A card of the today page that explains or offers something: a title, a line of text and, when
 * given, the action to tap.
 */
public final class RecommendCardView extends LinearLayout {
    public final TextView titleView;
    public final TextView textView;
    public final TextView actionView;

    public RecommendCardView(Context context) {
        super(context);
        ThemeColors theme = UiUtils.getAppTheme(context);
        setOrientation(VERTICAL);
        // 16 dp of padding at the sides and 14 dp at the top and bottom.
        setPadding(UiUtils.viewDpToPxInt(this, 16), UiUtils.viewDpToPxInt(this, 14), UiUtils.viewDpToPxInt(this, 16), UiUtils.viewDpToPxInt(this, 14));
        // The ripple sits over a rounded background of 12 dp radius in the theme's pressed colour,
        // with the same radius passed for the ripple.
        setBackground(UiUtils.createRippleDrawable(context, UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 12.0f), theme.colorPressed), UiUtils.viewDpToPx(this, 12.0f)));
        titleView = UiUtils.createTextView(context, null, 16.0f, theme.colorText, 2, 24);
        textView = UiUtils.createTextView(context, null, 13.0f, theme.colorDivider, 0, 24);
        // The top paddings of the text and action lines space them below the line above.
        textView.setPadding(0, UiUtils.viewDpToPxInt(this, 4), 0, 0);
        actionView = UiUtils.createTextView(context, null, 14.0f, theme.colorPrimaryLight, 0, 48);
        actionView.setPadding(0, UiUtils.viewDpToPxInt(this, 8), 0, 0);
        addView(titleView);
        addView(textView);
        addView(actionView);
    }

    /** A null action hides the action line. */
    public final void bind(String title, String text, String action) {
        titleView.setText(title);
        textView.setText(text);
        actionView.setText(action);
        actionView.setVisibility(action == null ? GONE : VISIBLE);
        // The parts are joined with a full-width comma, and the action is added only when it is
        // shown.
        setContentDescription(action == null ? title + "，" + text : title + "，" + text + "，" + action);
    }
}

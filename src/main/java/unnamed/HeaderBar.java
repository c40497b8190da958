package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar at the top of a page: a back button when the page has somewhere to go back to, the
 * title, and a row of action buttons as the last child.
 */
public final class HeaderBar extends LinearLayout {
    public final TextView title;
    /** The row the actions go in; always the bar's last child. */
    public final LinearLayout actionContainer;
    /** The same row as actionContainer. */
    public final LinearLayout buttonBar;
    /** The same row as actionContainer. */
    public final LinearLayout container;
    /** The same row as actionContainer. */
    public final LinearLayout actions;

    /** onBack, when not null, is run by the back button at the start of the bar. */
    public HeaderBar(Context context, String text, Task2 onBack) {
        super(context);
        ThemeColors theme = UiUtils.getAppTheme(context);
        setOrientation(HORIZONTAL);
        setGravity(16);
        int size = UiUtils.dpToPx(context, 48.0f);
        setMinimumHeight(UiUtils.dpToPx(context, 56.0f));
        setPadding(UiUtils.dpToPx(context, onBack != null ? 4.0f : 16.0f), 0, UiUtils.dpToPx(context, 4.0f), 0);
        if (onBack != null) {
            ImageButton back = UiUtils.createIconButton(context, 2131034117, theme.colorText,
                    Localizer.format("返回", new Object[0]), onBack);
            addView(back, new LayoutParams(size, size));
        }
        title = new TextView(context);
        title.setText(text);
        title.setTextSize(20.0f);
        title.setTextColor(theme.colorText);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        addView(title, new LayoutParams(0, -2, 1.0f));
        actionContainer = new LinearLayout(context);
        actionContainer.setOrientation(HORIZONTAL);
        actionContainer.setGravity(16);
        buttonBar = actionContainer;
        container = actionContainer;
        actions = actionContainer;
        addView(actionContainer, new LayoutParams(-2, -1));
    }

    public final TextView getTitle() {
        return title;
    }

    /** Adds a button with the icon iconRes to the action row; a tap runs action. */
    public final ImageButton addAction(int iconRes, Task2 action, String description) {
        Context context = getContext();
        ImageButton button = UiUtils.createIconButton(context, iconRes, UiUtils.getAppTheme(context).colorText, description, action);
        int size = UiUtils.dpToPx(context, 48.0f);
        actionContainer.addView(button, new LayoutParams(size, size));
        return button;
    }

    public final ImageButton addIconButton(int iconRes, Task2 action, String description) {
        return addAction(iconRes, action, description);
    }
}

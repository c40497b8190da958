/*
 * Base for dialogs built as a rounded card: a header with the title and a close button, optional
 * description text, then a scrollable contentLayout that subclasses fill. The card takes 0.62 of
 * the width set through setWidthRatio.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public abstract class InfoDialog extends ListOwner {
    public final LinearLayout contentLayout;

    public InfoDialog(Context context, String title, String description) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        // Orientation 1 is vertical, so views added to contentLayout stack top to bottom.
        layout.setOrientation(1);
        this.contentLayout = layout;
        ThemeColors theme = UiUtils.getAppTheme(context);

        HeaderBar header = new HeaderBar(context, title, null);
        String closeLabel = Localizer.format("\u5173\u95ed", new Object[0]);
        header.addIconButton(2131034133, new ActivityHelper(20, this), closeLabel);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(1);
        int shadowColor = theme.colorShadow;
        // 16 dp corners on the card, filled with the theme's shadow colour.
        container.setBackground(UiUtils.createRoundedBackground(UiUtils.dpToPx(context, 16.0F), shadowColor));
        container.addView(header);
        // A null description adds no text view, so the scroll area sits directly under the header.
        if (description != null) {
            TextView descView = UiUtils.createTextView(context, description, 13.0F, theme.colorDivider, 0, 56);
            // 16 dp side padding and 4 dp bottom padding, converted from dp against the text view.
            descView.setPadding(UiUtils.viewDpToPxInt(descView, 16), 0, UiUtils.viewDpToPxInt(descView, 16), UiUtils.viewDpToPxInt(descView, 4));
            container.addView(descView);
        }

        ScrollView scroll = new ScrollView(context);
        scroll.addView(this.contentLayout);
        // Match-parent width, zero height and weight 1 let the scroll area take whatever height
        // the header and description leave.
        container.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0F));

        setContentView(container);
        this.setWidthRatio(0.62F);
    }
}

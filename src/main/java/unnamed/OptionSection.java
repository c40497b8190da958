/*
 * Vertical LinearLayout that stacks settings entries. Each entry has an optional title, a
 * ViewHolder filled by a caller-supplied builder, and an optional description below it. The static
 * helpers all forward to addEntryDefault, which nulls the title or description according to a mask
 * and then calls addEntry. addSection and the instance addItem forward to addEntry as well. Text
 * colours come from the app theme, read once in the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

public class OptionSection extends LinearLayout {

    public final ThemeColors theme;


    public OptionSection(Context context) {
        super(context);
        this.theme = UiUtils.getAppTheme(context);
        // Orientation 1 is LinearLayout.VERTICAL; padding is 16 dp at the sides, 8 dp on top and
        // 24 dp at the bottom.
        this.setOrientation(1);
        this.setPadding(UiUtils.viewDpToPxInt((View)this, 16), UiUtils.viewDpToPxInt((View)this, 8), UiUtils.viewDpToPxInt((View)this, 16), UiUtils.viewDpToPxInt((View)this, 24));
    }

    // bits in mask mark the arguments left out by the caller
    public static void addEntryDefault(OptionSection section, String title, String description, Callback builder, int mask) {
        // For example, mask 1 drops the title, mask 2 the description, and mask 3 both, which
        // leaves only a 16 dp spacer and the holder.
        section.addEntry((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : description, builder);
    }

    public static void addEntry(OptionSection section, String title, String description, Callback builder, int mask) {
        addEntryDefault(section, title, description, builder, mask);
    }

    public static void addEntry$default(OptionSection section, String title, String description, Callback builder, int mask) {
        addEntryDefault(section, title, description, builder, mask);
    }

    public static void addRow(OptionSection section, String title, String description, Callback builder, int mask) {
        addEntryDefault(section, title, description, builder, mask);
    }

    public static void addItem(OptionSection section, String title, String description, Callback builder, int mask) {
        addEntryDefault(section, title, description, builder, mask);
    }

    public static void addNote(OptionSection section, String title, String description, Callback builder, int mask) {
        addEntryDefault(section, title, description, builder, mask);
    }

    /** addEntry under the name the profile form uses. */
    public final ViewHolder addSection(String title, String description, Callback builder) {
        return addEntry(title, description, builder);
    }

    public final ViewHolder addItem(String title, String description, Callback builder) {
        return addEntry(title, description, builder);
    }

    public final ViewHolder addEntry(String title, String description, Callback builder) {
        ThemeColors colors = this.theme;
        if (title != null) {
            Context context = this.getContext();
            TextView titleView = UiUtils.createTextView(context, title, 16.0F, colors.colorDivider, 0, 48);
            titleView.setPadding(UiUtils.viewDpToPxInt((View)titleView, 16), UiUtils.viewDpToPxInt((View)titleView, 20), UiUtils.viewDpToPxInt((View)titleView, 16), UiUtils.viewDpToPxInt((View)titleView, 8));
            this.addView((View)titleView);
        } else {
            // Without a title, a blank view 1 px wide and 16 dp tall takes its place, so untitled
            // entries still keep space above their content.
            this.addView(new View(this.getContext()), new LinearLayout.LayoutParams(1, UiUtils.viewDpToPxInt((View)this, 16)));
        }

        ViewHolder holder = new ViewHolder(Objects.requireNonNull(this.getContext()));
        this.addView((View)holder);
        // The holder is added before the builder runs, so the builder fills a view already placed
        // in this layout. The description added afterwards appears below it.
        builder.invoke(holder);
        if (description != null) {
            Context context = this.getContext();
            TextView descriptionView = UiUtils.createTextView(context, description, 13.0F, colors.colorDivider, 0, 24);
            descriptionView.setPadding(UiUtils.viewDpToPxInt((View)descriptionView, 16), UiUtils.viewDpToPxInt((View)descriptionView, 6), UiUtils.viewDpToPxInt((View)descriptionView, 16), 0);
            descriptionView.setLineSpacing(0.0F, 1.2F);
            this.addView((View)descriptionView);
        }

        // Returned so callers can reach the controls the builder placed in the holder.
        return holder;
    }
}

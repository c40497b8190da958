/*
 * A Callback that fills a ViewHolder with rows for SendToTvActivity. Mode 0 adds one checkbox row
 * for each option in activity.rows, and any other mode adds the single send-bar row with the
 * theme's send icon.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import io.dalvitor.SendToTvActivity;

public final class TvListInitializer implements Callback {
    public final int mode;
    public final SendToTvActivity activity;

    public TvListInitializer(SendToTvActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                ((ViewHolder) obj).getClass();
                for (OptionItem item : this.activity.rows) {
                    final CheckBox checkBox = new CheckBox(this.activity);
                    Profile owner = item.owner;
                    // The box starts checked when the item is dirty, and is disabled when the item
                    // is enabled.
                    checkBox.setChecked(item.dirty);
                    checkBox.setEnabled(!item.enabled);
                    // The listener is created with the item and the activity, so it can act on
                    // that item when the box is toggled.
                    checkBox.setOnCheckedChangeListener(new OptionCheckedListener(item, this.activity, 1));
                    item.checkBox = checkBox;
                    ViewHolder viewHolder = (ViewHolder) obj;
                    String optionTitle;
                    // Uses the owner's name when one exists, and otherwise one of two fixed
                    // localized labels chosen by isLogoLibrary.
                    if (owner == null || (optionTitle = owner.name) == null) {
                        if (item.isLogoLibrary) {
                            optionTitle = Localizer.format("\u53f0\u6807\u5e93", new Object[0]);
                        } else {
                            optionTitle = Localizer.format("\u5168\u5c40\u8282\u76ee\u5355\u5730\u5740", new Object[0]);
                        }
                    }
                    final String exportUrl = this.activity.rowLabel(item);
                    final CheckBox checkBox2 = item.checkBox;
                    if (checkBox2 == null) {
                        StringUtils3.throwUninitialized("box");
                        throw null;
                    }
                    // The created row is stored in item.action so later code can reach its value
                    // view.
                    item.action = ViewHolder.addRow(viewHolder, optionTitle, exportUrl, 0, checkBox2, false, null, 0, null, new MultiTask(this.activity, item, 23), 244);
                    // Rows without an owner show their value on one line, ellipsized in the middle
                    // so both ends stay visible.
                    if (owner == null) {
                        TextView value = item.action.getValue();
                        value.setMaxLines(1);
                        value.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    }
                }
                return Unit.INSTANCE;
            default:
                ((ViewHolder) obj).getClass();
                // The row is kept in activity.sendBar so the activity can update it later.
                this.activity.sendBar = ViewHolder.addRow((ViewHolder) obj, "", null, UiUtils.getAppTheme(this.activity).sendIcon, null, false, null, 0, null, new SendToTvTask(this.activity, 2), 250);
                return Unit.INSTANCE;
        }
    }
}

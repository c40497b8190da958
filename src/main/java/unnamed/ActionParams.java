package unnamed;

import android.app.Dialog;
import java.util.List;

/**
 * Runs after a group was hidden from the group picker's long-press menu: the picker's group list
 * and rows are built again without it, and the picker closes when the hidden group was the one
 * shown.
 */
public final class ActionParams implements Task2 {
    public final boolean selected;
    public final ResultHolder dialog;
    public final ResultHolder entries;
    public final ResultHolder filter;
    public final ResultHolder rows;
    public final ChannelGroupAdapter adapter;
    public final ChannelPageView page;

    public ActionParams(boolean selected, ResultHolder dialog, ResultHolder entries, ResultHolder filter, ResultHolder rows, ChannelGroupAdapter adapter, ChannelPageView page) {
        this.selected = selected;
        this.dialog = dialog;
        this.entries = entries;
        this.filter = filter;
        this.rows = rows;
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public final Object invoke() {
        this.entries.value = ChannelPageView.groupEntries(this.page, false);
        this.rows.value = ChannelPageView.pickerRows(this.filter, (List) this.entries.value);
        this.adapter.refresh();
        if (this.selected) {
            Dialog shown = (Dialog) this.dialog.value;
            if (shown != null) {
                shown.dismiss();
            }
        }
        return Unit.INSTANCE;
    }
}

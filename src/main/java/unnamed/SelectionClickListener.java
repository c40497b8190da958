package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * A click on a group in the group picker: closes the picker and shows that group. Kind 2 is a
 * recent-group chip holding the group key; kind 3 is a group row holding (key, name, count).
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final Object item;
    public final ResultHolder dialog;
    public final ChannelPageView page;
    public final int kind;

    public SelectionClickListener(Object item, ResultHolder dialog, ChannelPageView page, int kind) {
        this.item = item;
        this.dialog = dialog;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        String key = this.kind == 2 ? (String) this.item : (String) ((Triple) this.item).first;
        Dialog shown = (Dialog) this.dialog.value;
        if (shown != null) {
            shown.dismiss();
        }
        this.page.selectGroup(key);
    }
}

/*
 * A click listener that writes the inverse of the enabled flag captured at creation for its
 * channel key, then rebuilds two lists and refreshes the adapter.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public final class ToggleClickListener implements View.OnClickListener {
    public final String key;
    public final Boolean enabled;
    public final ResultHolder listA;
    public final ResultHolder listB;
    public final ChannelGroupAdapter refresher;
    public final ChannelPageView owner;
    public final ResultHolder source;

    public ToggleClickListener(String key, Boolean enabled, ResultHolder listA, ResultHolder listB, ChannelGroupAdapter refresher,
            ChannelPageView owner, ResultHolder source) {
        this.key = key;
        this.enabled = enabled;
        this.listA = listA;
        this.listB = listB;
        this.refresher = refresher;
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        ChannelStore store = ChannelStore.INSTANCE;
        // The value is captured, so every click on this same listener writes the same result.
        boolean value = !enabled.booleanValue();
        ChannelStore.setHomeChannelEnabled(key, value);
        ArrayList groupItems = ChannelPageView.groupEntries(owner, false);
        listA.value = groupItems;
        // The picker rows are built from the freshly rebuilt group entries, so this step must
        // follow the one above.
        ArrayList entries = ChannelPageView.pickerRows(source, groupItems);
        listB.value = entries;
        refresher.refresh();
    }
}

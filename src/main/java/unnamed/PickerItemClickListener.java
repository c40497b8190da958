/*
 * Handles a row click in one of two pickers, chosen by action. Action 0 reads the clicked item
 * from a ChannelPickerDialog's built list and may swap it for the store's similar channel. It then
 * looks up an index, either an entry's delay or the dialog's channelOrder map, dismisses the
 * dialog, and passes the channel, index and a found flag to its source. Other actions ask a
 * GroupChannelPickerSheet's callback about the clicked channel. They either show the returned text
 * as a fading hint or dismiss the sheet.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PickerItemClickListener implements AdapterView.OnItemClickListener {
    public final int action;
    public final ListOwner dialog;

    public PickerItemClickListener(ListOwner dialog, int i) {
        this.action = i;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Object picked = null;
        Integer index;
        Channel2 selected;
        ListOwner dialog;
        switch (this.action) {
            case 0:
                dialog = this.dialog;
                ChannelPickerDialog channelPickerDialog = (ChannelPickerDialog) dialog;
                List items = channelPickerDialog.buildItems();
                HashMap hashMap = channelPickerDialog.channelOrder;
                // The list is cast to ArrayList, so buildItems must return one; a row whose item
                // is not a Channel2 leaves picked null and the click does nothing.
                Object item = ((ArrayList) items).get(i);
                if (item instanceof Channel2) {
                    picked = item;
                }
                Channel2 channel = (Channel2) picked;
                if (channel != null) {
                    String str = channel.name;
                    boolean isEntry = channelPickerDialog.isValidIndex(i);
                    if (!isEntry) {
                        Channel2 similar = ChannelStore.pickChannel(channel);
                        Channel2 current = channelPickerDialog.channels;
                        // Prefer the similar channel unless it would just re-select the current one
                        if (!StringUtils3.areEqual(similar.name, current.name) || StringUtils3.areEqual(str, current.name)) {
                            channel = similar;
                        }
                    }
                    String name = channel.name;
                    if (isEntry) {
                        // Entry rows sit one position after their element in filteredChannels, so
                        // row 3 reads element 2; the entry's delay is used first, with
                        // channelOrder by the final name as the fallback.
                        ChannelEntry channelEntry = (ChannelEntry) ((ObjectPair) channelPickerDialog.filteredChannels.get(i - 1)).second;
                        index = channelEntry.delay;
                        if (index == null) {
                            index = (Integer) hashMap.get(name);
                        }
                    } else {
                        // The final, possibly swapped, name is looked up first, then the name that
                        // was clicked.
                        index = (Integer) hashMap.get(name);
                        if (index == null) {
                            index = (Integer) hashMap.get(str);
                        }
                    }
                    channelPickerDialog.dismiss();
                    CountsCallback channelPickerSource = channelPickerDialog.source;
                    // A missing index is sent as 0; found is true for every entry row and
                    // otherwise only when a lookup hit, so a non-entry click whose names are
                    // absent from channelOrder sends 0 and false.
                    int intValue = index != null ? index.intValue() : 0;
                    boolean found = isEntry || index != null;
                    channelPickerSource.apply(channel, Integer.valueOf(intValue), Boolean.valueOf(found));
                    return;
                }
                return;
            default:
                dialog = this.dialog;
                GroupChannelPickerSheet channelPickerDialog2 = (GroupChannelPickerSheet) dialog;
                Object adapterItem = channelPickerDialog2.channelAdapter.getItem(i);
                if (adapterItem instanceof Channel2) {
                    picked = adapterItem;
                }
                selected = (Channel2) picked;
                if (selected != null) {
                    String str2 = (String) channelPickerDialog2.callback.invoke(selected);
                    // Non-null text keeps the sheet open as a hint: the pending fade-out and any
                    // running animation are cancelled first, so repeated clicks restart the 150 ms
                    // fade-in and the 2400 ms wait before refreshTask runs; null text dismisses
                    // the sheet.
                    if (str2 != null) {
                        TextView textView = channelPickerDialog2.hintView;
                        FadeOutRunnable fadeOutRunnable = channelPickerDialog2.refreshTask;
                        textView.removeCallbacks(fadeOutRunnable);
                        textView.animate().cancel();
                        textView.setText(str2);
                        textView.setVisibility(0);
                        textView.setAlpha(0.0f);
                        textView.animate().alpha(1.0f).setDuration(150).start();
                        textView.postDelayed(fadeOutRunnable, 2400);
                        return;
                    }
                    channelPickerDialog2.dismiss();
                    return;
                }
                return;
        }
    }
}

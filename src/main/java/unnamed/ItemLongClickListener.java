/*
 * Removes a channel from ChannelPickerDialog when its row is long-pressed. The entry is reported
 * through MediaUtil.submit, then dropped from the dialog's filtered list and order, and the
 * adapter is told to redraw. List positions run one ahead of filteredChannels indexes.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import io.dalvitor.Native;

import java.util.ArrayList;
import java.util.List;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final ChannelPickerDialog dialog;

    public ItemLongClickListener(ChannelPickerDialog channelPickerDialog) {
        this.dialog = channelPickerDialog;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        ChannelPickerDialog channelPickerDialog = this.dialog;
        // Positions the dialog rejects are left unconsumed by returning false.
        if (!channelPickerDialog.isValidIndex(i)) {
            return false;
        }
        // Position 3, for example, selects filteredChannels[2].
        int i2 = i - 1;
        ChannelEntry entry = (ChannelEntry) ((ObjectPair) channelPickerDialog.filteredChannels.get(i2)).second;
        String id = entry.url;
        // The removal is submitted with the entry's source, name and url before the local list
        // changes.
        MediaUtil.submit(Native.k(MediaUtil.getUid(), 1, MediaUtil.cleanActorId(""), MediaUtil.cleanActorId(""), MediaUtil.cleanActorId(""), MediaUtil.cleanActorId(entry.sourceId), MediaUtil.cleanActorId(entry.name), MediaUtil.cleanActorId(id)));
        List list = channelPickerDialog.filteredChannels;
        // A new list without index i2 replaces filteredChannels instead of the old list being
        // edited in place. The counter check throws if the index ever wraps negative.
        ArrayList arrayList = new ArrayList();
        int i3 = 0;
        for (Object obj : list) {
            int i4 = i3 + 1;
            if (i3 < 0) {
                ListUtils2.throwIndexOverflow();
                throw null;
            }
            ObjectPair objectPair = (ObjectPair) obj;
            if (i3 != i2) {
                arrayList.add(obj);
            }
            i3 = i4;
        }
        channelPickerDialog.filteredChannels = arrayList;
        // channelOrder is keyed by the entry url, and cachedItems is cleared alongside the list
        // change.
        channelPickerDialog.channelOrder.remove(id);
        channelPickerDialog.cachedItems = null;
        channelPickerDialog.adapter.notifyDataSetChanged();
        return true;
    }
}

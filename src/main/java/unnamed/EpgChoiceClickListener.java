/*
 * Handles a tap in one channel's guide-choice dialog by writing that channel's guide override
 * through ChannelStore. Row 0 sets the override with a null source and row 1 with an empty source.
 * Each later row pins the channel to one entry's source value and id. After an override is
 * written, a confirmation goes to the toaster and the dialog is dismissed. A row with no entry, or
 * an entry whose file has no source value, changes nothing and leaves the dialog open.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.LinkedHashMap;
import java.util.List;

public final class EpgChoiceClickListener implements AdapterView.OnItemClickListener {
    public final Channel2 activity;
    public final SettingsChangeHandler2 toaster;
    public final ResultHolder entries;
    public final LinkedHashMap pathToValue;
    public final AlertDialog dialog;

    public EpgChoiceClickListener(Channel2 channel, SettingsChangeHandler2 settingsChangeHandler2, ResultHolder resultHolder, LinkedHashMap linkedHashMap, AlertDialog alertDialog) {
        this.activity = channel;
        this.toaster = settingsChangeHandler2;
        this.entries = resultHolder;
        this.pathToValue = linkedHashMap;
        this.dialog = alertDialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i2, long j) {
        Channel2 activity3 = this.activity;
        SettingsChangeHandler2 toaster = this.toaster;
        switch (i2) {
            case 0:
                ChannelStore store = ChannelStore.INSTANCE;
                ChannelStore.setChannelOverride(activity3, null, "");
                toaster.apply(Localizer.format("已恢复自动", new Object[0]));
                break;
            case 1:
                ChannelStore store2 = ChannelStore.INSTANCE;
                ChannelStore.setChannelOverride(activity3, "", "");
                toaster.apply(Localizer.format("已设为不显示节目单", new Object[0]));
                break;
            default:
                // The first two rows are fixed options; the rest map to entries
                CatchupEntry catchupEntry = (CatchupEntry) ListUtils.getOrNull(i2 - 2, (List) this.entries.value);
                if (catchupEntry != null) {
                    // The source value written into the override is looked up by the entry's file,
                    // not by its name.
                    String str = (String) this.pathToValue.get(catchupEntry.file);
                    if (str != null) {
                        ChannelStore store3 = ChannelStore.INSTANCE;
                        ChannelStore.setChannelOverride(activity3, str, catchupEntry.id);
                        toaster.apply(Localizer.format("「{0}」改用 {1}", new Object[]{activity3.label, catchupEntry.name}));
                        break;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
        // Only the break statements reach this line, so the dialog closes only after an override
        // has been written.
        this.dialog.dismiss();
    }
}

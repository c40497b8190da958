package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Closing the guide sources dialog: the loaded profile keeps the new order of its guide sources
 * and the ones switched off, its guides are loaded again when they changed, then onDone runs.
 */
public final class SourceListDismissHandler implements DialogInterface.OnDismissListener {
    public final ArrayList entries;
    public final Task2 onDone;
    public final HashSet enabled;
    public final int kind;

    public SourceListDismissHandler(ArrayList entries, Task2 onDone, HashSet enabled, int kind) {
        this.entries = entries;
        this.onDone = onDone;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Profile profile = AppState.findActiveProfile();
        if (profile != null) {
            ArrayList order = new ArrayList();
            ArrayList off = new ArrayList();
            for (Object item : this.entries) {
                String key = ((ProfileSourceEntry) item).key;
                order.add(key);
                if (!this.enabled.contains(key)) {
                    off.add(key);
                }
            }
            if (!order.equals(profile.epgOrder) || !new HashSet(off).equals(new HashSet(profile.epgOff))) {
                // Every field but the guide order and the sources switched off is kept.
                AppState.updateProfile2(profile.id, p -> Profile.copy((Profile) p, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, order, off, null, false, false, 30408703));
                ChannelStore.markDirty(false);
            }
        }
        this.onDone.invoke();
    }
}

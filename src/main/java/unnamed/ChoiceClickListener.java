/*
 * Handles a choice picked in a single-choice dialog, with kind deciding how payload and target are
 * read. Kind 0 applies a numeric choice to a profile form through a callback. Any other kind edits
 * a two-slot list and stores it, comma-joined, under the "barTabs" preference.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import io.dalvitor.ProfileFormActivity;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceClickListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final List choices;
    public final int selectedIndex;
    public final Object payload;
    public final KeyEvent.Callback target;

    public ChoiceClickListener(List choices, int selectedIndex, Object payload, KeyEvent.Callback target, int kind)
    {
        this.kind = kind;
        this.choices = choices;
        this.selectedIndex = selectedIndex;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        int kind = this.kind;
        KeyEvent.Callback target = this.target;
        Object payload = this.payload;
        int selectedIndex = this.selectedIndex;
        List choices = this.choices;
        switch (kind)
        {
            case 0:
                Callback callback = (Callback) payload;
                ProfileFormActivity activity = (ProfileFormActivity) target;
                int defaultIndex = ProfileFormActivity.DEFAULT_INDEX;
                dialog.dismiss();
                // selectedIndex is compared with the picked value, not with which, so picking the
                // current value again only closes the dialog, with no callback and no rebuild.
                if (((Number) choices.get(which)).intValue() != selectedIndex)
                {
                    callback.invoke(choices.get(which));
                    activity.rebuildForm();
                }
                return;
            default:
                List items = (List) payload;
                SettingsView settings = (SettingsView) target;
                ArrayList updated = new ArrayList(choices);
                // Assumes two slots and a selectedIndex of 0 or 1. If the picked item already sits
                // in the other slot, the two swap: with [A, B], slot 0 and pick B, the other slot
                // gets A and the result is [B, A].
                int other = 1 - selectedIndex;
                if (StringUtils3.areEqual(updated.get(other), items.get(which)))
                {
                    updated.set(other, updated.get(selectedIndex));
                }
                Object item = items.get(which);
                item.getClass();
                updated.set(selectedIndex, item);
                SynchronizedLazy lazy = AppSettings.preferencesHolder;
                String joined = ListUtils.joinToString(updated, ",", null, null, null, 62);
                String stored = AppSettings.getPreferences().getString("barTabs", "");
                // A stored null counts as empty. The preference is written and listeners are told
                // only when the joined text differs from what is stored.
                if (!joined.equals(stored != null ? stored : ""))
                {
                    AppSettings.getPreferences().edit().putString("barTabs", joined).apply();
                    AppSettings.notifyListeners("barTabs");
                }
                dialog.dismiss();
                settings.populatePanel(null);
        }
    }
}

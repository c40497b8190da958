package unnamed;

import android.content.DialogInterface;

import io.dalvitor.ProfileFormActivity;

import java.util.List;
import java.util.Set;

/**
 * The save button of a profile's "hide groups" dialog: each group whose check state differs from
 * the stored hidden set is hidden or shown again, then the form is rebuilt.
 */
public final class HiddenGroupsSaveListener implements DialogInterface.OnClickListener {
    public final String profileId;
    public final Set hidden;
    public final List groups;
    public final ProfileFormActivity activity;
    public final boolean[] checked;

    public HiddenGroupsSaveListener(String profileId, Set hidden, List groups, ProfileFormActivity activity, boolean[] checked) {
        this.profileId = profileId;
        this.hidden = hidden;
        this.groups = groups;
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int size = this.groups.size();
        for (int index = 0; index < size; index++) {
            String group = (String) this.groups.get(index);
            boolean hide = this.checked[index];
            if (hide != this.hidden.contains(group)) {
                AppState.toggleHidden(this.profileId, group, hide);
            }
        }
        this.activity.rebuildForm();
    }
}

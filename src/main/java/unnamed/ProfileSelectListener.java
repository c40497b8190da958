/*
 * Applies a multi-choice dialog's result to the hidden groups of one playlist. It computes the new
 * hidden set and stores and persists it only when it differs from the current one. It then
 * rebuilds the form in every case.
 */
package unnamed;

import android.content.DialogInterface;

import io.dalvitor.ProfileFormActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ProfileSelectListener implements DialogInterface.OnClickListener {
    public final ProfileFormActivity activity;
    /**
     * checked is read by position alongside items, so it needs at least as many entries as items
     * has.
     */
    public final boolean[] checked;
    /**
     * initialHidden is the hidden set from before the dialog; entries not listed in items carry
     * over unchanged.
     */
    public final Set initialHidden;
    public final List items;
    public final String playlistKey;

    public ProfileSelectListener(String str, Set set, List list, ProfileFormActivity formActivity, boolean[] zArr) {
        this.playlistKey = str;
        this.initialHidden = set;
        this.items = list;
        this.activity = formActivity;
        this.checked = zArr;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i9) {
        int i10 = ProfileFormActivity.DEFAULT_INDEX;
        AppState appState = AppState.INSTANCE;
        // 原隐藏集中去掉本对话框列出的项，再加上当前勾选的项。
        Set kmSet = ListUtils.toSet(this.items);
        // Example: initialHidden {A, X}, items [A, B] and checked [false, true] give {X} here, and
        // {X, B} after the ticked items are added.
        Set key = UiUtils.minusAll(this.initialHidden, kmSet);
        ArrayList byType = new ArrayList();
        int indexed = 0;
        for (Object obj : this.items) {
            int index = indexed + 1;
            if (indexed < 0) {
                ListUtils2.throwIndexOverflow();
                throw null;
            }
            String str = (String) obj;
            if (this.checked[indexed]) {
                byType.add(obj);
            }
            indexed = index;
        }
        Set collectionSet = UiUtils.plusCollection(key, byType);
        String playlistKey = this.playlistKey;
        playlistKey.getClass();
        if (!collectionSet.equals(AppState.getHiddenGroups(playlistKey))) {
            // The active source keeps its set in AppState.hiddenGroupSet; any other playlist
            // updates its pending ChannelState if one exists. In both cases the set is still
            // persisted below.
            if (playlistKey.equals(AppState.activeSourceId)) {
                AppState.hiddenGroupSet = new HashSet(collectionSet);
            } else {
                ChannelState channelState = (ChannelState) AppState.pendingProfiles.get(playlistKey);
                if (channelState != null) {
                    channelState.hiddenKeys = new HashSet(collectionSet);
                }
            }
            AppState.currentEntry = null;
            AppSettings sharedState = AppSettings.INSTANCE;
            String prefKey = AppState.scopedKey("hidden", playlistKey);
            AppSettings.getPreferences().edit().putStringSet(prefKey, new HashSet(collectionSet)).apply();
            AppState.notifyListeners(MainSection.PLAYLIST);
        }
        this.activity.rebuildForm();
    }
}

package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * Forwards every item click to ChannelPageView.hideGroup with the captured group, item and
 * callback. Which item was chosen is not looked at.
 */
public final class GroupMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final Task2 callback;

    public final ObjectPair channelItem;

    public final String groupName;

    public final ChannelPageView presenter;

    public GroupMenuClickListener(String str, ChannelPageView channelPageView, ObjectPair pair, Task2 task2) {
        this.groupName = str;
        this.presenter = channelPageView;
        this.channelItem = pair;
        this.callback = task2;
    }

    @Override 
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ChannelPageView.hideGroup(this.groupName, this.presenter, this.channelItem, this.callback);
        // Returning true marks the click as consumed.
        return true;
    }
}

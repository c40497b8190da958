/*
 * Toggles a per-channel flag on tap, then clears the sidebar's keys and refreshes its channels.
 */
package unnamed;

import android.view.View;

public final class GroupExpandClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // currentValue is final, so repeated taps on one listener write the same negated value
        // each time.
        ChannelStore.setFlag(this.channelId, !this.currentValue);
        EmptyList emptyList = EmptyList.INSTANCE;
        ChannelSidebar channelSidebar = this.holder;
        channelSidebar.sidebarKeys = emptyList;
        channelSidebar.refreshChannels();
    }

    public final boolean currentValue;
    public final ChannelSidebar holder;
    public final String channelId;

    public GroupExpandClickListener(String str, boolean z, ChannelSidebar channelSidebar) {
        this.channelId = str;
        this.currentValue = z;
        this.holder = channelSidebar;
    }
}

/*
 * Refreshes every channel in the list through ChannelManager when invoked, and returns Unit.
 * Action 0 first decrements ChannelManager.busyCount and calls notifyChanged; any other action
 * only refreshes.
 */
package unnamed;

import java.util.ArrayList;

public final class ListActionSupplier implements Task2 {
    public final int action;
    public final ArrayList channels;

    public ListActionSupplier(int action, ArrayList channels) {
        this.action = action;
        this.channels = channels;
    }

    @Override
    public final Object invoke() {
        int i = 0;
        ArrayList channels = this.channels;
        switch (this.action) {
            case 0: {
                ChannelManager manager = ChannelManager.INSTANCE;
                // The decrement and notification come before the loop, so observers see the count
                // drop, for example from 1 to 0, before any channel is refreshed.
                ChannelManager.busyCount--;
                ChannelManager.notifyChanged();
                int size = channels.size();
                while (i < size) {
                    Object o = channels.get(i);
                    i++;
                    // Each element must be a ChannelEntry; any other element fails the cast and
                    // stops the loop.
                    manager.refreshChannel(((ChannelEntry) o).url);
                }
                return Unit.INSTANCE;
            }
            default: {
                int size = channels.size();
                while (i < size) {
                    Object o = channels.get(i);
                    i++;
                    ChannelEntry entry = (ChannelEntry) o;
                    ChannelManager.INSTANCE.refreshChannel(entry.url);
                }
                return Unit.INSTANCE;
            }
        }
    }
}

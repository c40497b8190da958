/*
 * Handles clicks on the channel page. A listener runs its Task2 handler if it has one. If it has
 * none, it maps its action index to one operation on the ChannelPageView host. The first
 * constructor binds a host and leaves handler null. The second leaves host null and stores a
 * handler, so those listeners rely on the handler path. Several actions change the host's
 * ChannelRegistry or stored preferences and then ask the host to redraw.
 */
package unnamed;

import android.view.View;

import java.util.Collection;
import java.util.List;

/** One click handler that dispatches on its action index. */
public final class ActionClickListener implements View.OnClickListener {

    public final ChannelPageView host;
    public final int action;

    public ActionClickListener(ChannelPageView host, int action) {
        this.action = action;
        this.host = host;
    }

    /** Kind 0 with a handler: a click runs the handler (the delay picker's buttons). */
    public Task2 handler;

    public ActionClickListener(int kind, Task2 handler) {
        this.action = kind;
        this.host = null;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        // The handler is checked before the switch, so a handler always takes priority over the
        // action index.
        if (handler != null) {
            handler.invoke();
            return;
        }
        switch (action) {
            case 0:
                host.exitSelectMode();
                return;
            case 1:
                // Toggle selection of the whole visible list
                ChannelRegistry registry = host.selection;
                Collection target = host.channels;
                // The comparison is by reference. The click deselects only when the registry's
                // currentList is this same channels list and that list is non-empty. In every
                // other state the whole list is selected.
                boolean partial = registry.currentList == target && !target.isEmpty();
                List book = host.channels;
                if (partial) {
                    book.getClass();
                    // A PagedChannelList with a pending-group entry is dropped as a unit. Otherwise each
                    // channel is removed by its label.
                    if (!(book instanceof PagedChannelList) || registry.pendingGroups.remove(book) == null) {
                        for (Channel2 channel : (List<Channel2>) book) {
                            registry.channelsById.remove(channel.getLabel());
                        }
                    }
                    // With currentList cleared, the next click on this control takes the add
                    // branch.
                    registry.currentList = null;
                } else {
                    registry.addChannels(book);
                }
                // Both branches end here, so the row marks and the bar show the new selection.
                host.updateSelectStates();
                host.updateSelectionBar();
                return;
            case 2:
                host.closeSearch();
                return;
            case 3:
                host.showGroupPicker();
                return;
            case 4:
                ChannelRegistry vHost = host.selection;
                // An empty selection does nothing and keeps select mode open. Otherwise
                // MapFunction kind 3 is handed to runBatch, and select mode ends after that.
                if (!vHost.isEmpty()) {
                    vHost.runBatch(new MapFunction(3, host));
                    host.exitSelectMode();
                }
                return;
            case 5:
                host.openProfiles();
                return;
            case 6:
                // apply() updates the in-memory preferences at once, so the redraw that follows
                // already reads without the removed key.
                AppSettings.getPreferences().edit().remove("searchRecent").apply();
                host.showRecentSearches();
                return;
            case 7:
                AppSettings.getPreferences().edit().putBoolean("previewHintDone", true).apply();
                host.refresh(false);
                return;
            case 8:
                host.showGroupPicker();
                return;
            // Action 9, and any value without its own case, opens search.
            default:
                host.openSearch();
                return;
        }
    }
}

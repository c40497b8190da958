package unnamed;

import io.dalvitor.MainActivity;

/**
 * A click on a row of the channel sidebar. Kind 0: a group row (key is the group's key); the
 * channel page opens on that group. Kind 1: a library row (key is the page's name); that page
 * opens.
 */
public final class SidebarRowAction implements Task2 {
    public final ChannelSidebar sidebar;
    public final String key;
    public final int kind;

    public SidebarRowAction(ChannelSidebar sidebar, String key, int kind) {
        this.sidebar = sidebar;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        MainActivity activity = this.sidebar.activity;
        if (this.kind == 0) {
            activity.showPage("channels");
            ChannelPageView page = (ChannelPageView) activity.getPageView("channels");
            page.selectGroup(this.key);
            page.updateSidebarTitle();
            this.sidebar.updateSelection();
        } else {
            activity.showPage(this.key);
        }
        return Unit.INSTANCE;
    }
}

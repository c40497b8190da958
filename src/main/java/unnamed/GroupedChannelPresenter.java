/*
 * Keeps channels, the group's channel list, and channelIndex, the now/next map from
 * NowNextCalculator, and replaces them whenever content is reloaded. bindContent reloads without a
 * diff and then scrolls to the playing channel; unbindContent reloads and dispatches a diff from
 * the old list. reloadOnChange recomputes only the map and refreshes the adapter only when it
 * changed. The constructor adds changeListener to StreamFetchManager.listeners.
 */
package unnamed;

import io.dalvitor.PlayerActivity;

import java.util.List;
import java.util.Map;

/**
 * Lists the channels of the activity's current group, with the now and next programme of each. Its header shows the
 * group title and channel count.
 */
public final class GroupedChannelPresenter extends ListPane {

    public final PlayerActivity activity;
    public final boolean grouped;
    public final NowNextCalculator sorter;
    public final EventDispatcher2 changeListener;
    public List channels;
    /**
     * Starts as an empty map and is replaced whenever the channel list or AppState.lastIndex is
     * read again.
     */
    public Map channelIndex;
    public final ProgramListAdapter adapter;

    public GroupedChannelPresenter(PlayerActivity activity, PlayerActivity host, boolean grouped) {
        super(activity, host, grouped);
        host.getClass();
        this.activity = activity;
        this.grouped = grouped;
        this.channels = EmptyList.INSTANCE;
        this.channelIndex = EmptyMaps.INSTANCE;
        this.sorter = new NowNextCalculator();
        this.changeListener = new EventDispatcher2(16, this);
        this.adapter = new ProgramListAdapter(this, host, activity, 0);

        super.recyclerView.setAdapter(this.adapter);
        super.headerView.titleView.setOnClickListener(new ClickHandler2(3, this));
        StreamFetchManager.listeners.add(this.changeListener);
    }

    @Override
    public final void bindContent() {
        reloadChannels(false);
        scrollToCurrentChannel();
    }

    @Override
    public final void unbindContent() {
        reloadChannels(true);
    }

    @Override
    public final void reloadOnChange() {
        List channelList = this.channels;
        AppState appState = AppState.INSTANCE;
        int lastIndex = AppState.lastIndex;
        // Equal maps skip the refresh, so repeated change events with no effect do not redraw the
        // list.
        Map map = this.sorter.compute(lastIndex, channelList);
        if (StringUtils3.areEqual(map, this.channelIndex)) {
            return;
        }
        this.channelIndex = map;
        this.adapter.refresh();
    }

    public final void reloadChannels(boolean dispatchDiff) {
        // Old list and map are read before being overwritten, so the diff can compare old and new.
        List oldChannels = this.channels;
        Map oldMap = this.channelIndex;
        AppState appState = AppState.INSTANCE;
        PlayerActivity activity = this.activity;
        List newList = AppState.listFor(activity.groupKey);
        this.channels = newList;
        int lastIndex = AppState.lastIndex;
        Map map = this.sorter.compute(lastIndex, newList);
        this.channelIndex = map;
        ProgramListAdapter l = this.adapter;
        if (dispatchDiff) {
            // DispatchTask4 gets the old map, so items can be compared by their old now/next data
            // as well as by list position.
            ListDiff.dispatch(l, oldChannels, this.channels, 0, new ValueMapper(13), new DispatchTask4(oldMap, this, 2));
        } else {
            l.refresh();
        }
        // Header shows the group title, a content description built from it, and the new channel
        // count.
        Object[] args = new Object[1];
        args[0] = AppState.getGroupTitle(activity.groupKey);
        SettingRowView headerView = super.headerView;
        headerView.titleView.setText((CharSequence) args[0]);
        headerView.titleView.setContentDescription(Localizer.format("\u5206\u7ec4\uff1a{0}", args));
        headerView.valueView.setText(Localizer.format("{0} \u4e2a\u9891\u9053", new Object[]{Integer.valueOf(this.channels.size())}));
    }

    public final void scrollToCurrentChannel() {
        List channelList = this.channels;
        Channel2 current = this.activity.current;
        if (current == null) {
            // current must be set before binding; otherwise this throws.
            StringUtils3.throwUninitialized("current");
            throw null;
        }
        int index = MediaUtils.indexOf(channelList, current);
        // A playing channel outside this group leaves the scroll where it is.
        if (index >= 0) {
            ListPane.requestScrollTo(this, index);
        }
    }
}

/*
 * For kind 0, returns as a Boolean whether the list equals AppState's active channels. For other
 * kinds, marks the key of each ChannelState in the list as hidden and returns Unit.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class ListTask implements Task2 {
    public final int kind;

    public final List items;

    public ListTask(int i, List list) {
        this.kind = i;
        this.items = list;
    }

    @Override
    public final Object invoke() {
        Iterable iterable;
        switch (this.kind) {
            case 0:
                AppState appState = AppState.INSTANCE;
                iterable = this.items;
                return AppState.getActiveChannels().equals(iterable);
            default:
                Iterable activeLoads = this.items;
                // The unchecked cast requires every element to be a ChannelState; any other
                // element throws ClassCastException while iterating.
                Iterator<ChannelState> iterator = ((Iterable<ChannelState>)activeLoads).iterator();
                while (iterator.hasNext()) {
                    AppState.INSTANCE.addHiddenId(
                            iterator.next().key);
                }
                return Unit.INSTANCE;
        }
    }
}

package unnamed;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Looks up, off the main thread, the channels of the large lists of a selection (kind 0): each
 * query is a list, the labels excluded from it and its source. The names of the channels left
 * are added to counts under their source, then the action runs on the main thread.
 */
public final class GroupLookupTask implements Runnable {
    public final List queries;
    public final PendingAction action;
    public final HashMap counts;
    public final int kind;

    public GroupLookupTask(List queries, PendingAction action, HashMap counts, int kind) {
        this.queries = queries;
        this.action = action;
        this.counts = counts;
        this.kind = kind;
    }

    @Override
    public final void run() {
        for (Object item : this.queries) {
            Triple query = (Triple) item;
            List list = (List) query.first;
            Set excluded = (Set) query.second;
            String sourceName = (String) query.third;
            for (Object entry : list) {
                Channel2 channel = (Channel2) entry;
                if (sourceName == null || excluded.contains(channel.getLabel())) {
                    continue;
                }
                Set names = (Set) this.counts.get(sourceName);
                if (names == null) {
                    names = new LinkedHashSet();
                    this.counts.put(sourceName, names);
                }
                names.add(channel.name);
            }
        }
        ChannelRegistry.mainHandler.post(this.action::execute);
    }
}

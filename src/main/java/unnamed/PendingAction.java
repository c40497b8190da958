package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * Hides what a channel selection holds once its lists have been looked up (kind 7), then tells a
 * callback each source's hidden channels from before (for an undo), how many were hidden, and the
 * channel's name when there is just one.
 */
public final class PendingAction {
    public final Map counts;
    public final CountsCallback callback;
    public final int kind;

    public PendingAction(Map counts, CountsCallback callback, int kind) {
        this.counts = counts;
        this.callback = callback;
        this.kind = kind;
    }

    public final void execute() {
        int total = 0;
        String single = null;
        java.util.HashMap previous = new java.util.HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) this.counts.entrySet()) {
            String sourceId = (String) entry.getKey();
            Set hidden = AppState.getHiddenChannels(sourceId);
            previous.put(sourceId, hidden);
            java.util.HashSet next = new java.util.HashSet(hidden);
            next.addAll((Set) entry.getValue());
            AppState.setHiddenChannels(sourceId, next);
            for (Object name : (Set) entry.getValue()) {
                total++;
                single = (String) name;
            }
        }
        this.callback.apply(previous, total, total == 1 ? single : null);
    }

    /** The same as execute. */
    public final void call() {
        execute();
    }
}

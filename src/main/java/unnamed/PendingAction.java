package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * Tells a callback what a channel selection holds once its lists have been looked up (kind 7):
 * the channels by source, how many there are, and the channel's name when there is just one.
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
        for (Object names : this.counts.values()) {
            for (Object name : (Set) names) {
                total++;
                single = (String) name;
            }
        }
        this.callback.apply(this.counts, total, total == 1 ? single : null);
    }

    /** The same as execute. */
    public final void call() {
        execute();
    }
}

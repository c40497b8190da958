/*
 * Runnable that first passes the EpgStats to the done callback, but only when stats is non-null
 * and the predicate currently returns true. It then hands all its captured state to
 * ChannelStore.runBatch, starting at index 0. The object only carries arguments between the caller
 * and runBatch and keeps no state of its own.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ChannelStateUpdater implements Runnable {
    public final EpgStats stats;
    public final Task2 condition;
    public final Callback callback;
    public final int[] indices;
    public final List items;
    public final Callback finished;
    public final BoolBox enabled;
    public final ResultHolder holder;
    public final ArrayList results;
    public final Set seen;
    public final boolean flag;
    public final BoolBox visible;
    public final Set names;
    public final int count;

    /**
     * Parameters land in fields with different names: onSuccess goes to finished, finished to
     * enabled, running to visible, pending to names. Keep this mapping in mind when matching
     * runBatch's arguments.
     */
    public ChannelStateUpdater(EpgStats span, Task2 predicate, Callback onDone, int[] counters, List parts, Callback onSuccess, BoolBox finished, ResultHolder slot, ArrayList collected, Set done, boolean verbose, BoolBox running, Set pending, int total) {
        this.stats = span;
        this.condition = predicate;
        this.callback = onDone;
        this.indices = counters;
        this.items = parts;
        this.finished = onSuccess;
        this.enabled = finished;
        this.holder = slot;
        this.results = collected;
        this.seen = done;
        this.flag = verbose;
        this.visible = running;
        this.names = pending;
        this.count = total;
    }

    @Override
    public final void run() {
        EpgStats aggregating = this.stats;
        Task2 predicate = this.condition;
        Callback onDone = this.callback;
        // The predicate must return a non-null Boolean because of the cast. It is skipped when
        // stats is null, but runBatch still receives it.
        if (aggregating != null && ((Boolean) predicate.invoke()).booleanValue()) {
            onDone.invoke(aggregating);
        }
        // count goes first and 0 second; the remaining arguments follow an order different from
        // the constructor's.
        ChannelStore.runBatch(this.count, 0, predicate, this.finished, onDone, this.enabled, this.visible, this.holder, this.results, this.items, this.seen, this.names, this.flag, this.indices);
    }
}

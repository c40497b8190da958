/*
 * Holds everything an EPG source poll needs in order to resume later. When it runs, it hands all
 * of its fields to AppState.pollNextEpgSource. The flags, holders, collections and states array
 * are passed by reference, so anything the poll writes into them is seen by later steps given the
 * same objects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Goes on with the guide sources at the given position, once the wait after the last update is over. */
public final class DelayedPollTask implements Runnable {
    public final int position;
    public final int index;
    public final Task2 isActive;
    public final Callback onDone;
    public final Callback onProgress;
    public final BoolBox succeeded;
    public final BoolBox updated;
    public final ResultHolder lastError;
    public final ArrayList files;
    public final List sources;
    public final Set requested;
    public final Set skipped;
    public final boolean force;
    /**
     * Only the reference to this array is kept, not a copy, so its contents stay shared with
     * whoever created the task.
     */
    public final int[] states;

    public DelayedPollTask(int position, int index, Task2 isActive, Callback onDone, Callback onProgress, BoolBox succeeded,
            BoolBox updated, ResultHolder lastError, ArrayList files, List sources, Set requested, Set skipped, boolean force,
            int[] states) {
        this.position = position;
        this.index = index;
        this.isActive = isActive;
        this.onDone = onDone;
        this.onProgress = onProgress;
        this.succeeded = succeeded;
        this.updated = updated;
        this.lastError = lastError;
        this.files = files;
        this.sources = sources;
        this.requested = requested;
        this.skipped = skipped;
        this.force = force;
        this.states = states;
    }

    @Override
    public void run() {
        // Note the order: index is passed before position here, while the constructor takes
        // position first, so swapping them would hand the poll the wrong values.
        AppState.pollNextEpgSource(this.index, this.position, this.isActive, this.onDone, this.onProgress, this.succeeded,
                this.updated, this.lastError, this.files, this.sources, this.requested, this.skipped, this.force, this.states);
    }
}

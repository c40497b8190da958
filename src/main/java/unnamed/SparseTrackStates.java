/*
 * Maps integer ids to TrackState objects, created on demand.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Set;

public final class SparseTrackStates {

    public Set pendingKeys;
    public int size;
    public SparseArray states;

    /**
     * A missing pid gets a new stored state, so later calls return that same object; states must
     * be set first.
     */
    public final TrackState getOrCreate(int pid) {
        SparseArray sparseArray = states;
        TrackState trackState = (TrackState) sparseArray.get(pid);
        if (trackState == null) {
            trackState = new TrackState();
            sparseArray.put(pid, trackState);
        }
        return trackState;
    }
}

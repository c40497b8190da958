/*
 * Forwards Android Spatializer state changes to the owning track selector. A change in either
 * availability or enabled state triggers the same refresh, and the new boolean value is not passed
 * on.
 */
package unnamed;

import android.media.Spatializer;

public final class SpatializerStateListener implements Spatializer.OnSpatializerStateChangedListener {
    public final SpatializerTrackSelector owner;

    public SpatializerStateListener(SpatializerTrackSelector owner) {
        this.owner = owner;
    }

    public final void onSpatializerAvailableChanged(Spatializer spatializer, boolean available) {
        ReverseComparator reverseComparator = SpatializerTrackSelector.comparator;
        this.owner.refresh();
    }

    public final void onSpatializerEnabledChanged(Spatializer spatializer, boolean enabled) {
        ReverseComparator reverseComparator = SpatializerTrackSelector.comparator;
        this.owner.refresh();
    }
}

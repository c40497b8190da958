package unnamed;

import android.media.Spatializer;

public final class SpatializerStateListener implements Spatializer.OnSpatializerStateChangedListener {
    public final zk owner;

    public SpatializerStateListener(zk owner) {
        this.owner = owner;
    }

    /**
     * Availability and enabled changes both just refresh the owner. The new boolean value is
     * ignored.
     */
    public final void onSpatializerAvailableChanged(Spatializer spatializer, boolean available) {
        ReverseComparator reverseComparator = zk.comparator;
        this.owner.refresh();
    }

    public final void onSpatializerEnabledChanged(Spatializer spatializer, boolean enabled) {
        ReverseComparator reverseComparator = zk.comparator;
        this.owner.refresh();
    }
}

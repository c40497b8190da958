package unnamed;

import android.content.Context;

import java.util.HashMap;

/**
 * The bandwidth meter shared by every player; instance is guarded by the class lock.
 */
public final class TimeoutSettings extends BandwidthMeterState {
    public static TimeoutSettings instance;

    public TimeoutSettings(Context context, HashMap initialBitrateEstimates) {
        super(context, initialBitrateEstimates);
    }
}

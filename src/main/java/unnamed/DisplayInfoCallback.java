/*
 * Turns telephony display-info changes into a state on the broadcaster: override network types 3,
 * 4 and 5 set 10, and any other type sets 5.
 */
package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final StateBroadcaster listener;

    public DisplayInfoCallback(StateBroadcaster listener) {
        this.listener = listener;
    }

    @Override
    public final void onDisplayInfoChanged(TelephonyDisplayInfo displayInfo) {
        int overrideNetworkType = displayInfo.getOverrideNetworkType();
        boolean z = true;
        // Example: type 4 sets 10, type 0 sets 5.
        if (overrideNetworkType != 3 && overrideNetworkType != 4) {
            if (overrideNetworkType != 5) {
                z = false;
            }
        }
        listener.setState(z ? 10 : 5);
    }
}

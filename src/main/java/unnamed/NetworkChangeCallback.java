/*
 * Forwards connectivity events to the main thread. A capability change posts a
 * `DelayedSettingTask` carrying the negated capability check. A lost network posts a
 * `BackgroundTask3`.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import io.dalvitor.App;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        // These `getClass` calls throw `NullPointerException` on a null argument before anything
        // is posted.
        network.getClass();
        capabilities.getClass();
        // capability 11: NOT_METERED
        App.mainHandler.post(new DelayedSettingTask(2, !capabilities.hasCapability(11)));
    }

    @Override
    public final void onLost(Network network) {
        network.getClass();
        App.mainHandler.post(new BackgroundTask3(5));
    }
}

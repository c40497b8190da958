/*
 * Receives NsdManager results for registering a LAN service. Only a registration failure reaches
 * the supplied callback, along with a warning log. Success is logged only when debug logging is
 * on, and unregistration results are ignored. Each callback first rejects a null service info.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

public final class LanRegistrationListener implements NsdManager.RegistrationListener {
    public final RegistrationFailureCallback callback;

    public LanRegistrationListener(RegistrationFailureCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onServiceRegistered(NsdServiceInfo serviceInfo) {
        // getClass() throws a NullPointerException on a null service info.
        serviceInfo.getClass();

        if (DebugLog.debugEnabled) {
            Log.d("DalviTor", "lan: 已登记 " + serviceInfo.getServiceName());
        }
    }

    @Override
    public final void onServiceUnregistered(NsdServiceInfo serviceInfo) {
        serviceInfo.getClass();
    }

    @Override
    public final void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        serviceInfo.getClass();

        Log.w("DalviTor", "lan: 登记失败 " + errorCode);
        // errorCode is forwarded exactly as NsdManager reported it.
        this.callback.onFailure(errorCode);
    }

    @Override
    public final void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        serviceInfo.getClass();
    }
}

package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;

/**
 * Loads what TaskScheduler's drainer holds for a port: the NSD registration that announces this
 * device's web server on the LAN, under NsdOwner's service type with the device id as "id". A
 * failed registration is released at once.
 */
public final class LanAnnouncer implements ValueLoader {
    @Override
    public final Object load(final int port, final Callback release) {
        NsdManager manager = AndroidUtil.getAppContext().getSystemService(NsdManager.class);
        if (manager == null) {
            return null;
        }
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(Build.MODEL);
        info.setServiceType(NsdOwner.SERVICE_TYPE);
        info.setPort(port);
        info.setAttribute("id", (String) TaskScheduler.deviceName.getValue());
        LanRegistrationListener listener = new LanRegistrationListener(new RegistrationFailureCallback() {
            @Override
            public void onFailure(int errorCode) {
                release.invoke(port);
            }
        });
        manager.registerService(info, NsdManager.PROTOCOL_DNS_SD, listener);
        return listener;
    }
}

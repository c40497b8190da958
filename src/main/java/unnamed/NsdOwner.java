package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import io.dalvitor.App;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.LinkedHashMap;

/**
 * Looks for other DalviTor devices on the local network through NSD. A device found, and the end
 * of a search, are reported to onChange on the main thread. Each search has its own generation,
 * so results of a stopped search are dropped.
 */
public final class NsdOwner {
    /** The service type that DalviTor devices announce on the network. */
    public static final String SERVICE_TYPE = "_dalvitor._tcp.";
    /** A search ends this long after it starts. */
    public static final long SEARCH_MILLIS = 8000L;
    /** A failed start of the discovery is tried again after this long, within the search. */
    public static final long RETRY_MILLIS = 1000L;
    /** Pairing keys and device ids: letters, digits, '-' and '_'. */
    public static final Regex keyPattern = new Regex("[A-Za-z0-9_-]{8,64}");

    public final Task2 onChange;
    /** The devices found, by id, in the order found. */
    public final LinkedHashMap<String, LabeledTriple> devices = new LinkedHashMap<>();
    /** devices under the name the LAN activation reads them by. */
    public final LinkedHashMap<String, LabeledTriple> entries = devices;
    public int generation;
    /** True from discover() until the search ends or is stopped. */
    public boolean searching;
    /** True once a search has run to its end. */
    public boolean done;
    /** True while the end of a search is pending on the main handler. */
    public boolean scanning;
    /** The pending retry of a failed start. */
    public Runnable pendingCall;
    public NsdDiscoveryListener listener;

    public NsdOwner(Task2 onChange) {
        this.onChange = onChange;
    }

    /** discover under the name the LAN activation uses. */
    public final void start() {
        discover();
    }

    /** Starts a new search; the devices of an earlier one are forgotten. */
    public final void discover() {
        stop();
        devices.clear();
        searching = true;
        done = false;
        scanning = true;
        App.mainHandler.postDelayed(new DelayedOwnerTask(this, generation, 0), SEARCH_MILLIS);
        beginDiscovery();
    }

    /** Stops the search; nothing of it reaches onChange afterwards. */
    public final void stop() {
        generation++;
        searching = false;
        if (pendingCall != null) {
            App.mainHandler.removeCallbacks(pendingCall);
            pendingCall = null;
        }
        stopListener();
    }

    /** stop under the name the LAN activation uses. */
    public final void cancel() {
        stop();
    }

    /** The search ran to its end. */
    public final void finishScan() {
        stop();
        done = true;
        onChange.invoke();
    }

    /** After a failed start: the discovery is started again a little later, while the search lasts. */
    public final void scheduleNext() {
        stopListener();
        if (!searching || pendingCall != null) {
            return;
        }
        final int token = generation;
        Runnable call = new Runnable() {
            @Override
            public void run() {
                pendingCall = null;
                if (token == generation) {
                    beginDiscovery();
                }
            }
        };
        pendingCall = call;
        App.mainHandler.postDelayed(call, RETRY_MILLIS);
    }

    public final void beginDiscovery() {
        NsdManager manager = AndroidUtil.getAppContext().getSystemService(NsdManager.class);
        if (manager == null) {
            finishScan();
            return;
        }
        NsdDiscoveryListener discoveryListener = new NsdDiscoveryListener(this, generation);
        listener = discoveryListener;
        try {
            manager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
        } catch (RuntimeException e) {
            listener = null;
            scheduleNext();
        }
    }

    public final void stopListener() {
        NsdDiscoveryListener discoveryListener = listener;
        listener = null;
        if (discoveryListener == null) {
            return;
        }
        NsdManager manager = AndroidUtil.getAppContext().getSystemService(NsdManager.class);
        try {
            if (manager != null) {
                manager.stopServiceDiscovery(discoveryListener);
            }
        } catch (RuntimeException ignored) {
            // The listener was not registered (its start failed).
        }
    }

    /** A service was found during search requestId: its address is resolved, then it is added. */
    public final void resolve(final int requestId, NsdServiceInfo serviceInfo) {
        if (requestId != generation || !searching) {
            return;
        }
        NsdManager manager = AndroidUtil.getAppContext().getSystemService(NsdManager.class);
        if (manager == null) {
            return;
        }
        try {
            manager.resolveService(serviceInfo, new NsdManager.ResolveListener() {
                @Override
                public void onResolveFailed(NsdServiceInfo info, int errorCode) {
                    // A device that cannot be resolved is left out.
                }

                @Override
                public void onServiceResolved(final NsdServiceInfo info) {
                    App.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            addDevice(requestId, info);
                        }
                    });
                }
            });
        } catch (RuntimeException ignored) {
            // The same service is being resolved already.
        }
    }

    /** The device's id is its "id" attribute, else its service name; its address is host:port. */
    public final void addDevice(int requestId, NsdServiceInfo info) {
        InetAddress host = info.getHost();
        if (requestId != generation || !searching || host == null) {
            return;
        }
        String name = info.getServiceName();
        byte[] idBytes = info.getAttributes().get("id");
        String id = idBytes != null && idBytes.length > 0 ? new String(idBytes, Charsets.UTF_8) : name;
        String hostText = host instanceof Inet6Address ? "[" + host.getHostAddress() + "]" : host.getHostAddress();
        devices.put(id, new ServerEntry(id, name, hostText + ":" + info.getPort()));
        onChange.invoke();
    }
}

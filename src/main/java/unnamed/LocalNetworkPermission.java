package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import io.dalvitor.App;

import java.lang.ref.Reference;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The local network permission (android.permission.ACCESS_LOCAL_NETWORK, from SDK 37 on). enabled
 * mirrors the grant; ActivityTracker refreshes it on every resume and settles a pending request
 * there, calling each of pendingCallbacks with the outcome.
 */
public final class LocalNetworkPermission {
    /** Before SDK 37 there is no such permission, so access counts as allowed. */
    public static boolean enabled = Build.VERSION.SDK_INT < 37;
    public static Reference activityRef;
    public static Reference permissionActivityRef;
    public static boolean permissionRequested;
    public static boolean permissionDenied;
    public static final ArrayList pendingCallbacks = new ArrayList();

    /**
     * True when url points into the local network while the permission is not granted, so the
     * request has to ask for it first (on the main thread) or fail.
     */
    public static boolean needsLocalNetworkPermission(String url) {
        return !enabled && isLocalHost(hostOf(url));
    }

    /**
     * After a failed request: resolves url's host in the background and tells callback, on the
     * main thread, whether the failure comes from the missing permission (Boolean.TRUE) or not.
     */
    public static void checkLocalNetwork(String url, Callback callback) {
        if (enabled) {
            callback.invoke(Boolean.FALSE);
            return;
        }
        String host = hostOf(url);
        App.executor.execute(() -> {
            boolean local = isLocalHost(host);
            if (!local && host != null) {
                try {
                    for (InetAddress address : InetAddress.getAllByName(host)) {
                        if (isLocalAddress(address.getHostAddress())) {
                            local = true;
                            break;
                        }
                    }
                } catch (Throwable ignored) {
                    // An unresolvable host is no local-network case.
                }
            }
            boolean blocked = local;
            App.mainHandler.post(() -> callback.invoke(Boolean.valueOf(blocked)));
        });
    }

    /**
     * Asks for the permission when url needs it (always when knownLocal is set) and it is not
     * granted, then calls callback with Boolean.TRUE when access is allowed. Without a resumed
     * activity to ask from, callback hears the current state at once.
     */
    public static void requestLocalNetworkPermission(String url, boolean knownLocal, Callback callback) {
        if (enabled || (!knownLocal && !isLocalHost(hostOf(url)))) {
            callback.invoke(Boolean.TRUE);
            return;
        }
        Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
        if (activity == null) {
            callback.invoke(Boolean.valueOf(enabled));
            return;
        }
        pendingCallbacks.add(callback);
        if (!permissionRequested) {
            permissionRequested = true;
            permissionDenied = false;
            permissionActivityRef = activityRef;
            activity.requestPermissions(new String[]{"android.permission.ACCESS_LOCAL_NETWORK"}, 21333);
        }
    }

    private static String hostOf(String url) {
        String host = Uri.parse(url).getHost();
        return host != null ? host.toLowerCase(Locale.ROOT) : null;
    }

    /** A private or link-local address, or an mDNS name; loopback stays on this device. */
    private static boolean isLocalHost(String host) {
        if (host == null) {
            return false;
        }
        return host.endsWith(".local") || isLocalAddress(host);
    }

    private static boolean isLocalAddress(String address) {
        String bare = address.startsWith("[") && address.endsWith("]") ? address.substring(1, address.length() - 1) : address;
        if (bare.startsWith("127.") || bare.equals("::1")) {
            return false;
        }
        return Diagnostics.classifyAddress(bare).equals("\u5185\u7f51");
    }
}

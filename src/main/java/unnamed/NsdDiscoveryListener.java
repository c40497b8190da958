/*
 * Listens to Android network service discovery and forwards only two events to the owner through
 * App.mainHandler. A failed start posts a DelayedOwnerTask, and each found service posts a
 * LanEvent carrying its NsdServiceInfo. Both are tagged with this listener's request id. The other
 * callbacks only null-check their argument, and the error code of a failed start is not passed on.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;

import io.dalvitor.App;

/**
 * 服务发现监听：发现服务或启动失败时切回主线程通知 owner。
 */
public final class NsdDiscoveryListener implements NsdManager.DiscoveryListener {
    public final NsdOwner owner;
    public final int requestId;

    public NsdDiscoveryListener(NsdOwner activity, int requestId) {
        this.owner = activity;
        this.requestId = requestId;
    }

    @Override
    public final void onStartDiscoveryFailed(String serviceType, int errorCode) {
        serviceType.getClass();
        // Posting to App.mainHandler runs the owner-facing work on that handler's thread rather
        // than on the thread that delivered the discovery callback.
        Handler mainHandler = App.mainHandler;
        DelayedOwnerTask task = new DelayedOwnerTask(this.owner, this.requestId, 1);
        mainHandler.post(task);
    }

    @Override
    public final void onStopDiscoveryFailed(String serviceType, int errorCode) {
        serviceType.getClass();
    }

    @Override
    public final void onDiscoveryStarted(String serviceType) {
        serviceType.getClass();
    }

    @Override
    public final void onDiscoveryStopped(String serviceType) {
        serviceType.getClass();
    }

    @Override
    public final void onServiceFound(NsdServiceInfo serviceInfo) {
        serviceInfo.getClass();
        Handler mainHandler = App.mainHandler;
        LanEvent event = new LanEvent(this.owner, this.requestId, serviceInfo, 14);
        mainHandler.post(event);
    }

    @Override
    public final void onServiceLost(NsdServiceInfo serviceInfo) {
        serviceInfo.getClass();
    }
}

package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/** What this device can run of the bundled speech models. */
public final class DeviceProfile {
    private DeviceProfile() {
    }

    /**
     * Whether the device is too weak for the pack: only the mixed model's pack asks for more, at
     * least 4 cores and 2600 MiB of RAM. The measure is taken once and kept in
     * DownloadResult.cachedLowMemory.
     */
    public static boolean isTooSlowFor(String packId) {
        AsrPack mixed = DownloadResult.MIXED.pack;
        if (mixed == null || !mixed.id.equals(packId)) {
            return false;
        }
        Boolean strong = DownloadResult.cachedLowMemory;
        if (strong == null) {
            Object service = MediaUtil.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (service instanceof ActivityManager) {
                ((ActivityManager) service).getMemoryInfo(memoryInfo);
            }
            strong = Runtime.getRuntime().availableProcessors() >= 4 && memoryInfo.totalMem >= 2726297600L;
            DownloadResult.cachedLowMemory = strong;
        }
        return !strong;
    }
}

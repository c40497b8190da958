package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/** What this device can run of the bundled speech models. */
public final class DeviceProfile {
    private DeviceProfile() {
    }

    /**
     * Whether the device proved too slow for the pack: the slow-recognition watchdog marks a pack
     * so ("asrSlow.<pack id>") after it fell behind twice.
     */
    public static boolean isTooSlowFor(String packId) {
        return AppSettings.getPreferences().getBoolean("asrSlow." + packId + "@484783", false);
    }

    /**
     * Whether the device is strong enough for the mixed model: at least 4 cores and 2600 MiB of
     * RAM. The measure is taken once and kept in DownloadResult.cachedLowMemory.
     */
    public static boolean isStrong(Context context) {
        Boolean strong = DownloadResult.cachedLowMemory;
        if (strong == null) {
            Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (service instanceof ActivityManager) {
                ((ActivityManager) service).getMemoryInfo(memoryInfo);
            }
            strong = Runtime.getRuntime().availableProcessors() >= 4 && memoryInfo.totalMem >= 2726297600L;
            DownloadResult.cachedLowMemory = strong;
        }
        return strong;
    }
}

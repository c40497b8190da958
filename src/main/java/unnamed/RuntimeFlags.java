package unnamed;

import android.app.ActivityManager;

/**
 * Flags about the device the app runs on. limitedMode is set on a low-RAM device, where previews
 * are captured only while a player runs.
 */
public final class RuntimeFlags {
    public static final boolean limitedMode;

    static {
        ActivityManager manager = MediaUtil.getAppContext().getSystemService(ActivityManager.class);
        limitedMode = manager != null && manager.isLowRamDevice();
    }

    private RuntimeFlags() {
    }
}

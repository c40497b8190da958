/*
 * Logs a tag's debug messages only when the system allows debug level for that tag and a lazily
 * computed flag is false.
 */
package unnamed;

import android.util.Log;

public abstract class DebugTagFlags {

    public static final SynchronizedLazy debugEnabled;

    static {
        StartupTask startupTask = new StartupTask(5);
        debugEnabled = new SynchronizedLazy(startupTask);
    }

    public static boolean isLoggable(String str) {
        // Level 3 is Log.DEBUG; the flag is computed on first use.
        return Log.isLoggable(str, 3) && !((java.lang.Boolean) debugEnabled.getValue()).booleanValue();
    }
}

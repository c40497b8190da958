package unnamed;

import android.content.Context;

/**
 * MediaUtil's helpers under the name some callers use, with the application context as
 * context().
 */
public abstract class AppGlobals extends MediaUtil {

    public static Context context() {
        return getAppContext();
    }
}

package unnamed;

import android.content.Context;

/**
 * The application context under the name some callers use.
 */
public final class AppHelpers {
    private AppHelpers() {
    }

    public static Context appContext() {
        return MediaUtil.getAppContext();
    }
}

package unnamed;

import android.content.Context;

/**
 * The application context under the name some callers use.
 */
public final class ContextHolder {

    private ContextHolder() {
    }

    public static Context context() {
        return MediaUtil.getAppContext();
    }
}

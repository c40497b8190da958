package unnamed;

import android.content.Context;

/**
 * The application context, under the name the backup code uses (ContextHolder.context).
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static Context getContext() {
        return ContextHolder.context();
    }
}

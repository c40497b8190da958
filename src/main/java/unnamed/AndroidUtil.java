package unnamed;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

/**
 * The application context, and closing a stream after a failure without hiding that failure.
 */
public final class AndroidUtil {
    private AndroidUtil() {
    }

    public static Context getAppContext() {
        return MediaUtil.getAppContext();
    }

    /** Closes the stream; an error from close is added to cause as suppressed. */
    public static void closeSuppressed(Closeable closeable, Throwable cause) throws IOException {
        Mapper.closeFinally(closeable, cause);
    }
}

package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream after use. With a cause, a failure to close is added to the cause as
 * suppressed instead of replacing it.
 */
public final class StreamUtil {
    public static void closeSuppressed(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }
}

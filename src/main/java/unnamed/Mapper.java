package unnamed;

import android.net.Uri;

import java.io.Closeable;
import java.io.IOException;

import java.util.Map;

/**
 * Makes the extractors that may read a stream.
 */
public interface Mapper {
    /** New extractors, one of each kind this factory offers. */
    ContainerExtractor[] createExtractors();

    /** New extractors for the stream at uri; the response headers may narrow the choice. */
    default ContainerExtractor[] createExtractors(Uri uri, Map responseHeaders) {
        return createExtractors();
    }

    /**
     * Closes the resource after a block that used it. An error from close is added to cause as
     * suppressed when the block failed, and thrown when it did not.
     */
    /** The application context: MediaUtil.appContext. */
    static android.content.Context appContext() {
        return MediaUtil.appContext();
    }

    static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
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

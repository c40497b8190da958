package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * Makes the extractors that may read a stream.
 */
public interface Mapper {
    /** New extractors, one of each kind this factory offers. */
    Extractor2[] createExtractors();

    /** New extractors for the stream at uri; the response headers may narrow the choice. */
    default Extractor2[] createExtractors(Uri uri, Map responseHeaders) {
        return createExtractors();
    }
}

/*
 * Declares a source opened with a DataSpec and later closed, reporting its Uri and accepting
 * transfer listeners; response headers default to empty.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public interface DataSource extends DataReader {
    long open (DataSpec dataSpec)
            throws IOException;

    void close ()
            throws IOException;

    default Map getResponseHeaders () {
        return Collections.EMPTY_MAP;
    }

    Uri getUri ();

    void addTransferListener (TransferListener transferListener);
}

package unnamed;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public interface DataSource extends DataReader {
    long open (DataSpec dataSpec)
            throws UnsupportedEncodingException, MediaException, ErrorCodeException;

    void close ()
            throws ErrorCodeException, CodecException, CacheException, NetworkIoException, PlaybackException2;

    /**
     * Sources without response headers inherit this immutable empty map. Callers must not modify
     * it.
     */
    default Map getResponseHeaders () {
        return Collections.EMPTY_MAP;
    }

    Uri getUri ();

    void addTransferListener (TransferListener transferListener);
}

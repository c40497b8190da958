package unnamed;

import android.net.Uri;

import java.util.Map;

/** What is known of one finished request, as IdCounter. */
public final class LoadInfo extends IdCounter {
    public LoadInfo(DataSpec dataSpec, Uri uri, Map responseHeaders, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
        super(dataSpec, uri, responseHeaders, elapsedRealtimeMs, loadDurationMs, bytesLoaded);
    }
}

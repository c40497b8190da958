package unnamed;

import android.net.Uri;

import java.util.Map;

/** What is known of one finished request, as LoadEventInfo. */
public final class LoadInfo extends LoadEventInfo {
    public LoadInfo(DataSpec dataSpec, Uri uri, Map responseHeaders, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
        super(dataSpec, uri, responseHeaders, elapsedRealtimeMs, loadDurationMs, bytesLoaded);
    }
}

package unnamed;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

/**
 * The updater's cache of downloaded APKs, under the names the cache cleanup uses.
 */
public abstract class CacheStore extends AppUpdater {

    /** The update the manifest currently offers, or null when this build is the newest. */
    public static CacheRecord loadCurrent() throws IOException, JSONException {
        return fetchUpdateInfo();
    }

    /** Where the APK of that update is cached. */
    public static File fileOf(CacheRecord record) {
        return apkFile((DataSourceListener) record);
    }
}

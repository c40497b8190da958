package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The request headers every connection of an HTTP data source sends: entries, and a read-only
 * copy of them (snapshot) made on first use after each change. Changes lock on this object.
 */
public final class RequestProperties {
    public final HashMap entries = new HashMap();
    public Map snapshot;

    public synchronized Map getSnapshot() {
        if (snapshot == null) {
            snapshot = Collections.unmodifiableMap(new HashMap(entries));
        }
        return snapshot;
    }
}

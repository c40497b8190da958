package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * One translation request in flight, shared by every caller that asked for the same text. A
 * cached request sits in TranslationService.pendingRequests under its key; a newer request for
 * the same key has a higher generation. All fields are guarded by the service's lock.
 */
public final class PendingRequest {
    public final long generation;
    public final String key;
    public final boolean cacheable;
    public boolean cancelled;
    public final ArrayList listeners = new ArrayList();
    public Future future;
    public Task2 cancelAction;

    public PendingRequest(long generation, String key, boolean cacheable) {
        this.generation = generation;
        this.key = key;
        this.cacheable = cacheable;
    }
}

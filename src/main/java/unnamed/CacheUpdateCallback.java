/*
 * Completion callback for a bitmap fetch tied to a key, a tag and a source id. It clears the key
 * from BadgeProvider's pending set. On a null result it records the failure time for that tag and
 * source. It then notifies listeners for the tag and resumes queued work.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class CacheUpdateCallback implements Callback
{
    public final String key;
    public final String tag;
    public final int sourceId;

    public CacheUpdateCallback(int sourceId, String key, String tag) {
        this.key = key;
        this.tag = tag;
        this.sourceId = sourceId;
    }

    public final Object invoke(Object result) {
        ThemedBitmap bitmap = (ThemedBitmap) result;
        // Removed in both outcomes so the key can be requested again.
        BadgeProvider.pendingKeys.remove(key);
        if (bitmap == null) {
            // Remember when this source failed for the tag.
            Object failedMap = BadgeProvider.failureTimes.get(tag);
            if ((failedMap == null)) {
                // The per-tag map from source id to failure time is created on first failure.
                failedMap = new HashMap(2);
                BadgeProvider.failureTimes.put(tag, failedMap);

            }

            ((Map) failedMap).put(sourceId, SystemClock.elapsedRealtime());
        }

        // Notification comes before processPending, so listeners see this result before later
        // requests run.
        BadgeProvider.notifyUpdated(tag);
        BadgeProvider.processPending();
        return Unit.INSTANCE;
    }
}

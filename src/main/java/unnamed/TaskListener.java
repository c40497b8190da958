/*
 * Lifecycle callbacks for a task, each keyed by an int id and a MediaPeriodId; success carries a
 * Unit result.
 */
package unnamed;

public interface TaskListener {
    void onCancel(int id, MediaPeriodId sessionKey);

    void onError(int id, MediaPeriodId sessionKey, Exception exc);

    void onProgress(int id, MediaPeriodId sessionKey, int progress);

    void onStart(int id, MediaPeriodId sessionKey);

    void onSuccess(int id, MediaPeriodId sessionKey, Unit result);
}

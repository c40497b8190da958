/*
 * Optionally submits a seed token natively, then builds a string from the seconds value, session,
 * device and request id, and posts it with the callback view to the main thread.
 */
package unnamed;

import io.dalvitor.App;
import io.dalvitor.Native;

import org.json.JSONObject;

public final class SeedFetchTask implements Runnable {
    public final String seedToken;
    public final TodayRecommendView callback;
    public final long timestampMs;
    public final String sessionId;
    public final String deviceId;
    public final long requestId;

    public SeedFetchTask(String str, TodayRecommendView todayRecommendView, long j, String str2, String str3, long j2) {
        this.seedToken = str;
        this.callback = todayRecommendView;
        this.timestampMs = j;
        this.sessionId = str2;
        this.deviceId = str3;
        this.requestId = j2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object objCreateFailure;
        String seedToken = this.seedToken;
        if (seedToken != null) {
            try {
                // Any failure while reading or parsing the stored text makes it unreadable, so
                // nothing is submitted.
                objCreateFailure = new JSONObject(Native.readText());
            } catch (Throwable th) {
                objCreateFailure = new Failure(th);
            }
            JSONObject jSONObject = (JSONObject) (objCreateFailure instanceof Failure ? null : objCreateFailure);
            // Seed only when the stored state was readable and not seeded yet
            if (jSONObject != null && !jSONObject.optBoolean("seeded")) {
                Native.submitText(seedToken);
            }
        }
        // Division by 1000 truncates, so 1500999 becomes 1500.
        long j = timestampMs / 1000L;
        long j2 = requestId;
        String js = Native.transformString(j, sessionId, deviceId, j2);
        App.mainHandler.post(new MainExecutor(j2, callback, js, 5));
    }
}

/*
 * Applies a trial license check in two phases chosen by kind. The boolean and long fields pass
 * unchanged from the default phase into the kind 0 task it posts. Kind 0 clears
 * LicenseManager.licenseFetching, then may record trial flags in AppSettings preferences and
 * notify LicenseManager.stateListener.
 */
package unnamed;

import android.content.SharedPreferences;

import io.dalvitor.App;

import java.util.List;

import org.json.JSONObject;

/**
 * The default kind posts the trial request, then hands the outcome, either a response or an
 * Failure, to a kind 0 task on the main handler.
 */
public final class TrialCheckTask implements Runnable {
    public final int kind;
    public final long result;
    public final boolean listener;
    public final Object key;

    public TrialCheckTask(Object key, boolean listener, long result, int kind) {
        this.kind = kind;
        this.key = key;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Object response = this.key;
                List subKeys = LicenseManager.SUB_KEYS;
                // The flag is cleared before any early return, so a failed or ignored response
                // still ends the fetch.
                LicenseManager.licenseFetching = false;
                if (response instanceof Failure) {
                    response = null;
                }
                JSONObject jSONObject = (JSONObject) response;
                if (jSONObject == null) {
                    return;
                }
                // Processing continues only if the response says ended or validateLicense returns
                // null. A non-ended response that validateLicense maps to non-null returns here
                // with nothing written.
                if (!jSONObject.optBoolean("ended") && LicenseManager.validateLicense(jSONObject) != null) {
                    return;
                }
                SynchronizedLazy preferencesHolder = AppSettings.preferencesHolder;
                SharedPreferences.Editor edit = AppSettings.getPreferences().edit();
                boolean asked = this.listener;
                if (asked) {
                    edit.putInt("trialAskedVersion", 484783);
                }
                if (jSONObject.optBoolean("ended")) {
                    // The ended branch applies the edit without invoking stateListener.
                    edit.putBoolean("trialEnded", true).apply();
                } else {
                    long since = this.result;
                    // Example: with result 1000 and a trial left of 90000, the left value exceeds
                    // 87400, so the trial is marked extended, the ended flag is reset and both
                    // notice keys are removed.
                    if (asked && LicenseManager.getTrialLeft() > since + 86400) {
                        edit.putBoolean("trialExtended", true).putBoolean("trialEnded", false).remove("trialNotice." + TrialState.LAST_DAY).remove("trialNotice." + TrialState.ENDED);
                    }
                    edit.apply();
                    Task2 task2 = LicenseManager.stateListener;
                    if (task2 != null) {
                        task2.invoke();
                    }
                }
                return;
            default:
                JSONObject request = (JSONObject) this.key;
                List subKeys2 = LicenseManager.SUB_KEYS;
                Object outcome;
                // A throw from posting or parsing is wrapped in Failure, so a kind 0 task is still
                // posted on errors.
                try {
                    outcome = LicenseManager.parseResponse(LicenseManager.postLicense("/v1/trial", request));
                } catch (Throwable th) {
                    outcome = new Failure(th);
                }
                App.mainHandler.post(new TrialCheckTask(outcome, this.listener, this.result, 0));
                return;
        }
    }
}

/*
 * Runnable that does one of ten jobs, chosen by kind, casting target to the type that job needs
 * and passing value as its integer argument. Cases 3 and 4 form a chain: case 3 sends the pairing
 * request on the current thread and posts a kind 4 runnable with the result to App.mainHandler,
 * and case 4 applies that result to LicenseManager's static state. Cases 4 and 5 act only while
 * value still equals LicenseManager.checkGeneration, so work from an older pairing attempt is
 * dropped.
 */
package unnamed;

import android.os.Looper;

import io.dalvitor.App;
import io.dalvitor.ProfileFormActivity;

import java.util.List;

import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * Always builds kind 1; the boolean argument is not read.
     */
    public DispatchRunnable(Allocator target, int value, boolean ignored) {
        this.kind = 1;
        this.target = target;
        this.value = value;
    }

    /**
     * Takes value before target, while the constructor below takes target first; both fill the
     * same fields.
     */
    public DispatchRunnable(int value, Object target, int kind) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }

    public DispatchRunnable(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean onHandlerThread = true;
        switch (this.kind) {
            case 0:
                CallbackOwner callbackOwner = (CallbackOwner) this.target;
                AudioSource audioSource = callbackOwner.audioSource;
                IntConstantAction intConstantAction = new IntConstantAction(this.value, 2);
                SearchResult searchResult = audioSource.player.audioSessionState;
                searchResult.getClass();
                // checkState is given false when this runs on a thread other than the one owning
                // the session handler's looper.
                if (Looper.myLooper() != searchResult.handler.handler.getLooper()) {
                    onHandlerThread = false;
                }
                AppHelper.checkState(onHandlerThread);
                // The depth counter is raised before the task is enqueued and before lastResult
                // and cancelPending are used.
                searchResult.depth++;
                searchResult.enqueue(new ArgTask(searchResult, intConstantAction, 7));
                Integer num = (Integer) searchResult.lastResult;
                searchResult.cancelPending(this.value);
                return;
            case 1:
                Allocator allocator = (Allocator) this.target;
                PlayerEventCollector playerEventListener2 = allocator.player.player;
                // Dispatches event 1033 to the player's focused window with a consumer from
                // NoOpConsumer.
                playerEventListener2.dispatch(playerEventListener2.getFocusedWindow(), 1033, new NoOpConsumer(2));
                return;
            case 2:
                ((SwitchLambda) this.target).invoke(this.value);
                return;
            case 3:
                Object requestLicense;
                JSONObject jSONObject = (JSONObject) this.target;
                List<String> list = LicenseManager.licenseServers;
                // A failure here, including a null JSON object, becomes an Failure, so the
                // main-thread step always runs. value carries the pairing generation through.
                try {
                    jSONObject.getClass();
                    requestLicense = LicenseManager.requestLicense("/v1/pair/start", jSONObject);
                } catch (Throwable th) {
                    requestLicense = new Failure(th);
                }
                // Hand the result back to the main thread
                App.mainHandler.post(new DispatchRunnable(this.value, requestLicense, 4));
                return;
            case 4:
                List<String> list2 = LicenseManager.licenseServers;
                // Ignore results of an outdated pairing attempt
                if (this.value == LicenseManager.checkGeneration) {
                    Object obj = this.target;
                    // A Failure counts as no response, so both url and pair become null and the
                    // error branch runs.
                    JSONObject jSONObject2 = obj instanceof Failure ? null : (JSONObject) obj;
                    String optString = jSONObject2 != null ? jSONObject2.optString("url") : null;
                    // org.json's optString returns "" for a missing key, so missing and empty
                    // fields are both turned into null here; for example {"url":"","pair":"p1"}
                    // takes the error branch.
                    if (optString == null || optString.length() <= 0) {
                        optString = null;
                    }
                    String optString2 = jSONObject2 != null ? jSONObject2.optString("pair") : null;
                    if (optString2 == null || optString2.length() <= 0) {
                        optString2 = null;
                    }
                    // Both fields present: url becomes pollCode, any previous message is cleared,
                    // the listener is told, and pairing continues with the pair value under the
                    // same generation.
                    if (optString != null && optString2 != null) {
                        LicenseManager.pollCode = optString;
                        LicenseManager.pollMessage = null;
                        Task2 tvActivityTask = LicenseManager.pollListener;
                        if (tvActivityTask != null) {
                            tvActivityTask.invoke();
                        }
                        LicenseManager.startPairing(optString2, this.value);
                        return;
                    } else {
                        // A non-empty server error is translated. A missing or empty error, or an
                        // Failure, falls back to the fixed message. A poll for the same
                        // generation is then scheduled.
                        String optString3 = jSONObject2 != null ? jSONObject2.optString("error") : null;
                        if (optString3 != null) {
                            String str = optString3.length() != 0 ? optString3 : null;
                            if (str != null) {
                                optString3 = Localizer.translate(str);
                            } else {
                                optString3 = Localizer.format("无法连接激活服务器", new Object[0]);
                            }
                        } else {
                            optString3 = Localizer.format("无法连接激活服务器", new Object[0]);
                        }
                        // The listener is told after the message is stored, so it reads the new
                        // text.
                        LicenseManager.pollMessage = optString3;
                        Task2 tvActivityTask2 = LicenseManager.pollListener;
                        if (tvActivityTask2 != null) {
                            tvActivityTask2.invoke();
                        }
                        LicenseManager.schedulePoll(this.value, new DeferredAction(this.value, 2));
                        return;
                    }
                }
                return;
            case 5:
                Task2 task2 = (Task2) this.target;
                // A task scheduled for an older generation is dropped without running.
                if (this.value == LicenseManager.checkGeneration) {
                    task2.invoke();
                    return;
                }
                return;
            case 6:
                ProfileFormActivity profileFormActivity = (ProfileFormActivity) this.target;
                int defaultIndex = ProfileFormActivity.DEFAULT_INDEX;
                // value is passed straight through as the probe argument.
                profileFormActivity.startProbe(this.value);
                return;
            case 7:
                ((TaskDispatcher2) this.target).invoke(this.value);
                return;
            case 8:
                ((ConfigDialog) this.target).scrollView.scrollTo(0, this.value);
                return;
            default:
                DataSourceListener dataSourceListener = (DataSourceListener) this.target;
                // The state is replaced only while it is already an IndexedSource; any other state
                // is left as it is.
                if (AppUpdater.state instanceof IndexedSource) {
                    AppUpdater.setState(new IndexedSource(dataSourceListener, this.value));
                    return;
                }
                return;
        }
    }
}

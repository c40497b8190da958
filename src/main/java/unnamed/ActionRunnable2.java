/*
 * Runs one of several delayed continuations, chosen by kind: a search retry for a channel picker,
 * a group channel sheet or the TV activity, a retry handed to ChannelPageView, or the handling of
 * one license activation poll result. Each search retry first checks that its stamp still equals
 * the owner's current request counter, so a callback posted for an older request does nothing. The
 * poll case reads and writes LicenseManager's shared static state (generation, message, code,
 * listener). It then either polls again, switches to LAN activation or pairing, or reports a final
 * outcome to the listener.
 */
package unnamed;

import android.os.SystemClock;
import android.view.KeyEvent;

import io.dalvitor.App;
import io.dalvitor.TvActivity;

import java.util.List;

import org.json.JSONObject;

public final class ActionRunnable2 implements Runnable {
    /**
     * Selects the branch in run: the first constructor always sets 2, and the others take it from
     * the caller.
     */
    public final int kind;
    /**
     * Retry count for the search kinds; for kind 2 it holds the check generation the poll was
     * started under.
     */
    public final int attempt;
    public final Object target;
    /**
     * For the search kinds, the request id or sequence compared against the owner; for kind 2, the
     * elapsedRealtime value at which the poll began, used to work out the remaining delay.
     */
    public final long stamp;
    public final String text;

    /**
     * Builds the kind 2 poll handler; target is the poll result, either a failure wrapper or a
     * JSONObject.
     */
    public ActionRunnable2(int attempt, Object target, long stamp, String text) {
        this.kind = 2;
        this.attempt = attempt;
        this.target = target;
        this.stamp = stamp;
        this.text = text;
    }

    public ActionRunnable2(long stamp, KeyEvent.Callback callback, String text, int attempt, int kind) {
        this.kind = kind;
        this.stamp = stamp;
        this.target = callback;
        this.text = text;
        this.attempt = attempt;
    }

    public ActionRunnable2(ChannelPickerDialog retryTarget, long stamp, String text, int attempt, int kind) {
        this.kind = kind;
        this.target = retryTarget;
        this.stamp = stamp;
        this.text = text;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ChannelPickerDialog tracker = (ChannelPickerDialog)this.target;
                long time = this.stamp;
                String codeValue = this.text;
                int step = this.attempt;
                // Cleared before the checks, so the picker shows no outstanding retry even when
                // the search below is skipped.
                tracker.pendingTask = null;
                // Retries only when no newer request has replaced this one (the stamp still equals
                // the request id), the picker is searching, and it is not released.
                if (time == tracker.requestId
                        && tracker.searching
                        && !tracker.released) {
                    // The retry runs with the attempt raised by one, e.g. a failed attempt 2
                    // searches again as attempt 3.
                    int adjustedAttempt = step + 1;
                    tracker.search(codeValue, adjustedAttempt);
                }
                return;
            case 1:
                ChannelPageView.retrySearch(this.stamp, (ChannelPageView)this.target, this.text, this.attempt);
                return;
            case 2:
                int lastStep = this.attempt;
                Object payload = this.target;
                long startTime = this.stamp;
                String queryString = this.text;
                List licenseServers = LicenseManager.licenseServers;
                // A poll started under an older checkGeneration is dropped, so late answers to a
                // restarted check change nothing.
                if (lastStep != LicenseManager.checkGeneration) {
                    return;
                }
                // A failed request sets a retrying message, notifies the listener and schedules
                // another poll under the same generation.
                if (Results.exceptionOrNull(payload) != null) {
                    LicenseManager.pollMessage = Strings.format("无法连接激活服务器，重试中…", new Object[0]);
                    Task2 localTvActivityTask = LicenseManager.pollListener;
                    if (localTvActivityTask != null) {
                        localTvActivityTask.invoke();
                    }
                    LicenseManager.schedulePoll(lastStep, new Task(lastStep, queryString, 2));
                    return;
                }
                JSONObject response = (JSONObject)payload;
                // A response with "state" is final: it is applied, any message is cleared, renewal
                // is cancelled and the listener is told.
                if (response.has("state")) {
                    LicenseManager.applyResponse(response);
                    LicenseManager.pollMessage = null;
                    LicenseManager.cancelRenew();
                    Task2 localTvActivityTask2 = LicenseManager.pollListener;
                    if (localTvActivityTask2 != null) {
                        localTvActivityTask2.invoke();
                        return;
                    }
                } else {
                    String lanCodeValue = response.optString("lan");
                    lanCodeValue.getClass();
                    // A non-empty "lan" value hands the code over to LAN activation after renewal
                    // is stopped.
                    if (lanCodeValue.length() > 0) {
                        LicenseManager.cancelRenew();
                        String lanCodeString = response.optString("lan");
                        lanCodeString.getClass();
                        LicenseManager.startLanActivation(lanCodeString);
                        return;
                    }
                    if (response.optBoolean("pending")) {
                        // Only a previously shown message is cleared and announced, so repeated
                        // pending answers do not notify the listener again.
                        if (LicenseManager.pollMessage != null) {
                            LicenseManager.pollMessage = null;
                            Task2 localTvActivityTask3 = LicenseManager.pollListener;
                            if (localTvActivityTask3 != null) {
                                localTvActivityTask3.invoke();
                            }
                        }
                        // Keeps polls at least 5 seconds apart from the start of the request, e.g.
                        // started at 1000 ms and now 3200 ms gives 5000 - 2200 = 2800 ms; if 5
                        // seconds or more have passed, startPairing is called at once.
                        long delayMs = 5000L - (SystemClock.elapsedRealtime() - startTime);
                        if (delayMs > 0L) {
                            // Posted with pollToken as the Handler token, so all callbacks
                            // carrying that token can be removed together.
                            App.mainHandler.postAtTime(
                                    new ChannelTaskRunnable(lastStep, queryString, 2),
                                    LicenseManager.pollToken,
                                    SystemClock.uptimeMillis() + delayMs);
                            return;
                        } else
                            LicenseManager.startPairing(queryString, lastStep);
                        return;
                    }
                    String errorMessage = response.optString("error");
                    errorMessage.getClass();
                    // An error text containing 过期 clears the stored poll code, notifies the
                    // listener and schedules a kind 3 DeferredAction instead of failing.
                    if (StringUtils.contains(errorMessage, "过期", false)) {
                        LicenseManager.pollCode = null;
                        Task2 localTvActivityTask4 = LicenseManager.pollListener;
                        if (localTvActivityTask4 != null) {
                            localTvActivityTask4.invoke();
                        }
                        LicenseManager.schedulePoll(lastStep, new DeferredAction(lastStep, 3));
                        return;
                    } else {
                        LicenseManager.cancelRenew();
                        String errorDetail = response.optString("error");
                        // An empty error string becomes null, so the generic 激活失败 text is shown
                        // instead of an empty translation.
                        if (errorDetail.length() == 0) {
                            errorDetail = null;
                        }
                        LicenseManager.pollMessage =
                                (errorDetail != null)
                                        ? Strings.translate(errorDetail)
                                        : Strings.format("激活失败", new Object[0]);
                        Task2 activityTask = LicenseManager.pollListener;
                        if (activityTask != null) activityTask.invoke();
                        return;
                    }
                }
                return;
            case 3:
                GroupChannelPickerSheet popup = (GroupChannelPickerSheet)this.target;
                long seq = this.stamp;
                String term = this.text;
                int adjustedStep = this.attempt;
                popup.pendingSearch = null;
                // Same guard as kind 0, using the sheet's searchSeq, filtering and dismissed
                // fields.
                if (seq == popup.searchSeq
                        && popup.filtering
                        && !popup.dismissed) {
                    int nextAttempt = adjustedStep + 1;
                    popup.search(term, nextAttempt);
                }
                return;
            default:
                // The activity retry checks only that the stamp equals lastTickMillis2; there is
                // no pending field to clear and no searching or released check.
                long stamp = this.stamp;
                TvActivity activity = (TvActivity)this.target;
                String prevPayload = this.text;
                int tick = this.attempt;
                if (stamp == activity.lastTickMillis2) {
                    tick++;
                    activity.search(prevPayload, tick);
                }
                return;
        }
    }
}

/*
 * Application lifecycle callbacks that keep shared app state in step with the visible activities.
 * Created and resumed activities are published as weak references in LocalNetworkPermission. A
 * pending local-network permission request is marked when its requesting activity pauses and is
 * settled on a later resume. Start and stop calls keep a running count, and when it passes through
 * zero the app's foreground state, preview updates and crash and trace logging are switched. A
 * message left in UiUtils.tag is shown once on the next resume.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between onActivityStarted and onActivityStopped; Android starts the
     * next activity before stopping the previous one, so switching screens keeps it above zero.
     */
    public int startedCount;

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        // A weak reference, so an activity held here can still be garbage collected after it
        // finishes.
        LocalNetworkPermission.activityRef = new WeakReference(activity);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        activity.getClass();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        activity.getClass();
        // Pausing the activity that made the request only sets a flag; the result is handled in
        // onActivityResumed.
        if (LocalNetworkPermission.permissionRequested) {
            Reference reference = LocalNetworkPermission.permissionActivityRef;
            if (activity == (reference != null ? (Activity)reference.get() : null)) {
                LocalNetworkPermission.permissionDenied = true;
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        activity.getClass();
        LocalNetworkPermission.activityRef = new WeakReference(activity);
        if (Build.VERSION.SDK_INT >= 37) {
            // The grant is re-read on every resume at this API level, so enabled follows changes
            // made while the app was away.
            LocalNetworkPermission.enabled = MediaUtil.getAppContext().checkSelfPermission("android.permission.ACCESS_LOCAL_NETWORK") == 0;
            if (LocalNetworkPermission.permissionRequested && LocalNetworkPermission.permissionDenied) {
                // Request state is reset and the callback list emptied before any callback runs,
                // so each waiting callback gets the freshly read value once.
                LocalNetworkPermission.permissionRequested = false;
                LocalNetworkPermission.permissionActivityRef = null;
                LocalNetworkPermission.permissionDenied = false;
                Iterable callbacks = ListUtils.toList(LocalNetworkPermission.pendingCallbacks);
                LocalNetworkPermission.pendingCallbacks.clear();

                for (Callback callback : (Iterable<Callback>) callbacks) {
                    callback.invoke(Boolean.valueOf(LocalNetworkPermission.enabled));
                }
            }
        }

        // The queued message is shown over whichever activity resumes next, then cleared below so
        // it appears only once.
        String flashMessage = UiUtils.tag;
        if (flashMessage != null) {
            UiUtils.showFlashMessage(activity, flashMessage, 1600L, null, null);
        }

        UiUtils.tag = null;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        activity.getClass();
        bundle.getClass();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        activity.getClass();
        String message = ("页面显示 " + activity.getClass().getSimpleName());
        Log.i("DalviTor", message);
        GlTraceLogger.INSTANCE.appendLog(message);
        // The post-increment compares the old value, so this block runs only on the step from 0 to
        // 1.
        if (startedCount++ == 0) {
            if (PreviewManager.disabled) {
                PreviewManager.disabled = false;
                PreviewManager.updateState();
            }

            AppState.setForeground(true);
            CrashReporter.recordForegroundState(true);
            GlTraceLogger.INSTANCE.onForegroundChanged(true);
        }

    }

    @Override
    public final void onActivityStopped(Activity activity) {
        activity.getClass();
        String message = ("页面离开 " + activity.getClass().getSimpleName());
        Log.i("DalviTor", message);
        GlTraceLogger.INSTANCE.appendLog(message);
        // Cleared only if it still names this activity; a newer activity stored by its own resume
        // is kept.
        Reference reference = LocalNetworkPermission.activityRef;
        if ((reference != null ? (Activity) reference.get() : null) == activity) {
            LocalNetworkPermission.activityRef = null;
        }

        // The pre-decrement makes this run when the last started activity stops;
        // LicenseManager.refreshIfStale also runs on this step.
        if (--startedCount == 0) {
            if (!PreviewManager.disabled) {
                PreviewManager.disabled = true;
                PreviewManager.updateState();
            }

            AppState.setForeground(false);
            LicenseManager.refreshIfStale(true);
            CrashReporter.recordForegroundState(false);
            GlTraceLogger.INSTANCE.onForegroundChanged(false);
        }
    }
}

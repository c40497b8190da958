/*
 * Runs one of five deferred actions, chosen by kind, using the target object and the single
 * boolean fixed at construction. Kind 0 stamps timestamps on a TaskDispatcher, kind 1 pushes an
 * enabled flag into an audio source's player config, kind 2 finishes hiding a view after a
 * transition, and kind 3 lays out a PlayerActivity again. Any other kind fetches push info over
 * the network for a SendToTvActivity and posts the result to the main handler. The kind must match
 * the target's type, because run casts target without checking it.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import io.dalvitor.App;
import io.dalvitor.Native;
import io.dalvitor.PlayerActivity;
import io.dalvitor.SendToTvActivity;

import java.lang.ref.WeakReference;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    /**
     * Shortcut constructor that always uses kind 3, the PlayerActivity layout action.
     */
    public DeferredTask(boolean flag, PlayerActivity playerActivity) {
        this.kind = 3;
        this.flag = flag;
        this.target = playerActivity;
    }

    public DeferredTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TaskDispatcher dispatcher = (TaskDispatcher) this.target;
                boolean flagValue = this.flag;
                // A closed dispatcher is left alone, so a task queued before closing cannot
                // overwrite its timestamps.
                if (dispatcher.closed) {
                    return;
                }
                dispatcher.firstTimestamp = Native.getFlagValue(flagValue);
                // elapsedRealtime counts from boot and keeps counting in deep sleep, so it is not
                // affected by wall-clock changes.
                dispatcher.lastTimestamp = SystemClock.elapsedRealtime();
                return;
            case 1:
                CallbackOwner callbackOwner = (CallbackOwner) this.target;
                boolean enabled = this.flag;
                AudioSource audioSource = callbackOwner.audioSource;
                String tag = Bundles.tag;
                SourceConfig sourceConfig = audioSource.player;
                // Event 23 is sent only when the flag actually changes, so repeated runs with the
                // same value send no duplicate events.
                if (sourceConfig.enabledFlag != enabled) {
                    sourceConfig.enabledFlag = enabled;
                    sourceConfig.eventSink.send(23, new FlagConsumer(enabled));
                    return;
                }
                return;
            case 2:
                View view = (View) this.target;
                boolean resetTranslation = this.flag;
                // Removing the view from both ViewMotion maps ends its tracked transition. Alpha
                // goes back to 1 so the view is opaque the next time it is shown. Visibility 8 is
                // View.GONE.
                ViewMotion.transitioningViews.remove(view);
                ViewMotion.startTranslations.remove(view);
                view.setVisibility(8);
                view.setAlpha(1.0f);
                // Translation is reset only when the flag asks for it; otherwise the view keeps
                // its offset while hidden.
                if (resetTranslation) {
                    view.setTranslationX(0.0f);
                    view.setTranslationY(0.0f);
                    return;
                }
                return;
            case 3:
                boolean refresh = this.flag;
                PlayerActivity playerActivity = (PlayerActivity) this.target;
                // With a false flag the up-next list is not refreshed, but the layout steps below
                // still run.
                if (refresh) {
                    WeakReference weakReference = PlayerActivity.activityRef;
                    playerActivity.refreshUpNext(false);
                } else {
                    WeakReference weakReference2 = PlayerActivity.activityRef;
                }
                // In fullscreen the panel layout and frame are left untouched.
                if (playerActivity.isFullscreen()) {
                    return;
                }
                playerActivity.updatePanelLayout();
                View frameView = playerActivity.frame;
                if (frameView == null) {
                    StringUtils3.throwUninitialized("frame");
                    throw null;
                }
                frameView.requestLayout();
                return;
            default:
                SendToTvActivity sendToTvActivity = (SendToTvActivity) this.target;
                boolean fastPush = this.flag;
                int state = SendToTvActivity.NONE;
                Object object;
                try {
                    // The request gets a 2000 ms timeout when fastPush is set and 5000 ms
                    // otherwise.
                    int timeout = fastPush ? 2000 : 5000;
                    object = sendToTvActivity.request("GET", "/api/push-info?k=" + sendToTvActivity.accessKey, null, null, timeout);
                } catch (Throwable error) {
                    object = new Failure(error);
                }
                // The request itself runs on the calling thread. Only the handling of the result
                // moves to the main thread, through MultiTask2 kind 4.
                App.mainHandler.post(new MultiTask2(sendToTvActivity, object, 4));
                return;
        }
    }
}

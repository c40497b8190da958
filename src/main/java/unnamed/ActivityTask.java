package unnamed;

import io.dalvitor.App;
import io.dalvitor.TvActivity;

/**
 * Background work of an activity. Kind 4: once local network access is allowed, asks the TV of a
 * SendToTvActivity (first) what it holds, fast when second is TRUE. Kind 19: runs a TV restore
 * (second, a Task2) for a TvActivity (first); on the main thread restoring is then cleared and a
 * failure is shown.
 */
public final class ActivityTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public ActivityTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                new DeferredTask(this.first, ((Boolean) this.second).booleanValue(), 4).run();
                return;
            default: {
                final TvActivity activity = (TvActivity) this.first;
                Task2 action = (Task2) this.second;
                Object result;
                try {
                    result = action.invoke();
                } catch (Throwable th) {
                    result = new Failure(th);
                }
                final Throwable error = Results.exceptionOrNull(result);
                App.mainHandler.post(() -> {
                    activity.restoring = false;
                    if (error != null) {
                        String message = error.getMessage();
                        TvActivity.showToast(activity, Strings.format("恢复失败：{0}", new Object[]{message != null ? Strings.translate(message) : ""}));
                    }
                });
                return;
            }
        }
    }
}

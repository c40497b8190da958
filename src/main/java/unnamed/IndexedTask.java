package unnamed;

/**
 * The delayed work of a SleepTimerView (the audio delay picker). Kind 0 hands over a delay change
 * still pending; kind 1 runs when nothing was changed for a while and tells the view's owner it
 * went idle.
 */
public final class IndexedTask implements Runnable {
    public final SleepTimerView view;
    public final int kind;

    public IndexedTask(SleepTimerView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SleepTimerView view = this.view;
        if (this.kind == 0) {
            if (view.pending) {
                view.pending = false;
                Callback callback = view.onApply;
                if (callback != null) {
                    callback.invoke(view.delay);
                }
            }
            return;
        }
        Task2 onIdle = view.onIdle;
        if (onIdle != null) {
            onIdle.invoke();
        }
    }
}

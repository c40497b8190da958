package unnamed;

import io.dalvitor.TvActivity;

/**
 * Runs TvActionRunner's action of this kind on the key.
 */
public final class ActivityKeyTask implements Task2 {
    public final TvActionRunner runner;

    public ActivityKeyTask(String key, TvActivity activity, int kind) {
        this.runner = new TvActionRunner(key, activity, kind);
    }

    @Override
    public final Object invoke() {
        return this.runner.invoke();
    }
}

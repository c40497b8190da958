package unnamed;

import io.dalvitor.App;

/**
 * Schedules a task on the main thread: invoke(delayMs, runnable) posts it after delayMs
 * milliseconds, submit(task) posts it at once.
 */
public final class ProfileStore implements BinaryFunction {
    public final int kind;

    public ProfileStore(int kind) {
        this.kind = kind;
    }

    /** Keeps a Stalker portal's state under "stalker." and its address, where loadStalkerState reads it. */
    public final void save(String address, org.json.JSONObject state) {
        AppSettings.getPreferences().edit().putString("stalker.".concat(address), state.toString()).apply();
    }

    @Override
    public final Object apply(Object delayMs, Object task) {
        App.mainHandler.postDelayed((Runnable) task, ((Number) delayMs).longValue());
        return Unit.INSTANCE;
    }
}

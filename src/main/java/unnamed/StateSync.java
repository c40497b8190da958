package unnamed;

/**
 * Brings the app up again on the restored state: BackupManager.restartApp under the name the
 * restore code uses.
 */
public final class StateSync {

    private StateSync() {
    }

    public static void sync() {
        BackupManager.restartApp();
    }
}

package unnamed;

/**
 * NativeInit's poster under the name the player's actions use: the task runs on the handler that
 * serves the native guide look-ups.
 */
public final class ExclusionUtils {
    private ExclusionUtils() {
    }

    /** The same as NativeInit.postToMain. */
    public static void runOnUiThread(Task2 task) {
        NativeInit.postToMain(task);
    }
}

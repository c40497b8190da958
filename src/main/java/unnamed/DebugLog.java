package unnamed;

import android.util.Log;

/**
 * The app's debug log. Messages go to logcat and to the sink, which Diagnostics sets so that
 * they are buffered while a diagnostics period runs. Callers test verboseEnabled before
 * building a message.
 */
public final class DebugLog {
    public static final String TAG = "dalvitor";

    /** True when the system has debug logging on for the app's tag. */
    public static final boolean debugEnabled = Log.isLoggable(TAG, Log.DEBUG);

    /** Detailed logging: on with debug logging, and while a diagnostics period runs. */
    public static volatile boolean verboseEnabled = debugEnabled;

    /** Silences every player's audio. */
    public static volatile boolean muted;

    /** Also gets every message: the diagnostics buffer, once Diagnostics is loaded. */
    public static volatile Callback sink;

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
        Callback sink = DebugLog.sink;
        if (sink != null) {
            sink.invoke(message);
        }
    }
}

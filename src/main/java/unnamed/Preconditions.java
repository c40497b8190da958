package unnamed;

import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * Log helpers that add the throwable's description to the message, and a list of an element
 * that may be absent.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logWarning(String tag, String message, Throwable throwable) {
        Log.w(tag, appendThrowable(message, throwable));
    }

    private static String appendThrowable(String message, Throwable throwable) {
        if (throwable == null) {
            return message;
        }
        String description = throwable.toString().replace("\n", "  ");
        return message.length() == 0 ? description : message + "\n  " + description + '\n';
    }

    /** No element when element is null, else a list of just it. */
    public static List emptyList(Object element) {
        return element == null ? EmptyList.INSTANCE : Collections.singletonList(element);
    }
}

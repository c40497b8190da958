package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Language-pack requests of the system recognizers, keyed by whether the Google service (true)
 * or the default recognizer (false) is meant. Used on the main thread only.
 */
public final class LanguagePackRegistry {
    /** Recognizers whose pack download has been queued. */
    public static final HashSet loadedFlags = new HashSet();
    /** Recognizers whose pack was asked for in this run. */
    public static final HashMap requestedFlags = new HashMap();
    /** Callbacks waiting for each recognizer's pack. */
    public static final HashMap pendingCallbacks = new HashMap();
    /** The request state kept for each recognizer's pack. */
    public static final HashMap pendingStates = new HashMap();

    private LanguagePackRegistry() {
    }
}

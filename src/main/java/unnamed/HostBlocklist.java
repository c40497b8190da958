package unnamed;

import java.util.HashMap;

/** The servers known to allow one connection at a time, as SingleConnectionRegistry keeps them. */
public final class HostBlocklist {
    /** Server key → elapsedRealtime of the last time it was seen. */
    public static final HashMap lastSeen = SingleConnectionRegistry.lastSeen;

    private HostBlocklist() {
    }

    public static boolean isBlocked(String hostKey) {
        return SingleConnectionRegistry.contains(hostKey);
    }
}

package unnamed;

import java.util.HashMap;

/**
 * What is remembered of the lines of channels that have several: the line that last worked for
 * each channel key, and when each line URL last failed. A failure older than 30 minutes no
 * longer counts, as the player forgets such attempts.
 */
public final class Caches {
    /** Channel key -> URL of the line that last worked. */
    public final HashMap preferredLines = new HashMap<>();
    /** Line URL -> elapsedRealtime of its last failure. */
    public final HashMap triedAt = new HashMap<>();
    /** preferredLines and triedAt under the names some callers use. */
    public final HashMap primary = preferredLines;
    public final HashMap secondary = triedAt;

    public final boolean isBlocked(String url, long elapsedRealtime) {
        Long failedAt = (Long) this.triedAt.get(url);
        return failedAt != null && elapsedRealtime - failedAt < 1800000L;
    }
}

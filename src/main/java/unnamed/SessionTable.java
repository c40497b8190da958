package unnamed;

import java.util.HashMap;

/** The sessions in use, by their PlaybackSessionId. */
public final class SessionTable {
    public final HashMap sessions = new HashMap();
}

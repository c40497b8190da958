package unnamed;

import java.util.HashMap;

/** The sessions in use, by their PlaybackSessionId. */
public class SessionTable {
    public final HashMap sessions = new HashMap();
}

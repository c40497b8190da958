package unnamed;

import java.util.ArrayList;

/** The key sessions a DRM session manager holds open, in the order they were opened. */
public final class SessionRegistry {
    public final ArrayList sessions = new ArrayList();
}

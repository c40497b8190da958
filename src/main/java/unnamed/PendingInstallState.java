package unnamed;

import android.content.Intent;

/**
 * The update state while the system installer waits for the user to confirm: the update, the
 * installer session, and the installer's confirmation intent. retried is set once the
 * confirmation was opened again after the app came back.
 */
public final class PendingInstallState extends MediaStreamUtils {
    public final DataSourceListener channel;
    public final int sessionId;
    public final Intent uri;
    public boolean retried;

    public PendingInstallState(DataSourceListener channel, int sessionId, Intent uri) {
        this.channel = channel;
        this.sessionId = sessionId;
        this.uri = uri;
    }
}

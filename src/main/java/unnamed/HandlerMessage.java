package unnamed;

import android.os.Message;

/**
 * A MessageHolder whose message is set as a; b() sends it to its handler.
 */
public final class HandlerMessage extends MessageHolder {
    public Message a;

    public final void b() {
        this.message = a;
        a = null;
        sendToTarget();
    }
}

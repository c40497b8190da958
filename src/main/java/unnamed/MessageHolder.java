package unnamed;

import android.os.Message;

/**
 * A message of a HandlerMessenger, taken from the shared pool and put back once sent, so message
 * wrappers are not allocated for each message.
 */
public class MessageHolder {
    public Message message;

    /** Sends the message to its handler and returns this holder to the pool. */
    public final void sendToTarget() {
        Message message = this.message;
        message.getClass();
        message.sendToTarget();
        recycle();
    }

    /** Clears the message and returns this holder to the pool, which keeps at most 50. */
    public final void recycle() {
        this.message = null;
        synchronized (HandlerMessenger.pool) {
            if (HandlerMessenger.pool.size() < 50) {
                HandlerMessenger.pool.add(this);
            }
        }
    }
}

/*
 * Wraps a Handler so callers can post runnables and send or remove messages. It also hands out
 * MessageHolder objects, taking them from a static pool shared by every instance and creating a
 * new one when the pool is empty.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Posts work and messages to a {@link Handler}, reusing {@code MessageHolder} instances from a shared pool.
 */
public class HandlerMessenger {
    public static final ArrayList<MessageHolder> pool = new ArrayList<>(50);

    public final Handler handler;

    public HandlerMessenger(Handler handler)
    {
        this.handler = handler;
    }

    public static MessageHolder obtain()
    {
        synchronized (pool) {
            // The lock is needed because every instance shares the pool. Taking the last element
            // means the removal shifts nothing.
            return pool.isEmpty() ? new MessageHolder() : pool.remove(pool.size() - 1);
        }
    }

    public final MessageHolder obtainMessage(int what, Object message)
    {
        MessageHolder messageHolder = obtain();
        messageHolder.message = handler.obtainMessage(what, message);
        return messageHolder;
    }

    public final void post(Runnable r)
    {
        handler.post(r);
    }

    public final void removeMessages(int what)
    {
        // A zero what is checked with requireTrue before any messages are removed.
        AppHelper.requireTrue(what != 0);
        handler.removeMessages(what);
    }

    public final void sendEmptyMessage(int what)
    {
        handler.sendEmptyMessage(what);
    }
}

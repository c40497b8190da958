/*
 * Pairs an Android Handler with a volatile last-post timestamp and a small list, sized for two
 * entries, shared by whoever posts through it.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public final class HandlerQueue {
    public final Handler handler;
    public volatile long lastPostTime;
    public final ArrayList queue;

    public HandlerQueue(Handler handler) {
        // Throws NullPointerException right away on a null handler instead of later at first use.
        handler.getClass();
        this.handler = handler;
        this.queue = new ArrayList(2);
    }
}

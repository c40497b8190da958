/*
 * Looks up slot info through Native.parseSlotInfo for a queued request, passing 0, 0L, state, 200
 * and the token. When a result comes back, it posts a ChannelRetry to the activity's handler. That
 * retry carries the same token, the wrapper list, the position and the two strings.
 */
package unnamed;

import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.util.List;

public final class AudioSwitchTask implements Runnable {
    public final long extra;
    public final TvActivity key;
    public final String list;
    public final String string2;
    public final int state;
    public final List wrapper;
    public final int position;
    public final String thisArg;

    public AudioSwitchTask(long extra, TvActivity key, String list, String string2, int state, List wrapper, int position, String thisArg) {
        this.extra = extra;
        this.key = key;
        this.list = list;
        this.string2 = string2;
        this.state = state;
        this.wrapper = wrapper;
        this.position = position;
        this.thisArg = thisArg;
    }

    @Override
    public final void run() {
        long token = this.extra;
        TvActivity tvActivity = this.key;
        // The task does nothing if the token in extra no longer equals the activity's
        // lastTickMillis2, so a request replaced by a newer one is dropped.
        if (token == tvActivity.lastTickMillis2) {
            SynchronizedLazy pool = Native.pool;
            SharedResource createConnection = Native.parseSlotInfo(this.list, this.string2, 0, 0L, this.state, 200, token);
            // A null result ends the task and posts nothing.
            if (createConnection != null) {
                tvActivity.handler.post(new ChannelRetry(token, tvActivity, this.wrapper, createConnection, this.position, this.list, this.thisArg));
                return;
            }
        }
    }
}

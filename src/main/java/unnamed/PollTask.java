/*
 * Passes one frame of data to a native session. On a done frame, it checks the session status at
 * most once every five seconds. It reads and updates TaskDispatcher state: closed, firstTimestamp
 * (passed to native calls as the session id), lastTimestamp, counters and pendingCount. Status 1
 * or 2 stops the session and posts an OffsetRunnable or a NativeReleaseTask to the main handler.
 */
package unnamed;

import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;

public final class PollTask implements Runnable {
    public final TaskDispatcher dispatcher;
    public final boolean done;
    public final long ts;
    public final byte[] data;
    public final int offset;
    public final int length;
    public final int src;

    public PollTask(final TaskDispatcher dispatcher, final boolean done, final long ts, final byte[] data, final int offset, final int length, final int src) {
        this.dispatcher = dispatcher;
        this.done = done;
        this.ts = ts;
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.src = src;
    }

    @Override
    public final void run() {
        final TaskDispatcher dispatcher = this.dispatcher;
        final boolean done = this.done;
        final long ts = this.ts;
        final byte[] array = this.data;
        final int offset = this.offset;
        final int length = this.length;
        final int src = this.src;
        try {
            // Once the dispatcher is closed, every later frame is dropped.
            if (!dispatcher.closed) {
                final long firstTimestamp = dispatcher.firstTimestamp;
                // A zero firstTimestamp means no session is open, so the frame is dropped.
                if (firstTimestamp != 0L) {
                    Native.writeFrame(firstTimestamp, done, ts, array, offset, length, src);
                    final long now = SystemClock.elapsedRealtime();
                    // Check the native session at most every five seconds
                    if (done && now - dispatcher.lastTimestamp >= 5000L) {
                        dispatcher.lastTimestamp = now;
                        // countItems fills dispatcher.counters; with status 1 its first two
                        // entries are handed to OffsetRunnable.
                        final int status = Native.countItems(dispatcher.firstTimestamp, dispatcher.counters);
                        if (status == 1) {
                            final long firstTimestamp2 = dispatcher.counters[0];
                            final long lastTimestamp = dispatcher.counters[1];
                            // closed is set and firstTimestamp zeroed right after stopping, so
                            // queued tasks skip the stopped session instead of writing to it.
                            dispatcher.closed = true;
                            Native.stopSession(dispatcher.firstTimestamp);
                            dispatcher.firstTimestamp = 0L;
                            App.mainHandler.post(new OffsetRunnable(dispatcher, firstTimestamp2, lastTimestamp));
                        }
                        else if (status == 2) {
                            dispatcher.closed = true;
                            Native.stopSession(dispatcher.firstTimestamp);
                            dispatcher.firstTimestamp = 0L;
                            App.mainHandler.post(new NativeReleaseTask(dispatcher, 1));
                        }
                    }
                }
            }
        }
        finally {
            // Done in finally so the count falls even when the frame is dropped or a native call
            // throws.
            dispatcher.pendingCount.decrementAndGet();
        }
    }
}

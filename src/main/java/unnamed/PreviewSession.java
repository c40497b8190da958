package unnamed;

import android.os.SystemClock;

import java.net.HttpURLConnection;
import java.net.Socket;

/**
 * One preview capture: its request id, the channel to open, who gets the outcome (null: the
 * preview cache), whether only the playlist is wanted, and an optional byte range (offset,
 * length). While it runs it holds the native handle, the open source, connection or socket, the
 * bytes read and what was found so far (stats). cancel stops it and closes whatever is open.
 */
public class PreviewSession {
    public final long id;
    public final Channel2 channel;
    public final Callback callback;
    public final boolean listOnly;
    public final ObjectPair range;
    public final long startTime;
    public final SessionStats stats;
    public volatile boolean cancelled;
    public boolean ended;
    public boolean busy;
    public long handle;
    public volatile ChannelSource source;
    public volatile HttpURLConnection connection;
    public volatile Socket socket;
    public int bytesRead;
    public StreamSpec streamSpec;

    public PreviewSession(long id, Channel2 channel, Callback callback, boolean listOnly, ObjectPair range) {
        this.id = id;
        this.channel = channel;
        this.callback = callback;
        this.listOnly = listOnly;
        this.range = range;
        this.startTime = SystemClock.elapsedRealtime();
        this.stats = new SessionStats();
    }

    /**
     * Bit 2 of defaults leaves out the callback, bit 3 listOnly (false) and bit 4 the range.
     */
    public PreviewSession(long id, Channel2 channel, Callback callback, boolean listOnly, int defaults) {
        this(id, channel, (defaults & 4) != 0 ? null : callback, (defaults & 8) != 0 ? false : listOnly, null);
    }

    /** Marks the session cancelled and closes its source, connection and socket; failures are ignored. */
    public final void cancel() {
        this.cancelled = true;
        ChannelSource openSource = this.source;
        if (openSource != null) {
            try {
                openSource.close();
            } catch (Throwable ignored) {
            }
        }
        HttpURLConnection openConnection = this.connection;
        if (openConnection != null) {
            try {
                openConnection.disconnect();
            } catch (Throwable ignored) {
            }
        }
        Socket openSocket = this.socket;
        if (openSocket != null) {
            try {
                openSocket.close();
            } catch (Throwable ignored) {
            }
        }
    }
}

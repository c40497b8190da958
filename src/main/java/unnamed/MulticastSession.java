/*
 * Runs a UDP receive session steered by JSON state that Native returns for nativeHandle. pollState
 * fetches that state under `lock`, then applyState sends any packets it lists and records the mode
 * and deadline. On "join" or "multicast", applyState opens a multicast channel registered for
 * reads on the shared selector, and "multicast" also requeues sent packets for replay. The fields
 * lastAck, sentQueue, resendQueue and retryFrom decide what gets replayed. close marks the session
 * closed, sends a final native packet list, clears the handle and shuts every channel, the
 * selector and the multicast lock.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import io.dalvitor.Native;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.Selector;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MulticastSession implements ChannelSource {
    public final DatagramChannel unicastChannel;
    /**
     * Opened in the constructor. openChannel registers the multicast channel with it for OP_READ.
     */
    public final Selector selector;
    /**
     * Guards nativeHandle. pollState and close touch the native handle only while holding it, so
     * close cannot clear the handle in the middle of a query.
     */
    public final Object lock;
    /**
     * 64 KiB is enough for any single UDP datagram. receiveBuffer wraps this same array, so bytes
     * written through either one are visible through both.
     */
    public final byte[] receiveBytes;
    public final ByteBuffer receiveBuffer;
    public final ByteBufferDeque pendingQueue;
    /**
     * Set by requeue when resendQueue has gained packets to replay. While it is set, later requeue
     * calls do nothing.
     */
    public boolean hasPending;
    public long idleSince;
    public final long startedAt;
    public final ByteBufferDeque sentQueue;
    public final ByteBufferDeque resendQueue;
    public long nativeHandle;
    /**
     * The last state string applied; it starts as "wait".
     */
    public String mode;
    public long deadline;
    public long baseTime;
    public long lastMark;
    public final DeviceConfig deviceConfig;
    public int stateCode;
    public ControlState controlState;
    public int lastAck;
    public int lastSeq;
    /**
     * Stays -1 until requeue finds no packet newer than lastAck; it then holds lastAck. While it
     * is non-negative, requeue does nothing.
     */
    public int retryFrom;
    public int sentCount;
    public int sendIndex;
    public long lastRetryTime;
    public final int port;
    public boolean flushed;
    /**
     * Volatile so openChannel, which may run on another thread, sees a close() that has started.
     * openChannel checks it again after opening.
     */
    public volatile boolean closed;
    public volatile WifiManager.MulticastLock multicastLock;
    public final Context context;
    /**
     * Stays null until the first "join" or "multicast" state, and openChannel opens it at most
     * once.
     */
    public volatile DatagramChannel multicastChannel;
    public final DatagramChannel mediaChannel;
    public final MulticastInputStream inputStream;

    /**
     * i is the port and j the native handle. datagramChannel is the unicast send channel, and
     * datagramChannel2 is an optional media channel that may be null.
     */
    public MulticastSession(Context context, DeviceConfig deviceConfig, int i, long j, DatagramChannel datagramChannel, DatagramChannel datagramChannel2) {
        this.context = context;
        this.deviceConfig = deviceConfig;
        this.port = i;
        this.nativeHandle = j;
        this.unicastChannel = datagramChannel;
        this.mediaChannel = datagramChannel2;
        Selector open;
        try {
            open = Selector.open();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
        this.selector = open;
        this.lock = new Object();
        this.receiveBytes = new byte[65536];
        this.receiveBuffer = ByteBuffer.wrap(this.receiveBytes);
        this.pendingQueue = new ByteBufferDeque();
        this.mode = "wait";
        this.deadline = -1L;
        this.baseTime = -1L;
        this.lastMark = SystemClock.elapsedRealtime();
        // startedAt keeps the creation time as the origin for the elapsed-time log in applyState.
        this.startedAt = this.lastMark;
        this.lastAck = -1;
        this.lastSeq = -1;
        this.sentQueue = new ByteBufferDeque();
        this.retryFrom = -1;
        this.resendQueue = new ByteBufferDeque();
        this.inputStream = new MulticastInputStream(this);
    }

    /**
     * Ignores null, which pollState passes once nativeHandle is 0. Packets listed in the state are
     * sent before the new mode takes effect.
     */
    public final void applyState(JSONObject jSONObject, long j) {
        if (jSONObject == null) {
            return;
        }
        sendPackets(jSONObject);
        String string = jSONObject.optString("state");
        // A state without "deadline" resets the deadline to -1 rather than keeping the previous
        // value.
        this.deadline = jSONObject.optLong("deadline", -1L);
        // Logs the transition only when verbose logging is on. For example, a change at j =
        // startedAt + 250 logs "FCC wait → join 250 ms".
        if (!StringUtils3.areEqual(string, this.mode) && DebugLog.verboseEnabled) {
            String str = this.mode;
            long j2 = j - this.startedAt;
            DebugLog.log(CommonUtils.builderOf("FCC ", str, " → ", string, " ").append(j2).append(" ms").toString());
        }
        this.mode = string;
        // "join" only opens the channel. "multicast" opens it too, which does nothing if it is
        // already open, and then requeues sent packets.
        if (string.equals("join")) {
            openChannel();
            return;
        }
        if (string.equals("multicast")) {
            openChannel();
            requeue(j);
        }
    }

    /**
     * Stores the channel and lock in fields before configuring them, so a concurrent close() can
     * find and release them.
     */
    public final void openChannel() {
        try {
            if (this.multicastChannel == null && !this.closed) {
                ObjectPair objectPairOpenMulticastChannel = MediaStreamUtils.openMulticastChannel(this.context, this.deviceConfig);
                DatagramChannel datagramChannel = (DatagramChannel) objectPairOpenMulticastChannel.first;
                WifiManager.MulticastLock multicastLock = (WifiManager.MulticastLock) objectPairOpenMulticastChannel.second;
                this.multicastChannel = datagramChannel;
                this.multicastLock = multicastLock;
                try {
                    datagramChannel.configureBlocking(false);
                    // 1 = SelectionKey.OP_READ
                    datagramChannel.register(this.selector, 1);
                } catch (Throwable th) {
                    // If close ran during setup it may have missed the new channel, so close is
                    // called again before the failure is rethrown.
                    if (this.closed) {
                        close();
                    }
                    throw th;
                }
                // Closed is checked again after registering. A close() that ran meanwhile may have
                // seen a null channel, so close is called again to release the new one.
                if (this.closed) {
                    close();
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Each entry of "send" has a "host:port" target and hex-encoded payload; it is sent three times
    public final void sendPackets(JSONObject jSONObject) {
        try {
            JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray("send");
            if (jSONArrayOptJSONArray == null) {
                return;
            }
            int length = jSONArrayOptJSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject2 = jSONArrayOptJSONArray.getJSONObject(i);
                String target = jSONObject2.getString("to");
                // The target is split on ':' into host and port, with part 0 resolved as the host
                // and part 1 parsed as the port.
                List listN0 = StringUtils.split(target, new char[]{':'});
                InetSocketAddress inetSocketAddress = new InetSocketAddress(InetAddress.getByName((String) listN0.get(0)), Integer.parseInt((String) listN0.get(1)));
                // Two hex digits become one byte, so "0aff" decodes to {10, -1}. The integer
                // division drops an odd trailing digit.
                byte[] bArr = new byte[jSONObject2.getString("data").length() / 2];
                for (int i2 = 0; i2 < bArr.length; i2++) {
                    String string = jSONObject2.getString("data");
                    int i3 = i2 * 2;
                    String strSubstring = string.substring(i3, i3 + 2);
                    CharUtils.checkRadix(16);
                    bArr[i2] = (byte) Integer.parseInt(strSubstring, 16);
                }
                DatagramChannel datagramChannel = this.unicastChannel;
                // Entries flagged "media" go out on mediaChannel when one exists. All other
                // entries use the unicast channel.
                if (jSONObject2.optBoolean("media") && this.mediaChannel != null) {
                    datagramChannel = this.mediaChannel;
                }
                // Each copy wraps a fresh buffer because send consumes a buffer's remaining bytes.
                // A failed single send is swallowed, so the other copies and entries still go out.
                for (int i4 = 0; i4 < 3; i4++) {
                    try {
                        datagramChannel.send(ByteBuffer.wrap(bArr), inetSocketAddress);
                    } catch (Throwable th) {
                    }
                }
            }
        } catch (Throwable th) {
            // A JSON, address or parse error aborts the rest of the list and is rethrown
            // unchecked.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void close() {
        // Set first, so a concurrent openChannel sees it. Under lock, the last packet list is
        // sent, with errors ignored, and the handle is cleared and zeroed. Zeroing the handle
        // makes pollState and any repeated close skip the native work.
        this.closed = true;
        synchronized (this.lock) {
            long j = this.nativeHandle;
            if (j != 0L) {
                try {
                    SynchronizedLazy sharedRef = Native.pool;
                    sendPackets(Native.fetchJsonById(j));
                } catch (Throwable th) {
                }
                Native.clearHandle(this.nativeHandle);
                this.nativeHandle = 0L;
            }
        }
        // Each resource closes in its own try, so one failure does not leave the others open. The
        // multicast lock is released only if it is still held.
        try {
            this.unicastChannel.close();
        } catch (Throwable th) {
        }
        try {
            DatagramChannel datagramChannel = this.mediaChannel;
            if (datagramChannel != null) {
                datagramChannel.close();
            }
        } catch (Throwable th) {
        }
        try {
            this.selector.close();
        } catch (Throwable th) {
        }
        try {
            DatagramChannel datagramChannel2 = this.multicastChannel;
            if (datagramChannel2 != null) {
                datagramChannel2.close();
            }
        } catch (Throwable th) {
        }
        try {
            WifiManager.MulticastLock multicastLock = this.multicastLock;
            if (multicastLock != null && multicastLock.isHeld()) {
                multicastLock.release();
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public final InputStream getInputStream() {
        return this.inputStream;
    }

    /**
     * Runs only when nothing is pending and no retry point is set. With no ack yet, every sent
     * packet is queued for resend. Otherwise only packets newer than lastAck are queued, and if
     * there are none, retryFrom and idleSince are recorded. In every case sentQueue is emptied and
     * sendIndex reset.
     */
    public final void requeue(long j) {
        if (!this.hasPending && this.retryFrom < 0) {
            if (this.lastAck < 0) {
                this.hasPending = true;
                this.resendQueue.addAll(this.sentQueue);
            } else {
                for (byte[] bArr : (Iterable<byte[]>) this.sentQueue) {
                    // The 16-bit difference cast to short handles wraparound. Seq 2 against
                    // lastAck 65534 gives 4, so it counts as newer. Seq 65534 against lastAck 2
                    // gives 65532, which is -4 as a short, so it counts as older.
                    if ((short) (CharUtils.packetSequence(bArr.length, bArr) - this.lastAck & 0xffff) > 0) {
                        this.resendQueue.addLast(bArr);
                        this.hasPending = true;
                    }
                }
                if (!this.hasPending) {
                    this.retryFrom = this.lastAck;
                    this.idleSince = j;
                }
            }
            this.sentQueue.clear();
            this.sendIndex = 0;
        }
    }

    /**
     * The query for time j runs while holding lock, but applyState runs after the lock is
     * released. This keeps its sends and channel opening from blocking close().
     */
    public final void pollState(long j) {
        JSONObject jSONObjectQueryJsonRange = null;
        synchronized (this.lock) {
            if (this.nativeHandle != 0) {
                SynchronizedLazy sharedRef = Native.pool;
                jSONObjectQueryJsonRange = Native.queryJsonRange(this.nativeHandle, j, this.baseTime);
            }
        }
        applyState(jSONObjectQueryJsonRange, j);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Exposes a MulticastSession as a byte stream of payload data taken from datagrams, including the
 * changeover from unicast data to a multicast group. read first drains packets from resendQueue.
 * It then waits on a selector for ready channels, tracking 16-bit RTP-style sequence numbers to
 * decide whether multicast packets are buffered, skipped or passed through. Once hasPending is
 * set, the next pass tears down the unicast side and installs a ControlState over the blocking
 * multicast socket. From then on every read goes straight to that ControlState. The session's
 * fields are shared state that read, applyState, requeue and pollState all update.
 */
package unnamed;

import android.os.SystemClock;

import io.dalvitor.Native;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.spi.AbstractInterruptibleChannel;
import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

public final class MulticastInputStream extends InputStream {
    public final MulticastSession session;

    public MulticastInputStream(MulticastSession s) {
        this.session = s;
    }

    // Serves queued packets first; once switched to multicast, reads from the blocking socket,
    // otherwise polls the unicast and multicast channels until a payload is available.
    @Override
    public final int read(byte[] b, int offset, int length) throws IOException {
        Objects.requireNonNull(b);
        // A non-null controlState means the switch to multicast is complete, so the rest of this
        // method only runs before that switch.
        ControlState controlState = session.controlState;
        if (controlState != null)
            return controlState.read(b, offset, length);
        readLoop:
        while (true) {
            // Queued packets are served before any socket data. A packet with no usable payload
            // region (start below 0, or end not past start) yields 0, and the loop moves on
            // instead of returning 0.
            byte[] packet = (byte[]) session.resendQueue.poll();
            MulticastSession s = session;
            if (packet != null) {
                int start = MediaStreamUtils.findTsPacketOffset(packet.length, packet);
                int end;
                int result;
                if (start >= 0 && (end = MediaStreamUtils.adjustPacketEnd(packet.length, packet)) > start) {
                    // The copy is clipped to the caller's length. For example, a 1316-byte payload
                    // with length 1000 returns 1000.
                    result = Math.min(end - start, length);
                    System.arraycopy(packet, start, b, offset, result);
                } else {
                    result = 0;
                }
                if (result > 0)
                    return result;
                continue;
            }
            // Switch-over path. Under the lock, the native handle is drained once through
            // sendPackets, then stopped and zeroed, so a later pass skips this block.
            if (s.hasPending) {
                synchronized (s.lock) {
                    if (s.nativeHandle != 0L) {
                        try {
                            s.sendPackets(Native.fetchJsonById(s.nativeHandle));
                        } catch (Throwable ignored) {
                        }
                        Native.stopHandle(s.nativeHandle);
                        s.nativeHandle = 0L;
                    }
                }
                if (s.multicastChannel == null)
                    s.openChannel();
                // Close failures are ignored so that the remaining channels and the selector still
                // get closed.
                try {
                    s.unicastChannel.close();
                } catch (Throwable ignored) {
                }
                try {
                    AbstractInterruptibleChannel mc = s.mediaChannel;
                    if (mc != null) mc.close();
                } catch (Throwable ignored) {
                }
                try {
                    s.selector.close();
                } catch (Throwable ignored) {
                }
                DatagramChannel mc = s.multicastChannel;
                if (mc == null) throw new SocketException("已关闭");
                mc.configureBlocking(true);
                // The same s.port value serves as the socket timeout in milliseconds here and as
                // the no-data limit in the polling loop below.
                mc.socket().setSoTimeout(s.port);
                if (DebugLog.verboseEnabled) {
                    long elapsed = SystemClock.elapsedRealtime() - s.startedAt;
                    int count = s.sentCount;
                    StringBuilder sb = new StringBuilder("FCC 接上组播 ");
                    sb.append(elapsed);
                    sb.append(" ms，单播 ");
                    sb.append(count);
                    CommonUtils.appendAndLog(sb, " 个包");
                }
                DatagramSocket ds = Objects.requireNonNull(mc.socket());
                // Storing the ControlState makes the switch one-time, because every later read
                // returns early at the top of this method.
                s.controlState = new ControlState(ds);
                return s.controlState.read(b, offset, length);
            }
            while (!s.closed) {
                // pendingQueue holds channels the selector reported as ready. Each one is drained
                // with receive until it returns null, and only then is it removed.
                DatagramChannel channel = (DatagramChannel) s.pendingQueue.peekFirst();
                if (channel != null) {
                    ((Buffer) s.receiveBuffer).clear();
                    if (channel.receive(s.receiveBuffer) == null) {
                        s.pendingQueue.removeFirst();
                        continue;
                    }
                    // stateCode keeps the byte count of the last datagram in receiveBuffer.
                    // lastMark keeps its arrival time for the no-data timeout.
                    s.stateCode = s.receiveBuffer.position();
                    s.lastMark = SystemClock.elapsedRealtime();
                } else {
                    long now = SystemClock.elapsedRealtime();
                    long deadline = s.deadline;
                    // A negative deadline means there is no deadline. Once the deadline has
                    // passed, pollState runs instead of a selector wait.
                    if (0L > deadline || deadline > now) {
                        long elapsed = now - s.lastMark;
                        long port = s.port;
                        if (elapsed >= port)
                            throw new SocketTimeoutException(s.port / 1000 + " 秒无数据");
                        // For example, with port 5000 and 4700 ms idle, the wait is min(500, 300)
                        // = 300 ms, further capped by any deadline. It is kept at least 1 ms
                        // because select(0) would block without limit.
                        long wait = Math.min(500L, port - elapsed);
                        long ddl = s.deadline;
                        if (ddl >= 0L)
                            wait = Math.min(wait, ddl - now);
                        try {
                            s.selector.select(Math.max(1L, wait));
                        } catch (ClosedSelectorException e) {
                            throw new SocketException("已关闭");
                        }
                        Set<SelectionKey> keys = s.selector.selectedKeys();
                        for (SelectionKey key : keys) {
                            ByteBufferDeque queue = s.pendingQueue;
                            DatagramChannel channel1 = (DatagramChannel) Objects.requireNonNull(key.channel());
                            queue.addLast(channel1);
                        }
                        keys.clear();
                        continue;
                    }
                    s.pollState(now);
                    // After pollState the loop restarts from readLoop, so the resend queue and
                    // hasPending are checked again before more datagrams are read.
                    channel = null;
                }
                if (channel == null)
                    continue readLoop;
                long now = SystemClock.elapsedRealtime();
                long deadline = s.deadline;
                if (0L <= deadline && deadline <= now)
                    s.pollState(now);
                // If hasPending is already set, the multicast datagram skips the sequence logic
                // and falls through to be returned as data.
                if (channel == s.multicastChannel) {
                    if (!s.hasPending) {
                        int count = s.stateCode;
                        if (count <= 0)
                            continue readLoop;
                        int seq = CharUtils.readSequence(count, s.receiveBytes);
                        // Only the first multicast packet queries the native handle with its
                        // sequence number and applies the resulting state.
                        if (!s.flushed) {
                            s.flushed = true;
                            JSONObject ack = null;
                            synchronized (s.lock) {
                                if (s.nativeHandle != 0L)
                                    ack = Native.fetchJsonObject(seq, s.nativeHandle);
                            }
                            s.applyState(ack, now);
                            if (DebugLog.verboseEnabled) {
                                long elapsed = now - s.startedAt;
                                int lastAck = s.lastAck;
                                int count2 = s.sentCount;
                                StringBuilder sb = new StringBuilder("FCC 第一个组播包 ");
                                sb.append(elapsed);
                                sb.append(" ms，序号 ");
                                sb.append(seq);
                                sb.append("，单播最后 ");
                                sb.append(lastAck);
                                sb.append("，单播共 ");
                                sb.append(count2);
                                CommonUtils.appendAndLog(sb, " 个");
                            }
                        }
                        // A negative sequence forces the switch and discards any multicast packets
                        // buffered in sentQueue.
                        if (seq < 0) {
                            s.hasPending = true;
                            s.sentQueue.clear();
                        } else {
                            int retryFrom = s.retryFrom;
                            if (retryFrom >= 0) {
                                // The short cast orders sequences modulo 65536. For example, with
                                // retryFrom 65530, seq 65520 gives (short)65526 = -10 at distance
                                // 10, and is skipped while idleSince is under 1000 ms old. Seq 5
                                // gives +11, which sets hasPending.
                                if ((short) (seq - retryFrom & '\uffff') <= 0 && (Math.min(seq - retryFrom & '\uffff', retryFrom - seq & '\uffff') <= 3000 && now - s.idleSince < 1000))
                                    continue readLoop;
                                s.hasPending = true;
                            } else {
                                if (s.lastSeq < 0) {
                                    s.lastSeq = seq;
                                    s.lastRetryTime = now;
                                }
                                int lastAck = s.lastAck;
                                // Before any retry point exists, a multicast packet within 3000 of
                                // the last unicast sequence is buffered, and so is every packet
                                // once buffering has begun. Otherwise the switch happens at once.
                                if (lastAck >= 0 && Math.min(seq - lastAck & '\uffff', lastAck - seq & '\uffff') <= 3000 || !s.sentQueue.isEmpty()) {
                                    s.sentQueue.addLast(Arrays.copyOf(s.receiveBytes, s.stateCode));
                                    s.sendIndex += s.stateCode;
                                    int newLastAck = s.lastAck;
                                    // requeue runs when unicast has reached lastSeq-1, when 1000
                                    // ms have passed since the first buffered packet, or when more
                                    // than 8388608 bytes are buffered. For example, lastSeq 100
                                    // and lastAck 99 give (short)(99 - 99) = 0, so requeue runs.
                                    if (newLastAck >= 0 && (short) ((s.lastSeq - 1 & '\uffff') - newLastAck & '\uffff') <= 0 || now - s.lastRetryTime >= 1000 || s.sendIndex > 8388608)
                                        s.requeue(now);
                                    continue readLoop;
                                }
                                s.hasPending = true;
                            }
                        }
                    }
                } else {
                    int count = s.stateCode;
                    if (count <= 0)
                        continue readLoop;
                    byte[] bytes = s.receiveBytes;
                    Objects.requireNonNull(bytes);
                    // Version bits equal to 2 with a second byte from 200 to 211 mark an RTCP
                    // control packet. It goes to the native decoder and is never returned as data.
                    if (count >= 8)
                        if (((bytes[0] & 0xFF) >> 6) == 2) {
                            int second = bytes[1] & 0xFF;
                            if (200 <= second && 212 > second) {
                                byte[] packetCopy = Arrays.copyOf(s.receiveBytes, s.stateCode);
                                JSONObject rtcp;
                                synchronized (s.lock) {
                                    if (s.nativeHandle != 0L)
                                        rtcp = Native.decodeJson(s.nativeHandle, now, packetCopy, packetCopy.length);
                                    else {
                                        rtcp = null;
                                    }
                                }
                                s.applyState(rtcp, now);
                                continue readLoop;
                            }
                        }
                    // Unicast data is dropped once a retry point exists, the switch is pending, or
                    // the mode is "multicast".
                    if (s.retryFrom >= 0 || s.hasPending || StringUtils3.areEqual(s.mode, "multicast"))
                        continue readLoop;
                    // A negative baseTime marks the first unicast packet, which alone triggers
                    // readJsonPair.
                    if (s.baseTime < 0L) {
                        JSONObject ack = null;
                        synchronized (s.lock) {
                            if (s.nativeHandle != 0L)
                                ack = Native.readJsonPair(s.nativeHandle, now);
                        }
                        s.applyState(ack, now);
                        if (DebugLog.verboseEnabled) {
                            DebugLog.log("FCC 第一个单播包 " + (now - s.startedAt) + " ms");
                        }
                    }
                    s.baseTime = now;
                    s.sentCount++;
                    int seq;
                    {
                        byte[] bytes2 = s.receiveBytes;
                        int count2 = s.stateCode;
                        Objects.requireNonNull(bytes2);
                        // The RTP sequence number is the big-endian 16-bit value in bytes 2 and 3,
                        // and is read only when at least a 12-byte header is present.
                        seq = (count2 >= 12 && ((bytes2[0] & 0xFF) >> 6) == 2) ? ((bytes2[2] & 0xFF) << 8 | (bytes2[3] & 0xFF)) : -1;
                    }
                    if (seq >= 0) {
                        s.lastAck = seq;
                        int lastSeq = s.lastSeq;
                        // When unicast reaches the sequence just before the first multicast one,
                        // the buffered multicast packets are requeued.
                        if (lastSeq >= 0 && (short) ((lastSeq - 1 & '\uffff') - seq & '\uffff') <= 0)
                            s.requeue(now);
                    }
                }
                byte[] packet2 = s.receiveBytes;
                int count3 = s.stateCode;
                int start = MediaStreamUtils.findTsPacketOffset(count3, packet2);
                int result;
                if (start < 0 || (result = MediaStreamUtils.adjustPacketEnd(count3, packet2)) <= start) {
                    result = 0;
                } else {
                    result = Math.min(result - start, length);
                    System.arraycopy(packet2, start, b, offset, result);
                }
                if (result <= 0)
                    continue readLoop;
                return result;
            }
            // Reached only after the session is marked closed.
            throw new SocketException("已关闭");
        }
    }

    /**
     * Only the array form of read is supported.
     */
    @Override
    public final int read() {
        throw new UnsupportedOperationException();
    }
}

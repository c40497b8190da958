package unnamed;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * The transport stream carried by an RTP session: each read takes one packet from the RTP socket
 * and returns its TS payload, skipping packets without one. Bytes past the caller's length are
 * dropped, as with the multicast stream. While reading, the keep-alive packets go out on both
 * sockets every 20 s, so the server and any NAT keep the session open. A closed socket ends the
 * stream.
 */
public final class PacketInputStream extends InputStream {
    public final DatagramStreamSource source;
    public final byte[] packet;
    public long lastKeepAlive;

    public PacketInputStream(DatagramStreamSource source) {
        this.source = source;
        this.packet = new byte[65536];
    }

    @Override
    public final int read() throws IOException {
        byte[] one = new byte[1];
        int count = read(one, 0, 1);
        return count < 0 ? -1 : one[0] & 255;
    }

    @Override
    public final int read(byte[] b, int offset, int length) throws IOException {
        DatagramSocket socket = this.source.rtpSocket;
        while (true) {
            sendKeepAlive();
            DatagramPacket datagram = new DatagramPacket(this.packet, this.packet.length);
            try {
                socket.receive(datagram);
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return -1;
                }
                throw e;
            }
            int size = datagram.getLength();
            int start = MediaStreamUtils.findTsPacketOffset(size, this.packet);
            int end;
            if (start >= 0 && (end = MediaStreamUtils.adjustPacketEnd(size, this.packet)) > start) {
                int count = Math.min(end - start, length);
                System.arraycopy(this.packet, start, b, offset, count);
                return count;
            }
        }
    }

    private void sendKeepAlive() {
        long now = SystemClock.elapsedRealtime();
        if (this.lastKeepAlive != 0L && now - this.lastKeepAlive < 20000L) {
            return;
        }
        this.lastKeepAlive = now;
        send(this.source.rtpSocket, DatagramStreamSource.keepAliveA);
        send(this.source.rtcpSocket, DatagramStreamSource.keepAliveB);
    }

    private static void send(DatagramSocket socket, byte[] bytes) {
        // Only a connected socket knows where the server is; a failed send is retried next time.
        if (!socket.isConnected()) {
            return;
        }
        try {
            socket.send(new DatagramPacket(bytes, bytes.length));
        } catch (Throwable ignored) {
        }
    }
}

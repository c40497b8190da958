/*
 * Bundles one session id with its RTP and RTCP datagram sockets as a ChannelSource, and builds one
 * PacketInputStream over this object in the constructor, so getInputStream returns that same
 * stream on every call.
 */
package unnamed;

import java.io.InputStream;
import java.net.DatagramSocket;

public final class DatagramStreamSource implements ChannelSource {
    public static final byte[] keepAliveA = {-128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] keepAliveB = {-128, -55, 0, 1, 0, 0, 0, 0};
    public final int sessionId;
    public final DatagramSocket rtpSocket;
    public final DatagramSocket rtcpSocket;
    public final PacketInputStream inputStream;

    public DatagramStreamSource(int sessionId, DatagramSocket rtpSocket, DatagramSocket rtcpSocket) {
        this.sessionId = sessionId;
        this.rtpSocket = rtpSocket;
        this.rtcpSocket = rtcpSocket;
        this.inputStream = new PacketInputStream(this);
    }

    @Override
    public final void close() {
        // Each socket is closed in its own try, so a failure while closing the RTP socket still
        // lets the RTCP socket close; errors are dropped.
        try {
            rtpSocket.close();
        } catch (Throwable ignored) {
        }
        try {
            rtcpSocket.close();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final InputStream getInputStream() {
        return inputStream;
    }
}

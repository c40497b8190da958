package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Reads a multicast stream from its socket, blocking: each datagram's TS payload (after any RTP
 * header and padding) is handed out in order; a datagram with no TS payload is skipped. The
 * socket's timeout applies to each receive.
 */
public final class ControlState extends InputStream {
    /** The largest UDP payload. */
    private static final int MAX_DATAGRAM_SIZE = 65507;

    public final DatagramSocket socket;
    private final byte[] buffer;
    private final DatagramPacket packet;
    private int pendingStart;
    private int pendingEnd;

    public ControlState(DatagramSocket socket) {
        this.socket = socket;
        this.buffer = new byte[MAX_DATAGRAM_SIZE];
        this.packet = new DatagramPacket(this.buffer, this.buffer.length);
    }

    @Override
    public int read() throws IOException {
        byte[] single = new byte[1];
        int count = read(single, 0, 1);
        return count <= 0 ? -1 : single[0] & 0xFF;
    }

    /** Gives at least one byte, receiving datagrams until one holds TS data. */
    @Override
    public int read(byte[] b, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        while (this.pendingStart >= this.pendingEnd) {
            this.packet.setLength(this.buffer.length);
            this.socket.receive(this.packet);
            int received = this.packet.getLength();
            int start = MediaStreamUtils.findTsPacketOffset(received, this.buffer);
            int end = MediaStreamUtils.adjustPacketEnd(received, this.buffer);
            if (start >= 0 && end > start) {
                this.pendingStart = start;
                this.pendingEnd = end;
            }
        }
        int count = Math.min(length, this.pendingEnd - this.pendingStart);
        System.arraycopy(this.buffer, this.pendingStart, b, offset, count);
        this.pendingStart += count;
        return count;
    }

    @Override
    public int available() {
        return this.pendingEnd - this.pendingStart;
    }

    @Override
    public void close() {
        this.socket.close();
    }
}

/*
 * Reads a UDP stream from the host and port in the DataSpec URI. open resolves the host, binds a
 * socket to that address, joins the group when the address is multicast, and sets an 8000 ms
 * receive timeout. read receives one datagram of up to 2000 bytes into a shared buffer and hands
 * it out over as many calls as the caller's lengths need. close leaves any group, closes the
 * socket and reports the end of the transfer only if open succeeded.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

public final class UdpDataSource extends MediaContext {
    public boolean opened;
    /**
     * Bytes of the current datagram not yet copied out; 0 makes the next read receive a new
     * datagram.
     */
    public int packetRemaining;
    public Uri uri;
    public DatagramSocket socket = null;
    public MulticastSocket multicastSocket = null;
    public InetAddress address = null;
    public final byte[] packetBuffer = new byte[2000];
    /**
     * The packet reuses packetBuffer, so each receive overwrites it; read receives only after
     * packetRemaining reaches 0, so no unread bytes are lost.
     */
    public final DatagramPacket packet = new DatagramPacket(this.packetBuffer, 0, 2000);

    public UdpDataSource() {
        super(true);
    }

    @Override // unnamed.MediaContext
    public final void close() {
        this.uri = null;
        MulticastSocket multicastSocket = this.multicastSocket;
        if (multicastSocket != null) {
            try {
                InetAddress inetAddress = this.address;
                // The IOException from leaveGroup is ignored so the socket below is still closed.
                inetAddress.getClass();
                multicastSocket.leaveGroup(inetAddress);
            } catch (IOException e) {
            }
            this.multicastSocket = null;
        }
        DatagramSocket datagramSocket = this.socket;
        if (datagramSocket != null) {
            datagramSocket.close();
            this.socket = null;
        }
        this.address = null;
        this.packetRemaining = 0;
        // transferEnded is paired with transferStarted and is skipped if open failed before
        // reaching it.
        if (this.opened) {
            this.opened = false;
            transferEnded();
        }
    }

    @Override // unnamed.MediaContext
    public final long open(DataSpec dataSpec) throws ErrorCodeException {
        DatagramSocket datagramSocket;
        Uri uri = dataSpec.uri;
        this.uri = uri;
        String host = uri.getHost();
        // A URI without a host fails here, before transferInitializing is called.
        host.getClass();
        int port = this.uri.getPort();
        transferInitializing(dataSpec);
        try {
            this.address = InetAddress.getByName(host);
            InetSocketAddress inetSocketAddress = new InetSocketAddress(this.address, port);
            InetAddress inetAddress = this.address;
            if (inetAddress.isMulticastAddress()) {
                this.multicastSocket = new MulticastSocket(inetSocketAddress);
                MulticastSocket multicastSocket = this.multicastSocket;
                multicastSocket.joinGroup(inetAddress);
                datagramSocket = multicastSocket;
            } else {
                datagramSocket = new DatagramSocket(inetSocketAddress);
            }
            this.socket = datagramSocket;
            this.socket.setSoTimeout(8000);
        } catch (SecurityException e) {
            // A SecurityException maps to code 2006 and any other IOException to 2001; opened
            // stays false either way.
            throw new ErrorCodeException(e, 2006);
        } catch (IOException e2) {
            throw new ErrorCodeException(e2, 2001);
        }
        this.opened = true;
        transferStarted(dataSpec);
        // Length of a UDP stream is unknown
        return -1L;
    }

    @Override // unnamed.MediaContext
    public final Uri getUri() {
        return this.uri;
    }

    @Override // unnamed.MediaContext
    public final int read(byte[] buffer, int offset, int length) throws ErrorCodeException {
        // A zero-length request returns 0 without receiving.
        if (length == 0) {
            return 0;
        }
        DatagramPacket datagramPacket = this.packet;
        if (this.packetRemaining == 0) {
            try {
                DatagramSocket datagramSocket = this.socket;
                datagramSocket.getClass();
                datagramSocket.receive(datagramPacket);
            } catch (SocketTimeoutException e) {
                throw new ErrorCodeException(e, 2002);
            } catch (IOException e2) {
                throw new ErrorCodeException(e2, 2001);
            }
            this.packetRemaining = datagramPacket.getLength();
            // The full datagram length is counted once when it arrives, not on each partial read.
            bytesTransferred(this.packetRemaining);
        }
        // Copy from where the previous read of this packet stopped
        int min = Math.min(this.packetRemaining, length);
        // With a 1500-byte datagram, a first read of 1000 copies from offset 0 and leaves 500; the
        // next read copies 500 from offset 1000 and leaves 0. A zero-length datagram makes read
        // return 0.
        System.arraycopy(this.packetBuffer, datagramPacket.getLength() - this.packetRemaining, buffer, offset, min);
        this.packetRemaining -= min;
        return min;
    }
}

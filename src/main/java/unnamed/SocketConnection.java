/*
 * Holds one open socket with its id, host, name and input stream. It offers two best-effort
 * operations that swallow any Throwable: closing the socket and setting its receive low-water
 * mark. A PathCodec and a concurrent key set, both created once at class load, are static and
 * shared by every instance.
 */
package unnamed;

import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.system.OsConstants;

import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;

public final class SocketConnection {


    public static final PathCodec pool;
    public static final ConcurrentHashMap.KeySetView activeSockets;
    public final int id;
    public final String host;

    public final String name;
    public final Socket socket;
    public final InputStream input;

    static {
        PathCodec codec = new PathCodec();
        pool = codec;
        ConcurrentHashMap.KeySetView<Object, Boolean> keySetViewNewKeySet = ConcurrentHashMap.newKeySet();
        keySetViewNewKeySet.getClass();
        activeSockets = keySetViewNewKeySet;
    }

    public SocketConnection(int i, String str, String str2, Socket socket, InputStream bufferedInputStream) {
        this.id = i;
        this.host = str;
        this.name = str2;
        this.socket = socket;
        this.input = bufferedInputStream;
    }

    public final void close() {
        try {
            this.socket.close();
        } catch (Throwable unused) {
        }
    }

    public final void setLowWaterMark(int i) {
        try {
            // fromSocket holds a duplicate descriptor, so closing it in finally leaves the socket
            // open. SO_RCVLOWAT sets the minimum byte count a receive waits for.
            ParcelFileDescriptor parcelFileDescriptorFromSocket = ParcelFileDescriptor.fromSocket(this.socket);
            try {
                Os.setsockoptInt(parcelFileDescriptorFromSocket.getFileDescriptor(), OsConstants.SOL_SOCKET, OsConstants.SO_RCVLOWAT, i);
            } finally {
                parcelFileDescriptorFromSocket.close();
            }
        } catch (Throwable unused) {
        }
    }
}

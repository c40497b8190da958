/*
 * Callback that stores the Socket it is given on the owning RemoteStreamLoader and closes it
 * immediately if the loader is already canceled. Any Throwable from closing is dropped, and it
 * returns Unit.INSTANCE.
 */
package unnamed;

import java.net.Socket;

public final class SocketSetter implements Callback {

    public final int kind;
    public final RemoteStreamLoader owner;


    public SocketSetter(RemoteStreamLoader owner, VideoDecoder decoder, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        RemoteStreamLoader owner = this.owner;
        Socket socket = (Socket)value;
        switch (kind) {
            case 0:
                owner.socket = socket;
                // The socket is stored even when the loader is canceled, and then closed. A cancel
                // that happened before the socket arrived therefore still leaves no open
                // connection.
                if (owner.canceled) {
                    try {
                        socket.close();
                    } catch (Throwable ignored) {
                    }
                }

                return Unit.INSTANCE;
            default:
                owner.socket = socket;
                if (owner.canceled) {
                    try {
                        socket.close();
                    } catch (Throwable ignored) {
                    }
                }

                return Unit.INSTANCE;
        }
    }
}

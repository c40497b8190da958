/*
 * Turns a Boolean result into a Results passed to the next callback. False forwards the stored
 * payload. True replaces it with a Failure wrapping an IOException whose message says local
 * network access was not allowed and asks the user to allow nearby devices in the app permission
 * settings. It returns Unit.
 */
package unnamed;

import java.io.IOException;

public final class PermissionResultCallback implements Callback {
    public final int index;
    public final Callback next;
    public final Object payload;

    public PermissionResultCallback(Callback next, Object payload, int index) {
        this.index = index;
        this.next = next;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object p1) {
        int index = this.index;
        Object payload = this.payload;
        Callback callback = this.next;
        // The argument must be a non-null Boolean; anything else throws before next is called.
        boolean denied = ((Boolean) p1).booleanValue();
        switch (index) {
            case 0:
                // A true flag swaps the payload for an Failure holding an IOException. Every
                // index takes this same path.
                if (denied) {
                    payload = new Failure(new IOException("未允许访问局域网\n请在系统设置的应用权限里允许「附近的设备」"));
                }
                callback.invoke(new Results(payload));
                return Unit.INSTANCE;
            case 1:
                if (denied) {
                    payload = new Failure(new IOException("未允许访问局域网\n请在系统设置的应用权限里允许「附近的设备」"));
                }
                callback.invoke(new Results(payload));
                return Unit.INSTANCE;
            default:
                if (denied) {
                    payload = new Failure(new IOException("未允许访问局域网\n请在系统设置的应用权限里允许「附近的设备」"));
                }
                callback.invoke(new Results(payload));
                return Unit.INSTANCE;
        }
    }
}

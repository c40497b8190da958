package unnamed;

/**
 * WebServerController.notifyListener under the name some callers use: hands a message to the
 * screen that listens for the LAN server's messages.
 */
public final class Notifier {

    private Notifier() {
    }

    public static Unit show(String message, boolean flag) {
        return WebServerController.notifyListener(message, flag);
    }
}

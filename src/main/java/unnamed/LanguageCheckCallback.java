package unnamed;

/**
 * Runs when a recognizer's language lists are known: the recognition attempt of the given token
 * goes on, unless a newer attempt has begun or the controller may no longer start.
 */
public final class LanguageCheckCallback implements Runnable {
    public final AsrController controller;
    public final long token;
    public final int kind;

    public LanguageCheckCallback(AsrController controller, long token, int kind) {
        this.controller = controller;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AsrController controller = this.controller;
        if (controller.sessionToken == this.token && controller.canStart()) {
            controller.startRecognition();
        }
    }
}

package unnamed;

/**
 * A text a PlaybackController is handed: kinds 0 and 2 are the speech captioner's messages and
 * errors, shown as a notice; kind 1 is its status line, null to clear it; kinds 3 and 6 are the
 * failure of an on-demand or a catch-up stream that could not be played.
 */
public final class ControllerCallback implements TextSink {
    public final PlaybackController controller;
    public final int kind;

    public ControllerCallback(PlaybackController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        PlaybackController controller = this.controller;
        String text = (String) arg;
        switch (this.kind) {
            case 1:
                PlaybackController.showStatusMessage(controller, text);
                break;
            case 3:
                controller.switchPlayer(null, Strings.format("\u64ad\u653e\u5931\u8d25\n{0}", new Object[]{text}));
                break;
            case 6:
                controller.switchPlayer(null, Strings.format("\u65e0\u6cd5\u56de\u770b\n{0}", new Object[]{text}));
                break;
            default:
                if (text != null) {
                    PlaybackController.showToast(controller, text);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}

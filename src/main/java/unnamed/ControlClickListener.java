package unnamed;

/**
 * A split-screen control button or menu entry. mode picks the action; the pane it acts on is the
 * controller's current mode (0 the main player, 1 the secondary pane).
 */
public final class ControlClickListener implements Task2 {
    public final SplitScreenController controller;
    public final int mode;

    public ControlClickListener(SplitScreenController controller, int mode) {
        this.controller = controller;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        SplitScreenController controller = this.controller;
        int pane = controller.mode;
        switch (this.mode) {
            case 0:
                // Switch the channel of the current pane.
                controller.viewContext.select(pane);
                break;
            case 1:
            case 5:
                controller.togglePausePane();
                break;
            case 2:
                // Watch the current pane alone, full screen.
                SplitScreenController.stopSecondary(controller, pane, 4);
                break;
            case 3:
                // Close the current pane; the other one stays.
                SplitScreenController.stopSecondary(controller, pane == 0 ? 1 : 0, 6);
                break;
            case 4:
                controller.setFullscreen(false);
                break;
            case 6:
            case 7:
                // Swap which pane is the main one.
                controller.setMode(pane == 0 ? 1 : 0);
                break;
            case 8:
                controller.togglePane(pane);
                break;
            case 9:
                controller.setFullscreen(true);
                break;
            default:
                // Leave split screen and go back to the main player.
                SplitScreenController.stopSecondary(controller, 0, 6);
                break;
        }
        return Unit.INSTANCE;
    }
}

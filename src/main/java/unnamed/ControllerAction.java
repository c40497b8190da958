package unnamed;

/**
 * A step AsrController posts on its main handler: kind 0 is the scheduled start, kind 1 frees the
 * fallback engine once it has been idle long enough. Built on a PlaybackController, it is one of
 * the player's actions: kind 1 asks for the microphone, 2 opens the translation settings, 3 ends a
 * speech session, 4 tells whether a network speed sample counts, 5 toggles the lock.
 */
public final class ControllerAction implements Runnable, Task2, ValueProvider {
    public final AsrController controller;
    public final PlaybackController player;
    public final int kind;

    public ControllerAction(AsrController controller, int kind) {
        this.controller = controller;
        this.player = null;
        this.kind = kind;
    }

    public ControllerAction(PlaybackController player, int kind) {
        this.controller = null;
        this.player = player;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        return invoke();
    }

    @Override
    public final Object invoke() {
        PlaybackController player = this.player;
        if (player == null) {
            run();
            return Unit.INSTANCE;
        }
        switch (this.kind) {
            case 1: {
                Task2 request = player.onRequestMicPermission;
                if (request != null) {
                    request.invoke();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Task2 open = player.onOpenTranslationSettings;
                if (open != null) {
                    open.invoke();
                }
                return Unit.INSTANCE;
            }
            case 3:
                player.updateCaptionState();
                return Unit.INSTANCE;
            case 4:
                return player.isPlaying && !player.loading && !player.suspended;
            case 5:
                PlaybackController.toggleLocked(player);
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }

    @Override
    public final void run() {
        if (this.player != null) {
            invoke();
            return;
        }
        AsrController controller = this.controller;
        switch (this.kind) {
            case 0:
                // The pending start is cleared first, so canStart and startRecognition see none.
                controller.startTask = null;
                if (controller.canStart()) {
                    controller.startRecognition();
                }
                return;
            default:
                controller.releaseEngine();
                return;
        }
    }
}

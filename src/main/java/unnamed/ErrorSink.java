package unnamed;

import io.dalvitor.App;

/**
 * Hears an error from the primary decoder of an AlignmentController: kind 0 from the audio router
 * its opener installs, kind 1 from the decoder itself. The error is handled on the main thread,
 * and only while the decoder is still the controller's primary one. A decoder error reopens the
 * stream through restartTask, one second later per retry, up to three times in a row (the
 * decoder's ready callback resets retryCount); past that, and for router errors, the controller
 * reports the message.
 */
public final class ErrorSink implements Callback {
    public final VideoDecoder decoder;
    public final AlignmentController controller;
    public final int kind;

    public ErrorSink(VideoDecoder decoder, AlignmentController controller, int kind) {
        this.decoder = decoder;
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object message) {
        App.mainHandler.post(() -> onError(String.valueOf(message)));
        return Unit.INSTANCE;
    }

    private void onError(String message) {
        AlignmentController owner = this.controller;
        if (this.decoder != owner.primaryStream) {
            return;
        }
        if (this.kind == 1 && owner.retryCount < 3) {
            owner.retryCount++;
            owner.primaryStream = null;
            this.decoder.stop();
            App.mainHandler.postDelayed(owner.restartTask, owner.retryCount * 1000L);
            return;
        }
        owner.reportError(message);
    }
}

package unnamed;

/**
 * Where the speech captioner hands a PlaybackController the recognized text (kind 21): the text
 * is shown as the caption and passed to the speech text listener.
 */
public final class ControllerLambda implements TranscriptListener, Callback {
    public final int kind;
    public final PlaybackController controller;

    public ControllerLambda(int kind, PlaybackController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object arg) {
        PlaybackController controller = this.controller;
        String text = (String) arg;
        CaptionView.setCaptionDefaults(controller.messageHelper, text, null, null, 24);
        Callback listener = controller.onSpeechText;
        if (listener != null) {
            listener.invoke(text);
        }
        return Unit.INSTANCE;
    }
}

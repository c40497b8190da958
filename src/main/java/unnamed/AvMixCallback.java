package unnamed;

/**
 * What the player does on an event of its audio-video mix (kind 0 ready, 1 error, 2 ended, 3 a
 * change of the alignment or delay):
 * while the mix is still the player's, its mix controls and title are refreshed; an error stops
 * the mix without a message, since the one who started it reports the failure.
 */
public final class AvMixCallback implements Callback5 {
    public final AvMix mix;
    public final PlaybackController controller;
    public final int kind;

    public AvMixCallback(AvMix mix, PlaybackController controller, int kind) {
        this.mix = mix;
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        PlaybackController controller = this.controller;
        if (controller.avMix != this.mix) {
            return Unit.INSTANCE;
        }
        if (this.kind == 1) {
            controller.stopAvMix(null, false);
            return Unit.INSTANCE;
        }
        controller.updateAvMixUi();
        return Unit.INSTANCE;
    }
}

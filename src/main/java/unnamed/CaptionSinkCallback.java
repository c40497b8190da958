package unnamed;

/**
 * A subtitle session's sink on a player: invoke(text) shows text on the player's caption view, and
 * null clears it, as long as owner is still the recognizer attached to the player.
 */
public final class CaptionSinkCallback implements Callback {
    public final PlaybackController player;
    public final Object owner;

    public CaptionSinkCallback(PlaybackController player, Object owner) {
        this.player = player;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object text) {
        if (this.player.liveSpeechRecognizer == this.owner) {
            this.player.messageHelper.show((String) text, null, null, false, true);
        }
        return Unit.INSTANCE;
    }
}

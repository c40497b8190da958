package unnamed;

/**
 * Playback stopped: the reason to show, and whether it stopped because the decoder got stuck.
 */
public class StopEvent extends BaseKey {
    public final String message;
    public final boolean decoderStuck;

    public StopEvent(String message, boolean decoderStuck) {
        this.message = message;
        this.decoderStuck = decoderStuck;
    }

    public StopEvent(String message) {
        this(message, false);
    }
}

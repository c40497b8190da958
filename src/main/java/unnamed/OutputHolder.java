package unnamed;

/**
 * Holds the audio output an event is about.
 */
public final class OutputHolder {
    public final AudioOutput output;

    public OutputHolder(AudioOutput output) {
        this.output = output;
    }
}

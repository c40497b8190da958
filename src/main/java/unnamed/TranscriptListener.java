package unnamed;

/** Where AsrController's owner takes the recognized text. */
public interface TranscriptListener extends Callback {
    /** Hands over recognized text, final or not yet, in the given language: as the text alone. */
    default void deliver(String text, Boolean isFinal, String language) {
        invoke(text);
    }
}

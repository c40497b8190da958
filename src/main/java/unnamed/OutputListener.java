package unnamed;

/**
 * Told on the player's thread what a software video decoder has to say: a message, and whether
 * it is only a hint (the picture is unavailable for now) rather than an error.
 */
public interface OutputListener {
    void apply(String message, boolean hint);
}

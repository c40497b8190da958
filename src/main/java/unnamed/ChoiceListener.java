package unnamed;

/**
 * Told the channel chosen in a ChoiceDialog, with the sound delay in tenths of a second when
 * delay is true, or the position chosen when it is false.
 */
public interface ChoiceListener {
    void onSelected(Channel2 channel, int value, Boolean delay);

    /** onSelected under the name the delay rows use. */
    default void select(Channel2 channel, int value, Boolean delay) {
        onSelected(channel, value, delay);
    }
}

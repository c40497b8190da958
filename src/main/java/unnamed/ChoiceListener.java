package unnamed;

/**
 * Told the line chosen in a ChoiceDialog: with delay true, value is its sound delay in tenths of
 * a second; with delay false, value is 0.
 */
public interface ChoiceListener {
    void onSelected(Channel2 channel, int value, Boolean delay);

    /** onSelected under the name the delay rows use. */
    default void select(Channel2 channel, int value, Boolean delay) {
        onSelected(channel, value, delay);
    }
}

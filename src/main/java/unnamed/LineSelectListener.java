package unnamed;

/**
 * Told which line was picked in the line dialog.
 */
public interface LineSelectListener {
    void onSelected(Channel2 channel);
}

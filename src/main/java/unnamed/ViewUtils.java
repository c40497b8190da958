package unnamed;

/**
 * The view helpers of UiUtils under the name the player's code uses.
 */
public abstract class ViewUtils extends UiUtils {
}

package unnamed;

/**
 * A Callback that is handed a duration in milliseconds.
 */
public interface DurationCallback extends Callback {
}

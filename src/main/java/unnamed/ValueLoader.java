package unnamed;

/**
 * Loads the value LatestValueDrainer hands on, for an epoch. release is told when the drainer no
 * longer needs the value (it then drops it unless it was already handed on).
 */
public interface ValueLoader {
    Object load(int epoch, Callback release);
}

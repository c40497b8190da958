package unnamed;

/**
 * Told when a decoder worker (the argument) may go on with its next step.
 */
public interface WorkerCallback {
    void onContinue(Object worker);
}

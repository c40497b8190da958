package unnamed;

/**
 * Told when a source has been added: error is null on success.
 */
public interface ResultListener {
    void onResult(Throwable error);
}

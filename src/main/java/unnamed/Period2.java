package unnamed;

/**
 * An adapter over one platform codec, as a codec adapter factory creates it.
 */
public interface Period2 {
    /** Releases the codec and whatever the adapter started for it. */
    void release();
}

package unnamed;

/**
 * An adapter over one platform codec, as a codec adapter factory creates it.
 */
public interface CodecAdapter {
    /** Releases the codec and whatever the adapter started for it. */
    void release();
}

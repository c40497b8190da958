package unnamed;

/**
 * Single-method callback that is handed a SequenceableLoader on each call.
 */
public interface ItemCallback {
    void onItem(SequenceableLoader tracker);
}

package unnamed;

/** A lazy sequence of items, read again on each iterator() call. */
public interface ItemSequence extends IterableSource {
}

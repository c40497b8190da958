package unnamed;

/**
 * A set view whose removeAll and retainAll remove through the iterator.
 */
public abstract class AbstractSetView extends SetBase {
}

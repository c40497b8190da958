package unnamed;

/**
 * Untyped two-argument function; implementers and callers must agree on the real types.
 */
public interface BinaryFunction {
    Object apply(Object first, Object second);

    /** apply under the name some callers use. */
    default Object invoke(Object first, Object second) {
        return apply(first, second);
    }

    /** apply under the name some callers use. */
    default Object onResult(Object first, Object second) {
        return apply(first, second);
    }

    /** A scheduler's apply with no delay: the task runs as soon as the scheduler gets to it. */
    default Object submit(Object task) {
        return apply(0L, task);
    }
}

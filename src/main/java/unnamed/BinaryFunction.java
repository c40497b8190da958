package unnamed;

/**
 * Untyped two-argument function; implementers and callers must agree on the real types.
 */
public interface BinaryFunction {
    Object apply(Object first, Object second);
}

package unnamed;

/**
 * A function of two arguments; implementers and callers agree on the real types.
 */
public interface Converter {
    Object convert(Object first, Object second);
}

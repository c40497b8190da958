package unnamed;

/**
 * A function of three arguments.
 */
public interface TriFunction {
    Object apply(Object p1, Object p2, Object p3);
}

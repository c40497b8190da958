package unnamed;

/**
 * A pair under the short name some of the compiled code uses, which reads its two values as g
 * and h.
 */
public final class ValuePair {
    public final Object g;
    public final Object h;

    public ValuePair(Object g, Object h) {
        this.g = g;
        this.h = h;
    }
}

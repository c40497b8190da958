package unnamed;

/**
 * A triple under the short name some of the compiled code uses, which reads its three values as
 * g, h and i.
 */
public final class ValueTriple extends Triple {
    public final Object g;
    public final Object h;
    public final Object i;

    public ValueTriple(Object g, Object h, Object i) {
        super(g, h, i);
        this.g = g;
        this.h = h;
        this.i = i;
    }
}

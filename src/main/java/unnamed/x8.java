package unnamed;

/**
 * A listener of the bandwidth meter: b is told of transfers until c marks it removed.
 */
public final class x8 {
    public final Object b;
    public boolean c;

    public x8(Object listener) {
        this.b = listener;
    }
}

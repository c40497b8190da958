package unnamed;

/**
 * The single value returned by callbacks that have nothing to return.
 */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    /** Marks a lazy value that has not been computed yet. */
    public static final Object UNINITIALIZED = new Object();

    private Unit() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}

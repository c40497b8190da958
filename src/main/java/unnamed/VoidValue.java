package unnamed;

/**
 * The value of an action that returns nothing: Unit under the name some callers use.
 */
public final class VoidValue {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private VoidValue() {
    }
}

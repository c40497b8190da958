package unnamed;

/**
 * The Unit value under the name that the lambdas of SwitchLambda return.
 */
public final class AppObjects {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private AppObjects() {
    }
}

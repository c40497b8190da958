package unnamed;

/**
 * The state checks of AppHelper, under the name some callers use.
 */
public final class Guards {
    private Guards() {
    }

    /** Throws IllegalStateException when expression is false. */
    public static void checkState(boolean expression) {
        AppHelper.checkState(expression);
    }
}

package unnamed;

/**
 * The result of actions that answer nothing, under the names their callers use: Kotlin's Unit.
 */
public final class Singletons {
    public static final Unit RESULT = Unit.INSTANCE;
    public static final Unit UNIT = Unit.INSTANCE;
    public static final Unit DONE = Unit.INSTANCE;

    private Singletons() {
    }
}

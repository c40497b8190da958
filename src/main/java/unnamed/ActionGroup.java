package unnamed;

/**
 * A callback told of a key session's result, picked by kind; COMPLETE is the value a finished
 * callback returns (Unit.INSTANCE).
 */
public final class ActionGroup {
    public static final Unit COMPLETE = Unit.INSTANCE;

    public final int kind;

    public ActionGroup(int kind) {
        this.kind = kind;
    }
}

package unnamed;

/**
 * The saved state of a view that has nothing of its own to keep: SuperStateParcelable.EMPTY_STATE.
 */
public final class EmptyParcelable extends SuperStateParcelable {
    public EmptyParcelable() {
        super();
    }
}

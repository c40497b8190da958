package unnamed;

/**
 * The factory of track selections given to a track selector; kind 11 makes adaptive selections.
 */
public final class Actions {
    public final int kind;

    public Actions(int kind) {
        this.kind = kind;
    }
}

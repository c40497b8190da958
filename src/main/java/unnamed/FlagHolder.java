package unnamed;

/**
 * A boolean that a callback can set and its caller read afterwards.
 */
public final class FlagHolder {
    public boolean value;
}

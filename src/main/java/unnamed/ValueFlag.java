package unnamed;

/**
 * Immutable pair of an enabled flag and value.
 */
public final class ValueFlag {
    public final boolean enabled;
    public final int value;

    // the first argument is not stored
    public ValueFlag(int expected, boolean enabled, int digits) {
        this.value = digits;
        this.enabled = enabled;
    }
}

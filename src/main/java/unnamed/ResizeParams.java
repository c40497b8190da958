/*
 * Immutable holder for two ints and an enabled flag, all set once by the constructor.
 */
package unnamed;

public final class ResizeParams {
    public final int primary;
    public final boolean enabled;
    public final int secondary;

    public ResizeParams(int primary, boolean enabled, int secondary) {
        this.primary = primary;
        this.enabled = enabled;
        this.secondary = secondary;
    }
}

/*
 * Event key carrying one enabled flag, fixed at construction.
 */
package unnamed;

public final class SetEnabledEvent extends BaseKey {
    public final boolean enabled;

    public SetEnabledEvent(boolean z) {
        this.enabled = z;
    }
}

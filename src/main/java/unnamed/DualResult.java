/*
 * Holds a MenuRow and an optional Task2; the one-argument constructor leaves the second one null.
 */
package unnamed;

public final class DualResult {
    public final MenuRow primary;
    public final Task2 secondary;

    public DualResult(MenuRow primary) {
        this.primary = primary;
        secondary = null;
    }

    public DualResult(MenuRow primary, Task2 secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}

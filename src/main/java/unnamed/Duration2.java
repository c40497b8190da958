/*
 * Holds a non-negative duration in milliseconds, checked through AppHelper.requireTrue, with ZERO
 * as a shared zero value.
 */
package unnamed;

public final class Duration2 {
    public final long millis;

    public Duration2(long millis) {
        AppHelper.requireTrue(millis >= 0L);
        this.millis = millis;
    }

    static {
        Duration2 duration;
        duration = new Duration2(0L);
        ZERO = duration;
    }
    public static final Duration2 ZERO;
}

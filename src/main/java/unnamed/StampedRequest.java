/*
 * Immutable record pairing a ThemedBitmap request with a delay in milliseconds and a cancelled
 * flag fixed at construction.
 */
package unnamed;

public final class StampedRequest {
    public final ThemedBitmap request;
    public final long delayMs;
    public final boolean cancelled;

    public StampedRequest(ThemedBitmap themedBitmap, long delayMs, boolean done) {
        this.request = themedBitmap;
        this.delayMs = delayMs;
        this.cancelled = done;
    }
}

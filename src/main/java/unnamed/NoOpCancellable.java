/*
 * A Cancelable whose cancel call has no effect at all.
 */
package unnamed;

public final class NoOpCancellable implements Cancelable {
    @Override
    public final void cancel() {
    }
}

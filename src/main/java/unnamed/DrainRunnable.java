/*
 * Wraps a LatestValueDrainer's drain call as a Runnable, so a drain can be handed wherever a
 * Runnable is taken.
 */
package unnamed;

public class DrainRunnable implements Runnable {

    public final int kind;
    public final LatestValueDrainer target;

    @Override
    public final void run() {
        // Both kinds call drain, so kind does not change behaviour.
        switch (kind) {
            case 0:
                target.drain();
                break;
            default:
                target.drain();
                break;
        }
    }

    /**
     * The arguments come target first, then kind, the reverse of the field order.
     */
    public DrainRunnable(LatestValueDrainer target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}

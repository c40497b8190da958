package unnamed;

public class CallbackRunner2 implements Runnable {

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

    public CallbackRunner2(LatestValueDrainer target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}

package unnamed;

/**
 * Delayed view work posted on a view's handler. Kind 0 redraws a ChannelGrid, so its label ticker
 * moves on; kind 2 shows a ChannelCardView's abbreviation once its logo has not arrived in time.
 */
public final class Callback6 implements Runnable {
    public final int kind;
    public final Object target;

    public Callback6(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ChannelGrid) this.target).invalidate();
                return;
            default:
                ((ChannelCardView) this.target).showFallback();
                return;
        }
    }
}

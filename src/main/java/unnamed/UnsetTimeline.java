package unnamed;

/**
 * A timeline with fixed values: window index Integer.MIN_VALUE + 1, duration -1 and position 0 for
 * any input.
 */
public final class UnsetTimeline extends Timeline3 implements Handler2 {
    @Override
    public final int getWindowIndex() {
        return -2147483647;
    }

    @Override
    public final long getDurationUs() {
        return -1L;
    }

    @Override
    public final long getPositionUs(long position) {
        return 0L;
    }

    public UnsetTimeline(long duration) {
        super(duration);
    }
}

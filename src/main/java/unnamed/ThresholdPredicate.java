/*
 * Threshold test shared by four item types, selected by kind. Kinds 1 and 2 use ≤ and the rest use
 * <: with threshold 100 and time 100, kind 0 gives false and kind 2 gives true.
 */
package unnamed;

public final class ThresholdPredicate implements Callback {
    public final int kind;
    public final long threshold;

    public ThresholdPredicate(int kind, long threshold) {
        this.kind = kind;
        this.threshold = threshold;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return ((ExpiringItem) obj).time < this.threshold;
            case 1:
                return ((Reminder) obj).expiresAt <= this.threshold;
            case 2:
                return ((TimedSample) obj).time <= this.threshold;
            default:
                return ((TimedEvent) obj).time < this.threshold;
        }
    }
}

package unnamed;

/**
 * How far a seek may land from the position asked for, before and after it, in microseconds.
 * DEFAULT seeks exactly.
 */
public final class SeekParameters {
    public static final SeekParameters DEFAULT = new SeekParameters(0L, 0L);
    public final long toleranceBeforeUs;
    public final long toleranceAfterUs;

    public SeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
        if (toleranceBeforeUs < 0 || toleranceAfterUs < 0) {
            throw new IllegalArgumentException();
        }
        this.toleranceBeforeUs = toleranceBeforeUs;
        this.toleranceAfterUs = toleranceAfterUs;
    }
}

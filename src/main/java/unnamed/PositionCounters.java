package unnamed;

/**
 * Position values of the native core: values[0] the current and values[1] the start position,
 * on the 90 kHz clock.
 */
public final class PositionCounters {
    public final long[] values = new long[2];
}

package unnamed;

/**
 * Small counters and values kept together:
 * <ul>
 *   <li>made with no argument: counters, at first zero, guarded by locking the instance: the
 *       failures of passthrough audio (ac3Failures, eac3Failures, and brokenMask with bit 1 for
 *       AC-3 and bit 2 for E-AC-3 once a codec is given up), or stall and decode counts (countA,
 *       countB, total);</li>
 *   <li>made with three values: the profile, tier and level of an H.265 stream.</li>
 * </ul>
 */
public final class ParsedSps {
    public int brokenMask;
    public int ac3Failures;
    public int eac3Failures;
    public int countA;
    public int countB;
    public int total;
    public final int profile;
    public final int tier;
    public final int level;

    public ParsedSps() {
        this(0, 0, 0);
    }

    public ParsedSps(int profile, int tier, int level) {
        this.profile = profile;
        this.tier = tier;
        this.level = level;
    }
}

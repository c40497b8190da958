package unnamed;

/** The remembered audio-video mixes (MediaUtil's pair table). */
public final class MixHistory {
    private MixHistory() {
    }

    /** MediaUtil.recordMixUsage: skipped is true when the user turned the mix off. */
    public static void record(AvMix mix, boolean skipped) {
        MediaUtil.recordMixUsage(mix, skipped);
    }
}

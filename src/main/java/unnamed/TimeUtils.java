package unnamed;

/**
 * Day arithmetic for the history list.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * The start of the local day that holds the given time, both in epoch seconds; the history
     * list groups its entries under these day markers.
     */
    public static long dayOf(long epochSeconds) {
        return MediaUtil.startOfDay(epochSeconds);
    }
}

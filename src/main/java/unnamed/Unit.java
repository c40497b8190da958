package unnamed;

/**
 * The single value returned by callbacks that have nothing to return.
 */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    /** Marks a lazy value that has not been computed yet. */
    public static final Object UNINITIALIZED = new Object();

    private Unit() {
    }

    /**
     * A bit rate in bits per second for display: "850 kbps" below one megabit, else one decimal
     * of Mbps, e.g. 3250000 gives "3.3 Mbps".
     */
    public static String formatBitrate(double bitsPerSecond) {
        if (bitsPerSecond < 1000000.0) {
            return Math.round(bitsPerSecond / 1000.0) + " kbps";
        }
        return String.format(java.util.Locale.ROOT, "%.1f Mbps", bitsPerSecond / 1000000.0);
    }

    /** A message over the activity for a few seconds: MessageHelper.showMessage. */
    public static void showMessage(android.app.Activity activity, String message) {
        MessageHelper.showMessage(activity, message);
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}

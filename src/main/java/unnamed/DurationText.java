package unnamed;

/**
 * A duration in seconds as text, as MediaUtils.formatDuration writes it: 65 gives "1:05".
 */
public final class DurationText {
    private DurationText() {
    }

    public static String format(long seconds) {
        return MediaUtils.formatDuration(seconds);
    }
}

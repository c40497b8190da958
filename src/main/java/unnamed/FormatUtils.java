package unnamed;

/** Helpers that hand formats to track outputs. */
public final class FormatUtils {
    private FormatUtils() {
    }

    /** Builds the format and gives it to the track, ending the track's setup. */
    public static void bindSink(TrackFormat builder, ResultSink track) {
        track.format(new Format(builder));
    }
}

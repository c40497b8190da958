package unnamed;

/**
 * One period of a media source that the player prepares, selects tracks of, reads from and
 * seeks. Positions are in microseconds.
 */
public interface MediaPeriod extends SequenceableLoader {
    /** Prepares the period; callback.onPrepared is called once it is. */
    void prepare(MediaPeriodCallback callback, long positionUs);

    void maybeThrowPrepareError();

    TrackGroupArray getTrackGroups();

    /** Applies the selections, filling streams and flags; returns the position actually used. */
    long selectTracks(PlaybackControl[] selections, boolean[] mayRetainStreamFlags, ReadableSource[] streams,
            boolean[] streamResetFlags, long positionUs);

    void discardBuffer(long positionUs);

    /** Returns a position to jump to after a discontinuity, or -9223372036854775807 for none. */
    long readDiscontinuity();

    /** Seeks to positionUs and returns the position actually seeked to. */
    long seekToPositionUs(long positionUs);

    /** The position a seek to positionUs would go to, given the seek parameters. */
    long seekToUs(long positionUs, SeekParameters seekParameters);
}

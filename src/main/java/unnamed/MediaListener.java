/*
 * Callback interface for a media source's ready, failure and track-change events.
 */
package unnamed;

public interface MediaListener {

    void onReady();

    void onFailed(int errorCode, ByteReader reader);

    void onTracksChanged(TimestampAdjuster extractor, PlayerCallbacks callbacks, TrackIdGenerator readingPosition);
}

/*
 * Receives an extractor's results: new tracks, section bytes, seekability, indexed timestamps and
 * the end of tracks.
 */
package unnamed;

public interface ExtractorOutput {

    void endTracks();

    void consumeSection(ByteReader byteReader);

    void setSeekable(boolean seekable);

    void recordTimestamp(int index, long timestamp);

    void onNewTrack(PlayerCallbacks extractor, TrackIdGenerator outStreamType);
}

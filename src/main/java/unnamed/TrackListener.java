/*
 * Callback with one method for selecting tracks and one for reading a format.
 */
package unnamed;

public interface TrackListener {
   void selectTracks(TimestampAdjuster adjuster, PlayerCallbacks callbacks, TrackIdGenerator format);

   void setFormat(ByteReader reader);
}

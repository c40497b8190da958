/*
 * Exposes a time value and gettable, settable PlaybackParameters; isSeekable is false unless
 * overridden.
 */
package unnamed;

public interface TimedTrack {
   long getTimeUs();

   PlaybackParameters getState();

   void setState(PlaybackParameters state);

   default boolean isSeekable() {
      return false;
   }
}

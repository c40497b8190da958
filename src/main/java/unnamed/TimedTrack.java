package unnamed;

public interface TimedTrack {
   long getTimeUs();

   me0 getState();

   void setState(me0 state);

   /**
    * Tracks are not seekable unless an implementer overrides this.
    */
   default boolean isSeekable() {
      return false;
   }
}

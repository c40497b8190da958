/*
 * Wraps another Timeline and changes one answer, chosen by the constructor used. Mode 0 adjusts
 * periods, and mode 1 replaces every window's media item. payload holds that mode's state: a
 * scratch TimelineWindow in mode 0, or the replacement MediaItem in mode 1. Each override falls
 * back to the base class in the other mode.
 */
package unnamed;

public final class ForwardingTimeline extends BaseTimeline {
   public final int mode;
   public final Object payload;

   public ForwardingTimeline(Timeline source) {
      super(source);
      this.mode = 0;
      // One scratch window is reused by every getPeriod call in mode 0.
      this.payload = new TimelineWindow();
   }

   @Override
   public Period getPeriod(int periodIndex, Period period, boolean setIds) {
      switch(this.mode) {
         case 0:
            Timeline timeline = this.timeline;
            Period result = timeline.getPeriod(periodIndex, period, setIds);
            // The period's window is looked up into the scratch window with a zero position
            // projection.
            if (timeline.getWindow(result.windowIndex, (TimelineWindow)this.payload, 0L).hasLiveConfiguration()) {
               Object id = period.id;
               Object uid = period.uid;
               int windowIndex = period.windowIndex;
               long durationUs = period.durationUs;
               long positionInWindowUs = period.positionInWindowUs;
               AdPlaybackState adState = AdPlaybackState.NONE;
               // A window with a live configuration has its period fields set again with the final
               // flag true.
               result.set(id, uid, windowIndex, durationUs, positionInWindowUs, true);
            } else {
               // Otherwise the period is only marked as a placeholder.
               result.isPlaceholder = true;
            }
            return result;
         default:
            return super.getPeriod(periodIndex, period, setIds);
      }
   }

   @Override
   public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
      switch(this.mode) {
         case 1:
            super.getWindow(windowIndex, window, defaultPositionProjectionUs);
            // Every window index gets the same MediaItem given at construction.
            window.mediaItem = (MediaItem)this.payload;
            MediaItem item = window.mediaItem;
            LocalConfiguration properties = item.localConfiguration;
            break;
         default:
            window = super.getWindow(windowIndex, window, defaultPositionProjectionUs);
      }

      return window;
   }

   public ForwardingTimeline(Timeline source, MediaItem mediaItem) {
      super(source);
      this.mode = 1;
      this.payload = mediaItem;
   }
}

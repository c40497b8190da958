/*
 * Measures time between labelled checkpoints on the monotonic elapsed-realtime clock and joins
 * them into one log line, which toString returns.
 */
package unnamed;

import android.os.SystemClock;

public final class SplitTimer {
   public final boolean logEnabled;
   public final long startNanos;
   public long lastNanos;
   public final StringBuilder log;

   public SplitTimer(boolean z) {
      this.logEnabled = z;
      long jElapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
      this.startNanos = jElapsedRealtimeNanos;
      this.lastNanos = jElapsedRealtimeNanos;
      this.log = new StringBuilder();
   }

   // Appends the label and the microseconds since the previous split.
   public final void recordSplit(String str) {
      long jElapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
      StringBuilder sb = this.log;
      if (sb.length() > 0) {
         sb.append(" · ");
      }
      // Integer division truncates to whole microseconds: a split 1,999,999 ns after the previous
      // one logs 1999. The " · " separator appears only between entries.
      sb.append(str).append(' ').append((jElapsedRealtimeNanos - this.lastNanos) / 1000L);
      this.lastNanos = jElapsedRealtimeNanos;
   }

   @Override
   public final String toString() {
      return this.log.toString();
   }
}

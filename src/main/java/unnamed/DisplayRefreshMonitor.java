/*
 * Abstract base that holds a Choreographer and a DisplayManager and listens for display events,
 * ignoring display add and remove through final no-op methods. Subclasses must supply
 * onDisplayChanged, onStart and onStop. The two volatile nanosecond timestamps start at a
 * sentinel, and volatile makes writes to them visible to other threads.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;

import org.jetbrains.annotations.NotNull;

public abstract class DisplayRefreshMonitor implements DisplayManager.DisplayListener {
   @NotNull
   public final Choreographer choreographer;
   @NotNull
   public final DisplayManager displayManager;
   public volatile long lastNanos;
   public volatile long startNanos;

   @Override
   public final void onDisplayAdded(int displayId) {
   }

   @Override
   public final void onDisplayRemoved(int displayId) {
   }

   public DisplayRefreshMonitor(@NotNull Choreographer choreographer, @NotNull DisplayManager displayManager) {
      this.choreographer = choreographer;
      this.displayManager = displayManager;
      // -9223372036854775807L marks a time that is not set yet
      this.lastNanos = -9223372036854775807L;
      this.startNanos = -9223372036854775807L;
   }

   public abstract void onStop();

   public abstract void onStart();
}

package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;
import android.view.Display;

/** Implementation of {@link DisplayRefreshMonitor} that uses the Choreographer frame callback. */
public final class VsyncRefreshRateListener extends DisplayRefreshMonitor
    implements Choreographer.FrameCallback {
  /**
   * The display listener is registered before the refresh rate is read, so a change after the read
   * is still reported.
   */
  @Override
  public void onStart() {
    displayManager.registerDisplayListener(this, Bundles.createHandler(null));
    choreographer.postFrameCallback(this);
    Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
    // Frame duration in nanoseconds, or unset when the display cannot be queried.
    lastNanos =
        display != null
            ? (long) (1E09 / display.getRefreshRate())
            : -9223372036854775807L;
    if (display == null) {
      StringUtils3.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
    }
  }

  @Override
  public void onStop() {
    displayManager.unregisterDisplayListener(this);
    choreographer.removeFrameCallback(this);
    // Both values go back to the unset marker, so nothing from the last session remains after
    // stop.
    startNanos = -9223372036854775807L;
    lastNanos = -9223372036854775807L;
  }

  @Override
  public void doFrame(long frameTimeNanos) {
    startNanos = frameTimeNanos;
    // Reposts itself, so the vsync time is sampled only every 500 ms rather than on every frame.
    choreographer.postFrameCallbackDelayed(this, 500);
  }

  @Override
  public void onDisplayChanged(int displayId) {
    if (displayId != Display.DEFAULT_DISPLAY) {
      return;
    }

    choreographer.postFrameCallback(this);
    Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
    // Frame duration is 1E09 divided by the rate, truncated: 60 Hz gives 16666666 ns.
    lastNanos =
        display != null
            ? (long) (1E09 / display.getRefreshRate())
            : -9223372036854775807L;
    if (display == null) {
      StringUtils3.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
    }
  }

  /**
   * @param choreographer The {@link Choreographer} instance to sample vsync for.
   * @param displayManager A {@link DisplayManager} that will be used to observe changes to the
   *     default display.
   */
  public VsyncRefreshRateListener(Choreographer choreographer, DisplayManager displayManager) {
    super(choreographer, displayManager);
  }
}

/*
 * Static pass-throughs to ViewConfiguration's scaled fling velocity queries, which take an input
 * device id, an axis and a third argument, and return the platform value unchanged.
 */
package unnamed;

import android.view.ViewConfiguration;

/** Static wrappers for the per-input-device fling velocity queries of ViewConfiguration. */
public abstract class FlingVelocityHelper {
  public static int getMaxFlingVelocity(
      ViewConfiguration viewConfiguration, int deviceId, int axis, int baseline) {
    return viewConfiguration.getScaledMaximumFlingVelocity(deviceId, axis, baseline);
  }

  public static int getMinFlingVelocity(
      ViewConfiguration viewConfiguration, int deviceId, int axis, int baseline) {
    return viewConfiguration.getScaledMinimumFlingVelocity(deviceId, axis, baseline);
  }
}

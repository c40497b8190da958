/*
 * Groups one-line wrappers around Android platform calls: comparing a LogSessionId with the none
 * value, setting counters on a PlaybackMetrics builder, reading each of the four rounded corners
 * from WindowInsets, enabling automatic picture-in-picture entry, and marking an install session
 * as not needing user action. Each method forwards its arguments without checks, so the platform's
 * own rules on nulls and ranges apply.
 */
package unnamed;

import android.app.PictureInPictureParams;
import android.content.pm.PackageInstaller;
import android.media.metrics.LogSessionId;
import android.media.metrics.PlaybackMetrics;
import android.view.RoundedCorner;
import android.view.WindowInsets;

/** Static wrappers for platform APIs added in newer Android releases. */
public abstract class SessionIdHelper {
  public static boolean isNone(LogSessionId logSessionId) {
    // Uses equals rather than identity, so any id equal to LOG_SESSION_ID_NONE counts as none.
    return logSessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
  }

  public static void setAudioUnderrunCount(
      PlaybackMetrics.Builder playbackMetricsBuilder, int audioUnderrunCount) {
    playbackMetricsBuilder.setAudioUnderrunCount(audioUnderrunCount);
  }

  public static void setNetworkTransferDurationMillis(
      PlaybackMetrics.Builder playbackMetricsBuilder, long networkTransferDurationMillis) {
    playbackMetricsBuilder.setNetworkTransferDurationMillis(networkTransferDurationMillis);
  }

  public static void setVideoFramesDropped(
      PlaybackMetrics.Builder playbackMetricsBuilder, int videoFramesDropped) {
    playbackMetricsBuilder.setVideoFramesDropped(videoFramesDropped);
  }

  public static void setVideoFramesPlayed(
      PlaybackMetrics.Builder playbackMetricsBuilder, int videoFramesPlayed) {
    playbackMetricsBuilder.setVideoFramesPlayed(videoFramesPlayed);
  }

  public static RoundedCorner topLeftCorner(WindowInsets insets) {
    // getRoundedCorner gives null when the display reports no corner at that position, and each
    // corner method passes that on.
    return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
  }

  public static RoundedCorner topRightCorner(WindowInsets insets) {
    return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
  }

  public static RoundedCorner bottomRightCorner(WindowInsets insets) {
    return insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT);
  }

  public static RoundedCorner bottomLeftCorner(WindowInsets insets) {
    return insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT);
  }

  public static void setAutoEnter(PictureInPictureParams.Builder builder, boolean autoEnter) {
    builder.setAutoEnterEnabled(autoEnter);
  }

  /** The same as setAutoEnter. */
  public static void setAutoEnterEnabled(PictureInPictureParams.Builder builder, boolean autoEnter) {
    setAutoEnter(builder, autoEnter);
  }

  public static void setUserActionRequired(PackageInstaller.SessionParams params) {
    // Always passes USER_ACTION_NOT_REQUIRED; the method has no parameter to ask for user action
    // instead.
    params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
  }
}

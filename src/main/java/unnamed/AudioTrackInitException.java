/*
 * Checked exception for a failed audio track setup. Its message records every requested parameter,
 * and it keeps the requested format and a recoverable flag as fields for callers to inspect.
 */
package unnamed;

/**
 * Thrown when an audio track fails to initialize.
 */
public final class AudioTrackInitException extends Exception {

  public final boolean isRecoverable;

  public final TrackFormat config;

  /**
   * Creates an exception whose message lists the requested configuration.
   */
  @SuppressWarnings("unchecked")
  public AudioTrackInitException(int sampleRate, int channelConfig, int encoding, int bufferSize,
      TrackFormat config, boolean isRecoverable, AudioInitError cause) {
    super(describe(sampleRate, channelConfig, encoding, bufferSize, config, isRecoverable), cause);
    this.isRecoverable = isRecoverable;
    this.config = config;
  }

  /**
   * Builds the message in argument order. For example, 48000, 12, 2 and 3840 give "AudioTrack init
   * failed 0 Config(48000, 12, 2, 3840) " followed by the format and, when recoverable, "
   * (recoverable)".
   */
  private static String describe(int sampleRate, int channelConfig, int encoding, int bufferSize,
      TrackFormat config, boolean isRecoverable) {
    StringBuilder sbuilder = CommonUtils.builderWithInts(
        "AudioTrack init failed 0 Config(", sampleRate, ", ", channelConfig, ", ");
    CommonUtils.appendInts(sbuilder, encoding, ", ",
        bufferSize, ") ");
    return sbuilder.append(config).append(
        isRecoverable ? " (recoverable)" : "").toString();
  }
}

/*
 * Holds the polling state for an AudioTrack's timestamps. The state number picks how long to wait
 * before the next poll, and state 0 also resets the frame and timestamp bookkeeping.
 */
package unnamed;

import android.media.AudioTrack;

/**
 * Tracks the timestamp polling state of an {@link AudioTrack}.
 */
public final class AudioTimestampTracker {

  public final AudioTrackHelper helper;
  public final PositionTrackerOwner listener;
  public final int sampleRate;

  public int state;
  public long sleepIntervalUs;

  public long framePosition;
  public long lastFramePosition;
  public long lastTimestampUs;
  public long startTimeUs;

  public AudioTimestampTracker(AudioTrack audioTrack, PositionTrackerOwner listener) {
    helper = new AudioTrackHelper(audioTrack);
    this.sampleRate = audioTrack.getSampleRate();
    this.listener = listener;
    // Called last, so the reset fields and start time are set before first use.
    setState(0);
  }

  /**
   * Switches to the given polling state and sets the interval until the next sample.
   */
  public final void setState(int state) {
    this.state = state;
    // Intervals are in microseconds: states 0 and 1 poll every 10 ms, 4 every 0.5 s, and 2 and 3
    // every 10 s.
    switch (state) {
      case 1:
        sleepIntervalUs = 10_000L;
        break;
      case 2:
      case 3:
        sleepIntervalUs = 10_000_000L;
        break;
      case 4:
        sleepIntervalUs = 500_000L;
        break;
      case 0:
        framePosition = 0;
        lastFramePosition = -1;
        lastTimestampUs = -9223372036854775807L;
        startTimeUs = System.nanoTime() / 1000;
        sleepIntervalUs = 10_000L;
        break;
      default:
        Failures.unexpectedState();
        break;
    }
  }
}

package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Interface for a filter that processes audio data.
 */
public interface AudioFilter {
  /**
   * Configures the filter for the given input format.
   *
   * @param inputAudioFormat The audio format to use as input to the filter.
   * @return The output audio format for filtered input.
   * @throws UnsupportedFormatException if the input format is not supported by the filter.
   */
  PcmAudioFormat configure(PcmAudioFormat inputAudioFormat) throws UnsupportedFormatException;

  /** Returns whether the filter is in an active state. */
  boolean isActive();

  /**
   * Gives input for the filter to process.
   *
   * @param inputBuffer input for processing by the filter.
   */
  void queueInput(ByteBuffer inputBuffer);

  /** Returns a buffer containing the filter output. */
  ByteBuffer getOutput();

  /** Notifies the filter that the end of the stream is reached. */
  void queueEndOfStream();

  /** Returns whether the filter has ended. */
  boolean isEnded();

  void reset();

  void flush();

  /**
   * Returns an adjusted timestamp; by default the timestamp is returned unchanged.
   *
   * @param timeUs The timestamp to adjust.
   */
  default long adjustTimestamp(long timeUs) {
    // The default is the identity, so a filter that keeps timing unchanged need not override it:
    // 5000 in gives 5000 out.
    return timeUs;
  }

  /** Empty direct buffer in native byte order. */
  ByteBuffer EMPTY_BUFFER =
      ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());
}

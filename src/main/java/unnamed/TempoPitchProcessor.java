/*
 * Audio filter that changes the tempo, pitch and sample rate of 16-bit or float PCM by passing
 * bytes through a TempoStretcher. configure records the formats; flush applies them as the pending
 * formats and builds or clears the stretcher; after that, queueInput and getOutput alternate, and
 * queueEndOfStream pads with silence so the tail gets processed. isEnded reports completion once
 * all output is taken, adjustTimestamp maps playback time back to input time from the byte
 * counters, and reset returns everything to defaults and drops the stretcher.
 */
package unnamed;

import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Objects;

public final class TempoPitchProcessor implements AudioFilter {

  /**
   * Ratios handed to the stretcher when flush builds it; 1 means unchanged.
   */
  public float speed;
  public float pitch;

  /**
   * Formats set by configure; flush copies them into the pending pair, which adjustTimestamp
   * reads.
   */
  public PcmAudioFormat inputFormat;
  public PcmAudioFormat outputFormat;
  public PcmAudioFormat pendingInputFormat;
  public PcmAudioFormat pendingOutputFormat;

  /**
   * Once configure has run, flush builds a new stretcher instead of clearing an existing one.
   */
  public boolean configured;
  /**
   * Null until an active flush; queueInput and adjustTimestamp require it.
   */
  public TempoStretcher sonic;
  /**
   * Reusable direct buffer that getOutput fills with stretcher output and grows when it is too
   * small.
   */
  public ByteBuffer inputBuffer;
  /**
   * Buffer the next getOutput returns, EMPTY_BUFFER when nothing is waiting.
   */
  public ByteBuffer outputBuffer;
  /**
   * Byte totals since the last flush, used by adjustTimestamp.
   */
  public long inputBytes;
  public long outputBytes;
  public boolean inputEnded;

  @Override
  public PcmAudioFormat configure(PcmAudioFormat inputAudioFormat)
      throws UnsupportedFormatException {
    // 只接受 16 位整型（2）或浮点（4）PCM
    if (inputAudioFormat.encoding != 2
        && inputAudioFormat.encoding != 4) {
      throw new UnsupportedFormatException(inputAudioFormat);
    }

    // The output keeps the input's sample rate, channel count and encoding.
    int sampleRateHz = inputAudioFormat.sampleRate;
    inputFormat = inputAudioFormat;
    outputFormat = new PcmAudioFormat(sampleRateHz, inputAudioFormat.channelCount, inputAudioFormat.encoding);
    configured = true;
    return outputFormat;
  }

  @Override
  public boolean isActive() {
    // A sample rate of -1 means unset; otherwise the filter is active when speed or pitch differs
    // from 1 by at least 0.0001, or the rates differ, so a speed of 1.00005 counts as unchanged.
    return outputFormat.sampleRate != -1
        && (!(Math.abs(speed - 1f) < 0.0001f)
        || !(Math.abs(pitch - 1f) < 0.0001f)
        || outputFormat.sampleRate != inputFormat.sampleRate);
  }

  @Override
  public void queueInput(ByteBuffer inputBuffer) {
    if (!inputBuffer.hasRemaining()) {
      return;
    }
    // Throws if flush has not created a stretcher yet.
    TempoStretcher sonic = Objects.requireNonNull(this.sonic);
    int inputSize = inputBuffer.remaining();
    inputBytes += inputSize;
    int bytesToRead = inputBuffer.remaining();
    int channelCount = sonic.channelCount;
    SampleArrays samples = sonic.samples;
    // Example: 4,096 bytes of 16-bit stereo is 4096 / (2 * 2) = 1,024 frames.
    int framesToRead = bytesToRead / (samples.bytesPerSample() * channelCount);
    samples.ensureInputFrames(framesToRead);
    samples.readInput(bytesToRead, inputBuffer);
    sonic.inputFrameCount += framesToRead;
    // Frames are counted first so processStreamInput sees the new input.
    sonic.processStreamInput();
  }

  @Override
  public void queueEndOfStream() {
    TempoStretcher sonic = this.sonic;
    if (sonic != null) {
      int inputFrames = sonic.inputFrameCount;
      float sonicSpeed = sonic.speed;
      float sonicPitch = sonic.pitch;
      double ratePitch = sonic.rate * sonicPitch;
      int remainingToCopy = sonic.remainingInputToCopyFrameCount;
      // 剩余输入全部处理后应得的输出帧数，补零产生的多余输出会被截掉
      int expectedOutputFrames = sonic.outputFrameCount
          + (int) (((double) (inputFrames - remainingToCopy) / (sonicSpeed / sonicPitch) + remainingToCopy
              + sonic.accumulatedSpeedAdjustmentError + sonic.pitchFrameCount) / ratePitch + 0.5);
      sonic.accumulatedSpeedAdjustmentError = 0.0;
      SampleArrays samples = sonic.samples;
      // Twice the largest frame count the stretcher needs, filled with zeros so the last real
      // samples get processed.
      int padding = sonic.maxRequiredFrameCount * 2;
      samples.ensureInputFrames(padding + inputFrames);
      // Zero-fills the padding after the existing input, offset by inputFrames * channelCount
      // samples.
      samples.clearInput(inputFrames * sonic.channelCount, padding);
      sonic.inputFrameCount = padding + sonic.inputFrameCount;
      sonic.processStreamInput();
      if (sonic.outputFrameCount > expectedOutputFrames) {
        // Clamped to 0, which keeps the non-negative count that getOutput and isEnded check.
        sonic.outputFrameCount = Math.max(expectedOutputFrames, 0);
      }
      // Clearing these counters keeps leftover input from being processed again.
      sonic.inputFrameCount = 0;
      sonic.remainingInputToCopyFrameCount = 0;
      sonic.pitchFrameCount = 0;
    }
    // Set even without a stretcher, so isEnded becomes true right away.
    inputEnded = true;
  }

  @Override
  public ByteBuffer getOutput() {
    TempoStretcher sonic = this.sonic;
    if (sonic != null) {
      SampleArrays samples = sonic.samples;
      int channelCount = sonic.channelCount;
      Guards.checkState(sonic.outputFrameCount >= 0);
      // Size in bytes of every frame the stretcher has waiting.
      int outputSize = samples.bytesPerSample() * (sonic.outputFrameCount * channelCount);
      if (outputSize > 0) {
        if (inputBuffer.capacity() < outputSize) {
          inputBuffer =
              ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());
        } else {
          // The same buffer is reused, so the caller must consume the previous output before
          // calling getOutput again.
          inputBuffer.clear();
        }
        ByteBuffer buffer = inputBuffer;
        Guards.checkState(sonic.outputFrameCount >= 0);
        // The buffer holds at least outputSize bytes, so normally every waiting frame is written.
        int framesToWrite =
            Math.min(buffer.remaining() / (samples.bytesPerSample() * channelCount), sonic.outputFrameCount);
        samples.writeOutput(framesToWrite, buffer);
        sonic.outputFrameCount -= framesToWrite;
        // 未取走的输出帧移到数组开头
        System.arraycopy(samples.outputArray(), framesToWrite * channelCount,
            samples.outputArray(), 0, sonic.outputFrameCount * channelCount);
        // Flipped so the caller reads from position 0 up to the bytes written.
        inputBuffer.flip();
        outputBytes += outputSize;
        outputBuffer = inputBuffer;
      }
    }

    ByteBuffer outputBuffer = this.outputBuffer;
    // The waiting buffer is returned only once; later calls get EMPTY_BUFFER until new output
    // arrives.
    this.outputBuffer = EMPTY_BUFFER;
    return outputBuffer;
  }

  @Override
  public boolean isEnded() {
    if (inputEnded) {
      TempoStretcher sonic = this.sonic;
      if (sonic != null) {
        Guards.checkState(sonic.outputFrameCount >= 0);
        int pendingSamples = sonic.outputFrameCount * sonic.channelCount;
        // Any frames still waiting in the stretcher keep the filter from ending.
        if (sonic.samples.bytesPerSample() * pendingSamples != 0) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  @Override
  public long adjustTimestamp(long playbackPositionUs) {
    // After 1,024 output bytes, uses the measured ratio of output bytes to consumed input bytes
    // (total input minus frames still buffered in the stretcher).
    if (outputBytes >= 1024) {
      long totalInputBytes = inputBytes;
      TempoStretcher sonic = Objects.requireNonNull(this.sonic);
      int pendingSamples = sonic.inputFrameCount * sonic.channelCount;
      long scaledUnconsumedInputBytes = totalInputBytes - sonic.samples.bytesPerSample() * pendingSamples;
      // When the rates differ, each byte count is weighted by the other side's sample rate, so the
      // two are compared in the same time units.
      return pendingOutputFormat.sampleRate == pendingInputFormat.sampleRate
          ? MediaUtil.scale(
          playbackPositionUs, outputBytes, scaledUnconsumedInputBytes, RoundingMode.DOWN)
          : MediaUtil.scale(
          playbackPositionUs,
          outputBytes * pendingInputFormat.sampleRate,
          scaledUnconsumedInputBytes * pendingOutputFormat.sampleRate,
          RoundingMode.DOWN);
    }

    // Before enough output exists, speed alone is used: 1,000,000 µs at speed 2 gives 500,000.
    long adjustedPlaybackPositionUs = (long) ((double) playbackPositionUs / speed);
    return adjustedPlaybackPositionUs;
  }

  @Override
  public void flush() {
    // While inactive, the stretcher and pending formats stay as they are; the counters below are
    // still cleared.
    if (isActive()) {
      pendingInputFormat = inputFormat;
      pendingOutputFormat = outputFormat;
      if (configured) {
        // Built with the pending formats; encoding 4 selects float samples.
        sonic =
            new TempoStretcher(
                pendingInputFormat.sampleRate,
                pendingInputFormat.channelCount,
                speed,
                pitch,
                pendingOutputFormat.sampleRate,
                pendingInputFormat.encoding == 4);
      } else if (sonic != null) {
        // Clears all stretcher state in place, so no audio from before the flush leaks into the
        // output.
        sonic.inputFrameCount = 0;
        sonic.outputFrameCount = 0;
        sonic.pitchFrameCount = 0;
        sonic.oldRatePosition = 0;
        sonic.newRatePosition = 0;
        sonic.remainingInputToCopyFrameCount = 0;
        sonic.prevPeriod = 0;
        sonic.accumulatedSpeedAdjustmentError = 0.0;
        sonic.samples.flush();
      }
    }
    outputBuffer = EMPTY_BUFFER;
    inputBytes = 0;
    outputBytes = 0;
    inputEnded = false;
  }

  @Override
  public void reset() {
    // Back to defaults; with the stretcher dropped, queueInput fails until configure and flush run
    // again.
    speed = 1f;
    pitch = 1f;
    inputFormat = PcmAudioFormat.NOT_SET;
    outputFormat = PcmAudioFormat.NOT_SET;
    pendingInputFormat = PcmAudioFormat.NOT_SET;
    pendingOutputFormat = PcmAudioFormat.NOT_SET;
    outputBuffer = inputBuffer = EMPTY_BUFFER;
    configured = false;
    sonic = null;
    inputBytes = 0;
    outputBytes = 0;
    inputEnded = false;
  }

}

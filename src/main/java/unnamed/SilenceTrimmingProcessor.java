package unnamed;

import java.nio.ByteBuffer;

/**
 * An audio processor that trims a fixed number of frames from the start and the end of linear PCM
 * input.
 */
public final class SilenceTrimmingProcessor extends BaseAudioProcessor {

  public int leadingFrames;
  public int trailingFrames;
  public byte[] paddingBuffer;

  public boolean active;
  public int skipBytesLeft;
  public int bufferedBytes;
  public long outputFrames;

  @Override
  public PcmAudioFormat onConfigure(PcmAudioFormat inputAudioFormat) throws UnsupportedFormatException {
    if (!Bundles.isLinearPcm(inputAudioFormat.encoding)) {
      throw new UnsupportedFormatException(inputAudioFormat);
    }
    active = true; // Picked up in onFlush().
    return (leadingFrames != 0 || trailingFrames != 0) ? inputAudioFormat : PcmAudioFormat.NOT_SET;
  }

  @Override
  public boolean isEnded() {
    return super.isEnded() && bufferedBytes == 0;
  }

  @Override
  public ByteBuffer getOutput() {
    if (super.isEnded() && bufferedBytes > 0) {
      // Output the bytes that were still held back.
      replaceOutputBuffer(bufferedBytes).put(paddingBuffer, 0, bufferedBytes).flip();
      bufferedBytes = 0;
    }
    return super.getOutput();
  }

  @Override
  public void queueInput(ByteBuffer inputBuffer) {
    int position = inputBuffer.position();
    int limit = inputBuffer.limit();
    int bytesRemaining = limit - position;
    if (bytesRemaining == 0) {
      // Nothing to queue.
      return;
    }

    // Skip the leading bytes that still have to be trimmed.
    int bytesToSkip = Math.min(bytesRemaining, skipBytesLeft);
    outputFrames += bytesToSkip / lastInputFormat.bytesPerFrame;
    skipBytesLeft -= bytesToSkip;
    inputBuffer.position(position + bytesToSkip);
    if (skipBytesLeft > 0) {
      // The start is still being trimmed.
      return;
    }
    // Trimming of the start is done; the rest of the input is real data.
    bytesRemaining -= bytesToSkip;
    // Hold back the last trailingFrames frames, they may have to be trimmed at the end.
    int bytesToOutput = bufferedBytes + bytesRemaining - paddingBuffer.length;
    ByteBuffer outputBuffer = replaceOutputBuffer(bytesToOutput);
    // Output held-back bytes first.
    int bufferedBytesToOutput = Bundles.constrain(bytesToOutput, 0, bufferedBytes);
    outputBuffer.put(paddingBuffer, 0, bufferedBytesToOutput);
    // Then output the new input.
    int inputBytesToOutput = Bundles.constrain(bytesToOutput - bufferedBytesToOutput, 0, bytesRemaining);
    inputBuffer.limit(inputBuffer.position() + inputBytesToOutput);
    outputBuffer.put(inputBuffer);
    inputBuffer.limit(limit);
    // Keep the remaining bytes back.
    bytesRemaining -= inputBytesToOutput;
    bufferedBytes -= bufferedBytesToOutput;
    System.arraycopy(paddingBuffer, bufferedBytesToOutput, paddingBuffer, 0, bufferedBytes);
    inputBuffer.get(paddingBuffer, bufferedBytes, bytesRemaining);
    bufferedBytes += bytesRemaining;

    outputBuffer.flip();
  }

  @Override
  public long adjustTimestamp(final long timestamp) {
    return Math.max(0L,
            timestamp - Bundles.scaleLargeValue(lastInputFormat.sampleRate, (long) (trailingFrames + leadingFrames)));
  }

  @Override
  public void onFlush() {
    if (active) {
      active = false;
      paddingBuffer = new byte[trailingFrames * lastInputFormat.bytesPerFrame];
      skipBytesLeft = leadingFrames * lastInputFormat.bytesPerFrame;
    }
    bufferedBytes = 0;
  }

  @Override
  public void onQueueEndOfStream() {
    if (active) {
      // Drop the held-back bytes and count them as trimmed.
      if (bufferedBytes > 0) {
        outputFrames += bufferedBytes / lastInputFormat.bytesPerFrame;
      }
      bufferedBytes = 0;
    }
  }

  @Override
  public void onReset() {
    paddingBuffer = Bundles.EMPTY_BYTES;
  }
}

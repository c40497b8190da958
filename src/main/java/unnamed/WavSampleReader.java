/*
 * Copies audio bytes from an input into a track output and stamps whole blocks as samples. The
 * constructor checks the header's reported block size against its own computed one and builds the
 * track Format. onSeek publishes a seek source and sets the format and buffer size. onTime resets
 * the counters to a new start time. tryRead then buffers bytes up to maxInputSize and commits
 * every complete block, with a timestamp derived from the frames written so far.
 */
package unnamed;

import java.math.RoundingMode;

public final class WavSampleReader implements PacketSink {
   public final PlayerCallbacks extractorOutput;
   public final ResultSink trackOutput;
   public final PacketReader wavHeader;
   public final Format format;
   public final int maxInputSize;
   public int bytesWritten;
   public long startTimeUs;
   public long framesWritten;

   public WavSampleReader(PlayerCallbacks extractorOutput, ResultSink trackOutput, PacketReader wavHeader, String mimeType, int encoding) throws MediaException {
      this.extractorOutput = extractorOutput;
      this.trackOutput = trackOutput;
      this.wavHeader = wavHeader;
      int position = wavHeader.position;
      int bitsPerValue = wavHeader.bitsPerValue;
      // For example, packedByte 16 with position 2 gives 16 * 2 / 8 = 4 bytes per block.
      int blockSize = wavHeader.packedByte * position / 8;
      int reportedSize = wavHeader.remainingCount;
      // The reported remainingCount must equal the computed size, or a MediaException naming both
      // values is thrown.
      if (reportedSize != blockSize) {
         throw MediaException.create(null, "Expected block size: " + blockSize + "; got: " + reportedSize);
      }
      // With bitsPerValue 44100 and block 4, this gives 176400, so bitrate is 1411200.
      int bytesPerUnit = bitsPerValue * blockSize;
      int bitrate = bytesPerUnit * 8;
      // maxInputSize is a tenth of bytesPerUnit but never below one block. 176400 gives 17640,
      // while bitsPerValue 5 with block 4 gives 20 / 10 = 2, which is raised to 4.
      this.maxInputSize = Math.max(blockSize, bytesPerUnit / 10);
      TrackFormat builder = new TrackFormat();
      builder.label = MimeTypes.normalizeMimeType("audio/wav");
      builder.description = MimeTypes.normalizeMimeType(mimeType);
      builder.bitrate = bitrate;
      builder.bitrate = bitrate;
      builder.maxInputSize = this.maxInputSize;
      builder.encoderPadding = position;
      builder.accessUnitCount = bitsPerValue;
      builder.pcmEncoding = encoding;
      this.format = new Format(builder);
   }

   @Override
   public final boolean tryRead(ExtractorInput2 input, long bytesLeft) {
      while (bytesLeft > 0L) {
         int pending = this.bytesWritten;
         int maxInputSize = this.maxInputSize;
         // Stops once the buffer reaches maxInputSize even if input remains; the method then
         // returns false.
         if (pending >= maxInputSize) {
            break;
         }

         int toRead = (int) Math.min(maxInputSize - pending, bytesLeft);
         int read = this.trackOutput.readSample(input, toRead, true);
         // A result of -1 means the input has ended, so bytesLeft is zeroed and the call reports
         // done.
         if (read == -1) {
            bytesLeft = 0L;
         } else {
            this.bytesWritten += read;
            bytesLeft -= (long) read;
         }
      }

      int blockSize = this.wavHeader.remainingCount;
      // Only whole blocks are committed. For example, 10 buffered bytes with a 4-byte block give 2
      // blocks (8 bytes), with 2 bytes left over.
      int blocks = this.bytesWritten / blockSize;
      if (blocks > 0) {
         long timeUs = this.startTimeUs;
         long frames = this.framesWritten;
         long rate = (long) this.wavHeader.bitsPerValue;
         // The timestamp is start + frames * 1000000 / rate, rounded down. 44100 frames at rate
         // 44100 add 1000000.
         timeUs += Bundles.scaleTimestamp(frames, 1000000L, rate, RoundingMode.DOWN);
         int size = blocks * blockSize;
         int offset = this.bytesWritten - size;
         this.trackOutput.sampleMetadata(timeUs, 1, size, offset, null);
         this.framesWritten += (long) blocks;
         // The leftover bytes stay buffered as the start of the next sample.
         this.bytesWritten = offset;
      }

      // True only when the input was used up or ended. It is false when the loop stopped because
      // the buffer was full.
      return bytesLeft <= 0L;
   }

   @Override
   public final void onSeek(int dataStart, long dataEnd) {
      // The seek source is built from the data range and published before the format and buffer
      // size are set on the track.
      WavSeekSource seekSource = new WavSeekSource(this.wavHeader, 1, dataStart, dataEnd);
      this.extractorOutput.onTimelineChanged(seekSource);
      Format format = this.format;
      ResultSink trackOutput = this.trackOutput;
      trackOutput.setFormat(format);
      trackOutput.setBufferSize(seekSource.bufferSize);
   }

   @Override
   public final void onTime(long timeUs) {
      this.startTimeUs = timeUs;
      // Zeroing both counters restarts timestamps from timeUs and drops any partly buffered block.
      this.bytesWritten = 0;
      this.framesWritten = 0L;
   }
}

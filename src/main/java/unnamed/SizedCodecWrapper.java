/*
 * Wraps an audio sink and reconfigures it when a buffer written to it carries a sample rate that
 * differs from the configured format. Rates are looked up per buffer object in bufferSizes. w
 * records the format, k compares rates and forwards writes, and flush and reset clear the recorded
 * rates.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

public final class SizedCodecWrapper extends AudioSinkWrapper {
   public final Map bufferSizes;
   public Format configuredFormat;
   public volatile int pendingFrameCount;

   public SizedCodecWrapper(RawAudioBypassSink sink) {
      super(sink);
      // Keys are compared by identity, since ByteBuffer.equals compares contents; the map is
      // synchronized for access from more than one thread.
      this.bufferSizes = Collections.synchronizedMap(new IdentityHashMap<>());
   }

   @Override
   public final boolean k(long timeUs, int count, ByteBuffer buffer) throws AudioTrackInitException, AudioWriteException {
      buffer.getClass();
      Map sizes = this.bufferSizes;
      Integer size = (Integer)sizes.get(buffer);
      // A buffer without an entry gets 0, which fails the range check and leaves the format
      // unchanged.
      int sampleRate = size != null ? size : 0;
      Format format = this.configuredFormat;
      // 缓冲区带有有效采样率且与当前格式不同时，重新配置
      if (8000 <= sampleRate && sampleRate < 192001 && format != null && format.sampleRate != sampleRate) {
         // For example, a configured rate of 48000 and a buffer entry of 44100 rebuild the format
         // with 44100 in accessUnitCount and apply it through super.w.
         TrackFormat builder = format.toBuilder();
         builder.accessUnitCount = sampleRate;
         Format updated = new Format(builder);
         this.configuredFormat = updated;
         try {
            super.w(updated, null);
         } catch (SinkSetupException e) {
            // rethrow throws the checked SinkSetupException unchanged, although k does not declare
            // it.
            throw SizedCodecWrapper.<RuntimeException>rethrow(e);
         }
      }

      boolean handled = ((AudioSink)this.delegate).k(timeUs, count, buffer);
      if (handled) {
         // The entry is kept when the delegate does not accept the buffer, so a retry with the
         // same buffer checks its rate again.
         sizes.remove(buffer);
      }

      return handled;
   }

   @Override
   public final void flush() {
      this.bufferSizes.clear();
      super.flush();
   }

   @Override
   public final void w(Format format, int[] channelMap) throws SinkSetupException {
      format.getClass();
      // configuredFormat is stored before the parent setup so that k has a format to compare; k
      // calls super.w directly and therefore sets configuredFormat itself.
      this.configuredFormat = format;
      super.w(format, channelMap);
   }

   @Override
   public final void reset() {
      this.bufferSizes.clear();
      this.configuredFormat = null;
      this.pendingFrameCount = 0;
      super.reset();
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

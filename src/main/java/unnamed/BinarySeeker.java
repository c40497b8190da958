/*
 * Runs an interpolating search for the byte position of a target time, one step per call.
 * startSeek must run first to build the SeekCurve state from the SeekBounds table.
 * searchForPosition then reads a SeekResult at the interpolated target and narrows the bounds. It
 * either keeps reading or hands a seek request back through TimestampHolder. When a search ends,
 * the state is cleared and the reader is reset.
 */
package unnamed;

public final class BinarySeeker {
   public final int minSearchSpan;
    public final SeekReader reader;
    /**
     * Null when no search is running; searchForPosition dereferences it, so it fails if startSeek
     * has not run.
     */
    public SeekCurve searchState;
    public final SeekBounds seekTable;

   public BinarySeeker(SeekMetadata metadata, SeekReader reader, long durationUs, long startTimeUs, long endTimeUs, long startPosition, long endPosition, int minSearchSpan) {
      this.reader = reader;
      this.minSearchSpan = minSearchSpan;
      this.seekTable = new SeekBounds(metadata, durationUs, startTimeUs, endTimeUs, startPosition, endPosition);
   }

   /**
    * Reads four bytes at s as a big-endian int; for example, bytes {0,0,1,2} give 258.
    */
   public static int readInt(int s, byte[] d){
      return d[s + 3] & 255 | ((d[s] & 255) << 24 | (d[s + 1] & 255) << 16 | (d[s + 2] & 255) << 8);
   }

   /**
    * Returns 0 when the input is already at position, so reading can go on. Otherwise it stores
    * position in holder and returns 1, and the caller must seek there.
    */
   public static int seekToPosition(ExtractorInput2 input, long position, TimestampHolder holder) {
      if (position == input.getPosition()) {
         return 0;
      } else {
         holder.timestamp = position;
         return 1;
      }
   }

   public final int searchForPosition(ExtractorInput2 input, TimestampHolder holder) {
      long target;
      SeekReader reader;
      while(true) {
         SeekCurve state = this.searchState;
         state.getClass();
         long rangeEnd = state.rangeEnd;
         long totalRange = state.totalRange;
         target = state.result;
         reader = this.reader;
         // The remaining range is small enough: stop searching
         if (totalRange - rangeEnd <= (long)this.minSearchSpan) {
            this.searchState = null;
            reader.reset();
            return seekToPosition(input, rangeEnd, holder);
         }

         long skip = target - input.getPosition();
         // A target behind the read position, or more than 262144 bytes ahead, is reached by a
         // seek request. The state stays set, so the next call resumes the search.
         if (skip < 0L || skip > 262144L) {
            return seekToPosition(input, target, holder);
         }

         input.skipFully((int)skip);
         input.resetPeekPosition();
         SeekResult result = reader.readSeekResult(input, state.baseTime);
         int type = result.type;
         long position = result.position;
         long timestamp = result.timestamp;
         if (type == -3) {
            break;
         }

         // Results -2 and -1 each move one side of the bounds to the result's position and
         // timestamp, then a new target is interpolated.
         if (type == -2) {
            state.lastPosition = position;
            state.rangeEnd = timestamp;
            state.result = SeekCurve.interpolate(state.baseTime, position, state.rangeStart, timestamp, state.totalRange, state.offset);
         } else if (type != -1) {
            if (type != 0) {
               ErrorReporter.fail("Invalid case");
               return 0;
            }

            // On a hit, the input skips forward to the result's timestamp if that lies 0 to 262144
            // bytes ahead. seekToPosition then returns 0 only if the skip reached it.
            long remaining = timestamp - input.getPosition();
            if (remaining >= 0L && remaining <= 262144L) {
               input.skipFully((int)remaining);
            }

            this.searchState = null;
            reader.reset();
            return seekToPosition(input, timestamp, holder);
         } else {
            state.rangeStart = position;
            state.totalRange = timestamp;
            state.result = SeekCurve.interpolate(state.baseTime, state.lastPosition, position, state.rangeEnd, timestamp, state.offset);
         }
      }

      // Result -3 ends the search at the current target.
      this.searchState = null;
      reader.reset();
      return seekToPosition(input, target, holder);
   }

   /**
    * An existing search started for the same time is kept, so repeated calls do not restart it.
    */
   public final void startSeek(long timeUs) {
     SeekCurve state = this.searchState;
      if (state == null || state.anchorUs != timeUs) {
         SeekBounds table = this.seekTable;
         this.searchState = new SeekCurve(timeUs, table.metadata.getAnchor(timeUs), table.startTimeUs, table.endTimeUs, table.startPosition, table.endPosition);
      }

   }
}

/*
 * Holds a start offset and a one-shot pending marker. readPosition hands the marker out once,
 * encoded as -(marker + 2), and then reports -1. seek sets the marker to the entry of the timesUs
 * table in seekIndex that binarySearchFloor picks for the time. createSeekPoints builds a
 * FlacSeekTableMap from payload and start.
 */
package unnamed;

public final class SeekableOffsets implements OggSeeker {
   public long start;
   public long pendingMarker;
   public Object payload;
   public Object seekIndex;

   public SeekableOffsets(int size, long start) {
      AppHelper.checkState((OggHeader) this.payload == null);
      this.start = start;
      this.pendingMarker = start + size;
   }

   @Override
   public SeekableSource createSeekPoints() {
      // A start of -1 counts as unset, and building seek points requires it to be set.
      AppHelper.checkState(this.start != -1L);
      OggHeader header = (OggHeader) this.payload;
      long start = this.start;
      return new FlacSeekTableMap(header, start);
   }

   @Override
   public long readPosition(ExtractorInput2 input) {
      long marker = this.pendingMarker;
      if (marker >= 0L) {
         this.pendingMarker = -1L;
         // The encoding keeps every marker result at -2 or below, so it never collides with the -1
         // "nothing pending" answer. For example, marker 500 returns -502 and marker 0 returns -2.
         return -(marker + 2L);
      }
      return -1L;
   }

   @Override
   public void seek(long timeUs) {
      long[] times = (long[]) ((ActivityHost) this.seekIndex).timesUs;
      // seekIndex must be an ActivityHost whose timesUs is a long[] for this cast to succeed.
      this.pendingMarker = times[Bundles.binarySearchFloor(timeUs, true, times)];
   }

   public SeekableOffsets(String payload, byte[] seekIndex, long start, long pendingMarker) {
      this.payload = payload;
      this.seekIndex = seekIndex;
      this.start = start;
      this.pendingMarker = pendingMarker;
   }

   public SeekableOffsets() {
   }
}

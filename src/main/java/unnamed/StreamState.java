/*
 * Mutable state kept while a stream is read. It holds a ResultSink, two SparseArrays of tracks,
 * counters and offsets, a 128-byte scratch array with a BitReader over it, and a current and
 * previous State. The two flags passed to the constructor are fixed, and every other field is
 * updated outside this class.
 */
package unnamed;

import android.util.SparseArray;

public final class StreamState {
   public final ResultSink source;
   public final boolean allowFlags;
   public final boolean strictMode;
   public final SparseArray tracks;
   public final SparseArray pendingTracks;
   public int trackCount;
   public int sequenceNumber;
   public long bytesRead;
   public long endOffset;
   public long lastTimestamp;
   public long baseOffset;
   public final BitReader bitBuffer;
   public State currentState;
   public State previousState;
   public byte[] scratch;
   public boolean hasHeader;
   public boolean finished;
   public boolean ready;
   public boolean hasKeyFrame;

   public StreamState(ResultSink source, boolean allowFlags, boolean strictMode) {
      this.source = source;
      this.allowFlags = allowFlags;
      this.strictMode = strictMode;
      this.tracks = new SparseArray();
      this.pendingTracks = new SparseArray();
      this.currentState = new State();
      this.previousState = new State();
      this.scratch = new byte[128];
      // The BitReader is built over the initial scratch array, while scratch itself is not final
      // and can be reassigned later.
      this.bitBuffer = new BitReader(0, 0, this.scratch);
      this.ready = false;
      this.finished = false;
      // The previous State starts out neither present nor complete, the same as Java's default for
      // boolean fields.
      this.previousState.complete = false;
      this.previousState.present = false;
   }

   /**
    * What is known of one part of the stream: whether it was seen, and whether it was read whole.
    */
   public static final class State {
      public boolean complete;
      public boolean present;
   }
}

/*
 * Abstract base for Ogg stream readers: subclasses supply readSample and readChunk, and the shared
 * fields hold timing, byte progress and a state number that reset sets back.
 */
package unnamed;

public abstract class OggStreamReader
{
 public long startTime, timeOffset, bytesConsumed, lastTime; public int state, index; public boolean ended, finished;
 public final OggPacketReader buffer = new OggPacketReader(1); public ActivityHost chunkBuffer; public ResultSink source; public PlayerCallbacks parser; public OggSeeker sampleQueue;

 public OggStreamReader()
 {
  chunkBuffer = new ActivityHost(26, false);
 }

 public abstract long readSample(final ByteReader input);

 public void setTimeOffset(final long j) { timeOffset = j; }

 public abstract boolean readChunk(final ByteReader input, final long length, final ActivityHost chunkBuffer) throws MediaException;

 /**
  * A true argument replaces the chunk buffer and clears bytesConsumed and state to 0, while false
  * keeps them and sets state to 1; both clear the start time and offset.
  */
 public void reset(final boolean b)
 {
  if (b) { chunkBuffer = new ActivityHost(26, false); bytesConsumed = 0L; state = 0; }
  else state = 1;
  startTime = -1L;
  timeOffset = 0L;
 }
}

/*
 * Adds reads, skips and peeks to DataReader over an input that keeps a read position and a
 * separate peek position. The OrEnd variants take an allowEndOfInput flag and return a boolean.
 */
package unnamed;

public interface ExtractorInput2 extends DataReader {
   void peekFully(int offset, int length, byte[] buffer);

   int skip(int length);

   boolean peekFullyOrEnd(byte[] buffer, int offset, int length, boolean allowEndOfInput);

   long getLength();

   void resetPeekPosition();

   long getPosition();

   void skipFully(int length);

   int peek(int offset, int length, byte[] buffer);

   boolean skipFullyOrEnd(int length, boolean allowEndOfInput);

   boolean readFullyOrEnd(byte[] buffer, int offset, int length, boolean allowEndOfInput);

   long getPeekPosition();

   void advancePeekPosition(int length);

   void readFully(byte[] buffer, int offset, int length);

   /** Same as advancePeekPosition. */
   default void skipPeek(int length) {
      // Implementations only need to provide advancePeekPosition, because skipPeek forwards to it.
      advancePeekPosition(length);
   }
}

/*
 * Serves extractors a byte stream from a DataReader, with a peek buffer that lets them look ahead
 * without consuming. The first peekBufferLength bytes of peekBuffer are the stream bytes starting
 * at position, and peekPosition marks how far peeking has got within them. Reads and skips drain
 * that buffer from its front before asking the reader for more, and each consumed byte moves
 * position on. Peeks fill the buffer from the reader at peekPosition, growing it as needed, and
 * resetPeekPosition rewinds peeking to the read position. Apart from read, which declares it, the
 * reading methods let reader IOExceptions out undeclared through sneakyThrow.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;

/**
 * Reads a stream from a data source for an extractor. Bytes can be peeked ahead of the read
 * position; peeked bytes are kept in a buffer until they are read or skipped.
 */
public final class ExtractorInput implements ExtractorInput2 {
    /**
     * The peek buffer starts at 64 KiB, and each time it is grown or shrunk it keeps at least this
     * much free space past the bytes it must hold.
     */
    private static final int PEEK_MIN_FREE_SPACE_AFTER_RESIZE = 64 * 1024;
    /**
     * Caps the extra free space a doubling may add, and sets the slack above which
     * updatePeekBuffer shrinks the buffer.
     */
    private static final int PEEK_MAX_FREE_SPACE = 512 * 1024;
    /**
     * Skipped bytes are read into this array and thrown away, at most 4096 per reader call.
     */
    private static final int SCRATCH_SPACE_SIZE = 4096;

    private final byte[] scratchSpace;
    private final DataReader dataReader;
    /** The length of the stream, or -1 if unknown. */
    public final long length;
    /** The read position in the stream. */
    public long position;
    /**
     * Holds buffered stream bytes that start at position; only the first peekBufferLength entries
     * are valid.
     */
    private byte[] peekBuffer;
    /** The peek position, relative to the read position. */
    public int peekPosition;
    /** The number of bytes in the peek buffer. */
    public int peekBufferLength;

    public ExtractorInput(DataReader dataReader, long position, long length) {
        this.dataReader = dataReader;
        this.position = position;
        this.length = length;
        this.peekBuffer = new byte[PEEK_MIN_FREE_SPACE_AFTER_RESIZE];
        this.scratchSpace = new byte[SCRATCH_SPACE_SIZE];
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Buffered bytes come first so stream order is kept. The reader is asked only when nothing
        // is buffered, and then with end of input allowed, so the answer may be -1, which
        // commitBytesRead ignores.
        int bytesRead = readFromPeekBuffer(buffer, offset, length);
        if (bytesRead == 0) {
            bytesRead = readFromUpstream(buffer, offset, length, 0, true);
        }
        commitBytesRead(bytesRead);
        return bytesRead;
    }

    @Override
    public boolean readFullyOrEnd(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
        try {
            int bytesRead = readFromPeekBuffer(buffer, offset, length);
            // Each upstream call adds to the count already filled. The loop ends when length bytes
            // are in or the input ended before any byte arrived; an end part way through throws
            // EOFException from readFromUpstream.
            while (bytesRead < length && bytesRead != -1) {
                bytesRead = readFromUpstream(buffer, offset, length, bytesRead, allowEndOfInput);
            }
            commitBytesRead(bytesRead);
            return bytesRead != -1;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /** Same as readFullyOrEnd. */
    public boolean readFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
        return readFullyOrEnd(buffer, offset, length, allowEndOfInput);
    }

    @Override
    public void readFully(byte[] buffer, int offset, int length) {
        readFullyOrEnd(buffer, offset, length, false);
    }

    @Override
    public int skip(int length) {
        try {
            int bytesSkipped = skipFromPeekBuffer(length);
            if (bytesSkipped == 0) {
                // As in read, one skip takes either buffered bytes or at most one scratch-sized
                // reader call, so it may skip fewer than length.
                bytesSkipped = readFromUpstream(this.scratchSpace, 0, Math.min(length, this.scratchSpace.length), 0, true);
            }
            commitBytesRead(bytesSkipped);
            return bytesSkipped;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean skipFullyOrEnd(int length, boolean allowEndOfInput) {
        try {
            int bytesSkipped = skipFromPeekBuffer(length);
            while (bytesSkipped < length && bytesSkipped != -1) {
                // The scratch array is reused from index 0 on each pass: with offset
                // -bytesSkipped, readFromUpstream writes at -bytesSkipped + bytesSkipped = 0, and
                // at most minLength - bytesSkipped bytes. For length 10000 the passes cover 0 to
                // 4096, then 4096 to 8192, then 8192 to 10000.
                int minLength = Math.min(length, bytesSkipped + this.scratchSpace.length);
                bytesSkipped = readFromUpstream(this.scratchSpace, -bytesSkipped, minLength, bytesSkipped, allowEndOfInput);
            }
            commitBytesRead(bytesSkipped);
            return bytesSkipped != -1;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void skipFully(int length) {
        skipFullyOrEnd(length, false);
    }

    @Override
    public int peek(int offset, int length, byte[] buffer) {
        try {
            // Makes room first so that up to length bytes fit after peekPosition.
            ensureSpaceForPeek(length);
            int peekBufferRemainingBytes = this.peekBufferLength - this.peekPosition;
            int bytesPeeked;
            // With nothing buffered past the peek position, one reader call appends to the buffer;
            // otherwise only buffered bytes are handed out. One peek never mixes the two, so it
            // may return fewer than length.
            if (peekBufferRemainingBytes == 0) {
                bytesPeeked = readFromUpstream(this.peekBuffer, this.peekPosition, length, 0, true);
                if (bytesPeeked == -1) {
                    return -1;
                }
                this.peekBufferLength += bytesPeeked;
            } else {
                bytesPeeked = Math.min(length, peekBufferRemainingBytes);
            }
            System.arraycopy(this.peekBuffer, this.peekPosition, buffer, offset, bytesPeeked);
            this.peekPosition += bytesPeeked;
            return bytesPeeked;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean peekFullyOrEnd(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
        if (!advancePeekPosition(length, allowEndOfInput)) {
            return false;
        }
        // After advancing, the requested bytes are the length bytes just before the new peek
        // position.
        System.arraycopy(this.peekBuffer, this.peekPosition - length, buffer, offset, length);
        return true;
    }

    /** Same as peekFullyOrEnd. */
    public boolean peekInto(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
        return peekFullyOrEnd(buffer, offset, length, allowEndOfInput);
    }

    @Override
    public void peekFully(int offset, int length, byte[] buffer) {
        peekFullyOrEnd(buffer, offset, length, false);
    }

    /**
     * Moves the peek position length bytes on, reading them into the peek buffer. False when the
     * input ends first and allowEndOfInput is set; otherwise the end of input throws EOFException.
     */
    public boolean advancePeekPosition(int length, boolean allowEndOfInput) {
        try {
            ensureSpaceForPeek(length);
            // Starts from the bytes already buffered past the peek position, so only the shortfall
            // is read; each pass writes at peekPosition plus that count.
            int bytesPeeked = this.peekBufferLength - this.peekPosition;
            while (bytesPeeked < length) {
                bytesPeeked = readFromUpstream(this.peekBuffer, this.peekPosition, length, bytesPeeked, allowEndOfInput);
                if (bytesPeeked == -1) {
                    return false;
                }
                // The valid length grows to cover what was read before the peek position moves on.
                this.peekBufferLength = this.peekPosition + bytesPeeked;
            }
            this.peekPosition += length;
            return true;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /** Same as advancePeekPosition(int, boolean). */
    public boolean advancePeek(int length, boolean allowEndOfInput) {
        return advancePeekPosition(length, allowEndOfInput);
    }

    @Override
    public void advancePeekPosition(int length) {
        advancePeekPosition(length, false);
    }

    @Override
    public void resetPeekPosition() {
        // Buffered bytes stay, so peeking the same range again is served from the buffer without
        // asking the reader.
        this.peekPosition = 0;
    }

    @Override
    public long getPeekPosition() {
        // The peek position is relative to the read position, so the absolute stream offset is
        // their sum.
        return this.position + this.peekPosition;
    }

    @Override
    public long getPosition() {
        return this.position;
    }

    @Override
    public long getLength() {
        return this.length;
    }

    private void ensureSpaceForPeek(int length) {
        int requiredLength = this.peekPosition + length;
        if (requiredLength > this.peekBuffer.length) {
            // Growth gives at least the required length plus 64 KiB, and doubles where that stays
            // within the required length plus 512 KiB. For a 65536-byte buffer with peekPosition
            // 60000 and length 10000: required 70000, so max(135536, min(131072, 594288)) =
            // 135536.
            int newCapacity = Math.max(requiredLength + PEEK_MIN_FREE_SPACE_AFTER_RESIZE,
                    Math.min(this.peekBuffer.length * 2, requiredLength + PEEK_MAX_FREE_SPACE));
            this.peekBuffer = Arrays.copyOf(this.peekBuffer, newCapacity);
        }
    }

    private int skipFromPeekBuffer(int length) {
        // Skips at most what is buffered; the caller skips any remainder from the reader.
        int bytesSkipped = Math.min(this.peekBufferLength, length);
        updatePeekBuffer(bytesSkipped);
        return bytesSkipped;
    }

    private int readFromPeekBuffer(byte[] buffer, int offset, int length) {
        // Zero tells read to ask the reader instead.
        if (this.peekBufferLength == 0) {
            return 0;
        }
        int peekBytes = Math.min(this.peekBufferLength, length);
        System.arraycopy(this.peekBuffer, 0, buffer, offset, peekBytes);
        updatePeekBuffer(peekBytes);
        return peekBytes;
    }

    /** Drops the first bytesConsumed bytes of the peek buffer and resets the peek position. */
    private void updatePeekBuffer(int bytesConsumed) {
        this.peekBufferLength -= bytesConsumed;
        this.peekPosition = 0;
        byte[] newPeekBuffer = this.peekBuffer;
        // Shrinks when more than 512 KiB would be free: a 700000-byte buffer left with 100000
        // bytes becomes 165536 bytes, since 100000 < 700000 - 524288. In either case the remaining
        // bytes move to the front, so index 0 matches the new read position.
        if (this.peekBufferLength < this.peekBuffer.length - PEEK_MAX_FREE_SPACE) {
            newPeekBuffer = new byte[this.peekBufferLength + PEEK_MIN_FREE_SPACE_AFTER_RESIZE];
        }
        System.arraycopy(this.peekBuffer, bytesConsumed, newPeekBuffer, 0, this.peekBufferLength);
        this.peekBuffer = newPeekBuffer;
    }

    /**
     * Reads from the source into buffer after the bytesAlreadyRead bytes already there. Returns
     * the total read, or -1 when the input ends before anything was read and allowEndOfInput is set.
     */
    private int readFromUpstream(byte[] buffer, int offset, int length, int bytesAlreadyRead, boolean allowEndOfInput)
            throws IOException {
        // Checked before each reader call so an interrupted loading thread stops with
        // InterruptedIOException; Thread.interrupted also clears the flag.
        if (Thread.interrupted()) {
            throw new InterruptedIOException();
        }
        int bytesRead = this.dataReader.read(buffer, offset + bytesAlreadyRead, length - bytesAlreadyRead);
        if (bytesRead == -1) {
            // End of input is a plain -1 only when nothing of this request was read; an end part
            // way through throws EOFException.
            if (bytesAlreadyRead == 0 && allowEndOfInput) {
                return -1;
            }
            throw new EOFException();
        }
        return bytesAlreadyRead + bytesRead;
    }

    private void commitBytesRead(int bytesRead) {
        // -1 marks end of input and must not move the position back.
        if (bytesRead != -1) {
            this.position += bytesRead;
        }
    }

    /**
     * The cast to T is erased, so the checked exception is thrown as it is without being declared;
     * the RuntimeException return type lets callers end a branch with throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

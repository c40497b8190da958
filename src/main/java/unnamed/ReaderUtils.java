/*
 * Gives a BufferedReader's lines as a sequence: lineSequence wraps the reader in ReaderLines,
 * whose iterator reads lazily with readLine only as hasNext is asked, and OnceSequence wraps that
 * source.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Helpers for readers.
 */
public final class ReaderUtils {

    private ReaderUtils() {
    }

    /** The reader's lines, without their breaks, as a sequence that can be iterated once. */
    public static OnceSequence lineSequence(BufferedReader reader) {
        return new OnceSequence(new ReaderLines(reader));
    }

    /** Reads a line ahead on hasNext, so next hands out each line once. */
    static final class ReaderLines implements IterableSource {
        public final BufferedReader reader;

        ReaderLines(BufferedReader reader) {
            this.reader = reader;
        }

        @Override
        public final Iterator iterator() {
            return new Iterator() {
                String nextLine;
                boolean done;

                @Override
                public boolean hasNext() {
                    // Reads only when no line is buffered and the end is not yet seen, so repeated
                    // hasNext calls consume nothing; the IOException is rethrown unchecked because
                    // Iterator methods cannot throw it.
                    if (nextLine == null && !done) {
                        try {
                            nextLine = reader.readLine();
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                        if (nextLine == null) {
                            // Once readLine returns null, done stops any further reads.
                            done = true;
                        }
                    }
                    return nextLine != null;
                }

                @Override
                public Object next() {
                    if (!hasNext()) {
                        throw new NoSuchElementException();
                    }
                    String line = nextLine;
                    // Clearing the buffer makes the next hasNext read a fresh line.
                    nextLine = null;
                    return line;
                }
            };
        }
    }
}

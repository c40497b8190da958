/*
 * Only one line is read ahead and held in nextValue, so calling hasNext again before next reads
 * nothing more; next empties that slot so the following hasNext reads again.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The lines of the BufferedReader held by an ObjectIterable, without their line breaks. hasNext
 * reads one line ahead; the end of the reader ends the iteration.
 */
public final class ChainIterator implements Iterator, ReadOnlyType {
    public final ObjectIterable sequence;
    public String nextValue;
    public boolean done;

    public ChainIterator(ObjectIterable sequence) {
        this.sequence = sequence;
    }

    @Override
    public final boolean hasNext() {
        if (this.nextValue == null && !this.done) {
            try {
                // The source is cast to BufferedReader, and a read failure is rethrown as
                // UncheckedIOException, since Iterator methods cannot throw checked exceptions.
                this.nextValue = ((BufferedReader) this.sequence.source).readLine();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (this.nextValue == null) {
                // Once readLine returns null, done stops any later read, however often hasNext is
                // called.
                this.done = true;
            }
        }
        return this.nextValue != null;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        String line = this.nextValue;
        this.nextValue = null;
        return line;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

/*
 * Splits text into lines at "\n", "\r" or "\r\n", without the breaks. hasNext scans ahead once and
 * caches the bounds. next then returns that line and moves position past the break. state is 0
 * when nothing is cached, 1 when a line is ready and 2 when done. Example: "a\r\nb" yields "a"
 * then "b". "a\n" yields "a" then an empty line, and empty text yields one empty line.
 */
package unnamed;

import java.util.Iterator;

public final class LineIterator implements Iterator, ReadOnlyType
{
    /**
     * 0: nothing cached, 1: line cached, 2: finished.
     */
    public int state;
    public int position;
    public int lineEnd;
    /**
     * A negative value means the last line has already been returned.
     */
    public int nextStart;
    public final CharSequence text;

    public LineIterator(CharSequence charSequence) {
        this.text = charSequence;
    }

    public final boolean hasNext() {
        int i = this.state;
        if (i != 0) {
            // Repeated calls return the cached answer without scanning again.
            return i == 1;
        }
        int i2 = this.nextStart;
        // Length of the line break after the current line: 2 for "\r\n", 1 for '\n' or '\r', -1 at the end of the text.
        int i4 = 2;
        if (i2 < 0) {
            this.state = 2;
            return false;
        } else {
            CharSequence charSequence = this.text;
            int delimiterIndex = charSequence.length();
            int index = this.position;
            int length = charSequence.length();
            while (true) {
                if (index >= length) {
                    i4 = -1;
                    break;
                }
                char current = charSequence.charAt(index);
                if (current != '\n' && current != '\r') {
                    index++;
                    continue;
                }
                int next;
                // Only a '\r' directly followed by '\n' keeps the length 2.
                if (current != '\r' || (next = index + 1) >= charSequence.length() || charSequence.charAt(next) != '\n') {
                    i4 = 1;
                }
                delimiterIndex = index;
                break;
            }

            this.state = 1;
            this.nextStart = i4;
            this.lineEnd = delimiterIndex;
            return true;
        }
    }

    public final Object next() {
        if (!this.hasNext()) {
            Assertions.noSuchElement();
            return null;
        } else {
            this.state = 0;
            int i = this.lineEnd;
            int i2 = this.position;
            // Skips the break; after the last line this adds -1, which makes the next hasNext
            // report finished.
            this.position = i + this.nextStart;
            return this.text.subSequence(i2, i).toString();
        }
    }

    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");

    }
}

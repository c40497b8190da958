/*
 * Splits a character sequence into the ranges lying between matches of a search function, ending
 * with the tail after the last match. findNext computes one range ahead. nextState is -1 when
 * nothing is computed, 1 when currentMatch holds a ready range and 0 when the sequence is
 * exhausted. hasNext and next both call findNext lazily, and next resets the state so the
 * following call searches again.
 */
package unnamed;

import java.util.Iterator;

public final class MatchIterator implements Iterator, Iterator1 {
    public IntRange currentMatch;
    public final LazyIterable source;
    public int nextState;
    public int currentStartIndex;
    public int nextSearchIndex;

    public MatchIterator(LazyIterable lazyIterable) {
        this.source = lazyIterable;
        this.nextState = -1;
        // Both the range start and the search position begin at 0, clamped into 0..length.
        this.nextSearchIndex = this.currentStartIndex = MediaStreamUtils.clampInt(0, 0, ((CharSequence) lazyIterable.source).length());
    }

    public final void findNext() {
        LazyIterable lazyIterable = this.source;
        CharSequence charSequence = (CharSequence) lazyIterable.source;
        int i2 = this.nextSearchIndex;
        // A negative search index means the tail has already been produced, so iteration ends.
        if (i2 < 0) {
            this.nextState = 0;
            this.currentMatch = null;
            return;
        }
        if (i2 > charSequence.length()) {
            // This case arises after an empty match at the very end pushes the search index to
            // length + 1.
            this.currentMatch = new IntRange(this.currentStartIndex, StringUtils.lastIndex(charSequence), 1);
            this.nextSearchIndex = -1;
        } else {
            // The search function returns a (matchStart, matchLength) pair or null. For "a,b" with
            // a match at 1 of length 1, the range is 0 until 1 and the next range starts at 2.
            ObjectPair pair = (ObjectPair) ((BinaryFunction) lazyIterable.option).apply(charSequence, this.nextSearchIndex);
            if (pair == null) {
                this.currentMatch = new IntRange(this.currentStartIndex, StringUtils.lastIndex(charSequence), 1);
                this.nextSearchIndex = -1;
            } else {
                int iIntValue2 = ((Number) pair.first).intValue();
                int iIntValue3 = ((Number) pair.second).intValue();
                this.currentMatch = MediaStreamUtils.createRangeUntil(this.currentStartIndex, iIntValue2);
                int i3 = iIntValue2 + iIntValue3;
                this.currentStartIndex = i3;
                // An empty match must still advance the search position
                if (iIntValue3 == 0) {
                    i3++;
                }
                this.nextSearchIndex = i3;
            }
        }
        this.nextState = 1;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        if (this.nextState == -1) {
            findNext();
        }
        return this.nextState == 1;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (this.nextState == -1) {
            findNext();
        }
        if (this.nextState != 0) {
            IntRange intRange = this.currentMatch;
            this.currentMatch = null;
            this.nextState = -1;
            return intRange;
        }
        Assertions.fail();
        return null;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

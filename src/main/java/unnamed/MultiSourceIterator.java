/*
 * Iterates over one of three sources chosen by kind, with position as the next index. Kind 0 reads
 * an AbstractChannelList through count and get, kind 1 an array, and any other kind the children
 * of a ViewGroup. Only the ViewGroup form supports remove, which deletes the child last returned.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** kind 0：只读列表；kind 1：数组；其它：ViewGroup 的子 View */
public class MultiSourceIterator implements Iterator, ReadOnlyType {

    public int position;
    public final int kind;
    public final Object source;

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException(
                        "Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException(
                        "Operation is not supported for read-only collection");
            // Deletes the child at position - 1 and steps position back, so the next child, which
            // slides into that index, is returned next; e.g. after next returned child 2, position
            // drops from 3 to 2.
            default:
                ((ViewGroup) this.source).removeViewAt(--this.position);
        }
    }

    public MultiSourceIterator(Object[] array) {
        this.kind = 1;
        this.source = array;
    }

    @Override
    public final boolean hasNext() {
        boolean result = false;
        switch (this.kind) {
            case 0:
                if (this.position < ((AbstractChannelList) this.source).count()) {
                    result = true;
                }
                break;
            case 1:
                if (this.position < ((Object[]) this.source).length) {
                    result = true;
                }
                break;
            default:
                if (this.position < ((ViewGroup) this.source).getChildCount()) {
                    result = true;
                }
        }

        return result;
    }

    public MultiSourceIterator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                Object item;
                if (this.hasNext()) {
                    item = ((AbstractChannelList) this.source).get(this.position++);
                } else {
                    // Past the end, kind 0 calls Assertions.fail and yields null only if that
                    // returns.
                    Assertions.fail();
                    item = null;
                }

                return item;
            case 1:
                try {
                    return ((Object[]) this.source)[this.position++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Undoes the increment so a failed next leaves position unchanged.
                    --this.position;
                    throw new NoSuchElementException(e.getMessage());
                }
            default:
                View child = ((ViewGroup) this.source).getChildAt(this.position++);
                // getChildAt gives null for an out-of-range index, which becomes
                // IndexOutOfBoundsException; position has already advanced by then.
                if (child == null) {
                    throw new IndexOutOfBoundsException();
                } else {
                    return child;
                }
        }
    }
}

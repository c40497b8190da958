/*
 * Acts as a lazy read-only iterator with two modes. In mode 0 it yields each distinct element of a
 * wrapped iterator once. In mode 1 it walks a file tree depth-first through a stack of walkers.
 * hasNext and next share a small state machine and call computeNext only when no element is
 * waiting, so calling hasNext twice does not skip an element.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Iterator;

public final class FileIterator implements Iterator, ReadOnlyType {
    public Object current;
    public final int mode;
    public final Object pending;
    public final Object source;
    /**
     * 0 means nothing is computed yet, 1 means current is ready, 2 means iteration is finished,
     * and 3 is set during computeNext, so it remains if computeNext throws.
     */
    public int state;

    public FileIterator(Iterator<Object> it, ValueMapper valueMapper) {
        this.mode = 0;
        // Fails with a NullPointerException at construction if the iterator is null.
        it.getClass();
        this.pending = it;
        this.source = new HashSet();
    }

    public FileIterator(LazyIterable lazyIterable) {
        this.mode = 1;
        this.source = lazyIterable;
        this.pending = new ArrayDeque();
        File file = (File) lazyIterable.source;
        if (file.isDirectory()) {
            ((ArrayDeque) this.pending).push(createWalker(file));
        } else if (file.isFile()) {
            ((ArrayDeque) this.pending).push(new FileLeaf(file));
        } else {
            // A path that is neither a directory nor a file leaves the stack empty and marks the
            // iterator finished at once.
            this.state = 2;
        }
    }

    public final void computeNext() {
        File file;
        switch (this.mode) {
            case 0:
                Iterator<Object> it = (Iterator) this.pending;
                while (it.hasNext()) {
                    Object next = it.next();
                    // add returns false for elements already seen, so the input a, b, a yields
                    // only a, then b.
                    if (((HashSet) this.source).add(next)) {
                        this.current = next;
                        this.state = 1;
                        return;
                    }
                }
                this.state = 2;
                return;
            default:
                ArrayDeque arrayDeque = (ArrayDeque) this.pending;
                while (true) {
                    FileNode fileNode = (FileNode) arrayDeque.peek();
                    if (fileNode == null) {
                        file = null;
                        break;
                    }
                    // A null result means the walker on top is exhausted, so it is popped and its
                    // parent walker resumes.
                    file = fileNode.nextFile();
                    if (file == null) {
                        arrayDeque.pop();
                        continue;
                    }
                    // A walker's own root and every non-directory are returned. A subdirectory
                    // instead gets a new walker pushed, which then yields it as its root, and the
                    // size check caps the stack depth.
                    if (file.equals(fileNode.root) || !file.isDirectory() || arrayDeque.size() >= Integer.MAX_VALUE) {
                        break;
                    }
                    arrayDeque.push(createWalker(file));
                }
                if (file != null) {
                    this.current = file;
                    this.state = 1;
                } else {
                    this.state = 2;
                }
                return;
        }
    }

    public FileWalker createWalker(File file) {
        // Ordinal 0 picks DirectoryFileIterator, ordinal 1 picks DirectoryFirstWalker, and any
        // other order reaches throwUnsupported.
        int ordinal = ((ListOrder) ((LazyIterable) this.source).option).ordinal();
        if (ordinal == 0) {
            return new DirectoryFileIterator(file);
        }
        if (ordinal == 1) {
            return new DirectoryFirstWalker(file);
        }
        BundleConverter.throwUnsupported();
        return null;
    }

    @Override
    public final boolean hasNext() {
        boolean z = true;
        int i = this.state;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    return false;
                }
                Checks.fail("hasNext called when the iterator is in the FAILED state.");
                return false;
            }
            return true;
        }
        // The state is set to 3 before computing, so if computeNext throws, the next hasNext call
        // goes to the FAILED branch.
        this.state = 3;
        computeNext();
        if (this.state != 1) {
            z = false;
        }
        return z;
    }

    @Override
    public final Object next() {
        int i = this.state;
        if (i == 1) {
            // Resetting the state to 0 makes the next call compute a fresh element instead of
            // returning the same one again.
            this.state = 0;
            return this.current;
        }
        if (i != 2) {
            this.state = 3;
            computeNext();
            if (this.state == 1) {
                this.state = 0;
                return this.current;
            }
        }
        // This is reached once iteration has finished or computeNext found nothing.
        Assertions.unreachable();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

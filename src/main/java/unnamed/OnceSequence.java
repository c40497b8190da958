/*
 * getAndSet(null) lets exactly one caller, even among threads racing each other, take the wrapped
 * source; each later call finds null.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A sequence that can only be iterated once.
 */
public final class OnceSequence implements IterableSource {

    public final AtomicReference source;

    public OnceSequence(IterableSource source) {
        this.source = new AtomicReference(source);
    }

    @Override
    public final Iterator iterator() {
        IterableSource currentSource =
                (IterableSource)this.source.getAndSet(null);
        if (currentSource != null) {
            return currentSource.iterator();
        }
        // After the first call every call ends here, reporting the one-use rule through
        // BundleConverter.fail.
        BundleConverter.fail("This sequence can be consumed only once.");
        return null;
    }
}

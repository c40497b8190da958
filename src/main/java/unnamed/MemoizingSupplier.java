/*
 * Calls the delegate once and caches its result, null included, using double-checked locking on
 * lock; if the delegate throws, nothing is cached and the next get retries. Only delegate survives
 * serialization, and readResolve swaps in a fresh instance so the cache is rebuilt.
 */
package unnamed;

import java.io.Serializable;

public final class MemoizingSupplier implements ValueSupplier, Serializable {
    @Override
    public final Object get() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    Object a = delegate.get();
                    value = a;
                    // Written after value; because initialized is volatile, a thread that reads
                    // true also sees value.
                    initialized = true;
                    return a;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Suppliers.memoize(")
                .append(initialized ? (Object) ("<supplier that returned " + value + ">") : (Object) delegate)
                .append(")").toString();
    }

    public transient volatile boolean initialized;
    public final transient Object lock = new Object();
    public final ValueSupplier delegate;
    public transient Object value;

    public MemoizingSupplier(ValueSupplier delegate) {
        this.delegate = delegate;
    }

    /**
     * The transient lock would come back null, so a new instance replaces the deserialized one.
     */
    private Object readResolve() {
        return new MemoizingSupplier(delegate);
    }
}

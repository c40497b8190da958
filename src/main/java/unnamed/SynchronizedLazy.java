/*
 * Computes a value once, on first access, with double-checked locking on the instance itself, then
 * drops the initializer.
 */
package unnamed;

import java.io.Serializable;

public final class SynchronizedLazy implements Serializable {
    public Task2 initializer;
    public volatile Object value;
    public final Object lock;

    public SynchronizedLazy(Task2 initializer) {
        this.initializer = initializer;
        this.value = Unit.UNINITIALIZED;
        this.lock = this;
    }

    public final Object get() {
        return getValue();
    }

    public final Object getValue() {
        Object result = this.value;
        // Fast path without locking; the volatile read sees a value published by another thread.
        if (result != Unit.UNINITIALIZED) {
            return result;
        }
        synchronized (this.lock) {
            result = this.value;
            // Checked again under the lock so only one thread runs the initializer.
            if (result == Unit.UNINITIALIZED) {
                Task2 initializer = this.initializer;
                result = initializer.invoke();
                this.value = result;
                this.initializer = null;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        // Calls getValue only once a value exists, so printing never triggers initialization.
        return this.value != Unit.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}

/*
 * Holds a value produced by the initializer on the first get and reused afterwards.
 * Unit.UNINITIALIZED marks "not yet computed".
 */
package unnamed;

import java.io.Serializable;

public final class LazyValue implements Serializable {
    public Task2 initializer;
    public Object value;

    public LazyValue(Task2 initializer) {
        this.initializer = initializer;
        this.value = Unit.UNINITIALIZED;
    }

    /** The value, made by the initializer on the first call; not synchronized. */
    public final Object get() {
        if (this.value == Unit.UNINITIALIZED) {
            Task2 factory = this.initializer;
            this.value = factory.invoke();
            // The initializer is dropped after its one run, so it is not kept alive once the value
            // exists.
            this.initializer = null;
        }
        return this.value;
    }

    @Override
    public final String toString() {
        // toString never runs the initializer: before the first get it returns the fixed message,
        // and afterwards the value's string form.
        Object it = this.value;
        Object uninitialized = Unit.UNINITIALIZED;
        if (it != uninitialized) {
            if (it == uninitialized) {
                Task2 factory = this.initializer;
                factory.getClass();
                it = factory.invoke();
                this.value = it;
                this.initializer = null;
            }
            return String.valueOf(it);
        }
        return "Lazy value not initialized yet.";
    }
}

package unnamed;

import java.io.Serializable;

public final class LazyValue implements Serializable {
    public ValueFactory initializer;
    public Object value;

    @Override
    public final String toString() {
        Object it = this.value;
        // While the value is still the sentinel, a fixed message is returned instead of the value.
        Object uninitialized = Unit.UNINITIALIZED;
        if (it != uninitialized) {
            if (it == uninitialized) {
                ValueFactory factory = this.initializer;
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

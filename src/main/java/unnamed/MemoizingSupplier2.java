/*
 * Completion is signalled by swapping delegate for the shared COMPLETED_MARKER, which also drops
 * the reference to the original supplier.
 */
package unnamed;

/** 只调用一次 delegate 并缓存其结果的 Supplier（双重检查加锁）。 */
public final class MemoizingSupplier2 implements ValueSupplier {
    public static final PolicyFactory COMPLETED_MARKER = new PolicyFactory(3);
    public volatile ValueSupplier delegate;
    public final Object lock = new Object();
    public Object value;

    public MemoizingSupplier2(ValueSupplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        if (this.delegate != COMPLETED_MARKER) {
            synchronized (this.lock) {
                if (this.delegate != COMPLETED_MARKER) {
                    Object computed = this.delegate.get();
                    this.value = computed;
                    // value is written before the volatile write of delegate, so a thread that
                    // sees the marker without locking also sees value; if the delegate throws,
                    // delegate is left unchanged and the next call tries again.
                    this.delegate = COMPLETED_MARKER;
                    return computed;
                }
            }
        }

        return this.value;
    }

    @Override
    public String toString() {
        Object current = this.delegate;
        Object description;
        if (current == COMPLETED_MARKER) {
            // After completion the text shows the stored result; before it, the delegate's own
            // text.
            description = "<supplier that returned " + this.value + ">";
        } else {
            description = current;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("Suppliers.memoize(");
        builder.append(description);
        builder.append(")");
        return builder.toString();
    }
}

package unnamed;

/**
 * The timeout in milliseconds that a translation probe waits for its provider's answer.
 */
public final class TimeoutSupplier implements SupplierLiteral {
    public final int kind;

    public TimeoutSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() {
        // The probe waits at most 15 s.
        return Long.valueOf(15000L);
    }
}

package unnamed;

/**
 * A setting read through a function each time it is needed; get returns its current value.
 */
public interface SupplierLiteral extends Supplier {
    default Object get() {
        return call();
    }
}

/*
 * Supplier that returns a stored value cast to the type kind selects; for kind 0 it builds a new
 * Registrar by reflection on each call.
 */
package unnamed;

public final class ProviderSupplier
implements ValueSupplier {
    public final int kind;
    public final Object value;

    public ProviderSupplier(int n, Object object) {
        this.kind = n;
        this.value = object;
    }

    @Override
    public final Object get() {
        int n = this.kind;
        Object object = this.value;
        switch (n) {
            default: {
                // Kinds 1 to 3, and any other kind, return the same stored object; a value of the
                // wrong type throws ClassCastException.
                return (RendererFactory)object;
            }
            case 3: {
                return (ServiceLocator)object;
            }
            case 2: {
                return (ComponentGroup)object;
            }
            case 1: {
                return (ComponentEntry)object;
            }
            case 0: {
                Class clazz = (Class)object;
                try {
                    // Needs a public no-argument constructor. Any reflective failure, including
                    // one thrown by the constructor, is rethrown as IllegalStateException.
                    return (Registrar)clazz.getConstructor(new Class[0]).newInstance(new Object[0]);
                }
                catch (Exception exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
    }
}

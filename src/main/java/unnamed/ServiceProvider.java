/*
 * Supplies a value on demand, chosen by kind. Kinds 0 to 2 look up type as a Class through
 * ServiceLocator in the scope, while any other kind reads a ComponentFactory from a ScheduleBinder
 * and wraps it in a new ItemAdapter on every call.
 */
package unnamed;

public final class ServiceProvider implements ValueSupplier
{
    public final int kind;
    public final Object type;
    public final ComponentScope scope;

    public ServiceProvider(Object type, ComponentScope scope, int kind)
    {
        this.kind = kind;
        this.type = type;
        this.scope = scope;
    }

    @Override
    public final Object get()
    {
        int kind = this.kind;
        ComponentScope scope = this.scope;
        Object type = this.type;
        switch (kind)
        {
            case 0:
                return ServiceLocator.find((Class) type, scope);
            case 1:
                return ServiceLocator.find((Class) type, scope);
            case 2:
                return ServiceLocator.find((Class) type, scope);
            default:
                ScheduleBinder binder = (ScheduleBinder) type;
                return new ItemAdapter(scope, (ComponentFactory) binder.value);
        }
    }
}

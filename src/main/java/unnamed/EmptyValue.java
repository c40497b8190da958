package unnamed;

/**
 * BaseKey subclass with no state of its own. Shared instance: use INSTANCE rather than creating
 * new ones.
 */
public final class EmptyValue extends BaseKey {
    public static final EmptyValue INSTANCE = new EmptyValue();
}

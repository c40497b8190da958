package unnamed;

/**
 * Shared instance. Use INSTANCE rather than creating new ones.
 */
public final class EmptyValue extends BaseKey {
    public static final EmptyValue INSTANCE = new EmptyValue();
}

package unnamed;

/**
 * The shared empty map under the name some callers use: EmptyMaps.INSTANCE.
 */
public final class EmptyMap {
    public static final EmptyMaps INSTANCE = EmptyMaps.INSTANCE;

    private EmptyMap() {
    }
}

package unnamed;

/** The shared empty map, under the name the favourite ranks use. */
public final class EmptyEntries {
    public static final EmptyMaps INSTANCE = EmptyMaps.INSTANCE;
}

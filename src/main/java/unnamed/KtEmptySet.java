package unnamed;

/** The shared empty set, under the name the channel store uses. */
public final class KtEmptySet {
    public static final EmptySetObject INSTANCE = EmptySetObject.INSTANCE;
}

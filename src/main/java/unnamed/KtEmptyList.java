package unnamed;

/** The shared empty list, under the name the channel store uses. */
public final class KtEmptyList {
    public static final EmptyList INSTANCE = EmptyList.INSTANCE;
}

package unnamed;

/**
 * The MainSection values that a state change is announced with, under the names the channel
 * store uses.
 */
public final class ChangeType {
    public static final MainSection FAVORITES = MainSection.FAVORITES;
    public static final MainSection PROFILES = MainSection.PROFILES;
}

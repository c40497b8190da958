package unnamed;

/**
 * The MainSection values a page can be opened at, under the name the action code uses.
 */
public final class Section {
    public static final MainSection FAVORITES = MainSection.FAVORITES;
}

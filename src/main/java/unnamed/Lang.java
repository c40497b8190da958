package unnamed;

/**
 * The translating formatter under the name the player's actions use: Localizer.format.
 */
public final class Lang {
    private Lang() {
    }

    public static String tr(String text, Object[] args) {
        return Localizer.format(text, args);
    }
}

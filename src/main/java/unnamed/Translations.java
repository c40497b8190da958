package unnamed;

/**
 * Localizer.format, without arguments, under the name some callers use.
 */
public final class Translations {

    private Translations() {
    }

    public static String lookup(String text) {
        return Localizer.format(text, new Object[0]);
    }
}

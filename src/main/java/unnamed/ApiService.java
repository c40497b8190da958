package unnamed;

/**
 * Localizer under the name the player's track menu uses.
 */
public final class ApiService {
    private ApiService() {
    }

    /** The text translated, with its {0}, {1} … placeholders filled from args. */
    public static String dynamicProxy(String text, Object[] args) {
        return Localizer.translate(text, args);
    }
}

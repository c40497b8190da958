package unnamed;

/**
 * The answer of setProfileEnabled when the last enabled profile would be switched off: at least
 * one must stay on.
 */
public final class KeepOneEnabled {
    public static final MediaUtil INSTANCE = Outcome.NOT_FOUND;

    private KeepOneEnabled() {
    }
}

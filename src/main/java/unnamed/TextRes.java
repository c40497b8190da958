package unnamed;

/** Texts shown to the user, in the app's language: the same as Strings.format. */
public final class TextRes {
    private TextRes() {
    }

    public static String format(String text, Object[] args) {
        return Strings.format(text, args);
    }
}

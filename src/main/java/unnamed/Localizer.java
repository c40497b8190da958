package unnamed;

/**
 * Strings under the name that some callers use: every UI text passes through its format.
 */
public final class Localizer extends Strings {
    /**
     * Translates text and fills its {0}, {1} … placeholders with args, as format does.
     */
    public static String translate(String text, Object[] args) {
        return format(text, args);
    }

    /** "HH:mm" of a time in epoch seconds, as UiStyle.formatTime gives it. */
    public static String timeText(long seconds) {
        return UiStyle.formatTime(seconds);
    }
}

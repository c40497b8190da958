package unnamed;

/** Puts a track label or a title into the language of the interface. */
public final class TextLocalizer extends Strings {

    public static String convert(String text) {
        return translate(text);
    }
}

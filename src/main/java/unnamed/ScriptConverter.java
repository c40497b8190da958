package unnamed;

/** Puts a message from the player or the native side into the language of the interface. */
public final class ScriptConverter extends Strings {

    public static String convert(String text) {
        return translate(text);
    }
}

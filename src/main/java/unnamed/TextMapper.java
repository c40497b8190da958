package unnamed;

import java.util.Map;

/**
 * Maps a text to the current language, as Strings.translate does.
 */
public final class TextMapper {
    public static final Map mappings = Strings.errorMessages;

    public static String map(String text) {
        return Strings.translate(text);
    }
}

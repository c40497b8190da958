/*
 * Two subtitle display modes, plus one CodecFactory created at class initialization.
 */
package unnamed;

public enum SubtitleMode {
    BILINGUAL,
    TRANSLATED_ONLY;

    public static final CodecFactory factory = new CodecFactory(11);
}

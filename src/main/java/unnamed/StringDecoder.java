package unnamed;

/** The strings LazyProvider routes through here are handed on unchanged. */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}

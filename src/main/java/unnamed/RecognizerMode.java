package unnamed;

/** The speech recognizer modes under the name some callers use: AsrMode's values. */
public final class RecognizerMode {
    public static final AsrMode NONE = AsrMode.NONE;
    public static final AsrMode SYSTEM = AsrMode.SYSTEM;
    public static final AsrMode FALLBACK = AsrMode.FALLBACK;

    private RecognizerMode() {
    }
}

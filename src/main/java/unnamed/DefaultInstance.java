package unnamed;

/**
 * The update state while a check for a newer version runs.
 */
public final class DefaultInstance extends MediaStreamUtils {
    public static final DefaultInstance INSTANCE = new DefaultInstance();

    private DefaultInstance() {
    }
}

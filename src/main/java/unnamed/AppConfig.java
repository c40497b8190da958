package unnamed;

/** Build switches of the speech engine. */
public final class AppConfig {
    /**
     * Whether the bundled recognizer runs in its fast mode, where it refreshes partial results less
     * often; this build runs it in the normal mode.
     */
    public static final boolean fastMode = false;

    private AppConfig() {
    }
}

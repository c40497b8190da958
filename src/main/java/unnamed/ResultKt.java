package unnamed;

/**
 * Whether results are in debug mode, where no shared result instance is kept.
 */
public final class ResultKt {
    public static volatile boolean debugMode;

    private ResultKt() {
    }
}

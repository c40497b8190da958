package unnamed;

/** The player controller that is globally active; it clears itself when it releases playback. */
public final class GlobalState {
    public static PlaybackController activeController;

    private GlobalState() {
    }
}

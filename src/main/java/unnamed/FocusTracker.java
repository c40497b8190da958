package unnamed;

/** The player controller that holds the focus; it clears itself when detached from its window. */
public final class FocusTracker {
    public static PlaybackController current;

    private FocusTracker() {
    }
}

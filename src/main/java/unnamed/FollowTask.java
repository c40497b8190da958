package unnamed;

/**
 * UiTask under the name the player's actions use. Kind 3 follows (1) or unfollows (0) the
 * programme title and hands the result to the callback on the main thread.
 */
public final class FollowTask extends UiTask {
    public FollowTask(String title, int follow, Callback callback, int kind) {
        super(title, follow, callback, kind);
    }
}

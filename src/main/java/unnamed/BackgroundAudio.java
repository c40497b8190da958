package unnamed;

/** The background playback notice and locks, as the player view calls them. */
public final class BackgroundAudio extends BackgroundPlayback {

    public static void update(Channel2 item, boolean isPlaying, boolean changed) {
        updatePlayback(item, isPlaying, changed);
    }
}

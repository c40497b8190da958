package unnamed;

/**
 * Keeps the player's wake and Wi-Fi locks in step with playback: its listener b, added to the
 * player a, holds them while the player plays. f is the player's handler.
 */
public final class StayAwakeController {
    public final SourceConfig a;
    public final ExoPlayerListener b;
    public final HandlerWrapper f;

    public StayAwakeController(SourceConfig player, HandlerWrapper handler) {
        this.a = player;
        this.f = handler;
        this.b = new ExoPlayerListener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                player.A.b(isPlaying);
                player.B.a(isPlaying);
            }
        };
        player.listeners.a(b);
    }
}

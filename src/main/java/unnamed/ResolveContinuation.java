package unnamed;

/**
 * What a portal channel's playback does once local network access is given: the channel is played
 * again with the same arguments, now that its resolved address may be reached.
 */
public final class ResolveContinuation implements Task2 {
    public final PlaybackController player;
    public final Channel2 source;
    public final boolean refreshFirst;
    public final long startPosition;
    public final String title;
    public final boolean sameChannel;
    public final Callback errorCallback;

    public ResolveContinuation(PlaybackController player, Channel2 source, boolean refreshFirst, long startPosition, String title,
            boolean sameChannel, Callback errorCallback) {
        this.player = player;
        this.source = source;
        this.refreshFirst = refreshFirst;
        this.startPosition = startPosition;
        this.title = title;
        this.sameChannel = sameChannel;
        this.errorCallback = errorCallback;
    }

    @Override
    public final Object invoke() {
        player.playSource(source, refreshFirst, startPosition, title, sameChannel, errorCallback);
        return Unit.INSTANCE;
    }
}

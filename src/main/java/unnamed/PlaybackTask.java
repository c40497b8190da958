/*
 * Runs one deferred playback action against a PlaybackController, chosen by the action code
 * captured with the channel at construction.
 */
package unnamed;

/**
 * Deferred action on a {@link PlaybackController} for one channel; {@code action} selects it.
 */
public final class PlaybackTask implements Task2 {
   public final int action;
    public final PlaybackController host;
    public final Channel2 track;

   public PlaybackTask(PlaybackController host, Channel2 track, int action) {
       this.action = action;
       this.host = host;
       this.track = track;
   }

    @Override
    public Object invoke() {
        PlaybackController host = this.host;
        switch (this.action) {
            case 0 -> {
                host.openChannel(this.track, false, null);
                return Unit.INSTANCE;
            }
            case 1 -> {
                Channel2 channel2 = this.track;
                // Action 1 and the default case behave the same: while a replay is set, the player
                // is reloaded with defaults instead of switching channel.
                if (host.replay != null) {
                    PlaybackController.reloadPlayerWithDefaults(host, false, 3);
                    return Unit.INSTANCE;
                }
                host.playChannel(channel2);
                return Unit.INSTANCE;
            }
            case 2 -> {
                boolean sameAsCurrent;
                Channel2 s = this.track;
                // Any scheduled auto-mix is cleared first, whether or not a new one starts.
                host.scheduledAutoMix = null;
                if (StringUtils3.areEqual(host.currentChannel, s)) {
                    sameAsCurrent = true;
                } else {
                    sameAsCurrent = false;
                }
                // Auto-mix starts only when the track is still the current channel, no mix session
                // is running and the track is not already previousItem. Recording the track there
                // keeps a second run for the same channel from starting it again.
                if (sameAsCurrent && host.audioMixSession == null && !StringUtils3.areEqual(host.previousItem, s)) {
                    host.previousItem = s;
                    host.pendingChannel = null;
                    host.maybeStartAutoMix();
                }
                return Unit.INSTANCE;
            }
            default -> {
                Channel2 channel2 = this.track;
                if (host.replay != null) {
                    PlaybackController.reloadPlayerWithDefaults(host, false, 3);
                    return Unit.INSTANCE;
                }
                host.playChannel(channel2);
                return Unit.INSTANCE;
            }
        }
    }
}

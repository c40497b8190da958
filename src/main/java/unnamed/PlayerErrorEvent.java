package unnamed;

import java.util.concurrent.TimeoutException;

/**
 * An error event for the player's listeners; kind 12 tells that the release timed out.
 */
public final class PlayerErrorEvent implements Consumer {
    public final int kind;

    public PlayerErrorEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke(Object listener) {
        if (kind == 12) {
            ((ExoPlayerListener) listener).onPlayerError(new PlayerException(2, 1003, new TimeoutException("Player release timed out.")));
        }
    }
}

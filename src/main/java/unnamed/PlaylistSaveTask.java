package unnamed;

import java.util.Map;

/**
 * Run with a profile's id once its playlist is set (kind 7): moves the profile's settings kept
 * under the old per-category keys to its own keys (AppState.saveChannelSettings).
 */
public final class PlaylistSaveTask implements Callback {
    public final ItemSpec playlist;
    public final Map channelMap;
    public final int kind;

    public PlaylistSaveTask(ItemSpec playlist, Map channelMap, int kind) {
        this.playlist = playlist;
        this.channelMap = channelMap;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object id) {
        AppState.saveChannelSettings((String) id, this.playlist);
        return Unit.INSTANCE;
    }
}

package unnamed;

import io.dalvitor.PlayerActivity;
import io.dalvitor.ProgramFetchTask;

/** ProgramFetchTask under the name the player's actions use. */
public final class InfoToggleHandler extends ProgramFetchTask {
    public InfoToggleHandler(PlayerActivity activity, String key, int kind) {
        super(activity, key, kind);
    }
}

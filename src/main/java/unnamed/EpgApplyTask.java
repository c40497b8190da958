package unnamed;

import java.util.List;

/**
 * Once the loaded profile's cached guides are in place (kind 0): fetches those of its guide
 * sources that are due, unless its guide sources have changed since.
 */
public final class EpgApplyTask {
    public final List sources;
    public final boolean force;
    public final int kind;

    public EpgApplyTask(List sources, boolean force, int kind) {
        this.sources = sources;
        this.force = force;
        this.kind = kind;
    }

    public final void execute() {
        if (this.sources.equals(AppState.activeEpgSources())) {
            AppState.playDefaultChannel(this.force, EmptySetValue.instance, false);
        }
    }
}

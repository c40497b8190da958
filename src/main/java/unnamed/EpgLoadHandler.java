package unnamed;

import java.util.List;

/**
 * Receives the figures of the guides parsed for a profile loaded into a slot (kind 6): the slot
 * now holds these guide sources, and the guide's listeners recompute what is on.
 */
public final class EpgLoadHandler implements Callback {
    public final ChannelState source;
    public final List groups;
    public final int kind;

    public EpgLoadHandler(ChannelState source, List groups, int kind) {
        this.source = source;
        this.groups = groups;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object stats) {
        ((EpgStats) stats).getClass();
        this.source.pendingItems = this.groups;
        AppState.lastIndex++;
        AppState.notifyListeners(MainSection.EPG);
        return Unit.INSTANCE;
    }
}

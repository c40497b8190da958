package unnamed;

/**
 * Asked while a profile's guides load into its slot (kind 9): whether that slot still holds the
 * same loaded profile, so a load for a profile since dropped stops.
 */
public final class SourceTask implements Task2 {
    public final int kind;
    public final ChannelState source;

    public SourceTask(int kind, ChannelState source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        return AppState.pendingProfiles.get(this.source.key) == this.source;
    }
}

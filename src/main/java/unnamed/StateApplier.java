/*
 * Forwards the source's available commands to each ExoPlayer listener it is applied to, through
 * onAvailableCommandsChanged.
 */
package unnamed;

public final class StateApplier implements Consumer {
    public final SourceConfig source;

    public StateApplier(SourceConfig sourceConfig) {
        this.source = sourceConfig;
    }

    @Override
    public void invoke(Object listener) {
        ((ExoPlayerListener) listener).onAvailableCommandsChanged(this.source.availableCommands);
    }
}

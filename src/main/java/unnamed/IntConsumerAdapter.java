/*
 * Forwards each int it receives to the owner's tertiary SourceConfig as event 1 with code 19, and
 * drops the value once that config is closed.
 */
package unnamed;

import java.util.function.IntConsumer;

public final class IntConsumerAdapter implements IntConsumer {
    public final MediaSupport owner;

    public IntConsumerAdapter(MediaSupport owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(int value) {
        SourceConfig config = (SourceConfig) this.owner.tertiary;
        if (!config.closed) {
            config.onEvent(1, value, 19);
        }
    }
}

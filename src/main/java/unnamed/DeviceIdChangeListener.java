package unnamed;

import java.util.function.IntConsumer;

/**
 * Told when the device of the context changes; the player then reads its audio session anew.
 */
public final class DeviceIdChangeListener implements IntConsumer {
    public final SourceConfig player;

    public DeviceIdChangeListener(SourceConfig player) {
        this.player = player;
    }

    @Override
    public final void accept(int deviceId) {
        player.handler.post(() -> player.x(1, deviceId, 16));
    }
}

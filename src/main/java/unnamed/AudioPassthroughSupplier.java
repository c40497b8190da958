package unnamed;

import java.util.function.BooleanSupplier;

/**
 * Asks a player, for the audio renderers, whether to fall back to AC3; kind 4 asks an
 * ExoMediaPlayer.
 */
public final class AudioPassthroughSupplier implements BooleanSupplier {
    public final int kind;
    public final Object target;

    public AudioPassthroughSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean getAsBoolean() {
        if (kind == 4) {
            return ((ExoMediaPlayer) target).isAudioPassthrough();
        }
        throw new IllegalArgumentException("kind " + kind);
    }
}

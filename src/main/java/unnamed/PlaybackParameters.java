/*
 * Immutable pair of playback speed and pitch, both required to be greater than zero. speedMillis
 * is the speed scaled by 1000 and rounded, for example 1.25 gives 1250. Equality compares the
 * exact float speed and pitch of objects of exactly this class, and the hash is built from the
 * same two values.
 */
package unnamed;

import java.util.Locale;

public final class PlaybackParameters implements PlaybackSpeedSettings
{
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1.0f, 1.0f);
    public final float pitch;
    public final float speed;
    public final int speedMillis;
    
    static {
        Bundles.keyForField(0);
        Bundles.keyForField(1);
    }
    
    public PlaybackParameters(final float speed, final float pitch) {
        AppHelper.requireTrue(speed > 0.0f);
        AppHelper.requireTrue(pitch > 0.0f);
        this.speed = speed;
        this.pitch = pitch;
        // Math.round rounds half up: a speed of 0.0005 gives 1.
        this.speedMillis = Math.round(speed * 1000.0f);
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            final Class<?> type = o.getClass();
            if (PlaybackParameters.class == type) {
                final PlaybackParameters playbackParameters = (PlaybackParameters)o;
                if (this.speed == playbackParameters.speed && this.pitch == playbackParameters.pitch) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // Raw float bits agree with == here because the constructor checks rule out zero and NaN,
        // where the two would differ.
        return (Float.floatToRawIntBits(this.speed) + 527) * 31 + Float.floatToRawIntBits(this.pitch);
    }
    
    @Override
    public final String toString() {
        final Object[] array = { this.speed, this.pitch };
        final String info = Bundles.info;
        // Locale.US keeps a dot as the decimal separator whatever the device locale; 1.0 prints as
        // 1.00.
        return String.format(Locale.US, "PlaybackParameters(speed=%.2f, pitch=%.2f)", array);
    }
}

/*
 * Holds five fixed live-playback limits for an item and compares them by value: two configurations
 * are equal, and hash alike, exactly when all five fields match, so one can serve as a map key or
 * be checked for change.
 */
package unnamed;

/**
 * Live playback settings of an item: target, minimum and maximum offsets in milliseconds and the
 * playback speed range. -9223372036854775807 and -3.4028235E38 mean unset, so the player's own
 * defaults apply.
 */
public final class LiveConfiguration {
    public final long targetOffsetMs;
    public final long minOffsetMs;
    public final long maxOffsetMs;
    public final float minPlaybackSpeed;
    public final float maxPlaybackSpeed;

    public LiveConfiguration() {
        // Leaves all five fields at their unset markers, so every limit falls back to the player's
        // defaults.
        this(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38F, -3.4028235E38F);
    }

    public LiveConfiguration(long targetOffsetMs, long minOffsetMs, long maxOffsetMs, float minPlaybackSpeed, float maxPlaybackSpeed) {
        this.targetOffsetMs = targetOffsetMs;
        this.minOffsetMs = minOffsetMs;
        this.maxOffsetMs = maxOffsetMs;
        this.minPlaybackSpeed = minPlaybackSpeed;
        this.maxPlaybackSpeed = maxPlaybackSpeed;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LiveConfiguration)) {
            return false;
        }
        LiveConfiguration other = (LiveConfiguration) o;
        // Offsets compare as exact longs and speeds as floats with ==, in declaration order,
        // stopping at the first mismatch.
        return targetOffsetMs == other.targetOffsetMs && minOffsetMs == other.minOffsetMs && maxOffsetMs == other.maxOffsetMs
                && minPlaybackSpeed == other.minPlaybackSpeed && maxPlaybackSpeed == other.maxPlaybackSpeed;
    }

    @Override
    public final int hashCode() {
        // Each long folds its high 32 bits into its low ones by xor, as Long.hashCode does; floats
        // add their bit patterns, mixed in field order with multiplier 31.
        int result = (int) (targetOffsetMs ^ (targetOffsetMs >>> 32));
        result = result * 31 + (int) (minOffsetMs ^ (minOffsetMs >>> 32));
        result = result * 31 + (int) (maxOffsetMs ^ (maxOffsetMs >>> 32));
        result = result * 31 + Float.floatToIntBits(minPlaybackSpeed);
        return result * 31 + Float.floatToIntBits(maxPlaybackSpeed);
    }
}

package unnamed;

/**
 * Told of what happens to an audio output: its track created and released, errors, position
 * jumps, underruns, skipped silence, and when the output becomes active or idle. Every method
 * does nothing unless overridden.
 */
public interface AudioOutputListener {
    default void onTrackInitialized(Unit event) {
    }

    default void onTrackReleased(Unit event) {
    }

    default void onSinkError(Exception error) {
    }

    /** The output's position jumped (after a gap or an overlap in the timestamps). */
    default void onDiscontinuity() {
    }

    /** The output's capabilities changed, so the output in use may have to change. */
    default void onSinkChanged() {
    }

    /** Silence was skipped in the output. */
    default void onSkipped() {
    }

    default void onSkipSilenceChanged(boolean skipSilence) {
    }

    default void onAudioSessionId(int audioSessionId) {
    }

    /** The output ran out of data: bufferSize bytes, at sampleRateHz, elapsedMs since the last feed. */
    default void onUnderrun(long bufferSize, int sampleRateHz, long elapsedMs) {
    }

    /** Same as onUnderrun. */
    default void reportBufferState(long bufferSize, int sampleRateHz, long elapsedMs) {
        onUnderrun(bufferSize, sampleRateHz, elapsedMs);
    }

    /** Playback position started to advance, at the given system time. */
    default void onPositionAdvancing(long position) {
    }

    /** The output became active (its configuration is in use and playing). */
    default void onActive() {
    }

    /** The output went idle. */
    default void onIdle() {
    }
}

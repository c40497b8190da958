/*
 * Receives audio output callbacks for a DecoderAudioRenderer and either sets a flag on the
 * renderer or reposts the event to the renderer owner's Handler. Events bound for the owner are
 * wrapped in AudioEventTask, FlagEventTask or IntEventTask, with a small integer choosing the
 * event kind, so owner code runs on the handler's thread rather than the calling one.
 * Discontinuity and skip notices only set renderer fields for the renderer to read later, and a
 * sink change calls refreshSink at once.
 */
package unnamed;

import android.os.Handler;

public final class AudioSinkForwarder
        implements AudioOutputListener {
    public final DecoderAudioRenderer
            renderer;


    @Override
    public final void onTrackReleased(final Unit event) {
        final var owner = this.renderer.owner;
        final Handler handler = owner.handler;
        // With no handler on the owner the event is dropped without error; every method here that
        // posts to the owner follows this rule.
        if (handler != null) {
            handler.post(new AudioEventTask(owner, event, 5));
        }
    }

    @Override
    public final void onTrackInitialized(final Unit event) {
        final var owner = this.renderer.owner;
        final Handler handler = owner.handler;
        if (handler != null) {
            handler.post(new AudioEventTask(owner, event, 0));
        }
    }

    @Override
    public final void onSinkError(final Exception error) {
        // The error is logged before the handler check, so it is recorded even when the post below
        // is skipped.
        StringUtils3.logError("DecoderAudioRenderer", "Audio sink error", error);
        final var owner = this.renderer.owner;
        final Handler handler = owner.handler;
        if (handler != null) {
            handler.post(new AudioEventTask(owner, error, 6));
        }
    }

    @Override
    public final void onDiscontinuity() {
        // Only flags the renderer; nothing is posted to the owner.
        this.renderer.discontinuity = true;
    }

    @Override
    public final void onSinkChanged() {
        this.renderer.refreshSink();
    }

    @Override
    public final void onSkipped() {
        this.renderer.skipped = true;
    }

    @Override
    public final void onSkipSilenceChanged(final boolean skipSilence) {
        final var owner = this.renderer.owner;
        final Handler handler = owner.handler;
        if (handler != null) {
            handler.post(new FlagEventTask(owner, skipSilence, 1));
        }
    }

    @Override
    public final void onAudioSessionId(final int audioSessionId) {
        final var owner = this.renderer.owner;
        final Handler handler = owner.handler;
        if (handler != null) {
            handler.post(new IntEventTask(owner, audioSessionId, 0));
        }
    }

    @Override
    public final void onUnderrun(final long bufferSize, final int sampleRateHz, final long elapsedMs) {
        final var owner = this.renderer.owner;
        final Handler handler = owner.handler;
        if (handler != null) {
            // The underrun task is chosen by the constructor's argument types (int, long, long),
            // not by a kind number.
            handler.post(new AudioEventTask(owner, sampleRateHz, bufferSize, elapsedMs));
        }
    }

    @Override
    public final void onPositionAdvancing(final long position) {
        final var owner = this.renderer.owner;
        final Handler handler = owner.handler;
        if (handler != null) {
            handler.post(new AudioEventTask(owner, position));
        }
    }

    public AudioSinkForwarder(final DecoderAudioRenderer renderer) {
        this.renderer = renderer;
    }

}

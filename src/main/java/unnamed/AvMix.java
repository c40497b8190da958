package unnamed;

import android.content.Context;

/**
 * An audio-video mix started from the player: an AlignmentController playing the sound of
 * audioChannel under the picture of videoChannel. Its callbacks are handed to the controller's
 * hooks when it is attached: onReady when the streams are aligned, onStateChange on every change
 * of the alignment or the delay (offsetMs follows frameRate), onEnded when a set delay has been
 * applied, onError when it cannot attach to the player.
 */
public final class AvMix extends AlignmentController {
    public final String audioName;
    public final String videoName;
    public int offsetMs;
    public Callback5 onReady;
    public Callback5 onError;
    public Callback5 onStateChange;
    public Callback5 onEnded;

    public AvMix(Channel2 videoChannel, Channel2 audioChannel, int delay, Context context, boolean hasSound, boolean useMixer) {
        super(videoChannel, audioChannel, delay, context, hasSound, useMixer);
        this.audioName = audioChannel.name;
        this.videoName = videoChannel.name;
        this.offsetMs = delay;
    }

    /** Hands the callbacks to the controller's hooks, then attaches the player; false when it cannot. */
    public final boolean attach(PlaybackCallback player) {
        idleCallback = onReady;
        pendingAlign = onEnded;
        pendingCallback = new Callback5() {
            @Override
            public Object invoke() {
                offsetMs = frameRate;
                Callback5 listener = onStateChange;
                return listener != null ? listener.invoke() : Unit.INSTANCE;
            }
        };
        if (attachSource(player)) {
            return true;
        }
        Callback5 listener = onError;
        if (listener != null) {
            listener.invoke();
        }
        return false;
    }

    /** stopMixing: the mix's own stream and timers go. */
    public final void release() {
        stopMixing();
    }
}

package unnamed;

/**
 * Stand-in for the media engine's analytics collector: it listens to the player and passes its
 * errors and video sizes on to the analytics listeners in f, on the player's thread (h).
 */
public final class li implements PlayerListener3 {
    public final c40 f;
    public final by0 h;
    public boolean released;

    public li(by0 handler) {
        this.h = handler;
        this.f = new c40(handler.a.getLooper().getThread());
    }

    @Override
    public final void onAudioAttributesChanged(Format2 error) {
        if (error != null) {
            f.e(10, listener -> ((StreamListener) listener).onFormat(error));
        }
    }

    @Override
    public final void onTimelineChanged(Event videoSize) {
        f.e(25, listener -> ((StreamListener) listener).onEvent(videoSize));
    }

    /** Drops every analytics listener; nothing is passed on afterwards. */
    public final void release() {
        released = true;
        f.d();
    }
}

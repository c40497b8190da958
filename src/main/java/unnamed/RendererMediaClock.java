/*
 * Media clock that reports time and playback parameters from its own StandaloneClock or from the
 * clock of an enabled renderer. The standalone flag decides which one getTimeUs and isSeekable
 * read; it starts as true. Parameters pass to the renderer clock first, and the value it settles
 * on is copied into the standalone clock so the two stay in step.
 */
package unnamed;

public final class RendererMediaClock implements TimedTrack {
    public final StandaloneClock standaloneClock;
    public final SpeedListener listener;
    public MediaRenderer rendererClock;
    public TimedTrack activeClock;
    /**
     * While this is false, isSeekable and getTimeUs call getClass on activeClock, which throws a
     * NullPointerException if no renderer clock has been enabled.
     */
    public boolean standalone;
    public boolean started;

    public RendererMediaClock(SpeedListener listener, TimeSource clock) {
        this.listener = listener;
        this.standaloneClock = new StandaloneClock(clock);
        this.standalone = true;
    }

    @Override
    public boolean isSeekable() {
        if (this.standalone) {
            return false;
        }
        TimedTrack clock = this.activeClock;
        clock.getClass();
        return clock.isSeekable();
    }

    /**
     * Takes on a renderer's clock as the active one. A renderer without a clock is ignored,
     * enabling the same clock again is a no-op, and a second distinct clock throws a
     * PlayerException that wraps an IllegalStateException. The newly adopted clock receives the
     * standalone clock's current parameters, so the playback settings carry over.
     */
    public void enableRenderer(MediaRenderer renderer) {
        TimedTrack rendererTrack = renderer.getMediaClock();
        if (rendererTrack == null) return;

        TimedTrack currentClock = this.activeClock;
        if (rendererTrack == currentClock) return;

        if (currentClock != null) {
            throw sneakyThrow(new PlayerException(2, 1000, new IllegalStateException("Multiple renderer media clocks enabled.")));
        }

        this.activeClock = rendererTrack;
        this.rendererClock = renderer;

        StandaloneClock clockService = this.standaloneClock;
        rendererTrack.setState(clockService.parameters);
    }

    @Override
    public long getTimeUs() {
        if (this.standalone) {
            StandaloneClock clock = this.standaloneClock;
            return clock.getTimeUs();
        } else {
            TimedTrack mediaClock = this.activeClock;
            mediaClock.getClass();
            return mediaClock.getTimeUs();
        }
    }

    @Override
    public PlaybackParameters getState() {
        // getState prefers the renderer clock whenever one is enabled, whatever the standalone
        // flag says.
        TimedTrack mediaClock = this.activeClock;
        if (mediaClock != null) {
            return mediaClock.getState();
        }
        StandaloneClock clock = this.standaloneClock;
        return clock.parameters;
    }

    @Override
    public void setState(PlaybackParameters playbackSettings) {
        TimedTrack clock = this.activeClock;
        if (clock != null) {
            clock.setState(playbackSettings);
            // The renderer clock may change the requested parameters, so the value read back from
            // it, not the request, is what the standalone clock stores.
            playbackSettings = this.activeClock.getState();
        }
        StandaloneClock clockService = this.standaloneClock;
        clockService.setState(playbackSettings);
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

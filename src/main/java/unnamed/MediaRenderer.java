package unnamed;

/**
 * A renderer that may bring its own media clock, as RendererMediaClock adopts it.
 */
public interface MediaRenderer {
    /** The renderer's media clock, or null when it has none. */
    TimedTrack getMediaClock();
}

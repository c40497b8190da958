package unnamed;

/** A playback session held by its users; refCount counts them, under the entry's own lock. */
public class SessionEntry {
    public int refCount;
}

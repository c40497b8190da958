package unnamed;

/**
 * A playback session's entry as the sample queue reads it: refCount counts the buffers it holds.
 */
public class AllocationRecord extends SessionEntry {
}

package unnamed;

/**
 * Told by a video sink of what happens to the frames it is given.
 */
public interface SinkListener {
}

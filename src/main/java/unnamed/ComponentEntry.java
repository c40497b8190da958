package unnamed;

/**
 * A load control: it decides how much media the player buffers.
 */
public interface ComponentEntry {
}

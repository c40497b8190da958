package unnamed;

/**
 * A piece of media loaded as one unit.
 */
public interface Chunk {
}

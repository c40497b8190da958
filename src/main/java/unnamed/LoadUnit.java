package unnamed;

/**
 * A piece of media being loaded (a chunk of a segmented stream).
 */
public interface LoadUnit {
}

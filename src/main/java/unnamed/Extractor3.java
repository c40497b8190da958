package unnamed;

/**
 * Marks the values read from a container's boxes.
 */
public interface Extractor3 {
}

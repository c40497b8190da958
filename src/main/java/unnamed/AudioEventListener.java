package unnamed;

/**
 * Told of what an audio renderer does.
 */
public interface AudioEventListener {
}

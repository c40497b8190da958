package unnamed;

/**
 * An audio processor of an output's processor chain.
 */
public interface AudioProcessor extends AudioFilter {
}

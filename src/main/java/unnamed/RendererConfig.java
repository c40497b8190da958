package unnamed;

/**
 * The configuration a renderer was enabled with; a renderer keeps the one it was last given.
 */
public final class RendererConfig {
}

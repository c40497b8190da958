package unnamed;

/**
 * A renderer as the renderers factory hands it to the player.
 */
public interface g9 extends Renderer {
}

package unnamed;

/**
 * A renderer as the renderers factory hands it to the player.
 */
public interface TrackRenderer extends Renderer {
    /**
     * Whether a renderer's support flags say it handles a format: the low 3 bits are 4 (handled),
     * or 3 (exceeds its capabilities) when that is allowed.
     */
    static boolean n(int formatSupport, boolean allowExceedsCapabilities) {
        int support = formatSupport & 7;
        return support == 4 || allowExceedsCapabilities && support == 3;
    }
}

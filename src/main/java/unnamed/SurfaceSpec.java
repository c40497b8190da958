package unnamed;

/**
 * The size of an output surface in pixels.
 */
public final class SurfaceSpec {
    public final int width;
    public final int height;

    public SurfaceSpec(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

package unnamed;

/**
 * The camera motion renderer.
 */
public final class MotionRenderer extends PlainRenderer {
    public MotionRenderer() {
        super(6);
    }
}

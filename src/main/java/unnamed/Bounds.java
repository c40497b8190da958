package unnamed;

/**
 * A rectangle by its left and top edge and its size, in pixels.
 */
public final class Bounds {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public Bounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}

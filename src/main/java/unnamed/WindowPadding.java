/*
 * Holds four pixel insets as an immutable value that equals and hashes by all four sides, so
 * paddings with the same sides are interchangeable.
 */
package unnamed;

/**
 * The padding, in pixels, that keeps content clear of the window's bars, cutouts and corners.
 */
public final class WindowPadding {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public WindowPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false before the cast.
        if (!(other instanceof WindowPadding)) {
            return false;
        }
        WindowPadding padding = (WindowPadding) other;
        return left == padding.left && top == padding.top && right == padding.right && bottom == padding.bottom;
    }

    @Override
    public final int hashCode() {
        // Weights the sides by position with 31, so (1,0,0,0) hashes to 29791 but (0,0,0,1) to 1;
        // int overflow just wraps.
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }
}

/*
 * An immutable value of four pixel insets that compares by its edges and converts to the platform
 * Insets; the factory reuses ZERO for all-zero edges instead of allocating.
 */
package unnamed;

import android.graphics.Insets;

/**
 * Insets at the four edges of a window or view, in pixels.
 */
public final class EdgeInsets {
    public static final EdgeInsets ZERO = new EdgeInsets(0, 0, 0, 0);
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** All four edges zero give ZERO itself. */
    public static EdgeInsets of(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return ZERO;
        }
        return new EdgeInsets(left, top, right, bottom);
    }

    public Insets toPlatformInsets() {
        // android.graphics.Insets exists only from API level 29, so this call needs that level at
        // runtime.
        return Insets.of(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EdgeInsets)) {
            return false;
        }
        EdgeInsets other = (EdgeInsets) o;
        // Edges are compared one by one, so a separately built all-zero instance still equals
        // ZERO.
        return this.left == other.left && this.top == other.top && this.right == other.right && this.bottom == other.bottom;
    }

    @Override
    public int hashCode() {
        // The 31-multiplier fold matches equals; edges 1, 2, 3, 4 give ((1*31+2)*31+3)*31+4 =
        // 31810.
        return (((this.left * 31) + this.top) * 31 + this.right) * 31 + this.bottom;
    }

    @Override
    public String toString() {
        return "Insets{left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + '}';
    }
}

package unnamed;

import android.view.View;

/**
 * Measures children along a list's scrolling axis: g the end after padding, j the start after
 * padding, k the space between them, b(child), c(child) and e(child) a child's end, size and start
 * with its decorations. b holds the space at the last layout (Integer.MIN_VALUE before the first).
 */
public abstract class OrientationHelper implements AxisHelper {
    public int b = Integer.MIN_VALUE;

    public abstract int g();

    public abstract int j();

    public abstract int k();

    public abstract int b(View child);

    public abstract int c(View child);

    public abstract int e(View child);

    @Override
    public final int getStart(View child) {
        return e(child);
    }

    @Override
    public final int getEnd(View child) {
        return b(child);
    }

    @Override
    public final int getStartAfterPadding() {
        return j();
    }

    @Override
    public final int getTotalSpace() {
        return k();
    }
}

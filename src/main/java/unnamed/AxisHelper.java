package unnamed;

import android.view.View;

/**
 * Measures children along a list's scrolling axis, in pixels: where a child starts and ends, the
 * padding before the first child and the space the list lays children out in.
 */
public interface AxisHelper {
    int getStart(View child);

    int getEnd(View child);

    int getStartAfterPadding();

    int getTotalSpace();
}

package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

/**
 * Insets backed by the platform's WindowInsets: consuming, roundness and the consumed state are
 * the platform's, and the root view's visible insets are kept beside them.
 */
public class PlatformInsets extends InsetsHolder {
    public final WindowInsets platformInsets;
    public EdgeInsets visibleInsets;

    public PlatformInsets(WindowInsetsWrapper host, WindowInsets platformInsets) {
        super(host);
        this.platformInsets = platformInsets;
    }

    @Override
    public WindowInsetsWrapper consumeStable() {
        return WindowInsetsWrapper.toWindowInsetsWrapper(this.platformInsets.consumeStableInsets(), null);
    }

    @Override
    public WindowInsetsWrapper consumeSystemWindow() {
        return WindowInsetsWrapper.toWindowInsetsWrapper(this.platformInsets.consumeSystemWindowInsets(), null);
    }

    @Override
    public boolean isRound() {
        return this.platformInsets.isRound();
    }

    @Override
    public boolean isConsumed() {
        return this.platformInsets.isConsumed();
    }

    /**
     * The visible insets are the parts of the root view outside the window's visible display
     * frame.
     */
    @Override
    public void applyToView(View view) {
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        this.visibleInsets = EdgeInsets.of(Math.max(frame.left, 0), Math.max(frame.top, 0),
                Math.max(view.getWidth() - frame.right, 0), Math.max(view.getHeight() - frame.bottom, 0));
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        return (o instanceof PlatformInsets) && java.util.Objects.equals(this.visibleInsets, ((PlatformInsets) o).visibleInsets);
    }
}

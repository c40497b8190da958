package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * The platform-backed insets of API 30 and up, where the platform's insets already account for
 * the root view, so none are copied from it.
 */
public final class InsetsApi30 extends WindowInsetsApi30 {
    /** Read by WindowInsetsWrapper so that this class is loaded with it. */
    public static final int consumed = 0;

    public InsetsApi30(WindowInsetsWrapper host, WindowInsets windowInsets) {
        super(host, windowInsets);
    }

    @Override
    public void applyToView(View view) {
        // The visible insets stay unset: the platform reports them itself from API 30 on.
        this.visibleInsets = null;
    }
}

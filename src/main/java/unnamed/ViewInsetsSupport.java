package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Window insets of views.
 */
public class ViewInsetsSupport {
    /** Read by callers so that this class is loaded before they use it. */
    public static final int initState = 0;

    /**
     * The insets the view's window root reports, copied into a wrapper with the root view's
     * bounds, or null when the view is not attached.
     */
    public static WindowInsetsWrapper getRootInsets(View view) {
        WindowInsets rootInsets = view.getRootWindowInsets();
        if (rootInsets == null) {
            return null;
        }
        WindowInsetsWrapper wrapper = new WindowInsetsWrapper(rootInsets);
        wrapper.impl.setRootInsets(wrapper);
        wrapper.impl.applyToView(view.getRootView());
        return wrapper;
    }
}

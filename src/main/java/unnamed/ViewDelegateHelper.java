package unnamed;

import android.view.View;

/**
 * Reads what the platform holds for a view.
 */
public final class ViewDelegateHelper {
    private ViewDelegateHelper() {
    }

    /** The accessibility delegate set on v, or null. */
    public static View.AccessibilityDelegate getDelegate(View v) {
        return v.getAccessibilityDelegate();
    }
}

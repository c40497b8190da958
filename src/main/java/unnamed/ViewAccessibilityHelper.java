package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public abstract class ViewAccessibilityHelper {
    public static final int NONE = 0;
    /** IMPORTANT_FOR_ACCESSIBILITY_AUTO: the view's importance is left to the system. */
    public static final int autoImportance = 0;

    static {
        new WeakHashMap<>();
    }

    public static void setDelegate(View v, AccessibilityDelegateCompat d) {
        // A view still on the default adapter gets an explicit default delegate.
        if (d == null && ViewDelegateHelper.getDelegate(v) instanceof DefaultDelegate) {
            d = new AccessibilityDelegateCompat();
        }
        int importance = v.getImportantForAccessibility();
        // 0 is IMPORTANT_FOR_ACCESSIBILITY_AUTO and is raised to YES (1) so the view is reported.
        // Other explicit settings are kept.
        if (importance == 0) {
            v.setImportantForAccessibility(1);
        }
        // The platform receives the delegate's bridge, and null clears any delegate.
        v.setAccessibilityDelegate(d == null ? null : d.bridge);
    }
}
